package com.teldevan.styleme.ai.photos.activities;

import android.graphics.Bitmap;

/**
 * Removes the background of the image the editor shows, used when CommonMethods holds no result
 * image, off the UI thread, and hands the cut-out to EditActivity$43$2. Out of memory, it starts
 * again at half size (EditActivity$44).
 */
class EditActivity$43 implements Runnable
{
    public final EditActivity this$0;
    public final Bitmap source;

    public EditActivity$43(final EditActivity this$0, final Bitmap source) {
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
        new EditActivity$43$2(this).accept(removed);
    }
}
