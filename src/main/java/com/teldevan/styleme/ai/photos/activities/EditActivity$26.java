package com.teldevan.styleme.ai.photos.activities;

import android.view.View;

class EditActivity$26 implements View.OnClickListener
{
    public EditActivity$26() {
    }

    /**
     * The static sticketSheetbehaviour must be assigned before this can be clicked.
     */
    @Override
    public final void onClick(final View view) {
        // 5 hides the sheet
        EditActivity.sticketSheetbehaviour.setState(5);
    }
}
