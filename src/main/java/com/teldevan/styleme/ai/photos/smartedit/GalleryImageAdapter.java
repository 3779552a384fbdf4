/*
 * Shows a list of image URI strings as a grid of square cells and opens the Crop screen for the
 * image the user taps. onCreateViewHolder inflates one cell, and its holder sizes the cell to a
 * third of the screen width. onBindViewHolder loads the parsed URI into the cell with Glide and
 * sets a click listener that starts Crop with the URI string and two tag extras, then applies a
 * slide transition. The shared context field is read by both the holder and the click listener, so
 * it must be set through the three-argument constructor before any cell is created.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.Crop;
import com.teldevan.styleme.ai.photos.data.PhotoData;

import java.util.List;

public class GalleryImageAdapter extends RecyclerView.Adapter{

    /**
     * Each entry is parsed with Uri.parse when bound; a null list gives a count of zero, so
     * onBindViewHolder is never reached with it.
     */
    public List<String> imageUris;
    /**
     * Used only to set the slide transition after Crop is started.
     */
    public Activity activity;
    public Context context;
    public GalleryImageAdapter(){ }

    public GalleryImageAdapter(Activity activity, Context context,  List<String> imageUris) {
        this.activity =activity;
        this.imageUris = imageUris;
        this.context =context;
        new PhotoData(context);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.gallery_item_container,parent,false);
        return new GalleryImageViewHolder(view);
    }
    @Override
    public final int getItemCount() {
        return imageUris != null ? imageUris.size() : 0; // Return the number of items or 0 if the list is null
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns GalleryImageViewHolder.
        GalleryImageViewHolder galleryImageViewHolder = (GalleryImageViewHolder) holder;

        // Visibility is reset on each bind because holders are recycled between positions.
        galleryImageViewHolder.imageView.setVisibility(View.VISIBLE);

        // An out-of-range position binds nothing, so the recycled cell keeps its old image and
        // listener.
        if (position >= 0 && position < imageUris.size()) {
            Uri imageUri = Uri.parse(imageUris.get(position));

            if (imageUri != null) {
                 Glide.with(galleryImageViewHolder.imageView.getContext())
                         .load(imageUri)
                                 .into(galleryImageViewHolder.imageView);
            }

            // The listener keeps the position from bind time and reads the list again on tap, so
            // Crop gets whatever string is at that index when the user taps.
            galleryImageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Crop.class);
                    Uri imageUri = Uri.parse(imageUris.get(position));
                    if (imageUri != null) {
                        intent.putExtra("DATA", imageUri.toString());
                        intent.putExtra("PERSON", "GAL");
                        intent.putExtra("from", "gallery");
                        context.startActivity(intent);
                        // Called right after startActivity so the slide animation applies to that
                        // launch.
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
        }
    }

    public class GalleryImageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public RelativeLayout relativeLayout;
        /**
         * Side length in pixels shared by width and height, which keeps each cell square.
         */
        public int imageSize;

        public GalleryImageViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageViews);
            relativeLayout = itemView.findViewById(R.id.galleryRelativeLayout);
            //Measure the size of image by  3 per row !!
            imageSize = context.getResources().getDisplayMetrics().widthPixels/3;
            // With a 1080 px wide screen each cell becomes 360 x 360. Integer division drops the
            // remainder, so a 1081 px screen also gives 360.
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }
}
