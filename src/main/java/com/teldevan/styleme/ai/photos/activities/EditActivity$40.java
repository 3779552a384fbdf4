package com.teldevan.styleme.ai.photos.activities;

import android.view.View;
import android.widget.EditText;

class EditActivity$40 implements View.OnClickListener
{
    public final EditText editText;

    public EditActivity$40(final EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(final View view) {
        // The keyboard is hidden on every click, even when the sheet stays as it is.
        EditActivity.inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // 3 is the expanded state, 5 hides the sheet
        if (EditActivity.textSheetBehaviour.getState() == 3) {
            EditActivity.textSheetBehaviour.setState(5);
        }
    }
}
