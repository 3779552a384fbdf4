package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

/**
 * Removes the background of the result image CommonMethods holds, off the UI thread, and hands
 * the cut-out to RemoveBackgroundTaskResult. Out of memory, it starts again at half size
 * (RemoveBackgroundRetryTask).
 */
class RemoveBackgroundTask implements Runnable
{
    public final EditActivity activity;
    public final Bitmap source;

    public RemoveBackgroundTask(final EditActivity activity, final Bitmap source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void run() {
        final Bitmap removed;
        try {
            removed = EditActivity.removeBackground(source);
        } catch (OutOfMemoryError e) {
            new Thread(new RemoveBackgroundRetryTask(activity, EditActivity.halfSize(source))).start();
            return;
        }
        new RemoveBackgroundTaskResult(this).accept(removed);
    }
}
