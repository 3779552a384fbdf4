package com.teldevan.styleme.ai.photos.activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Full-screen callbacks for the style-selection interstitial owned by Splash$10.
 */
class Splash$10$1 extends FullScreenContentCallback {

    public final Splash$10 splash;

    public Splash$10$1(Splash$10 parent) {
        splash = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Background removal starts whether the ad closes or fails to show, so the edit flow
        // continues either way. It only runs if EditActivity is still alive.
        if (EditActivity.getInstance() != null) {
            EditActivity.getInstance().startRemovingBackground();
        }
        // Reuses the same request to preload the next interstitial.
        splash.splash.loadInterstitial(splash.adRequest);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The failed ad is cleared so it is not offered again, and it is not reloaded here.
        Splash.onLaunchInterstitialLoad = null;
        if (EditActivity.getInstance() != null) {
            EditActivity.getInstance().startRemovingBackground();
        }

        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_style_selection_failto_show");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_style_selection_failto_show", splash.splash.bundle);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_style_selection_shown");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_style_selection_shown", splash.splash.bundle);
        }
    }
}
