package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

/**
 * Opened by Splash when the remote "upgradeAppVersion" is above this build's version. The update
 * button opens this app's store page.
 */
public class Update extends AppCompatActivity {
    public CardView update;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        update = findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built from this app's own package id, the same store page that
                // Settings opens for a rating.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
    }
}
