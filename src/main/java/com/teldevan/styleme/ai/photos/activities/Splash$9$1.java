package com.teldevan.styleme.ai.photos.activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Full-screen callbacks for the launch language interstitial owned by Splash$9.
 */
class Splash$9$1 extends FullScreenContentCallback {

    public final Splash$9 splash;

    public Splash$9$1(Splash$9 parent) {
        splash = parent;
    }

    /**
     * Nothing happens on dismiss. The ad is neither cleared nor reloaded here.
     */
    @Override
    public void onAdDismissedFullScreenContent() {

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The failed ad is cleared so it is not offered again. The shown and failed events
        // overwrite CONTENT_TYPE in the shared Splash bundle.
        Splash.onLaunchInterstitialLanguage = null;
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_on_launch_lang_fail_to_show");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_fail_to_show", splash.splash.bundle);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_on_launch_lang_shown");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_on_launch_lang_shown", splash.splash.bundle);
        }
    }
}
