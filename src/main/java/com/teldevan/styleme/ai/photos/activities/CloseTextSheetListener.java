/*
 * Click handler that hides EditActivity's shared text sheet only when it is expanded; unlike
 * CloseAddTextListener, it leaves the soft keyboard alone.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class CloseTextSheetListener implements View.OnClickListener
{
    public CloseTextSheetListener() {
    }

    @Override
    public final void onClick(final View view) {
        if (EditActivity.textSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            EditActivity.textSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
