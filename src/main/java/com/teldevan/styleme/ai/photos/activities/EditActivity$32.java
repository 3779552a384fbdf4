package com.teldevan.styleme.ai.photos.activities;

import android.view.MotionEvent;
import android.view.View;

class EditActivity$32 implements View.OnTouchListener
{
    public EditActivity$32() {
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Returning true consumes every touch, so this view's own click handling never runs.
        return true;
    }
}
