/*
 * Image view that sizes itself to its drawable's aspect ratio within the width and height it is
 * offered, reading only the sizes of the measure specs and never their modes. Without a drawable
 * that has a positive intrinsic size, it measures like an ordinary image view.
 */
package com.teldevan.styleme.ai.photos.methods;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustableImageView extends AppCompatImageView {



    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            int origW = getDrawable().getIntrinsicWidth();
            int origH = getDrawable().getIntrinsicHeight();

            if (origW <= 0 || origH <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

            float imageRatio = (float) origW / origH;
            float availableRatio = (float) availableWidth / availableHeight;
            float newWidth, newHeight;

            // Example: a 400x200 image (ratio 2) offered 1000x300 (ratio 3.33) gets height 300 and
            // width 600. Offered 600x1000, it gets width 600 and height 300. When height is 0,
            // width fills and height follows the ratio.
            if (availableHeight > 0 && availableRatio > imageRatio) {
                newHeight = availableHeight;
                newWidth = imageRatio * newHeight;
            } else {
                newWidth = availableWidth;
                newHeight = newWidth / imageRatio;
            }

            // Casting truncates the size, so 600x333.7 becomes 600x333.
            setMeasuredDimension((int) newWidth, (int) newHeight);
        } else {
            // No usable drawable: measure like a plain image view
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
