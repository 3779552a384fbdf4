/*
 * Returns true for every touch, so the view it is set on consumes each gesture.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.MotionEvent;
import android.view.View;

class SheetTouchConsumer implements View.OnTouchListener
{
    public SheetTouchConsumer() {
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
