/*
 * Listener for native ad loads that only prints a log line on failure and does not retry.
 */
package com.teldevan.styleme.ai.photos.methods;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class NativeAdFailedListener extends AdListener {

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        System.out.println("Native Loaded Now   :NO");
    }
}
