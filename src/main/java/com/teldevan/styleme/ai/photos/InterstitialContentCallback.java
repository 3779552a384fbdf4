/*
 * Handles the full-screen events of the interstitial shown from a background tap, reaching the
 * adapter and url through the InterstitialLoadCallback that created it. Whether the ad is closed
 * or fails to show, the tapped background is still applied and the loading dialog dismissed;
 * showing and show failures are also logged.
 */
package com.teldevan.styleme.ai.photos;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

class InterstitialContentCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback parent;



    public InterstitialContentCallback(InterstitialLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Applied only after the ad closes, not before it shows.
        this.parent.adapter.loadBackground(this.parent.url);

        if (this.parent.adapter.progressDialog != null && this.parent.adapter.progressDialog.isShowing()) {
            this.parent.adapter.progressDialog.dismiss();
        }
    }



    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        this.parent.adapter.loadBackground(this.parent.url);
        if (this.parent.adapter.progressDialog != null && this.parent.adapter.progressDialog.isShowing()) {
            this.parent.adapter.progressDialog.dismiss();
        }

        if (this.parent.adapter.analytics != null) {
            // The shared Bundle's CONTENT_TYPE is overwritten before each event, so the event
            // carries only its own type.
            this.parent.adapter.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_bg_change_failto_show");
            this.parent.adapter.analytics.logEvent("interstitial_bgchnage_failto_show", this.parent.adapter.analyticsParams);
        }

    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (this.parent.adapter.analytics != null) {
            this.parent.adapter.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_bgchange_shown");
            this.parent.adapter.analytics.logEvent("interstitial_bgchange_shown", this.parent.adapter.analyticsParams);
        }
    }
}
