/*
 * Video lifecycle callback whose single override, onVideoEnd, only calls the base class.
 */
package com.teldevan.styleme.ai.photos.methods;

import com.google.android.gms.ads.VideoController;

class NativeVideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {

    public NativeVideoLifecycleCallback() {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }

}
