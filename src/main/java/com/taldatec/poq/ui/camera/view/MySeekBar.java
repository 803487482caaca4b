/*
 * Draws a horizontal recording-length bar: a grey track, a translucent span up to a draggable
 * funnel handle that sets curTime in seconds, a yellow span for time already recorded, and a red
 * indicator line. Touch moves the handle, clamped between the recorded end and the track end, and
 * recomputes curTime. On release an optional OnUpListener fires, and if setLineCanMove(true) was
 * called, an RxJava interval then animates the indicator across the last 3 seconds before the
 * handle. setMax, setRecordedTime and updateTime all convert between seconds and pixels using one
 * track length, barRight minus 12.6 dp.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * des:自定义seekbar
 */

public class MySeekBar extends View {

    /**
     * Selected length in seconds, rounded to one decimal and drawn as the label.
     */
    private float curTime;
    private float maxTime;

    private float barLeft; //开始x坐标
    private float barTop; //进度条开始y位置
    private float barBottom;
    private float barRight; //进度条结束x位置
    private float rightPadding;
    private float leftPadding;

    private float progressTop;
    private float progressBottom;

    /**
     * Handle position in px; touchX divided by the track length, times maxTime, gives curTime.
     */
    private float touchX;

    /**
     * Width in px of the recorded span, measured from barLeft; the handle can't go left of it.
     */
    private float recordedX;


    private float textTop;


    private Paint bitmapPaint;
    private Paint yellowPaint;
    private Paint redPaint;
    private Paint textPaint;
    private Paint grayPaint;
    private Paint translucentPaint;

    private Bitmap funnelBitmap;

    private float minX;

    private float leftLimit;

    private float labelOffset;

    private float rightLimit;

    private float handleOffset;


    public MySeekBar(Context context) {
        super(context);
        init();
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        //默认最大时长
        maxTime = 15.0f;

        bitmapPaint = new Paint();
        yellowPaint = new Paint();
        redPaint = new Paint();
        grayPaint = new Paint();
        textPaint = new Paint();
        translucentPaint = new Paint();

        curTime = maxTime;

        leftPadding = dpToPx(6.6f);
        rightPadding = dpToPx(15f);

        // View width (screen minus 40 dp, the same as onMeasure) minus both paddings.
        barRight = DisplayUtil.getScreenWidth(getContext()) - dpToPx(40) - leftPadding - rightPadding;
        barLeft = dpToPx(13.6f);
        barTop = dpToPx(31.7f);
        barBottom = dpToPx(66.7f);

        progressTop = dpToPx(26.5f);
        progressBottom = dpToPx(71.5f);


        // The handle starts at the track end, matching curTime = maxTime.
        touchX = barRight - dpToPx(12.6f);
        funnelBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.funnel);

        grayPaint.setColor(Color.parseColor("#b3b2b2b2"));
        redPaint.setColor(Color.parseColor("#ff2c45"));
        yellowPaint.setColor(Color.parseColor("#fae100"));

        translucentPaint.setColor(Color.parseColor("#80fae100"));

        grayPaint.setAntiAlias(true);
        yellowPaint.setAntiAlias(true);
        translucentPaint.setAntiAlias(true);

        textPaint.setTextSize(dpToPx(14f));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        // Indicator starts at the bar's left edge.
        indicatorX = barLeft;

        // Pixels for 3 seconds, worked out here from the default maxTime and again in setMax. e.g.
        // a 900 px track at 15 s gives 180 px.
        stepPx = 3.0f / maxTime * (barRight - dpToPx(12.6f));
        maxWidth = 1080.0f;
        textTop = dpToPx(70);


