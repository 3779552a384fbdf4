package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

/**
 * The second try after a removal ran out of memory: the same removal on a half-size copy, handed
 * to EditActivity$44$2.
 */
class EditActivity$44 implements Runnable
{
    public final EditActivity this$0;
    public final Bitmap source;

    public EditActivity$44(final EditActivity this$0, final Bitmap source) {
        this.this$0 = this$0;
        this.source = source;
    }

    @Override
    public final void run() {
        new EditActivity$44$2(this).accept(EditActivity.removeBackground(source));
    }
}
