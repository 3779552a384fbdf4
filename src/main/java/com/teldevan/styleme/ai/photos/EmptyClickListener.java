/*
 * Click listener that ignores every click on its view.
 */
package com.teldevan.styleme.ai.photos;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Empty click listener
    }
}
