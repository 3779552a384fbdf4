/*
 * Receives the ad SDK's initialization-complete callback and does nothing with the status it is
 * given.
 */
package com.teldevan.styleme.ai.photos.activities;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitializationListener implements OnInitializationCompleteListener {

    public AdsInitializationListener() {
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
