/*
 * Draws a full-screen circular picker for a fixed-length slice of a song and loops playback of
 * that slice. play() prepares a MediaPlayer, derives degrees per millisecond from the track length
 * and posts progressTask. Every 20 ms that task wraps playback back to startTime at the slice end,
 * moves the given LrcView to the current lyric line and redraws. The shared angle field (clockwise
 * from 12 o'clock, centre of the slice) changes as the thumb is dragged. getNewLocation() turns it
 * into the thumb position and the arc ends, and releasing the thumb converts the arc start into a
 * new startTime and restarts playback there.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.LrcBean;
import com.taldatec.poq.bean.LrcInfo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * des:音乐截取自定义view
 */

public class MyMusicCutView extends View {

    /**
     * Recoloured during each draw: the music_cut_pro_bg colour for the whole slice arc, then white
     * for the part already played.
     */
    private Paint progressPaint;
    private Paint bgPaint;
    private Paint clearPaint;

    /**
     * Thumb image; half its width both centres it on thumbX/thumbY and sizes the square that
     * counts as a hit on ACTION_DOWN.
     */
    private Bitmap cutButtonBitmap;

    private int screenWidth;
    private int screenHeight;


    /**
     * In Canvas drawArc terms (0 at 3 o'clock, clockwise), so startAngle + 90 is the clock angle
     * from 12 o'clock used by the touch and time maths.
     */
    private float startAngle; //起始角度
    /**
     * Arc width of the slice in degrees, clipDuration * degreesPerMs; stays 0 until
     * setTotalRecordTime runs.
     */
    private float sweepAngle;
    private float endAngle; //结束角度

    /**
     * progressTask is posted to and removed from this handler; calling removeCallbacks before a
     * re-post keeps only one loop running.
     */
    private Handler handler = new Handler();

    //当前播放的时间
    private long currentPosition;
    //播放的总时间
    private long duration;
    //开始时间
    private long startTime;
    //选定片段的开始时间(用于显示)
    private long selectedTime;

    /**
     * Static, so every instance shares lineWidth and arcDiameter, and the last init() to run sets
     * them for all.
     */
    private static int lineWidth; //进度条宽度


    private static float arcDiameter; //画弧的直径


    /**
     * Radius of the circle the thumb centre travels on; the thumb's outer edge ends up 10 dp
     * inside the screen edge.
     */
    private float trackRadius; //轨道半径

    /**
     * Background disc radius, half a thumb plus 7 dp inside trackRadius, so the thumb rides
     * outside the disc.
     */
    private float circleRadius; //中心圆形半径

    private RectF arcRect; //画弧矩形

    /**
     * Length in ms of the looped slice; setVideoTime replaces it.
     */
    private long clipDuration = 15000L;


    //触点的横坐标
    public double thumbX;

    //触点的纵坐标
    public double thumbY;

    private int buttonHalfWidth;

    /**
     * Centre of the slice in degrees clockwise from 12 o'clock; getNewLocation keeps it at least
     * sweepAngle / 2 away from 12 o'clock on both sides, so the slice never crosses the track
     * start.
     */
    public float angle = 0.0f; //当前的角度

    public float tempAngle = 0.0f; //临时角度

    /**
     * 360 divided by the track duration, so the whole track maps onto one full turn.
     */
    private float degreesPerMs; //每毫秒代表的角度

    /**
     * Disc diameter minus 35 dp; used only to derive arcDiameter.
     */
    private int innerDiameter;

    /**
     * Start dot of the slice arc, on the arc's circle rather than the thumb track; endX/endY hold
     * the end dot.
     */
    public double startX;

    public double startY;

    public double endX;

    public double endY;


    private Paint thumbPaint; //触点画笔

    private Paint startEndPaint;

    private Paint textPaint;

    private int textSize;

    private LrcView lrcView;
    private LrcInfo lrcInfo;


    /**
     * Created anew by each play() call; release() or a failed prepare sets it back to null.
     */
    private MediaPlayer mediaPlayer;

    public MyMusicCutView(Context context) {
        super(context);
        init();
    }

