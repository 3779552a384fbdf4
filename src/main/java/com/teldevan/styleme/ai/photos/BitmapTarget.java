/*
 * Glide target that passes each decoded bitmap to the current EditActivity's appyBackground; when
 * no EditActivity instance exists the bitmap is dropped.
 */
package com.teldevan.styleme.ai.photos;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.styleme.ai.photos.activities.EditActivity;

import java.util.Objects;

class BitmapTarget extends CustomTarget<Bitmap> {
    public BitmapTarget() {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if(resource!=null){
            if (EditActivity.getInstance()!=null) {
                EditActivity.getInstance().appyBackground(resource);
            }
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    /**
     * A failed load calls no method on EditActivity, so no background is applied.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Objects.toString(errorDrawable);
    }
}
