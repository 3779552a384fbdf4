// Stand-in for Google Mobile Ads native loading (not served here): every load delivers the native ads asked for; none fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
    private int adsPending;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener) {
        this.adUnitId = adUnitId;
        this.nativeAdLoadedListener = nativeAdLoadedListener;
    }

    public boolean isLoading() {
        return adsPending > 0;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    /**
     * Each count posts one ad, so isLoading turns false only after the last one is delivered. The
     * SDK caps a multi-ad load at five ads and may deliver fewer.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        adsPending += maxNumberOfAds;
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < maxNumberOfAds; i++) {
            main.post(() -> {
                adsPending--;
                if (nativeAdLoadedListener != null) {
                    nativeAdLoadedListener.onNativeAdLoaded(new NativeAd(adUnitId));
                }
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        // Loads never fail here, so the listener has nothing to hear.
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdLoadedListener);
        }
    }
}
