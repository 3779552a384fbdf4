package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

/**
 * The second try after a removal ran out of memory: the same removal on a half-size copy, handed
 * to RemoveBackgroundRetryTaskResult.
 */
class RemoveBackgroundRetryTask implements Runnable
{
    public final EditActivity activity;
    public final Bitmap source;

    public RemoveBackgroundRetryTask(final EditActivity activity, final Bitmap source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void run() {
        new RemoveBackgroundRetryTaskResult(this).accept(EditActivity.removeBackground(source));
    }
}
