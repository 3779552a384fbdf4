package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

/**
 * Closes the text sheet only; keyboard and entered text are left unchanged.
 */
class EditActivity$64 implements View.OnClickListener
{
    public EditActivity$64() {
    }

    @Override
    public final void onClick(final View view) {
        // 3 is the expanded state, 5 hides the sheet
        if (EditActivity.textSheetBehaviour.getState() == 3) {
            EditActivity.textSheetBehaviour.setState(5);
        }
    }
}
