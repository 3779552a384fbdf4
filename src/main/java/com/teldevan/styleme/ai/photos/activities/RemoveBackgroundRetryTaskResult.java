/*
 * Carries the half-size retry's cut-out from its worker thread to the UI thread for display.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/**
 * Takes the cut-out to the UI thread, where RemoveBackgroundRetryTaskShowResult shows it.
 */
class RemoveBackgroundRetryTaskResult implements Consumer<Bitmap>
{
    public final RemoveBackgroundRetryTask task;

    public RemoveBackgroundRetryTaskResult(final RemoveBackgroundRetryTask task) {
        this.task = task;
    }

    @Override
    public final void accept(final Bitmap bitmap) {
        // Posted, not shown here, because views may only be changed on the UI thread.
        task.activity.runOnUiThread(new RemoveBackgroundRetryTaskShowResult(this, bitmap));
    }
}
