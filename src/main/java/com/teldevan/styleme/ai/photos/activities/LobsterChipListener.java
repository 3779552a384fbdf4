/*
 * Handles a tap on the Lobster chip in the text sheet's font row, one of ten chip listeners that
 * showEditDialog sets. The tapped chip gets the selected background and black text, and the other
 * nine get the plain circle and white text, so one chip looks chosen at a time. Then the Lobster
 * font is loaded and applied.
 */
package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.teldevan.styleme.ai.photos.R;

class LobsterChipListener implements View.OnClickListener
{
    /**
     * The chip this listener is set on, and the only one given the selected look.
     */
    public final TextView optionView1;
    /**
     * Source of the drawables, colours and font; showEditDialog passes the EditActivity here.
     */
    public final Context context;
    /**
     * optionView2 to optionView10 are the other nine chips, in showEditDialog's order: Bebas Neue,
     * Bungee, DM Serif Display, its italic, EB Garamond, Pacifico, Passion One, Playfair Display
     * and Space Grotesk Medium.
     */
    public final TextView optionView2;
    public final TextView optionView3;
    public final TextView optionView4;
    public final TextView optionView5;
    public final TextView optionView6;
    public final TextView optionView7;
    public final TextView optionView8;
    public final TextView optionView9;
    public final TextView optionView10;
    public final EditText editText;

    public LobsterChipListener(final TextView optionView1, final Context context, final TextView optionView2,
            final TextView optionView3, final TextView optionView4, final TextView optionView5,
            final TextView optionView6, final TextView optionView7, final TextView optionView8,
            final TextView optionView9, final TextView optionView10, final EditText editText) {
        this.optionView1 = optionView1;
        this.context = context;
        this.optionView2 = optionView2;
        this.optionView3 = optionView3;
        this.optionView4 = optionView4;
        this.optionView5 = optionView5;
        this.optionView6 = optionView6;
        this.optionView7 = optionView7;
        this.optionView8 = optionView8;
        this.optionView9 = optionView9;
        this.optionView10 = optionView10;
        this.editText = editText;
    }

    @Override
    public final void onClick(final View view) {
        // highlight this font option, reset the others and apply its font
        optionView1.setBackgroundDrawable(context.getDrawable(R.drawable.text_font_selected));
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView2);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView3);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView4);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView5);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView6);
        // Only this chip is passed R.color.black. Its place among the white calls does not matter,
        // since each call touches only its own chip.
        unnamed.StringHelper.applyTextColor(context, R.color.black, optionView1);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView7);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView8);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView9);
        unnamed.StringHelper.applyTextColor(context, R.color.white, optionView10);
        // Resetting all nine other backgrounds removes the highlight from whichever chip was
        // chosen before.
        optionView2.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView3.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView4.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView5.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView6.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView7.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView8.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView9.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        optionView10.setBackgroundDrawable(context.getDrawable(R.drawable.font_circle));
        // The font is previewed on the field and stays in the static EditActivity.newCustomFont.
        // showEditDialog does not clear it, so it stays until another chip is tapped or onCreate
        // sets it back to null.
        editText.setTypeface(EditActivity.newCustomFont = ResourcesCompat.getFont(context, R.font.lobster));
    }
}
