package com.teldevan.styleme.ai.photos.activities;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class MainActivity$23 extends RewardedAdLoadCallback {
    public MainActivity$23() {
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }

    /**
     * Keeps the loaded ad in a static field for later display. A failed load leaves any previously
     * stored ad in place.
     */
    @Override
    public final void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        MainActivity.rewardedAdloaded = rewardedAd;
    }
}
