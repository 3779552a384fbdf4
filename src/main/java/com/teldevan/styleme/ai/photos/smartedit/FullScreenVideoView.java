/*
 * VideoView that always measures to exactly the sizes its parent offers, whatever the video's own
 * aspect ratio.
 */
package com.teldevan.styleme.ai.photos.smartedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size parts of the specs are used, so the mode is ignored.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
