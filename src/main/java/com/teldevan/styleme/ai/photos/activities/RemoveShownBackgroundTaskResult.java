/*
 * Carries the cut-out of the shown image from its worker thread to the UI thread for display.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/**
 * Takes the cut-out to the UI thread, where RemoveShownBackgroundTaskShowResult shows it.
 */
class RemoveShownBackgroundTaskResult implements Consumer<Bitmap>
{
    public final RemoveShownBackgroundTask task;

    public RemoveShownBackgroundTaskResult(final RemoveShownBackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void accept(final Bitmap bitmap) {
        // Posted because views may only be changed on the UI thread; the task supplies the
        // activity.
        task.activity.runOnUiThread(new RemoveShownBackgroundTaskShowResult(this, bitmap));
    }
}
