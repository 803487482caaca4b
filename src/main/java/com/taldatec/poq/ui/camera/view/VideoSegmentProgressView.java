/*
 * Draws a segmented recording progress bar on a translucent SurfaceView placed above other views,
 * one block per recorded clip. Clip lengths in ms are kept in videoTimeList and scaled to pixels
 * by pixelsPerMs, so the whole screen width stands for maxTime. While the surface exists, a
 * background thread redraws every 100 ms. addSegment also draws at once on the caller's thread, so
 * the drawing loop and DELETE removal lock the list. Callers drive what is shown through
 * setCurrentPlayIndex, setPlayProgress and setOnePlay, which are read on the next redraw.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;

import java.util.LinkedList;

//录制进度条
public class VideoSegmentProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * Static, so every instance's initView writes the same value; the 5dp bar height in pixels,
     * also used as the measured height.
     */
    private static int barHeight;
    /**
     * Bar length in ms, 60000 by default; static, so setPerWidth or setMaxTime on any instance
     * changes it for all.
     */
    public static long maxTime = 60 * 1000;
    private static int textSize;
    private Paint segmentPaint, textPaint, clearPaint;
    private int screenWidth;
    private Canvas canvas;
    private RectF backgroundRect;
    /**
     * Screen width divided by maxTime; for example 1080 px over 60000 ms gives 0.018 px per ms.
     */
    private float pixelsPerMs;
    private float offsetX;
    /**
     * Held in pixels, not ms, measured from the left edge of the current segment.
     */
    private int playProgress;
    /**
     * Segment drawn in full colour with the white marker; an index outside the list highlights
     * nothing.
     */
    private int currentIndex;
    //是否只播放一段
    private boolean onePlay;
    private volatile PlaybackState currentState = PlaybackState.PAUSE;
    //是否运行中
    private volatile boolean running = false;
    /**
     * Clip lengths in ms in recording order; also the lock shared by drawProgress and DELETE
     * removal.
     */
    private LinkedList<Long> videoTimeList = new LinkedList<>();
    private SurfaceHolder holder = null;

    public VideoSegmentProgressView(Context context) {
        super(context);
        initView();
    }

    public VideoSegmentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoSegmentProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always asks for screen width by barHeight.
        setMeasuredDimension(screenWidth, barHeight);
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        //把SurfaceView控件置顶实现透明效果
        setZOrderOnTop(true);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        //获取屏幕的宽度
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        barHeight = DisplayUtil.dip2px(5);
        textSize = DisplayUtil.dip2px(15);
        segmentPaint = new Paint();
        clearPaint = new Paint();
        segmentPaint.setStyle(Paint.Style.FILL);
        segmentPaint.setStrokeWidth(barHeight);
        segmentPaint.setColor(Color.WHITE);
        segmentPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textPaint = new Paint();
        // 将该画笔设置为粗体
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(font);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        backgroundRect = new RectF();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = screenWidth;
        backgroundRect.bottom = barHeight;
        //计算每ms所占的像素宽度
        pixelsPerMs = screenWidth / (float) maxTime;
    }

    public void setCurrentPlayIndex(int index) {
        this.currentIndex = index;
    }

    public void setPlayProgress(int progress) {
        // Converts ms to pixels with the current scale, e.g. 2000 ms at 0.018 gives 36 px.
        this.playProgress = (int) (progress * pixelsPerMs);
    }

    public void setOnePlay(boolean onePlay) {
        this.onePlay = onePlay;
    }

    public void setPerWidth(long ms) {

        this.maxTime = ms;
        // Float division, so a value of 0 makes the scale infinite rather than throwing.
        this.pixelsPerMs = (float) screenWidth / (float) ms;

    }

    private void drawProgress() {
        // lockCanvas returns null while the surface is not ready; the list is then still walked
        // but nothing is drawn or posted.
        canvas = holder.lockCanvas();
        if (canvas != null) {
            //先画背景，以达到清屏的效果
            canvas.drawPaint(clearPaint);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            segmentPaint.setColor(ContextCompat.getColor(getContext(), R.color.alpha_20_white));
            canvas.drawRect(backgroundRect, segmentPaint);

        }
        // Holding the list keeps removeLast from changing its size while the loop indexes into it.
        synchronized (videoTimeList) {
        if (!videoTimeList.isEmpty()) {
            offsetX = 0;
            for (int i = 0; i < videoTimeList.size(); i++) {
                long videoTime = videoTimeList.get(i);
                if (canvas != null) {

                    if (i != 0) {

                        segmentPaint.setColor(Color.TRANSPARENT);
                        canvas.drawRect(offsetX, 0, 20, barHeight, segmentPaint);

                    }

                    // The current segment is always opaque orange; the others become translucent
                    // only when onePlay is set.
                    if (i == currentIndex) {
                        segmentPaint.setColor(0xFFFA6600);
                    } else {
                        if (onePlay) {
                            segmentPaint.setColor(0x66FA6600);

                        } else {
                            segmentPaint.setColor(0xFFFA6600);
                        }
                    }
                    if (i == 0) {
                        canvas.drawRect(offsetX, 0, offsetX + videoTime * pixelsPerMs, barHeight,
                                segmentPaint);
                    } else {
                        // Segments after the first start 20 px past their offset, leaving a gap
                        // before them.
                        canvas.drawRect(offsetX + 20, 0, offsetX + videoTime * pixelsPerMs, barHeight,
                                segmentPaint);
                    }

                    if (i == currentIndex) {

                        // A 5 px wide white marker, painted with textPaint, at the play position
                        // inside the current segment.
                        canvas.drawRect(offsetX + playProgress, 0, offsetX + playProgress + 5, barHeight, textPaint);
                    }
                }
                //每段之间有20像素宽的不完全透明的间隙
                offsetX += videoTime * pixelsPerMs;
            }
        }
        }

        if (canvas != null) {
            holder.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * States set by callers through setCurrentState; in this class only DELETE changes anything.
     */
    public enum PlaybackState {
        /**
         * 录制
         */
        START(1),
        /**
         * 暂停
         */
        PAUSE(2),

        /**
         * 删除视频片段
         */
        DELETE(4);

        private int value;

        PlaybackState(int value) {
            this.value = value;
        }

    }

    /**
     * With the default maxTime, only lengths from 1 to 119999 ms are kept; the new clip becomes
     * current and is drawn at once. Unboxing a null argument throws NullPointerException.
     */
    public void addSegment(Long videoTime) {
        //视频时长须小于最大录制时长的两倍，且大于0ms
        if (videoTime < maxTime * 2 && videoTime > 0) {
            videoTimeList.add(videoTime);
            currentIndex = videoTimeList.size() - 1;
            drawProgress();
        }
    }

    public LinkedList<Long> getVideoTimeList() {
        // Returns the live list, so changes made by callers show up on the next redraw.
        return videoTimeList;
    }

    public void setVideoTimeList(LinkedList<Long> mVideoTimeList) {
        // Refills in place so the list object, which is also the lock, stays the same.
        videoTimeList.clear();
        videoTimeList.addAll(mVideoTimeList);
    }

    /**
     * Total recorded length in ms.
     */
    public long getSunTime() {
        long allTime = 0;
        for (Long time : videoTimeList) {
            allTime += time;
        }
        return allTime;
    }

    public PlaybackState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(PlaybackState currentState) {
        // Each DELETE call removes one more clip, the most recent one.
        this.currentState = currentState;
        if (this.currentState == PlaybackState.DELETE && videoTimeList != null && !videoTimeList.isEmpty()) {
            if (videoTimeList.size() > 0) {
                synchronized (videoTimeList) { videoTimeList.removeLast(); }
            }
            if (videoTimeList.size() == 0) {
                offsetX = 0;
            }
        }
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Thread surfaceThread = new Thread(this);
        // The flag is set before the thread starts so its loop does not exit at once.
        running = true;
        surfaceThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop ends after its current pass; no join waits for it.
        running = false;
    }

    @Override
    public void run() {
        // Any exception is printed and the loop keeps going, redrawing about every 100 ms.
        while (running) {
            try {
                drawProgress();
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
