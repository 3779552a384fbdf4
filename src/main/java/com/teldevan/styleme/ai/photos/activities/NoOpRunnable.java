/*
 * A Runnable whose run does nothing, for callers needing one.
 */
package com.teldevan.styleme.ai.photos.activities;

class NoOpRunnable implements Runnable
{
    public NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
