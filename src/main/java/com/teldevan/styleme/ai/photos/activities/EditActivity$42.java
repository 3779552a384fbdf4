package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

/**
 * Removes the background of the result image CommonMethods holds, off the UI thread, and hands
 * the cut-out to EditActivity$42$2. Out of memory, it starts again at half size (EditActivity$44).
 */
class EditActivity$42 implements Runnable
{
    public final EditActivity this$0;
    public final Bitmap source;

    public EditActivity$42(final EditActivity this$0, final Bitmap source) {
        this.this$0 = this$0;
        this.source = source;
    }

    @Override
    public final void run() {
        final Bitmap removed;
        try {
            removed = EditActivity.removeBackground(source);
        } catch (OutOfMemoryError e) {
            new Thread(new EditActivity$44(this$0, EditActivity.halfSize(source))).start();
            return;
        }
        new EditActivity$42$2(this).accept(removed);
    }
}
