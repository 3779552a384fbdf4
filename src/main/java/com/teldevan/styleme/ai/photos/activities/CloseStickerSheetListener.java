/*
 * Click handler that hides EditActivity's shared sticker bottom sheet whatever its state; the
 * static behaviour field must already be assigned when a click arrives.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class CloseStickerSheetListener implements View.OnClickListener
{
    public CloseStickerSheetListener() {
    }

    @Override
    public final void onClick(final View view) {
        EditActivity.sticketSheetbehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
