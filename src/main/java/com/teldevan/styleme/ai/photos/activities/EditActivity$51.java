package com.teldevan.styleme.ai.photos.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the save dialog if one is given and showing.
 */
class EditActivity$51 implements View.OnClickListener
{
    public final Dialog saveDialog;

    public EditActivity$51(final Dialog saveDialog) {
        this.saveDialog = saveDialog;
    }

    @Override
    public final void onClick(final View view) {
        // A null dialog is allowed; the click then does nothing.
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }
}
