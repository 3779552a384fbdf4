package com.teldevan.styleme.ai.photos.activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Full-screen callbacks for the result interstitial owned by Splash$12.
 */
class Splash$12$1 extends FullScreenContentCallback {

    public final Splash$12 splash;

    public Splash$12$1(Splash$12 parent) {
        splash = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Preloads the next result interstitial with the same request as soon as this one closes.
        splash.splash.loadInterstitialForResult(splash.adRequest);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The failed ad is dropped and not reloaded here. The event is logged only when analytics
        // has been set up.
        Splash.onResultInterstitialLoad = null;
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_for_result_fail_to_show");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_for_result_fail_to_show", splash.splash.bundle);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_for_result_shown");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_for_result_shown", splash.splash.bundle);
        }
    }
}
