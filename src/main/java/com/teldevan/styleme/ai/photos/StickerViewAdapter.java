/*
 * Shows sticker images from a list of URLs and, when one is tapped, fetches it as a Bitmap and
 * hands it to the edit screen. For each row, Glide loads the URL into the row's ImageView and
 * shows a placeholder until the image arrives. The click handler starts a second Glide request for
 * the same URL, decodes it to a Bitmap into a CustomTarget, and passes the result to
 * addStickerView on the instance returned by EditActivity.getInstance(). When getInstance()
 * returns null, the loaded bitmap is dropped.
 */
package com.teldevan.styleme.ai.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.styleme.ai.photos.activities.EditActivity;

import java.util.ArrayList;
import java.util.Objects;

public class StickerViewAdapter extends RecyclerView.Adapter<StickerViewAdapter.StickerViewHolder> {

    /**
     * The adapter reads this list by position on bind, on click and for the item count, so any
     * change to it needs a matching notify call on the adapter for the rows to follow.
     */
    public ArrayList<String> stickerUrls;
    /**
     * Used as the Glide request scope and to resolve the placeholder drawable.
     */
    public Context context;

    public StickerViewAdapter(Context context, ArrayList<String> stickerUrls) {
        this.stickerUrls = stickerUrls;
        this.context = context;
    }

    @NonNull
    @Override
    public StickerViewAdapter.StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewAdapter.StickerViewHolder holder, int position) {

        String stickerUrl = stickerUrls.get(position);

        // Glide's into(ImageView) clears any earlier request on the same view, so a recycled row
        // shows its new URL rather than the old image.
        Glide.with(context)
                .load(stickerUrl)
                .placeholder(context.getDrawable(R.drawable.sticker_placeholder))
                .into(holder.stickerImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second request is needed because the row's ImageView holds a drawable, while
                // addStickerView takes a Bitmap, and asBitmap() decodes the same URL into one.
                Glide.with(context)
                        .asBitmap()
                        .load(stickerUrls.get(position))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    if (EditActivity.getInstance() != null) {
                                        EditActivity.getInstance().addStickerView(resource);
                                    }
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                Objects.toString(errorDrawable);
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerUrls.size();
    }

    /**
     * Caches the sticker ImageView so that binding does not search the row layout each time.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView stickerImage;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.sticker_item);
        }
    }
}
