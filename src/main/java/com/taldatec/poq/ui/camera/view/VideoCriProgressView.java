/*
 * Draws a full-screen translucent overlay for segmented video recording. It shows a large ring
 * split into colored arcs, one per finished clip, plus a round record button at the bottom of the
 * ring, an elapsed-time label and optional tool icons. Clip boundaries live in timeList as
 * cumulative end times in milliseconds. angleScale turns milliseconds into degrees so that maxTime
 * fills 360 degrees, starting at the bottom of the ring. A thread started in surfaceCreated
 * redraws every 100 ms from fields the caller updates through setPreTime, setTimeList and
 * setCurrentState, while record-button taps alternate between UtilsListener.onStartRecord and
 * onStopRecord.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class VideoCriProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private RectF progressRect;
    private Paint circlePaint;
    private float currentAngle;
    private Paint clearPaint;
    private Paint textPaint;
    private Paint fillPaint;
    /**
     * Static, so the sizes computed in init are shared by every instance and the last constructed
     * view sets them.
     */
    private static int circleRadius;
    private float speed = 1f;
    /**
     * Written by the caller through setCurrentState and read by the draw thread each frame; only
     * START draws the growing arc of the clip in progress.
     */
    private volatile RecordState state = RecordState.PAUSE;
    private Canvas canvas;
    private static int strokeWidth;     //圆圈宽度
    private static int buttonRadius;    //拍摄圆圈半径
    private static int textSize;
    /**
     * Shared by all instances; setPerWidth changes it for every view but updates angleScale only
     * on the view it is called on.
     */
    public static long maxTime = 15000; //拍摄总时间
    public static long minTime = 5000;  //拍摄最短时间
    private RectF recordRect;
    /**
     * Degrees swept by the clip in progress, recomputed every frame in START from preTime and
     * speed.
     */
    private float currentSweep = 0;
    private volatile boolean running = false;
    private Thread drawThread;
    /**
     * Degrees per millisecond; with maxTime 15000 this is 0.024, so a 5000 ms clip spans 120
     * degrees.
     */
    private float angleScale;
    /**
     * Each entry is the end time of a clip measured from the start of recording, and each arc
     * spans the difference to the previous entry: [3000, 7000] gives clips of 3000 and 4000 ms.
     */
    private LinkedList<Long> timeList = new LinkedList<>();
    /**
     * Length in ms of the clip being recorded, set by setPreTime and reset to 0 by every
     * setCurrentState call.
     */
    long preTime;
    private SurfaceHolder holder = null;
    UtilsListener utilsListener;
    /**
     * When true, finished clips are drawn as white arcs on the small ring around the record button
     * instead of the large ring, and the label includes the clip in progress.
     */
    private boolean locked;
    private boolean drawUtils;

    private Bitmap recordIcon;
    private int screenWidth;
    private int screenHeight;
    private float startAngle;
    /**
     * Tracks record-button taps: false means the next tap starts recording, true means it stops.
     */
    private boolean cancelPending;
    /**
     * These pressed flags are set on ACTION_DOWN inside the matching rectangle and cleared on
     * every ACTION_UP.
     */
    private boolean cancelPressed;
    private boolean utilsPressed;
    private boolean flashPressed;

    //暂停拍摄状态
    private boolean paused;
    private Bitmap pauseIcon;
    /**
     * Clip i uses color i modulo 10, so the eleventh clip reuses the first color.
     */
    private int[] segmentColors = {0xFFEE4763, 0xFF51E367, 0xFF9384BD, 0xFF52AB95, 0xFFFFD02F, 0xFF7DCDEE, 0xFFF8A257, 0xFF03A9F4, 0xFF4CAF50, 0xFFFFEB3B};
    private RectF cancelRect;
    private Bitmap cancelIcon;
    private RectF utilsRect;
    private Bitmap utilsIcon;
    private RectF flashRect;
    private Bitmap flashOnIcon;
    private Bitmap flashOffIcon;
    private boolean flashEnabled;
    private boolean recordPressed;
    ProgressListener progressListener;

    public VideoCriProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoCriProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Always takes the full screen size from init, ignoring the parent's specs, so the absolute
     * screen coordinates used in drawFrame line up with the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(screenWidth, screenHeight);
    }

    private void init() {
        //透明图层
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // Puts the surface above the window and makes it translucent, so whatever lies beneath
        // shows through cleared pixels.
        setZOrderOnTop(true);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        screenHeight = DisplayUtil.getScreenHeight(getContext());
        strokeWidth = DisplayUtil.dip2px(2);
        circleRadius = DisplayUtil.dip2px(150);
        textSize = DisplayUtil.dip2px(15);
        startAngle = 90f;
        currentAngle = startAngle;
        circlePaint = new Paint();
        clearPaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        textPaint = new Paint();
		/*
		* 设置加粗字体
		* */
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(font);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);

		/*
		* 录制时圆环区域大小和位置
		* */
        progressRect = new RectF();
        // A square of side 2 * circleRadius centered on the screen, inset by strokeWidth on the
        // left and top; on a 1080 x 1920 screen with circleRadius 450 and strokeWidth 6 it runs
        // from (96, 516) to (990, 1410).
        progressRect.left = (screenWidth - circleRadius * 2) / 2 + strokeWidth;
        progressRect.top = (screenHeight - circleRadius * 2) / 2 + strokeWidth;
        progressRect.right = progressRect.left + circleRadius * 2 - strokeWidth;
        progressRect.bottom = progressRect.top + circleRadius * 2 - strokeWidth;
		/*
		* 绘制完成，总共圆环弧度为360度
		* */
        angleScale = 360f / maxTime;
        recordIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_cannel);
        pauseIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_pause);
        cancelIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_cannel);
        flashOnIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.recorder_camera_flash_open);
        flashOffIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.recorder_camera_flash_off);
        utilsIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_utils);
        buttonRadius = DisplayUtil.dip2px(20);
        // Square around the button center (screenWidth / 2, screenHeight / 2 + circleRadius),
        // reaching buttonRadius + strokeWidth each way; it is both the record touch target and the
        // ring used for arcs when locked.
        recordRect = new RectF();
        recordRect.left = screenWidth / 2 - buttonRadius - strokeWidth;
        recordRect.top = screenHeight / 2 + circleRadius - buttonRadius - strokeWidth;
        recordRect.right = screenWidth / 2 + buttonRadius + strokeWidth;
        recordRect.bottom = screenHeight / 2 + circleRadius + buttonRadius + strokeWidth;
        cancelRect = new RectF();
        // The cancel icon is centered horizontally with its top two icon heights above the screen
        // center.
        cancelRect.left = (screenWidth - cancelIcon.getWidth()) / 2;
        cancelRect.top = screenHeight / 2 - cancelIcon.getHeight() * 2;
        cancelRect.right = cancelRect.left + cancelIcon.getWidth();
        cancelRect.bottom = cancelRect.top + cancelIcon.getHeight();
        flashRect = new RectF();
        // The flash icon starts two icon widths left of center and one icon height below it; the
        // utils icon mirrors it, starting one icon width right of center.
        flashRect.left = screenWidth / 2 - flashOffIcon.getWidth() * 2;
        flashRect.top = screenHeight / 2 + flashOffIcon.getHeight();
        flashRect.right = flashRect.left + flashOffIcon.getWidth();
        flashRect.bottom = flashRect.top + flashOffIcon.getHeight();
        utilsRect = new RectF();
        utilsRect.left = screenWidth / 2 + utilsIcon.getWidth();
        utilsRect.top = screenHeight / 2 + utilsIcon.getHeight();
        utilsRect.right = utilsRect.left + utilsIcon.getWidth();
        utilsRect.bottom = utilsRect.top + utilsIcon.getHeight();
    }

    //设置最大时间 进行动画演示
    public void setPerWidth(long time) {
        VideoCriProgressView.maxTime = time;
        // Rescales so the new maxTime fills the ring; arcs already in timeList change size on the
        // next frame.
        angleScale = 360f / maxTime;
    }

    /**
     * 设置进度动画速度
     */
    public void setSpeed(float speed) {
        // Multiplies preTime both for the live arc and for the locked label; 1 shows real time.
        this.speed = speed;

    }

    public void setLock(boolean lock) {
        this.locked = lock;
    }


    public void setUtils(boolean show) {
        this.drawUtils = show;
    }

    /**
     * Holds this view's lock, so setTimeList and setCurrentState cannot change the list mid-frame.
     * The order matters: the finished clips leave currentAngle at the end of the last clip, and
     * the live arc starts from there.
     */
    private synchronized void drawFrame() {
        canvas = holder.lockCanvas();
        if (canvas == null) {
            // lockCanvas gives null when the surface is not ready; the frame is skipped and no
            // unlock is needed.
            return;
        }
        try {
        if (canvas != null) {
            canvas.drawPaint(clearPaint);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // Clearing to transparent removes the previous frame, because each frame redraws
            // everything from the current state.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.alpha_20_white));
            if (!locked) {
                // The faint full ring appears only when unlocked and at least one clip exists.
                if (timeList.size() > 0) {
                    //整圆区域
                    canvas.drawArc(progressRect, startAngle, 360, false, circlePaint);
                }
            }
        }
        if (!timeList.isEmpty()) {
            // Restarts at the bottom on every frame so angles do not pile up across frames.
            currentAngle = startAngle;
            long sunTime = 0;
			/*
			* 绘制间隔分割弧线
			* */
            for (int i = 0; i < timeList.size(); i++) {
                long time = timeList.get(i);
                if (canvas != null) {
                    if (!locked) {
                        circlePaint.setColor(segmentColors[i % segmentColors.length]);
                        // With [3000, 7000] and angleScale 0.024 the arcs sweep 72 and 96 degrees,
                        // leaving currentAngle at 258.
                        canvas.drawArc(progressRect, currentAngle, (time - sunTime) * angleScale, false, circlePaint);
                    } else {
                        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                        canvas.drawArc(recordRect, currentAngle, (time - sunTime) * angleScale, false, circlePaint);
                    }
                }
                currentAngle += (time - sunTime) * angleScale;
                sunTime = time;
            }
        }

        if (state == RecordState.START) {  //判断当前录制状态[开始录制/暂停录制]
            // With preTime 2000 and speed 1 the live arc is 48 degrees; it is drawn on the button
            // ring, starting where the last clip ended.
            currentSweep = angleScale * preTime * speed;
            if (canvas != null) {
                circlePaint.setColor(Color.WHITE);       //绘制画圈

                // 450 is startAngle plus a full turn. Past it the whole ring is drawn and
                // onProgressFull fires, and it fires again on every frame while this holds.
                if (currentAngle + currentSweep <= 360 + 90) {

                    canvas.drawArc(recordRect, currentAngle, currentSweep, false, circlePaint);

                } else {                                //录完
                    canvas.drawArc(recordRect, startAngle, 360, false, circlePaint);
                    if (progressListener != null) {
                        progressListener.onProgressFull();
                    }
                }
            }
        }

        // The guide lines reach 100 dp to each side of the center and 100 dp below it; the flash
        // icon follows flashEnabled.
        if (drawUtils) {
            fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            canvas.drawLine(screenWidth / 2 - DisplayUtil.dip2px(100), screenHeight / 2, screenWidth / 2 + DisplayUtil.dip2px(100), screenHeight / 2, fillPaint);
            canvas.drawLine(screenWidth / 2, screenHeight / 2, screenWidth / 2, screenHeight / 2 + DisplayUtil.dip2px(100), fillPaint);
            canvas.drawBitmap(cancelIcon, cancelRect.left, cancelRect.top, null);
            canvas.drawBitmap(utilsIcon, utilsRect.left, utilsRect.top, null);
            if (!flashEnabled)
                canvas.drawBitmap(flashOffIcon, flashRect.left, flashRect.top, null);
            else
                canvas.drawBitmap(flashOnIcon, flashRect.left, flashRect.top, null);
        }


        /*
         *  绘制圆圈按钮
         * */
        if (timeList.size() > 0) {
            // The button takes the color of the latest clip, so it matches the last arc.
            fillPaint.setColor(segmentColors[(timeList.size() - 1) % segmentColors.length]);
            //绘制视频分割按钮
            canvas.drawCircle(screenWidth / 2, screenHeight / 2 + circleRadius, buttonRadius, fillPaint);
            fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            if (!paused) {
                //绘制分割按钮结束图绘制在圆中
                canvas.drawBitmap(recordIcon, screenWidth / 2 - recordIcon.getWidth() / 2, screenHeight / 2 + circleRadius - recordIcon.getHeight() / 2, fillPaint);
            }
        } else {
            fillPaint.setColor(segmentColors[0]);
            // With no clips, the button is drawn only when locked.
            if (locked) {
                canvas.drawCircle(screenWidth / 2, screenHeight / 2 + circleRadius, buttonRadius, fillPaint);
            }
        }


        /**
         * 绘制已录时长
         */
        String text = "";

        // Unlocked, the label shows the total of finished clips and stays empty at 0. Locked, it
        // adds the live clip: last entry 7000 plus preTime 2000 gives 9.0S. Either way it reads
        // 15s above 15 seconds.
        if (!locked) {
            if (getLastTime() > 0) {
                if ((getLastTime()) / 1000f > 15f) {
                    text = "15s";
                } else {
                    text = String.format("%.1f", getLastTime() / 1000f) + "S";
                }
            }
        } else {
            if ((getLastTime() + preTime * speed) / 1000f > 15f) {
                text = "15s";
            } else {
                text = String.format("%.1f", (getLastTime() + preTime * speed) / 1000f) + "S";
            }
        }

        int length = (int) textPaint.measureText(text, 0, text.length());
        // Centered by measured width, with the baseline textSize + 9 dp below the bottom of the
        // button.
        canvas.drawText(text, screenWidth / 2 - length / 2, screenHeight / 2 + circleRadius + buttonRadius + textSize + DisplayUtil.dip2px(9f), textPaint);

        /**
         * 绘制暂停图标
         */
        if (paused) {
            canvas.drawBitmap(pauseIcon, screenWidth / 2 - pauseIcon.getWidth() / 2, progressRect.bottom - pauseIcon.getHeight() / 2, fillPaint);
        }
        } finally {
            // Posting in finally releases the canvas even if a draw call throws, so the next
            // lockCanvas can succeed.
            if (canvas != null) {
                //释放画布并进行绘制
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    //设置录制时间
    public void setPreTime(long preTime) {
        // Once preTime reaches minTime, onMinTimeReached fires on every call; utilsListener must
        // already be set because it is used without a null check.
        this.preTime = preTime;
        if (preTime >= minTime) {
            utilsListener.onMinTimeReached();
        }
    }

    public LinkedList<Long> getTimeList() {
        // Returns the live list, not a copy, so changes made through it are not synchronized with
        // drawFrame.
        return timeList;
    }

    public synchronized void setTimeList(LinkedList<Long> timeList) {
        // Refills the existing list under the view's lock so a frame never sees it half-filled;
        // entries must be cumulative end times.
        this.timeList.clear();
        this.timeList.addAll(timeList);
    }

    /**
     * Joins entries with '#', for example [3000, 7000] gives "3000#7000". With an empty list,
     * the result is an empty string.
     */
    public String getTimeLists() {
        StringBuffer sb = new StringBuffer();
        for (Long datas : timeList) {
            sb.append(String.valueOf(datas)).append("#");
        }
        String data = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        return data;
    }

    /**
     * Since entries are cumulative, the last one is the total recorded time; returns 0 when the
     * list is empty.
     */
    public long getLastTime() {
        if (timeList != null && !timeList.isEmpty()) {
            return timeList.getLast();
        } else
            return 0;
    }

    /**
     * Every state change drops the live clip by zeroing preTime. DELETE removes the last clip end,
     * so the next frame draws one arc fewer; removing the only clip returns currentAngle to the
     * bottom at 90 degrees.
     */
    public synchronized void setCurrentState(RecordState state) {
        this.state = state;
        preTime = 0L;
        if (state != RecordState.START) {
            this.currentSweep = angleScale;
        }
        if (state == RecordState.DELETE && (timeList != null && !timeList.isEmpty())) {
            this.timeList.removeLast();
            if (timeList.size() == 0)
                currentAngle = 90;
        }
    }

    public void setVideoProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setFlashEnable(boolean enable) {
        this.flashEnabled = enable;
    }

    /**
     * Each surface creation starts a new drawing thread. surfaceDestroyed ends it through the
     * volatile running flag and waits for it to finish.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Thread thread = new Thread(this);
        drawThread = thread;
        running = true;
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets run exit after its current frame, and join waits for that before
        // the surface goes away.
        running = false;
        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                drawFrame();
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * DOWN records which target was hit and returns true so the UP of the same gesture arrives
     * here; on UP only the record button triggers a callback, and every pressed flag is then
     * cleared.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		/*
		 * rect区域
		 * */
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (recordRect.contains(x, y)) {
                    recordPressed = true;
                    return true;
                } else if (cancelRect.contains(x, y)) {
                    cancelPressed = true;
                    return true;
                } else if (flashRect.contains(x, y)) {
                    flashPressed = true;
                    return true;
                } else if (utilsRect.contains(x, y)) {
                    utilsPressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (utilsListener != null) {
                    if (recordPressed) {
                        // The first tap starts recording; the next one stops it and clears paused.
                        if (!cancelPending) {
                            utilsListener.onStartRecord();
                            cancelPending = true;
                        } else {
                            utilsListener.onStopRecord();
                            cancelPending = false;
                            paused = false;
                        }
                    }

                    if (drawUtils) {
                        if (utilsPressed) {
                        }
                        if (cancelPressed) {
                        }
                        if (flashPressed) {
                        }
                    }
                }
                flashPressed = false;
                cancelPressed = false;
                utilsPressed = false;
                recordPressed = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    //录制状态监听器
    public interface UtilsListener {
        void onStartRecord();

        void onStopRecord();

        void onMinTimeReached();
    }

    //计时相关监听器
    public interface ProgressListener {

        void onProgressFull();
    }

    public void setOnUtilsListener(UtilsListener listener) {
        this.utilsListener = listener;
    }

    //录制状态
    public enum RecordState {
        START(1), PAUSE(2), DELETE(4);

        private RecordState(int code) {
            this.code = code;
        }

        private int code;
    }
}
