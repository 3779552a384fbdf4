package com.teldevan.styleme.ai.photos.activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

/**
 * Full-screen callbacks for the create/language interstitial owned by Splash$13.
 */
class Splash$13$1 extends FullScreenContentCallback {

    public final Splash$13 splash;

    public Splash$13$1(Splash$13 parent) {
        splash = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The reload starts first, then any MainActivity recreate that was held back while the ad
        // was on screen runs.
        splash.splash.loadInterstitialForApp(splash.adRequest);
        CommonMethods commonMethods = CommonMethods.INSTANCE;
        if (commonMethods != null && commonMethods.recreatePending) {
            if (MainActivity.getInstance() != null) {
                // The flag is cleared only when MainActivity exists. Otherwise it stays set, and a
                // later dismiss or failure runs the recreate.
                commonMethods.recreatePending = false;
                MainActivity.getInstance().recreateTheActivity();
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The failed ad is dropped, not reloaded. The same recreate step follows, so a pending
        // recreate runs whether the ad shows or not.
        Splash.oncreaLangInterstitialLoad = null;
        CommonMethods commonMethods = CommonMethods.INSTANCE;
        if (commonMethods != null && commonMethods.recreatePending) {
            if (MainActivity.getInstance() != null) {
                commonMethods.recreatePending = false;
                MainActivity.getInstance().recreateTheActivity();
            }
        }
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_cre_lan_style_fail_to_show");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_fail_to_show", splash.splash.bundle);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (splash.splash.mFirebaseAnaytics != null) {
            splash.splash.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_cre_lan_style_shown");
            splash.splash.mFirebaseAnaytics.logEvent("interstitial_cre_lan_style_shown", splash.splash.bundle);
        }
    }
}