    public MyMusicCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public MyMusicCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Reruns init(), which rebuilds the paints, the bitmap and the geometry; sweepAngle keeps its
     * old value until setTotalRecordTime is called again.
     */
    public void setVideoTime(long time) {
        clipDuration = time;
        init();
    }


    /**
     * Always takes the full screen size whatever the parent asks; drawing is centred on
     * screenWidth / 2 and screenHeight / 2, which matches the view's own centre only at this size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(screenWidth, screenHeight);
    }

    /**
     * 设置总时长
     *
     * @param totalTime
     */
    public void setTotalRecordTime(long totalTime) {
        //每毫秒代表的角度
        degreesPerMs = 360f / totalTime;
        // e.g. a 180000 ms track and a 15000 ms slice give 0.002 degrees per ms and a 30 degree
        // sweep.
        sweepAngle = clipDuration * degreesPerMs;

        // An untouched angle, or one still at its previous half sweep, is moved to the new half
        // sweep so the slice starts at 12 o'clock.
        if (angle == 0 || angle == (sweepAngle / 2)) {
            angle = sweepAngle / 2;
        }

    }

    /**
     * Depends only on the screen size, the density and the thumb bitmap, never on playback state,
     * so setVideoTime can rerun it.
     */
    private void init() {

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        cutButtonBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.music_cut_btn);

        buttonHalfWidth = cutButtonBitmap.getWidth() / 2;


        this.screenWidth = DisplayUtil.getScreenWidth(getContext());
        this.screenHeight = DisplayUtil.getScreenHeight(getContext());

        trackRadius = (screenWidth - DisplayUtil.dip2px(20)) / 2 - cutButtonBitmap.getWidth() / 2;

        circleRadius = trackRadius - cutButtonBitmap.getWidth() / 2 - DisplayUtil.dip2px(7);

        lineWidth = DisplayUtil.dip2px(8);

        // circleRadius is truncated to int before it is doubled.
        innerDiameter = ((int) circleRadius) * 2 - DisplayUtil.dip2px(35);

        // arcRect is arcDiameter wide and points on the arc use arcDiameter / 2. e.g. circleRadius
        // 400 at density 3 gives 800 - 105 + 52.5 = 747.5, so the arc's radius is about 374.
        arcDiameter = innerDiameter + DisplayUtil.dip2px(35) / 2f;

        //起始角度
        startAngle = -90f;

