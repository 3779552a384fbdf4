package com.teldevan.styleme.ai.photos.activities;

import android.media.MediaPlayer;

/**
 * Sets looping once the player is prepared, so playback repeats until stopped.
 */
class MainActivity$1 implements MediaPlayer.OnPreparedListener {
    public MainActivity$1() {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}
