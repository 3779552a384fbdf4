package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.teldevan.styleme.ai.photos.R;

/**
 * Shows the processed bitmap and disables the remove-background control.
 */
class EditActivity$44$2$1 implements Runnable
{
    public final EditActivity$44$2 outer;
    public final Bitmap bitmap;

    public EditActivity$44$2$1(final EditActivity$44$2 outer, final Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // All UI work is skipped once the activity is finishing, so Glide never loads into it.
        if (!outer.this$1.this$0.isFinishing()) {
            // The same bitmap goes into both image views so they show one result.
            Glide.with(outer.this$1.this$0).load(bitmap).into(outer.this$1.this$0.editoutputImage);
            Glide.with(outer.this$1.this$0).load(bitmap).into(outer.this$1.this$0.touchOutPutImage);
            // Made unclickable and hidden so it cannot be triggered again.
            outer.this$1.this$0.removeBackground.setClickable(false);
            // 8 is View.GONE
            outer.this$1.this$0.removeBackground.setVisibility(8);
            outer.this$1.this$0.removeImg.setColorFilter(ContextCompat.getColor(outer.this$1.this$0, R.color.shade));
            outer.this$1.this$0.removeBG.setTextColor(ContextCompat.getColor(outer.this$1.this$0, R.color.shade));
        }
    }
}
