package com.teldevan.styleme.ai.photos.methods.myTouch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger scale and rotate detector for MultiTouchListener2 and the editor. When a second finger lands the listener
 * gets saveScaleState; on every move it gets applyScale and then saveScaleState again, so each
 * step is measured from the state the previous step left. Finger positions are taken in the
 * parent's frame (through the view's matrix), so the span, its length and its angle stay true
 * while the view itself scales and rotates; the focus is given in the view's own coordinates, as
 * a pivot and a moveView delta need it.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        void saveScaleState(View view, ScaleGestureDetector detector);

        void applyScale(View view, ScaleGestureDetector detector);
    }

    /**
     * Does nothing; listeners override the hooks they need.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public void saveScaleState(View view, ScaleGestureDetector detector) {
        }

        @Override
        public void applyScale(View view, ScaleGestureDetector detector) {
        }
    }

    public final OnScaleGestureListener listener;
    /**
     * True from the second finger down until a finger goes up.
     */
    public boolean gestureInProgress;
    /**
     * The point between the two fingers, in the view's own coordinates.
     */
    public float focusX, focusY;
    /**
     * From the first finger to the second, in the parent's frame.
     */
    public Vector2D currentSpanVector = new Vector2D();
    public float currFingerDiffX, currFingerDiffY;
    public float prevFingerDiffX, prevFingerDiffY;
    /**
     * -1 until the listener computes them from the finger differences for the current step.
     */
    public float currLen = -1.0f, prevLen = -1.0f, scaleFactor = -1.0f;
    /**
     * The focus in the parent's frame, kept to place it again after the listener moved the view.
     */
    public final float[] parentFocus = new float[2];

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Always true, so the view keeps receiving the events of a touch.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!gestureInProgress && event.getPointerCount() >= 2) {
                    setContext(view, event);
                    prevFingerDiffX = currFingerDiffX;
                    prevFingerDiffY = currFingerDiffY;
                    gestureInProgress = true;
                    listener.saveScaleState(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureInProgress && event.getPointerCount() >= 2) {
                    setContext(view, event);
                    listener.applyScale(view, this);
                    // The view has changed: the same fingers give the focus in its new
                    // coordinates, and the next step starts from here.
                    placeFocus(view);
                    prevFingerDiffX = currFingerDiffX;
                    prevFingerDiffY = currFingerDiffY;
                    listener.saveScaleState(view, this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureInProgress = false;
                break;
        }
        return true;
    }

    private void setContext(View view, MotionEvent event) {
        float[] points = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(points);
        currFingerDiffX = points[2] - points[0];
        currFingerDiffY = points[3] - points[1];
        currentSpanVector.set(currFingerDiffX, currFingerDiffY);
        parentFocus[0] = (points[0] + points[2]) / 2;
        parentFocus[1] = (points[1] + points[3]) / 2;
        placeFocus(view);
        currLen = -1.0f;
        prevLen = -1.0f;
        scaleFactor = -1.0f;
    }

    private void placeFocus(View view) {
        Matrix inverse = new Matrix();
        view.getMatrix().invert(inverse);
        float[] focus = {parentFocus[0], parentFocus[1]};
        inverse.mapPoints(focus);
        focusX = focus[0];
        focusY = focus[1];
    }
}
