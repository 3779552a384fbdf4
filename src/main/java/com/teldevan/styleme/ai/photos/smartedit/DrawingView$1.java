package com.teldevan.styleme.ai.photos.smartedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that installs the loaded bitmap into the view.
 */
class DrawingView$1 extends CustomTarget<Bitmap> {
     public final DrawingView drawingView;
     public DrawingView$1(DrawingView drawingView) {
        this.drawingView = drawingView;
    }

     @Override
     public final void onResourceReady(@NonNull Bitmap resource,
                                 @Nullable Transition<? super Bitmap> transition) {
         this.drawingView.sourceBitmap = resource;
         // onDraw shows this mutable ARGB_8888 copy of the loaded image, not sourceBitmap.
         this.drawingView.drawnBitmap = Bitmap.createBitmap(resource.getWidth(),
                 resource.getHeight(), Bitmap.Config.ARGB_8888);
         this.drawingView.drawnCanvas = new Canvas(this.drawingView.drawnBitmap);
         this.drawingView.drawnCanvas.drawBitmap(resource, 0, 0, null);
         this.drawingView.invalidate();
    }

     @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {}
}
