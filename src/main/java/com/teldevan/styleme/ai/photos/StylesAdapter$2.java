package com.teldevan.styleme.ai.photos;

import android.view.View;

class StylesAdapter$2 implements View.OnClickListener {
    public StylesAdapter$2() {
        throw new NullPointerException();
    }

    @Override
    public void onClick(View view) {
        throw new NullPointerException();
    }
}
