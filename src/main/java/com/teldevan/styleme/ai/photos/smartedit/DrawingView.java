/*
 * Custom view that lets the user paint strokes over a photo loaded with Glide, and can turn those
 * strokes into a white-on-transparent bitmap. Touch events build currentPath. When the finger
 * lifts, the stroke is committed to the parallel paths and paints lists and pushed onto the undo
 * stacks. onDraw then paints the photo copy, every committed stroke and the live stroke. After
 * each touch event, once sourceBitmap exists, a window around the finger is cropped from the
 * photo, the strokes are overlaid, and the result is shown in the optional zoomPreview ImageView.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Stack;

public class DrawingView extends View {
    /**
     * Template paint: each committed stroke gets its own copy, so later size or color changes
     * leave finished strokes as they were.
     */
    public Paint brushPaint;
    public Path currentPath;
    /**
     * paths and paints are parallel: index i of each describes one stroke, and both are appended
     * only together at ACTION_UP, so their sizes stay equal.
     */
    public ArrayList<Path> paths;
    public ArrayList<Paint> paints;
    public Bitmap sourceBitmap;
    /**
     * Mutable ARGB_8888 copy of sourceBitmap, drawn unscaled at the view's top-left corner; this
     * class paints strokes on the view canvas, not into this bitmap.
     */
    public Bitmap drawnBitmap;
    public Canvas drawnCanvas;
    public boolean hasDrawn = false;
    /**
     * Each committed stroke lands here as the same Path object held in paths, but with a separate
     * Paint copy; committing a new stroke empties both redo stacks.
     */
    public Stack<Path> undoPaths;
    public Stack<Path> redoPaths;
    public Stack<Paint> undoPaints;
    public Stack<Paint> redoPaints;
    /**
     * Starts as a 200 x 200 window and is overwritten with the clamped crop on every touch event,
     * so its size carries into the next event.
     */
    public Rect zoomRect;
    public ImageView zoomPreview;
    public Bitmap zoomBitmap;
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint = new Paint();
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeWidth(10);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);

        currentPath = new Path();
        paths = new ArrayList<>();
        paints = new ArrayList<>();
        undoPaths = new Stack<>();
        redoPaths = new Stack<>();
        undoPaints = new Stack<>();
        redoPaints = new Stack<>();
        // Clears the will-not-draw flag so the system calls onDraw for this view.
        this.setWillNotDraw(false);
        zoomRect = new Rect(0, 0, 200, 200);
    }

    public void setZoomPreview(ImageView imageView) {
        zoomPreview = imageView;
    }

    /**
     * Does nothing on null. The result arrives later in SourceBitmapTarget, so sourceBitmap stays
     * null, and getDrawingBitmap returns null, until Glide delivers a bitmap at the 720 x 1280
     * override size.
     */
    public final void loadImage(Context context, Bitmap bitmapUri) {
        if (bitmapUri != null) {
            Glide.with(context)
                    .asBitmap()
                    .load(bitmapUri)
                    .override(720, 1280)
                    .into(new SourceBitmapTarget(this));
        }
    }

    public Bitmap getDrawingBitmap() {
        // Null until Glide has delivered the source image.
        if (sourceBitmap == null) return null;

        // Create a new bitmap that matches the size of the source bitmap
        Bitmap drawingBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawingCanvas = new Canvas(drawingBitmap);

        drawingCanvas.drawColor(Color.TRANSPARENT); // Make the background transparent

        // A fresh white paint is used instead of the stored paints, so only each stroke's width
        // carries over; color, alpha, cap and join come from this paint.
        Paint drawingPaint = new Paint();
        drawingPaint.setColor(Color.WHITE);
        drawingPaint.setStyle(Paint.Style.STROKE);
        drawingPaint.setAntiAlias(true);

        // Draw all paths onto the new bitmap
        for (int i = 0; i < paths.size(); i++) {
            // Use the stroke width of the corresponding paint for each path
            drawingPaint.setStrokeWidth(paints.get(i).getStrokeWidth());
            // Paths are in view coordinates and are drawn unscaled, so they line up with the photo
            // as it appears in onDraw, which also places it 1:1 from the top-left.
            drawingCanvas.drawPath(paths.get(i), drawingPaint);
        }

        return drawingBitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawnBitmap != null) {
            canvas.drawBitmap(drawnBitmap, 0, 0, null);
        }
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        // Because the color is reset on every frame, the live stroke is half-transparent red
        // whatever setBrushColor chose earlier. Any paint copied from brushPaint at a later
        // ACTION_UP is red too.
        brushPaint.setColor(Color.argb(128, 255, 0, 0));
        canvas.drawPath(currentPath, brushPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Each gesture appends to currentPath. The path is replaced with a new Path on ACTION_UP
        // and reset on ACTION_CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (zoomPreview != null) {
                    zoomPreview.setVisibility(View.VISIBLE);
                }
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The same Path object goes into paths and undoPaths, while paints and undoPaints
                // each get their own Paint copy.
                paths.add(currentPath);
                Paint paintCopy = new Paint(brushPaint);
                paints.add(paintCopy);

                // Push paths and paints to undo stacks
                undoPaths.push(currentPath);
                undoPaints.push(new Paint(brushPaint));
                redoPaths.clear();
                redoPaints.clear();

                // A new Path is required because the committed object is still referenced by paths
                // and undoPaths.
                currentPath = new Path();
                hasDrawn = true;
                if (zoomPreview != null) {
                    zoomPreview.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A taken-over gesture leaves no stroke behind.
                currentPath.reset();
                if (zoomPreview != null) {
                    zoomPreview.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // A redraw is requested before the zoom work, which runs for every action, DOWN and UP
        // included.
        invalidate();
        if(sourceBitmap!=null)
        {int halfZoomWidth = zoomRect.width() / 2;
            int halfZoomHeight = zoomRect.height() / 2;

            // Determine the focal point within the image bounds
            float focalX = Math.max(0, Math.min(x, sourceBitmap.getWidth()));
            float focalY = Math.max(0, Math.min(y, sourceBitmap.getHeight()));

            // Calculate the initial left, top, right, and bottom of the zoom rectangle
            int left = Math.max(0, (int) (focalX - halfZoomWidth));
            int top = Math.max(0, (int) (focalY - halfZoomHeight));
            int right = Math.min(sourceBitmap.getWidth(), left + zoomRect.width());
            int bottom = Math.min(sourceBitmap.getHeight(), top + zoomRect.height());

            // Adjust the left, top, right, and bottom to ensure the zoom rectangle stays within bounds
            if (right - left < zoomRect.width()) {
                left = Math.max(0, right - zoomRect.width());
            }
            if (bottom - top < zoomRect.height()) {
                top = Math.max(0, bottom - zoomRect.height());
            }

            zoomRect.set(left, top, right, bottom);

            int zoomWidth = zoomRect.width();
            int zoomHeight = zoomRect.height();

            // Bitmap.createBitmap rejects zero or negative sizes, so an empty window, as with a
            // zero-sized bitmap, returns before allocating.
            if (zoomWidth <= 0 || zoomHeight <= 0) {
                return true;
            }

            // The preview bitmap is reused and only reallocated when the window size changes.
            if (zoomBitmap == null || zoomBitmap.getWidth() != zoomWidth || zoomBitmap.getHeight() != zoomHeight) {
                zoomBitmap = Bitmap.createBitmap(zoomWidth, zoomHeight, Bitmap.Config.ARGB_8888);
            }

            Canvas zoomCanvas = new Canvas(zoomBitmap);
            // CLEAR mode wipes the previous frame; drawing TRANSPARENT in the default mode would
            // leave it in place.
            zoomCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Rect srcRect = new Rect(
                    zoomRect.left, zoomRect.top,
                    zoomRect.right, zoomRect.bottom);
            Rect dstRect = new Rect(0, 0, zoomWidth, zoomHeight);
            zoomCanvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);

            // dstRect has the same size as the window, so both scales come out as 1 and the crop
            // is 1:1; any enlarging is left to how the ImageView shows it.
            float scaleX = (float) zoomWidth / (zoomRect.right - zoomRect.left);
            float scaleY = (float) zoomHeight / (zoomRect.bottom - zoomRect.top);

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY);

            for (int i = 0; i < paths.size(); i++) {
                Path adjustedPath = new Path();
                // Moves the window's top-left to the origin of zoomBitmap; with a destination
                // argument, offset writes into adjustedPath and leaves the stored path unchanged.
                paths.get(i).offset(-zoomRect.left, -zoomRect.top, adjustedPath);
                adjustedPath.transform(scaleMatrix);
                zoomCanvas.drawPath(adjustedPath, paints.get(i));
            }

            Path adjustedCurrentPath = new Path();
            currentPath.offset(-zoomRect.left, -zoomRect.top, adjustedCurrentPath);
            adjustedCurrentPath.transform(scaleMatrix);
            zoomCanvas.drawPath(adjustedCurrentPath, brushPaint);

            if (zoomPreview != null) {
                zoomPreview.setImageBitmap(zoomBitmap);
            }}
        // Returning true consumes the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    public void setBrushColor(int color) {
        brushPaint.setColor(color);
    }

    public void setBrushSize(int size) {
        brushPaint.setStrokeWidth(size);
    }

    /**
     * Glide target that installs the loaded bitmap: it stores it as sourceBitmap, draws it into a
     * new mutable drawnBitmap through drawnCanvas, then triggers a redraw.
     */
    private static class SourceBitmapTarget extends CustomTarget<Bitmap> {
        public final DrawingView drawingView;
        public SourceBitmapTarget(DrawingView drawingView) {
            this.drawingView = drawingView;
        }

        @Override
        public final void onResourceReady(@NonNull Bitmap resource,
                                          @Nullable Transition<? super Bitmap> transition) {
            this.drawingView.sourceBitmap = resource;
            this.drawingView.drawnBitmap = Bitmap.createBitmap(resource.getWidth(),
                    resource.getHeight(), Bitmap.Config.ARGB_8888);
            this.drawingView.drawnCanvas = new Canvas(this.drawingView.drawnBitmap);
            this.drawingView.drawnCanvas.drawBitmap(resource, 0, 0, null);
            this.drawingView.invalidate();
        }

        @Override
        public final void onLoadCleared(@Nullable Drawable placeholder) {}
    }

}
