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

            int rw = MeasureSpec.getSize(widthMeasureSpec);
            int rh = MeasureSpec.getSize(heightMeasureSpec);

            float r1 = (float) origW / origH;
            float r2 = (float) rw / rh;
            float nw, nh;

            if (rh > 0 && r2 > r1) {
                nh = rh;
                nw = r1 * nh;
            } else {
                nw = rw;
                nh = nw / r1;
            }

            setMeasuredDimension((int) nw, (int) nh);
        } else {
            // No usable drawable: measure like a plain image view
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