        minX = dpToPx(50);
        leftLimit = minX;
        labelOffset = dpToPx(35);
        rightLimit = 1080 - dpToPx(50) * 2;
        handleOffset = dpToPx(18);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**画背景矩形*/
        canvas.drawRect(barLeft, barTop, barRight, barBottom, grayPaint);
        /**画选中区域矩形*/
        canvas.drawRect(barLeft, barTop, touchX + dpToPx(11.6f), barBottom, translucentPaint);
        /**画已录制区域矩形*/
        canvas.drawRect(barLeft, barTop, barLeft + recordedX, barBottom, yellowPaint);
        /**画漏斗*/
        canvas.drawBitmap(funnelBitmap, touchX + dpToPx(5.6f), dpToPx(18.5f), bitmapPaint);
        /// 画红色指示条
        canvas.drawRect(indicatorX, progressTop, indicatorX + dpToPx(1), progressBottom, redPaint);
        /// 画文本
        canvas.drawText(String.valueOf(curTime) + "s", touchX, dpToPx(14f), textPaint);

    }

    private float dragOffset;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                // touchX was just set from event.getX(), so dragOffset is 0 and MOVE puts the
                // handle directly under the finger.
                dragOffset = touchX - event.getX();
                updateTime();
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX() + dragOffset;
                updateTime();
                break;

            case MotionEvent.ACTION_UP:
                // The listener runs before any animation starts.
                if (upListener != null) {
                    upListener.onUp();
                }
                if (lineCanMove) {
                    startAnimation();

                }
                break;

            default:
                break;
        }

        return true;
    }

    //红线移动的位置
    private float indicatorX;
    //步长
    private float stepPx;

    private Subscription subscription;

    /**
     * 开始动画
     */
    public void startAnimation() {
        unsubscribe();
        // A one-element array holds the tick counter so the anonymous observer can change it.
        final int[] counter = {0};
        /**
         * 当焦点球位于0-3秒时，指示条不走动
         */
        if (!(curTime > 3.0f)) {
            // At 3 s or less there is no 3 s span before the handle to sweep.
            return;
        }
        // Ticks every 100 ms and is observed on the main thread, so invalidate runs on the UI
        // thread; the unsubscribe above keeps one interval at a time.
        subscription = Observable.interval(100L, TimeUnit.MILLISECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        if (curTime > 3.0f) {
                            if (counter[0] < 31) {
                                counter[0]++;
                            }
                            // counter runs 1 to 30 and then restarts, so the line walks from 3 s
                            // before the handle up to the handle in 30 ticks and jumps back. e.g.
                            // curTime 9, maxTime 15 and a 900 px track: base 360 px, plus 6 px per
                            // tick, plus the 13.6 dp inset.
                            indicatorX = (curTime - 3.0f) / maxTime * (barRight - dpToPx(12.6f))
                                    + counter[0] * stepPx / 30.0f + dpToPx(13.6f);
                            invalidate();
                            if (counter[0] == 30) {
                                counter[0] = 0;
                            }
                        }

                    }
                });
    }

    private void unsubscribe() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unsubscribe();
        super.onDetachedFromWindow();
    }

    float maxWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the screen minus 40 dp, the same width barRight is built from.
        setMeasuredDimension(DisplayUtil.getScreenWidth(getContext()) - dpToPx(40), heightMeasureSpec);
    }

    /**
     * 焦点球移动更新焦点球的位置和时间
     */
    private void updateTime() {
        /**移动的位置不能大于最右边*/
        if (touchX > barRight - dpToPx(12.6f)) {
            touchX = barRight - dpToPx(12.6f);
        }
        /**移动的位置不能小于已录制的位置*/
        if (touchX < recordedX) {
            touchX = recordedX;
        }
        // e.g. a 900 px track, maxTime 15 and touchX 450 give 7.5 s; the next line rounds to one
        // decimal.
        curTime = (touchX / (barRight - dpToPx(12.6f)) * maxTime);
        curTime = Math.round(curTime * 10.0f) / 10.0f;
        invalidate();

    }


    public int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12.6 dp at density 3 is 38 px.
        return (int) (dpValue * scale + 0.5F);
    }


    public void setMax(float max) {
        // Rescaled before maxTime changes so the recorded span keeps its length in seconds. e.g.
        // 180 px at a 15 s maximum becomes 90 px at 30 s.
        recordedX = recordedX * maxTime / max;
        maxTime = max;
        curTime = maxTime;
        touchX = barRight - dpToPx(12.6f);
        // Step is recomputed for the new maximum, since the indicator animation sweeps 3 s worth
        // of pixels.
        stepPx = 3.0f / maxTime * (barRight - dpToPx(12.6f));
        invalidate();
    }

    public float getCurTime() {
        return curTime;
    }

    public void reset() {
        touchX = barRight - dpToPx(12.6f);
        curTime = maxTime;
        // Also stops any running indicator animation.
        unsubscribe();
        indicatorX = barLeft;
        invalidate();
    }


    public void setRecordedTime(float recordedViewTime) {
        // Seconds to pixels on the same track length. e.g. 6 s of a 15 s maximum on a 900 px track
        // is 360 px.
        recordedX = recordedViewTime / maxTime * (barRight - dpToPx(12.6f));
        invalidate();
    }

    public void resetIndicator() {
        indicatorX = barLeft;
        invalidate();

    }

    private OnUpListener upListener;

    public interface OnUpListener {
        void onUp();
    }

    public void setOnUpListener(OnUpListener listener) {
        upListener = listener;
    }

    private boolean lineCanMove;

    /**
     * Checked only on ACTION_UP before startAnimation; calling startAnimation directly ignores it.
     */
    public void setLineCanMove(boolean canMove) {
        lineCanMove = canMove;
    }
}
