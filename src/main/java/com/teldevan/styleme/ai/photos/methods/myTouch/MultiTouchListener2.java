/*
 * Drives one-finger dragging and two-finger pinch scaling of a view from its touch events. onTouch
 * first hands each event to a scale detector and, when no pinch is underway, to a GestureDetector.
 * It then tracks an active pointer so single-finger moves can be passed to moveView. The nested
 * scale listener turns detector state into a scale factor and focus shift, re-pivots the view on
 * the gesture focus, then moves it and scales it within fixed limits. moveView serves both paths:
 * it keeps a zoomed view inside a band around its rest position, and moves an unzoomed view only
 * when the shared CommonMethods instance has freeTransformEnabled set.
 */
package com.teldevan.styleme.ai.photos.methods.myTouch;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldevan.styleme.ai.photos.methods.CommonMethods;

/**
 * This class enables the user to transform view with multiple fingers.
 */
public class MultiTouchListener2 implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Feature switches: scaleEnabled and rotationEnabled are read by applyScale,
     * translationEnabled by both onTouch and applyScale.
     */
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;


    /**
     * Static, so every instance shares it; onTouch and both scale hooks write it, and applyScale
     * then transforms whatever view it holds.
     */
    public static View currentView;
    /**
     * Touch position in the touched view's own coordinates, taken at ACTION_DOWN or when the
     * active pointer changes; each move is measured from it.
     */
    public float lastX;
    public float lastY;

    /**
     * Id of the finger that drives dragging, or INVALID_POINTER_ID before the first touch and
     * after ACTION_UP or ACTION_CANCEL.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Its gestureInProgress flag decides, in onTouch, whether an event belongs to a pinch.
     */
    public ScaleGestureDetector scaleDetector = new ScaleGestureDetector(new ScaleGestureListener());
    public GestureDetector gestureDetector;
    /**
     * Optional view dimmed while a finger is down; it stays null with the no-argument constructor,
     * and the alpha changes are then skipped.
     */
    public View imageView;

    /**
     * Keeps the view for touch-down dimming; no double-tap listener is attached on this path.
     */
    public MultiTouchListener2(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(this);
    }

    public MultiTouchListener2() {
        // no arguments constructor
        gestureDetector = new GestureDetector(this);
        // Confirmed single taps are reported as handled, while double taps are left unhandled.
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true; // Consume the event
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @SuppressLint("Range")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        currentView = view;


        // The scale detector sees every event first, so gestureInProgress is current for the
        // decision below.
        scaleDetector.onTouchEvent(view, event);


        boolean consumed = scaleDetector.gestureInProgress;


        // The GestureDetector is consulted only when no pinch is in progress.
        if (!consumed) {

            consumed = gestureDetector.onTouchEvent(event);


        }

        // With translation off, both detectors have already seen the event, but pointer tracking
        // and dragging below are skipped and the event is reported as handled.
        if (!translationEnabled) {

            return true;
        }

        int action = event.getAction();

        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handle touch down event.
                if (imageView != null) {
                    // 150/255 gives roughly 59% opacity as feedback while the finger is down;
                    // ACTION_UP restores full opacity.
                    imageView.setAlpha(150f / 255f);
                }
                // Coordinates from getX/getY are local to the touched view. Once a move shifts the
                // view by the delta, the finger lies near this point again, so the anchor is kept
                // from the down event rather than refreshed on every move.
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);

                break;

            case MotionEvent.ACTION_MOVE:
                // Handle pointer movement.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // findPointerIndex returns -1 when the active pointer is not in this event, for
                // example after ACTION_UP reset it; the move is then ignored.
                if (pointerIndex != -1) {
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    // Single-finger dragging is suppressed while a pinch runs, because applyScale
                    // moves the view by the focus shift instead.
                    if (!scaleDetector.gestureInProgress) {
                        moveView(x - lastX, y - lastY, view);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Handle the end of touch (finger lifted from screen).
                if (imageView != null) {
                    imageView.setAlpha(1f);
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Handle a non-primary finger being lifted from the screen.
                final int pointerIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // The index of the departing finger is packed into the action bits; masking and
                // shifting extract it.
                final int liftedPointerId = event.getPointerId(pointerIdx);
                if (liftedPointerId == activePointerId) {
                    // Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIdx == 0 ? 1 : 0;
                    // The other of the first two fingers takes over, so if index 0 lifted, index 1
                    // drives. lastX/lastY restart from that finger so the view does not jump.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Handle the case when touch events are canceled.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        // When nothing consumed the event, the scale detector is given the same event again and
        // its result is returned.
        return consumed ? consumed : scaleDetector.onTouchEvent(view, event);
          }

    /**
     * saveScaleState records the starting focus and span vector, and applyScale measures its focus
     * shift and angle against them.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float focusX, focusY;
        public Vector2D previousVector = new Vector2D();

        /**
         * Stores the detector's focus and span vector as the baseline for the next applyScale.
         */
        @Override
        public final void saveScaleState(View view, ScaleGestureDetector detector) {
            currentView = view;
            focusX = detector.focusX;
            focusY = detector.focusY;
            previousVector.set(detector.currentSpanVector);
        }

        @Override
        public final void applyScale(View view, ScaleGestureDetector detector) {
            currentView = view;

            final MultiTouchListener2.TransformInfo info = new MultiTouchListener2.TransformInfo();
            if (scaleEnabled) {
                // Compute and cache the scale factor from the current and previous finger spans
                if (detector.scaleFactor == -1.0f) {
                    if (detector.currLen == -1.0f) {
                        float currX = detector.currFingerDiffX;
                        float currY = detector.currFingerDiffY;
                        detector.currLen = (float) Math.sqrt(currY * currY + currX * currX);
                    }
                    float currLen = detector.currLen;
                    if (detector.prevLen == -1.0f) {
                        float prevX = detector.prevFingerDiffX;
                        float prevY = detector.prevFingerDiffY;
                        detector.prevLen = (float) Math.sqrt(prevY * prevY + prevX * prevX);
                    }
                    detector.scaleFactor = currLen / detector.prevLen;
                }
                info.scale = detector.scaleFactor;
            } else {
                info.scale = 1.0f;
            }
            if (rotationEnabled) {
                Vector2D.getAngle(previousVector, detector.currentSpanVector);
            }
            // Translation follows the shift of the gesture focus since saveScaleState, and is zero
            // when translation is disabled.
            info.deltaX = translationEnabled ? detector.focusX - focusX : 0.0f;
            info.deltaY = translationEnabled ? detector.focusY - focusY : 0.0f;

            float pivotX = focusX;
            float pivotY = focusY;


            CommonMethods commonMethods = CommonMethods.INSTANCE;
            // With free transform the view may shrink to a fifth of its size; otherwise it cannot
            // go below natural size.
            if (commonMethods != null && commonMethods.freeTransformEnabled) {
                info.minScale = 0.2f;
            } else {
                info.minScale = 1.0f;
            }
            info.maxScale = 5.0f;
            // Set the pivot points to the focus coordinates using the provided view
            View viewToTransform = currentView;
            // Scale acts about the pivot, so moving the pivot alone would make the view jump.
            // Mapping the view origin through the matrix before and after the change measures that
            // jump, which is then taken off the translation. Example: at scale 2, moving pivotX
            // from 0 to 100 moves the origin by -100, so translationX grows by 100 and the view
            // stays put.
            if (viewToTransform.getPivotX() != pivotX || viewToTransform.getPivotY() != pivotY) {
                float[] coords1 = new float[]{0, 0};
                viewToTransform.getMatrix().mapPoints(coords1);

                viewToTransform.setPivotX(pivotX);
                viewToTransform.setPivotY(pivotY);

                float[] coords2 = new float[]{0, 0};
                viewToTransform.getMatrix().mapPoints(coords2);
                float offsetX = coords2[0] - coords1[0];
                float offsetY = coords2[1] - coords1[1];
                viewToTransform.setTranslationX(viewToTransform.getTranslationX() - offsetX);
                viewToTransform.setTranslationY(viewToTransform.getTranslationY() - offsetY);
            }

            // Move the view after adjusting the pivot
            moveView(info.deltaX, info.deltaY, viewToTransform);

            // Apply scale to the view
            float computedScale = viewToTransform.getScaleX() * info.scale;
            // Example: a current scale of 3 times a factor of 2 gives 6, which is clamped to 5.
            // Only scaleX is read, and both axes receive the result.
            computedScale = Math.max(info.minScale, Math.min(info.maxScale, computedScale));
            viewToTransform.setScaleX(computedScale);
            viewToTransform.setScaleY(computedScale);

            info.minScale = 1f;
        }
    }

    /**
     * Per-call holder for the values applyScale derives from one scale event.
     */
    public class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float scale;
        public float minScale;
        public float maxScale;
    }

    /**
     * Takes a delta in the view's local coordinates. mapVectors runs it through the view's matrix
     * without translation, turning it into the parent's units; at scale 2, a finger delta of (10,
     * 0) becomes (20, 0).
     */
    public static void moveView(float x, float y, View view) {
        float[] vector = {x, y};
        view.getMatrix().mapVectors(vector);

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // Get the parent view
        ViewGroup parentView = (ViewGroup) view.getParent();
        // A view without a parent is left where it is.
        if (parentView != null) {
            // Get the dimensions of the parent view
            int parentWidth = parentView.getWidth();
            int parentHeight = parentView.getHeight();
            // Only a scale above 1 counts as zoomed in; a scale of exactly 1 or less takes the
            // free-move branch below.
            boolean isZoomedIn = view.getScaleX() > 1.0f;

            if (isZoomedIn) {
                // Calculate the boundaries based on the view's width and height
                float maxX = (viewWidth * view.getScaleX() - viewWidth) / 3;
                // A zoomed view may travel a third of its extra size each way. Example: height 300
                // at scale 2 gives (600 - 300) / 3 = 100, so translationY is held within
                // -100..100; width follows the same rule.
                float maxY = (viewHeight * view.getScaleY() - viewHeight) / 3;
                float newPositionX = view.getTranslationX() + vector[0];
                float newPositionY = view.getTranslationY() + vector[1];

                // Limit the translation to keep the view within the boundaries
                newPositionX = Math.max(-maxX, Math.min(maxX, newPositionX));
                newPositionY = Math.max(-maxY, Math.min(maxY, newPositionY));
                view.setTranslationX(newPositionX);
                view.setTranslationY(newPositionY);
                return;
            } else {
                // The view is not zoomed in, allow panning based on finger movement
                if (CommonMethods.INSTANCE != null && CommonMethods.INSTANCE.freeTransformEnabled) {

                    // An unzoomed view moves only under free transform; otherwise the delta is
                    // dropped.
                    view.setTranslationX(view.getTranslationX() + vector[0]);
                    view.setTranslationY(view.getTranslationY() + vector[1]);
                }
                System.out.println("View is not zoomed in");
            }
        } else {
            System.out.println("View has no parent");
        }
    }

    /**
     * The gesture callbacks do nothing and report the event as unhandled; the class implements the
     * interface so it can be handed to GestureDetector.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
