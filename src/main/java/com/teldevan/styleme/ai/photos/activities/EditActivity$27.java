package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

class EditActivity$27 implements View.OnClickListener
{
    public EditActivity$27() {
    }

    /**
     * The static backgroundSheetBehaviour must be assigned before this can be clicked.
     */
    @Override
    public final void onClick(final View view) {
        // 5 hides the sheet
        EditActivity.backgroundSheetBehaviour.setState(5);
    }
}
