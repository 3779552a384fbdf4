package com.teldevan.styleme.ai.photos.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevan.styleme.ai.photos.R;

/**
 * Shows the privacy policy page, opened from the drawer, Settings and PremiumScreen (none of them
 * passes an extra).
 */
public class WebViewScreen extends AppCompatActivity {
    /**
     * The page ships with the app, in src/main/assets.
     */
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/privacy_policy.html";

    public WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webview = findViewById(R.id.webview);
        webview.loadUrl(PRIVACY_POLICY_URL);
    }
}
