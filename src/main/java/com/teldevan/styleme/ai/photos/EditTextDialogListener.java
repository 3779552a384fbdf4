package com.teldevan.styleme.ai.photos;

import android.graphics.Typeface;

/**
 * Receives what the editor's text sheet produces: the typed text, then the chosen font.
 */
public interface EditTextDialogListener {
    void onTextEntered(String text);

    void onTypefaceSelected(Typeface typeface);
}
