package com.teldevan.styleme.ai.photos.activities;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the exit dialog if one is given and showing.
 */
class ExitDialogNoListener implements View.OnClickListener
{
    public final Dialog exitDialog;

    public ExitDialogNoListener(final Dialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public final void onClick(final View view) {
        // A null dialog is allowed; the click then does nothing.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }
}
