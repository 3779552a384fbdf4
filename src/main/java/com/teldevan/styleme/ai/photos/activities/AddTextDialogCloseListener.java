/*
 * Click handler that closes EditActivity's shared add-text dialog, hiding the soft keyboard first
 * through the EditText's window token; nothing happens if the dialog is not showing.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.View;
import android.widget.EditText;

class AddTextDialogCloseListener implements View.OnClickListener
{
    public final EditText editText;

    public AddTextDialogCloseListener(final EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(final View view) {
        if (EditActivity.addTextonImageDialog.isShowing()) {
            EditActivity.inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            EditActivity.addTextonImageDialog.dismiss();
        }
    }
}
