/*
 * Click handler that always hides the soft keyboard for the given EditText, then hides
 * EditActivity's shared text sheet, but only when that sheet is fully expanded; any other state is
 * left as it is.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class CloseAddTextListener implements View.OnClickListener
{
    public final EditText editText;

    public CloseAddTextListener(final EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(final View view) {
        EditActivity.inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (EditActivity.textSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            EditActivity.textSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
