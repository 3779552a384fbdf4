package com.teldevan.styleme.ai.photos.activities;

/**
 * Running this has no effect; run does no work.
 */
class EditActivity$41 implements Runnable
{
    public EditActivity$41() {
    }

    @Override
    public final void run() {
    }
}
