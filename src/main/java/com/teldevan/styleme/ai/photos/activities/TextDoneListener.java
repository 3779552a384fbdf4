/*
 * Handles the text sheet's done button. It sends the typed text and the shared font to the
 * listener. It colors EditActivity.textView only when there is text and a color has been picked.
 * Last, it clears the field, hides the keyboard and hides the sheet if it is expanded.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.teldevan.styleme.ai.photos.EditTextDialogListener;
import com.teldevan.styleme.ai.photos.methods.CommonMethods;

class TextDoneListener implements View.OnClickListener
{
    public final EditText editText;
    public final EditTextDialogListener listener;
    public final int[] colors;

    public TextDoneListener(final EditText editText, final EditTextDialogListener listener, final int[] colors) {
        this.editText = editText;
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public final void onClick(final View view) {
        // The text must be read here, before the field is cleared further down.
        final String text = editText.getText().toString();
        // null check on the shared instance
        CommonMethods.INSTANCE.getClass();
        listener.onTextEntered(text);
        listener.onTypefaceSelected(EditActivity.newCustomFont);
        // A colors[0] of 0 counts as no pick, so a color that is exactly 0 (fully transparent
        // black) is never applied.
        if (!text.isEmpty() && colors[0] != 0) {
            EditActivity.textView.setTextColor(colors[0]);
            editText.setTypeface(EditActivity.newCustomFont);
        }
        editText.setText("");
        EditActivity.inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Only an expanded sheet is hidden; a sheet in any other state is left as it is.
        if (EditActivity.textSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            EditActivity.textSheetBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
