package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

/**
 * Sheet callback that ignores its first hook and, for the hidden state only, touches the shared
 * CommonMethods instance.
 */
class StickerSheetCallback extends BottomSheetBehavior.BottomSheetCallback
{
    public StickerSheetCallback() {
    }

    /**
     * Left empty; this hook does no work.
     */
    @Override
    public final void onSlide(@NonNull final View view, final float slideOffset) {
    }

    @Override
    public final void onStateChanged(@NonNull final View view, final int state) {
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            // null check on the shared instance
            CommonMethods.INSTANCE.getClass();
        }
    }
}