        progressPaint = new Paint();
        bgPaint = new Paint();
        clearPaint = new Paint();

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(lineWidth);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);   //抗锯齿

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_bg));
        bgPaint.setAntiAlias(true);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStrokeWidth(lineWidth);

        startEndPaint = new Paint();
        startEndPaint.setStyle(Paint.Style.FILL);
        startEndPaint.setColor(Color.BLUE);
        startEndPaint.setAntiAlias(true);

        textPaint = new Paint();

        textSize = DisplayUtil.dip2px(18);

        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.YELLOW);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(DisplayUtil.dip2px(2));


        arcRect = new RectF();

        // Square of side arcDiameter centred on the screen; it bounds every drawArc call.
        arcRect.left = (screenWidth - arcDiameter) / 2;

        arcRect.top = (screenHeight - arcDiameter) / 2;

        arcRect.right = screenWidth - arcRect.left;

        arcRect.bottom = screenHeight - arcRect.top;


    }

    /**
     * position is the slice start in ms; an empty path returns before any state changes. Duration,
     * the slice angle and the loop are set only once the prepared callback finds the player
     * actually playing.
     */
    public void play(final long position, String currentPath, LrcView lrcView, LrcInfo lrcInfo) {
        if (TextUtils.isEmpty(currentPath)) {
            return;
        }
        this.startTime = position;
        this.lrcView = lrcView;
        this.lrcInfo = lrcInfo;
        mediaPlayer = new android.media.MediaPlayer();

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentPath);
            if (mediaPlayer != null) {
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(android.media.MediaPlayer mp) {
                        mediaPlayer.seekTo((int) position);

                        mediaPlayer.start();

                        if (mediaPlayer.isPlaying()) {
                            currentPosition = mediaPlayer.getCurrentPosition();
                            duration = mediaPlayer.getDuration();

                            setTotalRecordTime(duration);
                            // Puts the arc start at position. e.g. position 60000 at 0.002 degrees
                            // per ms with a 30 degree sweep gives angle 135, so the arc starts 120
                            // degrees from 12 o'clock, one third of the way through the track.
                            angle = position * degreesPerMs + sweepAngle / 2;
                            selectedTime = position;
                            handler.post(progressTask);
                        }
                    }
                });
            }


        } catch (IOException e) {
            // A data source that cannot be opened leaves mediaPlayer null and no loop posted.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Set only by pause(); cleared by resume() or a thumb release. progressTask reads it to tell a
     * user pause apart from playback that stopped by itself.
     */
    boolean paused;

    //暂停进度条监听
    public void pause() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Removing the task also stops the lyric and redraw updates while paused.
            handler.removeCallbacks(progressTask);
            paused = true;
        }
    }

    // 继续进度条监听
    public void resume() {

        // Acts only after a pause(); re-posting restarts the 20 ms loop.
        if (paused && mediaPlayer != null) {
            mediaPlayer.start();
            handler.post(progressTask);
            paused = false;
        }

    }

    //进度条任务
    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            // The task re-posts itself at the end of every run whichever branch ran, so only
            // removeCallbacks stops the loop.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                currentPosition = mediaPlayer.getCurrentPosition();

                //当前歌曲播放的位置,若超出设定的截取时长,则进行歌曲的循环播放

                if (currentPosition > (startTime + clipDuration - 100) || currentPosition >= duration) {
                    // Wraps 100 ms before the slice end, and also at the track end. e.g. startTime
                    // 60000 with a 15000 ms slice wraps once the position passes 74900.
                    mediaPlayer.seekTo((int) startTime);
                    mediaPlayer.start();
                }
                /*当播放时间在设定的截取时长之间时,将滚动歌词进行显示*/
                lrcView.setIndex(getLrcIndex(lrcInfo));
                lrcView.invalidate();
                // This redraw is what moves the white played arc during playback.
                invalidate();

            } else if (!paused) {
                // Not playing and not paused means playback ended or has not begun, so it restarts
                // from startTime.
                mediaPlayer.seekTo((int) startTime);
                mediaPlayer.start();
            }
            handler.postDelayed(this, 20);
        }
    };

    /**
     * Stops the loop, parks the player at startTime and returns a start that leaves clipDuration
     * plus 1 s before the track end. The seek uses startTime before that shift. e.g. duration
     * 100000, startTime 90000 and a 15000 ms slice: 10000 < 16000, so 84000 is returned and
     * stored.
     */
    public long resetToStart() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.seekTo((int) startTime);
        }
        //剩余时长不足截取时长时,将开始时间前移
        if (duration - startTime < clipDuration + 1000) {
            startTime = duration - (clipDuration + 1000);
        }
        currentPosition = startTime;
        return startTime;
    }


    /**
     * 绘制截取界面
     *
     * @param canvas
     */
    private void drawCutView(Canvas canvas) {


        if (canvas != null) {
            // Background disc centred on the screen.
            canvas.drawCircle(screenWidth / 2, screenHeight / 2, circleRadius, bgPaint);
        }
        // Rebuilds the thumb position and the arc ends from angle on every frame, so any change to
        // angle shows at the next draw.
        getNewLocation();

        // Offsets by half the bitmap so its centre lands on the thumb point.
        canvas.drawBitmap(cutButtonBitmap, (float) thumbX - buttonHalfWidth, (float) (thumbY) - buttonHalfWidth, null);

        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_pro_bg));

        //画整个圆弧
        canvas.drawArc(arcRect, startAngle, sweepAngle, false,
                progressPaint);


        //画开始的圆点
        startEndPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_pro_bg));
        canvas.drawCircle((float) startX, (float) startY,
                lineWidth / 2, startEndPaint);

        //画结束的圆点
        canvas.drawCircle((float) endX, (float) endY,
                lineWidth / 2, startEndPaint);

        //画播放的进度点
        if ((currentPosition - startTime) > 0) {

            // Once playback is past the slice start, white overlays mark the start dot, the played
            // arc and the current-position dot.
            startEndPaint.setColor(Color.WHITE);
            //画开始的圆点
            canvas.drawCircle((float) startX, (float) startY,
                    lineWidth / 2, startEndPaint);

            progressPaint.setColor(Color.WHITE);

            // Scaled by the whole track duration, the same scale as degreesPerMs. e.g. 5000 ms
            // played of a 180000 ms track is 10 degrees of white arc from startAngle.
            float playedSweepAngle = (float) ((currentPosition - startTime) * 360) / duration;

            //画播放的现实圆弧
            canvas.drawArc(arcRect, startAngle, playedSweepAngle, false,
                    progressPaint);

            //画当前播放位置的圆点
            canvas.drawCircle((float) (screenWidth / 2 + arcDiameter / 2 * Math.sin((startAngle + 90 + playedSweepAngle) * Math.PI / 180)),
                    (float) (screenHeight / 2 - (arcDiameter / 2 * Math.cos((startAngle + 90 + playedSweepAngle) * Math.PI / 180))),
                    lineWidth / 2, startEndPaint);

        }


        // The smaller coloured dots are drawn last, so they sit on top of the grey or white outer
        // dots.
        startEndPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_start));
        //画开始的圆点
        canvas.drawCircle((float) startX, (float) startY,
                lineWidth / 4, startEndPaint);

        startEndPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_end));
        //画结束的圆点
        canvas.drawCircle((float) endX, (float) endY,
                lineWidth / 4, startEndPaint);


        // Both labels follow selectedTime, which tracks the drag, not startTime. The end label
        // adds clipDuration / 1000 as whole seconds by long division. e.g. selectedTime 60000 with
        // a 15000 ms slice shows 60.0 and 75.0.
        String startLabel = "";
        String endLabel = "";

        startLabel += String.format("%.1f", selectedTime / 1000f);

        endLabel += String.format("%.1f", selectedTime / 1000f + clipDuration / 1000);

        int startTimeTextWidth = (int) textPaint.measureText(startLabel, 0, startLabel.length());

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_start));
        // Start label ends 30 dp left of centre; its baseline is textSize below a point 40 dp
        // under the disc.
        canvas.drawText(startLabel, screenWidth / 2 - startTimeTextWidth - DisplayUtil.dip2px(30),
                screenHeight / 2 + circleRadius + DisplayUtil.dip2px(40) + textSize, textPaint);

        textPaint.setColor(Color.WHITE);

        // White vertical divider between the labels, drawn with textPaint's 2 dp stroke.
        canvas.drawLine(screenWidth / 2, screenHeight / 2 + circleRadius + DisplayUtil.dip2px(40) + 10,
                screenWidth / 2, screenHeight / 2 + circleRadius + DisplayUtil.dip2px(40) + textSize, textPaint);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.music_cut_end));
        // End label begins 30 dp right of centre, on the same baseline.
        canvas.drawText(endLabel, screenWidth / 2 + DisplayUtil.dip2px(30),
                screenHeight / 2 + circleRadius + DisplayUtil.dip2px(40) + textSize, textPaint);

        return;
    }

    /*****
     * 根据绘制点的角度，获取手指点击的位置坐标。
     */

    public void getNewLocation() {
        // Holds angle to sweepAngle / 2 through 360 - sweepAngle / 2; with a 30 degree sweep that
        // is 15 to 345. Clamping and positioning are alternatives in one else-if chain: a pass
        // that clamps leaves thumbX/thumbY as they were, while the arc ends below follow the
        // clamped angle.
        if (angle < (sweepAngle / 2)) {
            angle = sweepAngle / 2;
        } else if (angle > (360 - sweepAngle / 2)) {
            angle = 360 - sweepAngle / 2;
        } else if (angle == 0) {
            startX = screenWidth / 2;
            startY = screenHeight / 2 - trackRadius;

            thumbX = screenWidth / 2;
            thumbY = screenHeight / 2 - trackRadius;

        } else if (angle == 90) {
            // Right angles are set directly; every quadrant branch below lands on the same
            // formula, centre plus trackRadius times (sin angle, -cos angle).
            thumbX = screenWidth / 2 + trackRadius;
            thumbY = screenHeight / 2;
        } else if (angle == 180) {
            thumbX = screenWidth / 2;
            thumbY = screenHeight / 2 + trackRadius;

        } else if (angle == 270) {
            thumbX = screenWidth / 2 - trackRadius;
            thumbY = screenHeight / 2;
        } else if (angle == 360) {
            thumbX = screenWidth / 2;
            thumbY = screenHeight / 2 - trackRadius;
        } else if (angle > 360) {
            angle = 360;
            thumbX = screenWidth / 2;
            thumbY = screenHeight / 2 - trackRadius;
        } else if (angle > 0 && angle < 90) {
            thumbX = screenWidth / 2 + (trackRadius * Math.sin(angle * Math.PI / 180));
            thumbY = screenHeight / 2 - (trackRadius * Math.cos(angle * Math.PI / 180));

        } else if (angle > 90 && angle < 180) {
            // e.g. angle 120 gives tempAngle 60, so the thumb sits trackRadius × 0.866 right of
            // and trackRadius × 0.5 below the centre.
            tempAngle = 180 - angle;
            thumbX = screenWidth / 2 + (trackRadius * Math.sin(tempAngle * Math
                    .PI / 180));
            thumbY = screenHeight / 2 + (trackRadius * Math.cos(tempAngle * Math
                    .PI / 180));
        } else if (angle > 180 && angle < 270) {
            tempAngle = 270 - angle;
            thumbX = screenWidth / 2 - (trackRadius * Math.cos(tempAngle * Math
                    .PI / 180));
            thumbY = screenHeight / 2 + (trackRadius * Math.sin(tempAngle * Math
                    .PI / 180));
        } else if (angle > 270 && angle < 360) {
            tempAngle = 360 - angle;
            thumbX = screenWidth / 2 - (trackRadius * Math.sin(tempAngle * Math
                    .PI / 180));
            thumbY = screenHeight / 2 - (trackRadius * Math.cos(tempAngle * Math
                    .PI / 180));
        }

        // Moves the clock angle to drawArc's 3 o'clock origin and centres the sweep on it. e.g.
        // angle 135 with a 30 degree sweep gives startAngle 30 and endAngle 60.
        startAngle = angle - 90 - (sweepAngle / 2);

        endAngle = angle - 90 + (sweepAngle / 2);

        // Start and end dots lie on the arc's circle (radius arcDiameter / 2), not on the thumb
        // track.
        startX = screenWidth / 2 + arcDiameter / 2 * Math.sin((startAngle + 90) * Math.PI / 180);
        startY = screenHeight / 2 - arcDiameter / 2 * Math.cos((startAngle + 90) * Math.PI / 180);


        endX = screenWidth / 2 + arcDiameter / 2 * Math.sin((endAngle + 90) * Math.PI / 180);
        endY = screenHeight / 2 - arcDiameter / 2 * Math.cos((endAngle + 90) * Math.PI / 180);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCutView(canvas);
    }

    /**
     * True only when the last ACTION_DOWN landed on the thumb's square; it gates both MOVE and UP.
     */
    boolean touching;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = false;
                float downX = event.getX();
                float downY = event.getY();

                // Hit area is a square one bitmap wide, centred on the thumb.
                if (downX >= thumbX - buttonHalfWidth && downX <= thumbX + buttonHalfWidth) {

                    if (downY >= thumbY - buttonHalfWidth && downY <= thumbY + buttonHalfWidth) {
                        touching = true;
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if ((!touching)) {
                    // Still returns true so the gesture stays consumed and later events keep
                    // arriving.
                    return true;
                }

                float moveY = event.getY();
                float moveX = event.getX();

                // At an exact right angle the quadrant is ambiguous, so angle steps one degree in
                // the drag direction to enter a quadrant, where the atan branches take over.
                if (angle == 0) {
                    if (moveX > thumbX) {
                        angle += 1;
                    }
                } else if (angle == 90) {
                    if (moveY > thumbY) {
                        angle += 1;
                    } else {
                        angle -= 1;
                    }
                } else if (angle == 180) {
                    if (moveX > thumbX) {
                        angle -= 1;
                    } else {
                        angle += 1;
                    }
                } else if (angle == 270) {
                    if (moveY < thumbY) {
                        angle += 1;
                    } else {
                        angle -= 1;
                    }
                } else if (angle == 360) {
                    if (moveX < thumbX) {
                        angle -= 1;
                    }
                } else if (angle > 0 && angle < 90) {
                    // Inside a quadrant the angle comes from the finger's offset from the screen
                    // centre, truncated to whole degrees; leaving the quadrant snaps to its
                    // border. e.g. 100 px right of and 100 px above centre gives atan(1) = 45.
                    double x = moveX - screenWidth / 2;
                    double y = screenHeight / 2 - moveY;
                    if (y < 0) {
                        angle = 90;
                    } else if (x < 0) {
                        angle = 0;
                    } else {
                        angle = (int) (Math.atan(x / y) * 180 / Math.PI);
                    }
                } else if (angle > 90 && angle < 180) {
                    double x = moveX - screenWidth / 2;
                    double y = moveY - screenHeight / 2;
                    if (y < 0) {
                        angle = 90;
                    } else if (x < 0) {
                        angle = 180;
                    } else {
                        angle = (int) (180 - Math.atan(x / y) * 180 / Math.PI);
                    }
                } else if (angle > 180 && angle < 270) {
                    double x = screenWidth / 2 - moveX;
                    double y = moveY - screenHeight / 2;
                    if (x < 0) {
                        angle = 180;
                    } else if (y < 0) {
                        angle = 270;
                    } else {
                        angle = (int) (270 - Math.atan(y / x) * 180 / Math.PI);
                    }
                } else if (angle > 270 && angle < 360) {
                    double x = screenWidth / 2 - moveX;
                    double y = screenHeight / 2 - moveY;
                    if (y < 0) {
                        angle = 270;
                    } else if (x < 0) {
                        angle = 360;
                    } else {
                        angle = (int) (360 - Math.atan(x / y) * 180 / Math.PI);
                    }
                }

                // Uses startAngle from the last getNewLocation, which runs during drawing. MOVE
                // does not invalidate, so redraws come from progressTask while playing.
                selectedTime = (long) (((startAngle + 90) / 360) * duration);
                System.out.println(angle + "---角度");
                break;

            case MotionEvent.ACTION_UP:
                if (touching) {
                    // Syncs startAngle with the final angle before converting it. e.g. angle 135
                    // with a 30 degree sweep on a 180000 ms track: (30 + 90) / 360 × 180000 =
                    // 60000.
                    getNewLocation();
                    //根据角度算出开始截取的时间
                    startTime = (long) (((startAngle + 90) / 360) * duration);
                    currentPosition = startTime;
                    //选定的截取开始时间(用于显示)
                    selectedTime = currentPosition;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo((int) startTime);
                        mediaPlayer.start();
                        // Removed before posting so a loop that is already running is not doubled.
                        handler.removeCallbacks(progressTask);
                        handler.post(progressTask);
                        paused = false;
                    }
                    invalidate();
                }
                break;

            default:
                break;
        }

        return true;
    }


    /**
     * 获取歌词播放位置
     *
     * @return
     */
    public int getLrcIndex(LrcInfo mLrcInfo) {
        // Returns line i when time(i) < currentPosition < time(i + 1), or the last line once
        // currentPosition passes its time; otherwise 0, which covers an exact match on a line
        // time, an empty list, and currentPosition at or past duration. e.g. times 0, 5000, 10000
        // and position 7000 give 1.
        int index = 0;
        ArrayList<LrcBean> mLrcLists = mLrcInfo.getLrcLists();
        if (currentPosition < duration) {
            // 歌词滚动效果
            for (int i = 0; i < mLrcLists.size(); i++) {

                if (i < mLrcLists.size() - 1) {
                    if (currentPosition < mLrcLists.get(i).getCurrentTime()
                            && i == 0) {
                        index = i;
                    }
                    if (currentPosition > mLrcLists.get(i).getCurrentTime()
                            && currentPosition < mLrcLists.get(i + 1).getCurrentTime()) {
                        index = i;
                    }
                }
                if (i == mLrcLists.size() - 1
                        && currentPosition > mLrcLists.get(i).getCurrentTime()) {
                    index = i;
                }

            }
        }

        return index;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player and its loop when the view leaves the window.
        release();
    }

    /**
     * Stops and frees the player and drops the loop; later calls do nothing because mediaPlayer is
     * then null.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressTask);
        }
    }
}
