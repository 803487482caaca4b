/*
 * Draws a full-width translucent progress bar for segmented video recording, with one colored
 * block per finished clip followed by a block for the clip being recorded. Here timeList holds
 * clip durations in milliseconds, and pixelsPerMs maps maxTime onto the screen width. A thread
 * started in surfaceCreated redraws every 100 ms from fields the caller updates through
 * setCurTimeMs, addSegment and setCurrentState. drawFrame reports through RecordListener when the
 * total passes minTime, reaches the stop time from setStopTimer, or overruns the bar, and taps
 * start or stop recording depending on the auto flag.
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
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;

import java.util.LinkedList;

public class VideoRectProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Paint progressPaint;
    private Paint clearPaint;
    private Paint textPaint;
    /**
     * Bar pixels per millisecond: a 1080 px screen with maxTime 15000 gives 0.072, so a 5000 ms
     * clip is 360 px wide.
     */
    private float pixelsPerMs;
    private static int barHeight;
    private static int textSize;
    private volatile RecordState state = RecordState.PAUSE;
    private Canvas canvas;
    /**
     * Shared by all instances. setMaxTime changes only this value, so refresh or setPerWidth must
     * follow to rescale the bar.
     */
    public static long maxTime = 15000;
    private RectF barRect;
    /**
     * When false, a tap calls onRecordStart; when true, a tap or stop() calls onRecordStop and
     * clears it. Only setAuto sets it to true.
     */
    private boolean auto;
    private float currentWidth = 0;
    private volatile boolean running = false;
    /**
     * Right edge of the finished clips; the live block starts here.
     */
    private float currentX;
    private boolean oneColor = false;
    /**
     * Clip durations, not cumulative times. The list also serves as the lock between drawFrame and
     * setCurrentState.
     */
    private LinkedList<Long> timeList = new LinkedList<>();
    private SurfaceHolder holder = null;
    RecordListener listener;
    private int screenWidth;
    public static long minTime = 3000;
    /**
     * Length of the live clip in ms; addSegment resets it to 0.
     */
    private long currentTimeMs;
    private int[] segmentColors = {0xFFEE4763, 0xFF51E367, 0xFF9384BD, 0xFF52AB95, 0xFFFFD02F, 0xFF7DCDEE, 0xFFF8A257, 0xFF03A9F4, 0xFF4CAF50, 0xFFFFEB3B};
    /**
     * Total recorded ms at which onTimeLimit(false) fires once; 0 disables it.
     */
    private long stopTime;

    public VideoRectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoRectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoRectProgressView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(screenWidth, barHeight);
    }

    private void init() {
        //透明图层
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        setZOrderOnTop(true);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        barHeight = DisplayUtil.dip2px(5);
        textSize = DisplayUtil.dip2px(15);
        progressPaint = new Paint();
        clearPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(barHeight);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        textPaint = new Paint();
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(font);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        barRect = new RectF();
        barRect.left = 0;
        barRect.top = 0;
        barRect.right = screenWidth;
        barRect.bottom = barHeight;

        pixelsPerMs = screenWidth / (float) maxTime;
    }

    //设置最大时间 进行动画演示
    public void setPerWidth(long time) {
        VideoRectProgressView.maxTime = time;
        pixelsPerMs = screenWidth / (float) maxTime;
    }

    public boolean getAuto() {
        return this.auto;
    }

    public void setAuto(boolean autoRecord) {
        this.auto = autoRecord;
    }

    private void drawFrame() {
        canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawPaint(clearPaint);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.alpha_20_white));
            canvas.drawRect(barRect, progressPaint);

            // Above 15000 ms, a 10 px white mark shows where 15000 ms falls: with maxTime 30000 on
            // a 1080 px screen it sits at 540 px.
            if (maxTime > 15000) {
                progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                RectF markRect = new RectF();
                markRect.left = pixelsPerMs * 15000;
                markRect.top = 0;
                markRect.right = pixelsPerMs * 15000 + 10;
                markRect.bottom = barHeight;
                canvas.drawRect(markRect, progressPaint);
            }
            progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.alpha_20_white));
        }
        // Iterates under the list's lock, the same lock setCurrentState takes to remove entries.
        synchronized (timeList) {
            if (!timeList.isEmpty()) {
                currentX = 0;
                for (int i = 0; i < timeList.size(); i++) {
                    long time = timeList.get(i);
                    if (canvas != null) {
                        if (!oneColor) {
                            progressPaint.setColor(segmentColors[i % segmentColors.length]);
                        } else {
                            progressPaint.setColor(Color.parseColor("#fa6600"));
                        }

                        // Each block starts where the previous one ended, so currentX ends at the
                        // total width of finished clips.
                        canvas.drawRect(currentX, 0, (currentX + time * pixelsPerMs), barHeight, progressPaint);
                    }
                    currentX += time * pixelsPerMs;
                }
            }
        }


        if (state == RecordState.START) {  //判断当前录制状态[开始录制/暂停录制]
            // currentTimeMs is scaled by pixelsPerMs, so it must be in the same unit as maxTime
            // and the list entries.
            currentWidth = pixelsPerMs * currentTimeMs;
            if (canvas != null) {
                if (!oneColor) {
                    // The live block takes the color the next clip will get, index
                    // timeList.size().
                    progressPaint.setColor(segmentColors[timeList.size() % segmentColors.length]);
                } else {
                    progressPaint.setColor(Color.parseColor("#fa6600"));
                }
                // The first branch draws the live block when it fits the bar. While the total
                // exceeds minTime, onMinTimeReached fires on every frame, and listener must be set
                // because it is not null-checked.
                if (currentX + currentWidth <= screenWidth) {
                    canvas.drawRect(currentX, 0, (currentX + currentWidth), barHeight, progressPaint);

                    //长度对比
                    if ((getSunTime() + currentTimeMs) > minTime)
                        listener.onMinTimeReached();

                    // Fires only if stopTime is below maxTime; zeroing stopTime makes it fire
                    // once.
                    if (stopTime > 0 && getSunTime() + currentTimeMs >= stopTime) {
                        if (stopTime < maxTime) {
                            listener.onTimeLimit(false);
                            stopTime = 0;
                        }
                    }
                } else {
                    // On overrun, onTimeLimit(true) fires on every frame for as long as the
                    // overrun lasts.
                    canvas.drawRect(currentX, 0, screenWidth, currentX + barHeight, progressPaint);
                    if (listener != null) {
                        listener.onTimeLimit(true);
                    }
                }


            }
        }

        if (canvas != null) {
            //释放画布并进行绘制
            holder.unlockCanvasAndPost(canvas);
        }
    }

    //设置录制时间
    public void addSegment(Long time) {
        // Accepts only durations between 0 and twice maxTime, exclusive, then draws at once on the
        // calling thread. currentTimeMs is zeroed either way, so the live block disappears.
        if (time < maxTime * 2 && time > 0) {
            timeList.add(time);
            drawFrame();
        }
        currentTimeMs = 0;
    }

    public LinkedList<Long> getVideoTimeList() {
        return timeList;
    }

    public void setVideoTimeList(LinkedList<Long> timeList) {
        this.timeList.clear();
        this.timeList.addAll(timeList);
    }

    /**
     * Sums the durations to give the total recorded time; 0 when empty.
     */
    public long getSunTime() {
        long time = 0;
        for (long num : this.timeList) {
            time += num;
        }
        return time;
    }

    public RecordState getCurrentState() {
        return state;
    }

    /**
     * DELETE removes the last clip under the list's lock; removing the only clip resets currentX
     * to the left edge.
     */
    public void setCurrentState(RecordState state) {
        this.state = state;
        if (state != RecordState.START) {
            this.currentWidth = pixelsPerMs;
        }

        synchronized (timeList) {
            if (state == RecordState.DELETE && (timeList != null && !timeList.isEmpty())) {
                if (timeList.size() > 0) {
                    this.timeList.removeLast();
                }
                if (timeList.size() == 0) {
                    currentX = 0;
                }
            }
        }
    }

    public void refresh() {
        // Recomputes the scale from maxTime, which setMaxTime leaves stale, then draws a frame on
        // the caller's thread.
        pixelsPerMs = screenWidth / (float) maxTime;
        drawFrame();
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        VideoRectProgressView.maxTime = maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setCurTimeMs(long time) {
        this.currentTimeMs = time;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Thread thread = new Thread(this);
        running = true;
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the thread stops after its current frame and is not waited for.
        running = false;
    }

    @Override
    public void run() {
        // Redraws about ten times a second; an exception in one frame is printed and the loop goes
        // on.
        while (running) {
            try {
                drawFrame();
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts, anywhere on the bar, and only when a listener is set.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (!auto) {
                        listener.onRecordStart();
                    } else {
                        listener.onRecordStop();
                        auto = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void stop() {
        // Does the same as a tap while auto is true; listener must be set.
        listener.onRecordStop();
        auto = false;
    }


    //计时相关监听器
    public interface RecordListener {
        void onTimeLimit(boolean fullTime);

        void onRecordStart();

        void onRecordStop();

        void onMinTimeReached();
    }

    //录制状态
    public enum RecordState {
        START(1), PAUSE(2), DELETE(4);

        private RecordState(int code) {
            this.code = code;
        }

        private int code;
    }

    public void setOnUtilsListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a total recorded time in ms; 0 disables the check, and values not below maxTime never
     * fire.
     */
    public void setStopTimer(long stopTimeMs) {
        this.stopTime = stopTimeMs;
    }

    public void setOneColor(boolean oneColor) {
        // When true, every block uses the same fixed color instead of segmentColors.
        this.oneColor = oneColor;
    }
}
