package com.teldevan.styleme.ai.photos.activities;

import com.google.android.material.appbar.AppBarLayout;

class MainActivity$16 implements AppBarLayout.OnOffsetChangedListener {
    public MainActivity$16() {
    }

    /**
     * i is the vertical offset: zero when fully expanded, negative while collapsing.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        Math.abs(i);
        appBarLayout.getTotalScrollRange();
    }
}
