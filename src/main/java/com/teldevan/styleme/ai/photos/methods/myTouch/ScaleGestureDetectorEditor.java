package com.teldevan.styleme.ai.photos.methods.myTouch;

/**
 * The two-finger scale and rotate detector that MultiTouchListenerEditor uses: the same detector
 * as MultiTouchListener2's.
 */
public class ScaleGestureDetectorEditor extends ScaleGestureDetector {

    public ScaleGestureDetectorEditor(OnScaleGestureListener listener) {
        super(listener);
    }
}
