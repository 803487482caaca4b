/*
 * Draws a record button near the bottom centre of the screen and turns raw touch input into taps,
 * double taps, long presses, drags and swipes, which it reports to an OperationListener. Every
 * event stores its screen coordinates in rawX and rawY. The Runnables posted on the handler read
 * those fields when they run, not when they were posted. A press posts a LongPressTask after 200
 * ms; a release within 200 ms cancels it and, if the finger stayed within 20 px, posts a TapTask
 * 150 ms later. While recording or long-pressed the button follows the finger, and each release
 * animates it back to its rest position with a bounce.
 */
package com.taldatec.poq.ui.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.UmengEvents;

import java.util.Calendar;

public class TouchPreview extends View {
    /**
     * Top-left corner of the button's rest square, captured once in init; animateButtonBack aims
     * its path at this point.
     */
    private PointF originPoint;
    /**
     * Width of the button bitmap, used as both the width and the height of the square the button
     * occupies.
     */
    private int buttonSize;
    /**
     * Set by LongPressTask and cleared on release or reset; while true, moves drag the button
     * instead of reporting drags.
     */
    private boolean longPressed;
    private LongPressTask pendingTask;
    private TapTask tapTask;
    private float downX, downY;
    private float deltaX, deltaY;
    private int screenWidth, screenHeight;
    /**
     * While true the button is drawn as a stroked circle instead of the bitmap, and moves drag the
     * button rather than report drags.
     */
    private boolean recording;
    /**
     * hidden suppresses both drawing and touch handling, whereas visible only hides the bitmap
     * while not recording.
     */
    private boolean visible = true;
    private boolean hidden;
    /**
     * Created with the constructing thread's looper, so the delayed tasks run on that thread.
     */
    private Handler handler = new Handler();
    private long downTime;

    private OperationListener listener;
    private Paint strokePaint;
    private Bitmap buttonBitmap;
    private RectF buttonRect;
    private float rawX;
    /**
     * Counts presses toward a double tap; only 0 and 1 occur, and lastTapTime holds the time of
     * the first press.
     */
    private int tapCount;
    private long lastTapTime;
    private float rawY;

    public TouchPreview(Context context) {
        super(context);
        init(context);
    }

