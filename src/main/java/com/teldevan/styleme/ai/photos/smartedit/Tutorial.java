/*
 * Plays a bundled tutorial video in a loop, pausing it in onPause and restarting it in onResume if
 * it is not playing, with a close button that acts as back.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevan.styleme.ai.photos.R;

public class Tutorial extends AppCompatActivity {

    public FullScreenVideoView videoTut;
    public ImageView close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial2);

        videoTut = findViewById(R.id.videoTut);
        close = findViewById(R.id.close);
        // Builds an android.resource URI from the package name and the raw resource id so the
        // video plays straight from the APK.
        Uri path = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.tutorial);
        videoTut.setVideoURI(path);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoTut);


        // Looping is set once the MediaPlayer is prepared, because the player becomes available
        // only through this callback.
        videoTut.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setLooping(true);
        });
        videoTut.start();


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback when the screen returns, after onPause paused it.
        if (!videoTut.isPlaying())
            videoTut.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoTut.pause();
    }
}
