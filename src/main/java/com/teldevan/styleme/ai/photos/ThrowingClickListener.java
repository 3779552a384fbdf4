/*
 * Click listener that throws a NullPointerException on every click.
 */
package com.teldevan.styleme.ai.photos;

import android.view.View;

class ThrowingClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw new NullPointerException();
    }
}
