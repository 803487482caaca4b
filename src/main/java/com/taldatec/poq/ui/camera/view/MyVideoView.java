/*
 * A VideoView whose measuring ignores the video's aspect ratio: by default it takes the size its
 * parent offers, and after setFixedSize it reports the given size on every pass.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    boolean fixedSize;
    int fixedWidth;
    int fixedHeight;
    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fixedSize) {
            // getDefaultSize with 0 yields the spec size for AT_MOST and EXACTLY, and 0 for
            // UNSPECIFIED.
            final int width = getDefaultSize(0, widthMeasureSpec);
            final int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(fixedWidth, fixedHeight);
        }
    }
    public void setFixedSize(int width, int height) {
        fixedSize = true;
        fixedWidth = width;
        fixedHeight = height;
        // The size is applied at once, and the flag keeps later onMeasure passes returning it.
        setMeasuredDimension(width, height);
    }
}
