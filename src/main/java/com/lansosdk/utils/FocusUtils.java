/*
 * Shows a tap-to-focus square on a VideoFocusView and lets only one focus run at a time. initFocus
 * must run first: it stores the view and sends its touches to onSquareFocusViewTouch. On
 * finger-up, or when doAutoFocus is given a point, a square is worked out around that point and
 * drawn, and focusFinishTime is scheduled to hide it. The shared mAllowTouchFocus flag blocks new
 * requests from the moment one starts until that delayed reset runs a second later.
 */
package com.lansosdk.utils;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.view.VideoFocusView;

import java.util.ArrayList;
import java.util.List;

public class FocusUtils {


    private VideoFocusView focusView;

    /**
     * Cleared when a focus starts and set again only by the delayed task in focusFinishTime, so
     * touches in between are ignored.
     */
    private boolean mAllowTouchFocus = true;
    private static FocusUtils focusUtils;

    private FocusUtils() {
    }

    /**
     * Creates the shared instance on first call; the null check has no locking around it.
     */
    public static FocusUtils getInstall() {
        if (focusUtils == null) {
            focusUtils = new FocusUtils();
        }
        return focusUtils;
    }


    public FocusUtils initFocus(VideoFocusView focusView) {
        this.focusView = focusView;
        focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSquareFocusViewTouch(v, event);
            }
        });
        return focusUtils;
    }

    public void doAutoFocus(Context context, float x, float y) {
        // Needs initFocus to have run and the view to be laid out (width above zero); otherwise
        // the call does nothing.
        if (mAllowTouchFocus && null != focusView && focusView.getWidth() > 0) {
            mAllowTouchFocus = false;
            Rect rect = doTouchFocus(context, x, y);
            if (rect != null) {
                focusView.setFocusRect(true, rect);
                focusFinishTime(1000);
            }
        }
    }

    /**
     * Builds a 120-pixel square (60 on each side) centred on the point and pushed back inside the
     * screen. On a 1080-wide screen, x=500 gives 440..560, x=30 gives 0..120, and x=1050 gives
     * 960..1080. The square is also scaled into Camera.Area's -1000..1000 range, so a left edge of
     * 440 becomes 440*2000/1080-1000 = -186. Returns the screen square, or null if building the
     * area throws.
     */
    private Rect doTouchFocus(Context context, float x, float y) {
        int tx;
        int ty;
        final int focusWid = 60;
        Rect rect = null;
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int screenHeight = DisplayUtil.getScreenHeight(context);
        if (x - focusWid <= 0) {
            tx = 0;
        } else if (x + focusWid >= screenWidth) {
            tx = screenWidth - focusWid - focusWid;

        } else {
            tx = (int) (x - focusWid);
        }
        if (y - focusWid <= 0) {
            ty = 0;
        } else if (y + focusWid >= screenHeight) {
            ty = screenHeight - focusWid - focusWid;
        } else {
            ty = (int) (y - focusWid);

        }
        rect = new Rect(tx, ty, tx + focusWid + focusWid, ty + focusWid + focusWid);
        Rect realRect = new Rect(rect.left * 2000 / screenWidth - 1000, rect.top * 2000 / screenHeight - 1000,
                 rect.right * 2000 / screenWidth - 1000,  rect.bottom * 2000 / screenHeight - 1000);
        try {
            List<Camera.Area> listArea = new ArrayList<>();
            listArea.add(new Camera.Area(realRect, 1000));
        } catch (Exception e) {
            e.printStackTrace();
            rect = null;
        }
        return rect;
    }

    private void focusFinishTime(int time) {
        // new Handler() binds to the calling thread's looper, so the caller must be on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the square with an empty rect and re-enables focus; if focusView is null
                // by then, the flag stays cleared.
                if (focusView != null) {
                    focusView.setFocusRect(false, new Rect(0, 0, 0, 0));
                    mAllowTouchFocus = true;
                }
            }
        }, time);
    }


    private boolean onSquareFocusViewTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                focusView.setDownY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Unlike doAutoFocus, this schedules the reset even when doTouchFocus returns
                // null, so the flag still comes back.
                if (mAllowTouchFocus) {
                    mAllowTouchFocus = false;
                    Rect rect = doTouchFocus(v.getContext(), event.getX(), event.getY());
                    if (rect != null) {
                        focusView.setFocusRect(true, rect);
                    }
                    focusFinishTime(1000);
                }
                float downY = focusView.getDownY();
                float moveY = event.getY() - downY;
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture, including
        // ACTION_UP, coming to this listener.
        return true;
    }
}
