/*
 * Click handler that hides EditActivity's shared background bottom sheet from any state, with no
 * expanded-state check.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class CloseBackgroundSheetListener implements View.OnClickListener
{
    public CloseBackgroundSheetListener() {
    }

    @Override
    public final void onClick(final View view) {
        EditActivity.backgroundSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
