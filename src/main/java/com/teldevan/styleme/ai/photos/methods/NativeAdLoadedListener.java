package com.teldevan.styleme.ai.photos.methods;

import com.google.android.gms.ads.nativead.NativeAd;

class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    /**
     * Java's throw null raises a NullPointerException in whatever thread delivers the ad.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Not expected to be called; fails if it is.
        throw null;
    }
}
