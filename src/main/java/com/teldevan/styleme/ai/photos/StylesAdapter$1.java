package com.teldevan.styleme.ai.photos;

import android.view.View;

class StylesAdapter$1 implements View.OnClickListener {
    public StylesAdapter$1() {
        throw new NullPointerException();
    }

    @Override
    public void onClick(View v) {
        throw new NullPointerException();
    }
}
