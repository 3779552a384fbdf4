/*
 * Receives the result of the interstitial request that ItemClickListener makes after enough taps,
 * carrying the adapter, an Activity context and the tapped url. A failed load applies the
 * background at once and closes the dialog; a loaded ad is logged, shown and given an
 * InterstitialContentCallback, which applies it after the ad.
 */
package com.teldevan.styleme.ai.photos;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final BackGroundChangeAdapter adapter;
    /**
     * Must be an Activity, since onAdLoaded casts it to show the ad.
     */
    public final Context context;
    public final String url;

    public InterstitialLoadCallback(BackGroundChangeAdapter adapter, Context context, String url) {
        this.adapter = adapter;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        adapter.loadBackground(this.url);
        if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        Objects.toString(error);

        if (adapter.analytics != null) {
            adapter.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_bgchange_loadfailed");
            adapter.analytics.logEvent("interstitial_bgchange_loadfailed", adapter.analyticsParams);
        }

    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        if (adapter.analytics != null) {
            adapter.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "interstitial_bgchange_loaded");
            adapter.analytics.logEvent("interstitial_bgchange_loaded", adapter.analyticsParams);
        }
        // The dialog is left open here; the content callback dismisses it when the ad closes or
        // fails to show.
        interstitialAd.show((Activity) this.context);
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
