/*
 * Shows a photo example screen with a back icon and a continue card, where the back icon runs the
 * normal back navigation. Its context is wrapped with the saved language before creation, so its
 * layout and strings load in that locale.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

public class PhotoExample extends AppCompatActivity {
    public ImageView back;
    public CardView ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_example);
        back=findViewById(R.id.backphotoex);
        ok=findViewById(R.id.gotonext);
        back.setOnClickListener(view -> {
            onBackPressed();
        });
        ok.setOnClickListener(view -> {
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
