/*
 * A click listener whose onClick throws a NullPointerException on every click.
 */
package com.teldevan.styleme.ai.photos;

import android.view.View;

class ProImageAdapterViewFailingClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw new NullPointerException();
    }
}
