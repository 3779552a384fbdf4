package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

/**
 * Removes the background of the image the editor shows, used when CommonMethods holds no result
 * image, off the UI thread, and hands the cut-out to RemoveShownBackgroundTaskResult. Out of
 * memory, it starts again at half size (RemoveBackgroundRetryTask).
 */
class RemoveShownBackgroundTask implements Runnable
{
    public final EditActivity activity;
    public final Bitmap source;

    public RemoveShownBackgroundTask(final EditActivity activity, final Bitmap source) {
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
        new RemoveShownBackgroundTaskResult(this).accept(removed);
    }
}
