/*
 * Seek bar handler for text color. Each change turns progress into a color through
 * EditActivity.getColorFromSeekBarProgress, stores it in colors[0], paints editText with it and
 * re-sends the shared EditActivity.newCustomFont to the listener.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.widget.EditText;
import android.widget.SeekBar;

import com.teldevan.styleme.ai.photos.EditTextDialogListener;

class TextColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    /**
     * The picked color lives in a one-slot array so other holders of the same array can read it.
     * TextDoneListener reads colors[0] the same way.
     */
    public final int[] colors;
    public final EditText editText;
    public final EditTextDialogListener listener;

    public TextColorSeekBarListener(final EditText editText, final EditTextDialogListener listener, final int[] colors) {
        this.colors = colors;
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // fromUser is not checked, so a programmatic setProgress also changes the color.
        colors[0] = EditActivity.getColorFromSeekBarProgress(progress);
        editText.setTextColor(colors[0]);
        listener.onTypefaceSelected(EditActivity.newCustomFont);
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
