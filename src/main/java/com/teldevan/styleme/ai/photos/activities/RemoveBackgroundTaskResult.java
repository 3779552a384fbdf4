package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/**
 * Takes the cut-out to the UI thread, where RemoveBackgroundTaskShowResult shows it.
 */
class RemoveBackgroundTaskResult implements Consumer<Bitmap>
{
    public final RemoveBackgroundTask task;

    public RemoveBackgroundTaskResult(final RemoveBackgroundTask task) {
        this.task = task;
    }

    @Override
    public final void accept(final Bitmap bitmap) {
        task.activity.runOnUiThread(new RemoveBackgroundTaskShowResult(this, bitmap));
    }
}
