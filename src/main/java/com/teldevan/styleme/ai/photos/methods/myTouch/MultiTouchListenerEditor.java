/*
 * Handles touch on the photo editor's views: single-finger dragging, pinch scaling with rotation,
 * double-tap text editing and drag-to-delete. onTouch feeds each event to a scale detector and,
 * outside pinches, to a GestureDetector. On touch down it shows or hides EditActivity's delete
 * area according to the view id, dims the touched view, and tracks an active pointer whose moves
 * go to moveView. The nested scale listener derives scale, rotation and focus shift, re-pivots the
 * view on the focus, moves it, clamps the scale and rotates it. moveView confines the main image
 * layout while it is zoomed, and lets other views move freely, removing them once they are dragged
 * far enough up and to the left.
 */
package com.teldevan.styleme.ai.photos.methods.myTouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.styleme.ai.photos.EditTextDialogListener;
import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.activities.EditActivity;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

import java.util.Objects;

public class MultiTouchListenerEditor implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Static so that the static moveView can reach the vibrator service. Each constructor
     * overwrites it, so it holds the context of the most recently built listener and must be set
     * before any drag reaches the delete check.
     */
    public static Context context;
    /**
     * Written by both scale hooks and read by applyScale as the view to transform; all instances
     * share it.
     */
    public static View currentView;


    public GestureDetector gestureDetector;
    /**
     * Touch position in the touched view's local coordinates, taken at ACTION_DOWN or when the
     * active pointer changes; each move is measured from it.
     */
    public float lastX;
    public float lastY;

    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ScaleGestureDetectorEditor scaleDetector = new ScaleGestureDetectorEditor(new ScaleGestureListener());
    /**
     * The view whose opacity ACTION_UP restores; either constructor sets it.
     */
    public View view;




    /**
     * Image variant: no double-tap listener is attached, so double taps get no special handling.
     */
    public MultiTouchListenerEditor(Context context, ImageView imageView) {
        this.view = imageView;
        gestureDetector = new GestureDetector(this);
        this.context = context;

    }

    /**
     * Text variant: textView is stored as the listener's view, while textTextView holds the text
     * that a double tap edits.
     */
    public MultiTouchListenerEditor(EditActivity context, TextView textView, TextView textTextView) {
        this.view = textView;
        this.gestureDetector = new GestureDetector(this);
        this.scaleDetector = new ScaleGestureDetectorEditor(new ScaleGestureListener());
        this.gestureDetector = new GestureDetector(this);
        this.context = context;

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            public boolean onSingleTapConfirmed(MotionEvent e) {

                return true;
            }

            // Opens EditActivity's edit dialog seeded with the current text. The entered text and
            // the chosen typeface are written straight back to textTextView.
            public boolean onDoubleTap(MotionEvent e) {
                String oldText = textTextView.getText().toString();
                // The text sheet's done colours EditActivity.textView: this text.
                EditActivity.textView = textTextView;

                EditActivity.showEditDialog(context, oldText, new EditTextDialogListener() {
                    @Override
                    public void onTextEntered(String enteredText) {
                        textTextView.setText(enteredText);
                    }

                    @Override
                    public void onTypefaceSelected(Typeface selectedTypeface) {
                        textTextView.setTypeface(selectedTypeface);
                    }
                });


                return true;
            }

            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });


    }


    @SuppressLint("Range")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        // The scale detector sees every event first, so gestureInProgress is current for the check
        // below.
        scaleDetector.onTouchEvent(view, event);


        boolean consumed = scaleDetector.gestureInProgress;


        if (!consumed) {

            consumed = gestureDetector.onTouchEvent(event);


        }


        int action = event.getAction();

        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handle touch down event.

                int pointerId = event.getPointerId(action);
                CommonMethods commonMethods = CommonMethods.INSTANCE;
                if (commonMethods != null) {
                    commonMethods.getClass();
                }

                // For ACTION_DOWN the action value is 0, so pointerId is the first finger's id. In
                // each branch a positive id ends handling with false; otherwise the sticker layout
                // shows the delete area.
                if (view.getId() == R.id.add_stickers_image_relative_layout) {
                    if (pointerId > 0) {
                        return false;
                    }
                    EditActivity.delete_text_lay.setVisibility(View.VISIBLE);
                    commonMethods.getClass();
                    commonMethods.getClass();
                    commonMethods.getClass();


                } else if (view.getId() == R.id.edit_touch_outputImage || view.getId() == R.id.mainImageLayout_edit) {
                    // The output image and main image layouts hide the delete area; moveView never
                    // removes either of them.
                    if (pointerId > 0) {
                        return false;
                    }
                    EditActivity.delete_text_lay.setVisibility(View.GONE);
                    commonMethods.getClass();
                    commonMethods.getClass();
                    commonMethods.getClass();

                    view.toString();


                } else {
                    // Any other view shows the delete area while it is held, and ACTION_UP hides
                    // it again.
                    if (pointerId > 0) {
                        return false;
                    }
                    EditActivity.delete_text_lay.setVisibility(View.VISIBLE);

                    commonMethods.getClass();
                    commonMethods.getClass();
                    commonMethods.getClass();


                    view.toString();


                }


                // Dims the touched view to about 59% opacity while the finger is down.
                view.setAlpha(150f / 255f);

                // These coordinates are local to the view, so after it moves by the delta the
                // finger sits near this point again; the anchor is therefore not refreshed on each
                // move.
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                int viewID = view.getId();


                break;

            case MotionEvent.ACTION_MOVE:
                // Handle pointer movement.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    // No dragging during a pinch, because applyScale moves the view by the focus
                    // shift instead.
                    if (!scaleDetector.gestureInProgress) {
                        moveView(x - lastX, y - lastY, view);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Handle the end of touch (finger lifted from screen).

                EditActivity.delete_text_lay.setVisibility(View.GONE);

                CommonMethods commonMethods1 = CommonMethods.INSTANCE;

                if (commonMethods1 != null) {
                    commonMethods1.getClass();
                }
                Objects.toString(view);
                // Opacity is restored on the view given at construction, and the drag pointer is
                // then released.
                if (this.view != null) {
                    this.view.setAlpha(1f);
                }

                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Handle a non-primary finger being lifted from the screen.
                final int pointerIdx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                // The departing finger's index comes from the action's pointer-index bits. If it
                // was the dragging finger, the other of the first two fingers takes over, and
                // lastX/lastY restart there so the view does not jump.
                final int liftedPointerId = event.getPointerId(pointerIdx);
                if (liftedPointerId == activePointerId) {
                    // Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIdx == 0 ? 1 : 0;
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

        // When nothing consumed the event, the scale detector is given it again and its result is
        // returned.
        return consumed ? consumed : scaleDetector.onTouchEvent(view, event);
    }

    /**
     * saveScaleState stores the baseline focus and span vector, and applyScale measures scale,
     * rotation and focus shift against them.
     */
    public class ScaleGestureListener extends ScaleGestureDetectorEditor.SimpleOnScaleGestureListener {
        public float focusX, focusY;
        public Vector2D previousVector = new Vector2D();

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

            final TransformInfo info = new TransformInfo();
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

            // The angle between the baseline span vector and the current one; it is added to the
            // view's rotation further down.
            info.rotation = Vector2D.getAngle(previousVector, detector.currentSpanVector);

            // Translation follows the movement of the focus point
            info.deltaX = detector.focusX - focusX;
            info.deltaY = detector.focusY - focusY;

            float pivotX = focusX;
            float pivotY = focusY;


            info.pivotX = pivotX;
            info.pivotY = pivotY;


            // Views may shrink to a tenth of their size, but the main image layout cannot go below
            // natural size when the shared CommonMethods instance exists.
            info.minScale = 0.100f;
            CommonMethods commonMethods = CommonMethods.INSTANCE;
            if (commonMethods != null) {
                int viewID = view.getId();
                if (viewID == R.id.mainImageLayout_edit) {
                    info.minScale = 1f;
                }
            }


            info.maxScale = 5.0f;
            // Set the pivot points to the focus coordinates using the provided view
            View viewToTransform = currentView;
            // Scale and rotation act about the pivot, so re-pivoting alone would shift the view.
            // The origin is mapped through the matrix before and after the change, and the
            // difference is taken off the translation. Example: at scale 2, moving pivotX from 0
            // to 100 moves the origin by -100, so translationX rises by 100.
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

            // Apply scale and rotation to the view
            float computedScale = viewToTransform.getScaleX() * info.scale;
            // The new scale is the current scaleX times the factor, then clamped. Example: 0.08 at
            // factor 1 is raised to 0.1 for most views, and 4 times 1.5 = 6 is cut to 5.
            computedScale = Math.max(info.minScale, Math.min(info.maxScale, computedScale));
            viewToTransform.setScaleX(computedScale);
            viewToTransform.setScaleY(computedScale);
            // Rotation is skipped entirely when CommonMethods.INSTANCE is null, and the main image
            // layout returns here, so it is scaled and moved but never rotated.
            if (commonMethods != null) {
                int viewID = view.getId();
                if (viewID == R.id.mainImageLayout_edit) {
                    info.minScale = 1.02f;
                    return;

                }
                float rotation = viewToTransform.getRotation() + info.rotation;
                // Keep the rotation within [-180, 180] degrees.
                if (rotation > 180.0f) {
                    // Example: 170 + 20 = 190 becomes -170.
                    rotation -= 360.0f;
                } else if (rotation < -180.0f) {
                    rotation += 360.0f;
                }
                viewToTransform.setRotation(rotation);
            }

            info.minScale = 0.10f;
        }
    }

    /**
     * Per-call holder for the values applyScale derives; pivotX/pivotY record the pivot it used.
     */
    public class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float scale;
        public float rotation;
        public float pivotX;
        public float pivotY;
        public float minScale;


        public float maxScale;
    }

    /**
     * Takes a delta in the view's local coordinates and maps it through the view's matrix without
     * translation into the parent's units; at scale 2, (10, 0) becomes (20, 0). Nothing moves when
     * CommonMethods.INSTANCE is null.
     */
    public static void moveView(float x, float y, View view) {

        CommonMethods commonMethods = CommonMethods.INSTANCE;
        if (commonMethods != null) {
            int viewID = view.getId();
            float[] vector;
            // The main image layout can be panned only while zoomed, and only within a band a
            // third of its extra size each way.
            if (viewID == R.id.mainImageLayout_edit) {
                vector = new float[]{x, y};
                view.getMatrix().mapVectors(vector);

                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                // Get the parent view
                ViewGroup parentView = (ViewGroup) view.getParent();
                if (parentView != null) {
                    if (view.getId() == R.id.mainImageLayout_edit) {

                        // Get the dimensions of the parent view
                        int parentWidth = parentView.getWidth();
                        int parentHeight = parentView.getHeight();
                        boolean isZoomedIn = view.getScaleX() > 1.0f;

                        if (isZoomedIn) {
                            // Calculate the boundaries based on the view's width and height
                            float maxX = (viewWidth * view.getScaleX() - viewWidth) / 3;
                            // Example: height 600 at scale 1.5 gives (900 - 600) / 3 = 100, so
                            // translationY stays within -100..100.
                            float maxY = (viewHeight * view.getScaleY() - viewHeight) / 3;
                            float newPositionX = view.getTranslationX() + vector[0];
                            float newPositionY = view.getTranslationY() + vector[1];

                            // Limit the translation to keep the view within the boundaries
                            newPositionX = Math.max(-maxX, Math.min(maxX, newPositionX));
                            newPositionY = Math.max(-maxY, Math.min(maxY, newPositionY));
                            view.setTranslationX(newPositionX);
                            view.setTranslationY(newPositionY);
                        } else {
                            // The view is not zoomed in, so it is not moved
                            System.out.println("View is not zoomed in");
                        }

                    }


                }


            } else {
                // Every view other than the main image layout moves freely by the mapped delta.
                vector = new float[]{x, y};
                view.getMatrix().mapVectors(vector);


                view.setTranslationX(view.getTranslationX() + vector[0]);
                view.setTranslationY(view.getTranslationY() + vector[1]);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(view.getTranslationX());
                stringBuilder.append("");
                stringBuilder.append(view.getTranslationY());

                float translationX = view.getTranslationX();
                float translationY = view.getTranslationY();

                // Thresholds past which a dragged view is deleted
                float maxX = -300f; // Adjust this value as needed
                float maxY = -300f; // Adjust this value as needed

                // Check if the view is moved beyond the boundaries
                if (translationY <= maxY && translationX <= maxX && view.getParent() instanceof ViewGroup && view.getId() != R.id.edit_touch_outputImage) {
                    // Reached only when both translations are at or below -300. A view dragged to
                    // (-320, -310) is removed, while one at (-320, -200) stays; the output image
                    // is never removed.
                    ViewGroup parentView = (ViewGroup) view.getParent();
                    // Vibrate the device
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Uses the static context from the most recent constructor; the vibration is
                    // skipped on hardware without a vibrator.
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(100); // Vibrate for 100 milliseconds
                    }
                    // Remove the view from the parent view
                    parentView.removeView(view);
                    // The held view is already detached, so the delete area is hidden right away.
                    EditActivity.delete_text_lay.setVisibility(View.GONE);


                }
            }


        }


    }

    /**
     * The gesture callbacks do nothing and report the event as unhandled; the class implements the
     * interface so it can be handed to GestureDetector, whose double-tap listener handles text
     * editing.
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
