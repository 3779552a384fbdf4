package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/**
 * Takes the cut-out to the UI thread, where EditActivity$44$2$1 shows it.
 */
class EditActivity$44$2 implements Consumer<Bitmap>
{
    public final EditActivity$44 this$1;

    public EditActivity$44$2(final EditActivity$44 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void accept(final Bitmap bitmap) {
        this$1.this$0.runOnUiThread(new EditActivity$44$2$1(this, bitmap));
    }
}
