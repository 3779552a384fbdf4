/*
 * Runs on the UI thread, because RemoveBackgroundTaskResult posts it with runOnUiThread. It loads
 * the cut-out into editoutputImage and touchOutPutImage, then makes removeBackground unclickable
 * and GONE and tints removeImg and removeBG with R.color.shade.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.teldevan.styleme.ai.photos.R;

class RemoveBackgroundTaskShowResult implements Runnable
{
    public final RemoveBackgroundTaskResult result;
    public final Bitmap bitmap;

    public RemoveBackgroundTaskShowResult(final RemoveBackgroundTaskResult result, final Bitmap bitmap) {
        this.result = result;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // When the activity is already finishing, the bitmap is ignored and none of its views are
        // touched.
        if (!result.task.activity.isFinishing()) {
            Glide.with(result.task.activity).load(bitmap).into(result.task.activity.editoutputImage);
            Glide.with(result.task.activity).load(bitmap).into(result.task.activity.touchOutPutImage);
            result.task.activity.removeBackground.setClickable(false);
            result.task.activity.removeBackground.setVisibility(View.GONE);
            result.task.activity.removeImg.setColorFilter(ContextCompat.getColor(result.task.activity, R.color.shade));
            result.task.activity.removeBG.setTextColor(ContextCompat.getColor(result.task.activity, R.color.shade));
        }
    }
}