    public TouchPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);

        strokePaint = new Paint();
        strokePaint.setColor(0xFFFAE100);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.recorder_but);
        buttonSize = buttonBitmap.getWidth();
        buttonRect = new RectF();
        resetButtonRect();
        // Must follow resetButtonRect, because the origin is copied from the rest rectangle just
        // computed.
        originPoint = new PointF(buttonRect.left, buttonRect.top);
    }

    private void resetButtonRect() {
        // Integer halves: with a 1080 px screen and a 200 px bitmap, left is 540 - 100 = 440.
        buttonRect.left = screenWidth / 2 - buttonSize / 2;
        buttonRect.top = screenHeight - buttonSize - DisplayUtil.dip2px(40);
        buttonRect.right = buttonRect.left + buttonSize;
        buttonRect.bottom = buttonRect.top + buttonSize;
    }

    private void moveButtonTo(float rawX, float rawY) {
        // Centres the square on the given point; a 200 px button at (500, 900) spans 400..600 by
        // 800..1000.
        buttonRect.left = rawX - buttonSize / 2;
        buttonRect.top = rawY - buttonSize / 2;
        buttonRect.right = buttonRect.left + buttonSize;
        buttonRect.bottom = buttonRect.top + buttonSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A hidden view draws nothing, not even the recording circle.
        if (hidden) return;

        if (recording) {
            canvas.drawArc(buttonRect, 0, 360, false, strokePaint);
        } else {
            if (visible)
                canvas.drawBitmap(buttonBitmap, buttonRect.left, buttonRect.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while hidden leaves the touch unconsumed.
        if (hidden) return false;

        // Truncates to whole pixels; TapTask and LongPressTask read these fields later.
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // handle double tap
                if (tapCount == 0) {
                    lastTapTime = Calendar.getInstance().getTimeInMillis();
                    tapCount++;
                } else if (tapCount == 1) {
                    tapCount = 0;
                    long now = Calendar.getInstance().getTimeInMillis();
                    // Presses at 0 ms and 250 ms give a double tap; presses at 0 ms and 400 ms do
                    // not.
                    if (now - lastTapTime <= 300) {
                        if (listener != null)
                            listener.onDoubleTap();
                    } else {
                        // Too late to pair with the earlier tap, so this press is a new first tap.
                        lastTapTime = now;
                        tapCount = 1;
                    }
                }

                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = Calendar.getInstance().getTimeInMillis();

                // A press on the button starts recording at once, before the long-press delay;
                // elsewhere recording starts only when the LongPressTask runs.
                if (buttonRect.contains(downX, downY)) {
                    recording = true;
                    pendingTask = new LongPressTask("recrodbutton");
                } else {
                    pendingTask = new LongPressTask("anywhere");

                }
                // Every press schedules a long press, including the second press of a double tap.
                handler.postDelayed(pendingTask, 200);
                break;
            case MotionEvent.ACTION_UP:
                // deltaY is not recomputed here, so it keeps the value from the last ACTION_MOVE,
                // or from an earlier gesture if no move came.
                deltaX = rawX - downX;
                long timeSpan = Calendar.getInstance().getTimeInMillis() - downTime;
                // A release within 200 ms cancels the pending long press and, if the finger did not
                // move, reports a tap 150 ms later.
                if (timeSpan <= 200) {
                    handler.removeCallbacks(pendingTask);
                    if (!hasMoved()) {
                        tapTask = new TapTask();
                        handler.postDelayed(tapTask, 150);
                    }
                } else {
                    setButtonVisible(true);
                }

                // After a long press the vertical delta is sent as a vertical swipe. Otherwise a
                // horizontal move of over 100 px while not recording counts as a swipe.
                if (longPressed) {
                    listener.onSwipe(false, deltaY);
                    longPressed = false;
                } else if (Math.abs(deltaX) > 100 && !recording) {
                    listener.onSwipe(true, deltaX);
                }

                // Every release clears the recording state and animates the button home over 500 ms;
                // only a held press clears the tap counter.
                recording = false;
                if (timeSpan > 200)
                    tapCount = 0;
                animateButtonBack(500);

                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = rawX - downX;
                deltaY = rawY - downY;

                // Past the 20 px threshold a free drag cancels the long press and reports each
                // axis whose offset exceeds 20 px; a move of (30, 5) reports only
                // onHorizontalDrag(30).
                if (hasMoved() && !longPressed && !recording) {
                    handler.removeCallbacks(pendingTask);
                    if (listener != null) {
                        if (Math.abs(deltaX) > 20)
                            listener.onHorizontalDrag(deltaX);
                        if (Math.abs(deltaY) > 20)
                            listener.onVerticalDrag(deltaY);
                    }
                }
                if (recording || longPressed) {
                    moveButtonTo(rawX, rawY);
                    postInvalidate();
                }

                break;
        }

        return true;
    }

    private boolean hasMoved() {
        // True when either axis is more than 20 px from the press point; an offset of (15, 25)
        // counts as moved.
        return !(Math.abs(downX - rawX) <= 20 && Math.abs(downY - rawY) <= 20);
    }

    public void setButtonVisible(boolean value) {
        visible = value;
        invalidate();
    }

    public void setONOperationListener(OperationListener l) {
        listener = l;
    }

    public interface OperationListener {
        /**
         * horizontal is true for a sideways swipe carrying deltaX, and false for the
         * post-long-press swipe carrying deltaY.
         */
        void onSwipe(boolean horizontal, float delta);

        void onHorizontalDrag(float deltaX);

        void onVerticalDrag(float deltaY);

        void onRecordingChanged(boolean recording);

        void onTap(float rawX, float rawY);

        void onDoubleTap();
    }

    /**
     * Cancels a pending long press and sends the button home; the animation's frames run after
     * recording is cleared, so they draw the bitmap.
     */
    public void reset() {
        setButtonVisible(true);
        handler.removeCallbacks(pendingTask);
        longPressed = false;
        animateButtonBack(500);
        recording = false;
    }

    private void animateButtonBack(long duration) {
        // Snaps straight to the rest position when x already matches; this also keeps the
        // slope below from dividing by zero.
        if (buttonRect.left - originPoint.x == 0) {
            resetButtonRect();
            invalidate();
            return;
        }
        // Slope from the rest corner to the current corner: an origin of (440, 1500) and a current
        // corner of (640, 1100) give -400 / 200 = -2.
        final float slope = (buttonRect.top - originPoint.y) / (buttonRect.left - originPoint.x);
        ValueAnimator anim = ValueAnimator.ofFloat(buttonRect.left, originPoint.x);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newX = (float) valueAnimator.getAnimatedValue() + buttonSize / 2;
                // The animated value is the left edge, plus half the button for the centre x. When
                // the view's half width equals the rest centre x (540 on a 1080 px view), the top
                // follows the line: at left 540, top = 1500 - 2 * 100 = 1300.
                float newY = originPoint.y + slope * (newX - getWidth() / 2) + buttonSize / 2;
                moveButtonTo(newX, newY);
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Snaps to the exact rest rectangle after the bounce ends.
                resetButtonRect();
            }
        });
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(duration);
        anim.start();
    }

    public void setViewGone(boolean hide) {
        hidden = hide;
    }

    public class TapTask implements Runnable {
        @Override
        public void run() {
            if (listener != null)
                listener.onTap(rawX, rawY);
        }
    }

    public class LongPressTask implements Runnable {
        /**
         * Passed to UmengEvents.trackRecordType as the record type.
         */
        String tag;

        public LongPressTask(String t) {
            tag = t;
        }
        @Override
        public void run() {
            // Jumps the button to the finger's latest position before recording begins.
            moveButtonTo(rawX, rawY);
            longPressed = true;
            recording = true;
            if (listener != null) {
                UmengEvents.trackRecordType(getContext(), tag);
                listener.onRecordingChanged(recording);
                // The redraw is requested only when a listener is set.
                postInvalidate();
            }
        }
    }
}
