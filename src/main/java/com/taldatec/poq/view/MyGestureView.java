/*
 * Feeds every touch on this layout to a GestureDetector, whose listener forwards confirmed single
 * taps and double taps, with the position of the double tap's first down event, to one
 * GestureCallback. With no callback set, gestures are still consumed but not reported.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A touch layer over the player that reports single taps and double taps with their position.
 */
public class MyGestureView extends FrameLayout {
    private GestureCallback callback;
    private final GestureDetector detector;

    public MyGestureView(Context context) {
        this(context, null);
    }

    public MyGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) {
                    callback.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * The callback set here receives both single and double taps.
     */
    public void setOnDoubleClickListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public interface GestureCallback {
        void onDoubleTap(float x, float y);

        void onSingleTap();
    }
}
