/*
 * Binds each URL in the list to a grid cell, where Glide loads the style image and a loading gif
 * into separate views of the background_adapter layout. A tap starts TryStyle with that cell's
 * URL, then finishes Save when Save is the host, then applies a right-to-left slide.
 */
package com.teldevan.styleme.ai.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.styleme.ai.photos.activities.Save;
import com.teldevan.styleme.ai.photos.activities.TryStyle;

import java.util.ArrayList;

/**
 * Style grid over a plain list of image URLs (no pro, watch-ad or new badges). Tapping an image
 * opens TryStyle with that style.
 */
public class ImageAdapterView extends RecyclerView.Adapter<ImageAdapterView.ImageViewHolder> {

    public Context context;
    /**
     * The caller's list itself is stored, not a copy, so changes to it appear once the adapter is
     * notified.
     */
    public ArrayList<String> imageUrls;

    public interface OnItemClickListener {
    }

    public ImageAdapterView(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_adapter, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The URL is captured at bind time, so a click sends the URL bound to this row.
        String url = imageUrls.get(position);
        Glide.with(holder.itemView.getContext()).load(url).into(holder.imageView);
        Glide.with(holder.itemView.getContext()).load(R.drawable.processing_image_loading).into(holder.loadingGif);

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), TryStyle.class);
            // Both keys get the same URL.
            intent.putExtra("selected_image_url", url);
            intent.putExtra("selected_image_url_Filter", url);
            // The item's context must be an Activity, since it is cast to one below; Android
            // applies the slide only when it is set right after startActivity or finish.
            v.getContext().startActivity(intent);
            // Finishes Save so it does not stay under TryStyle.
            if (v.getContext() instanceof Save) {
                ((Save) v.getContext()).finish();
            }
            ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, loadingGif;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            loadingGif = itemView.findViewById(R.id.image_loading_gif);
        }
    }
}
