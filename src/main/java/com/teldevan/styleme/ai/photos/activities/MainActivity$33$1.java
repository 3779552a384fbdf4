package com.teldevan.styleme.ai.photos.activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainActivity$33$1 extends FullScreenContentCallback {
    public final MainActivity$33 parent;

    public MainActivity$33$1(MainActivity$33 mainActivity$33) {
        super();
        this.parent = mainActivity$33;
    }

    /**
     * Once the interstitial is dismissed, loads the next one through the enclosing activity with
     * the same val$a, so one is ready for the next show. A failed show loads nothing.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        MainActivity$33 mainActivity$33 = this.parent;
        mainActivity$33.this$0.loadInterstitialForResult(mainActivity$33.val$a);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
