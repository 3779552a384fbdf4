/*
 * A click listener whose onClick ignores every click and does nothing.
 */
package com.teldevan.styleme.ai.photos;

import android.view.View;

class NativeAdEmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Do nothing here
    }
}
