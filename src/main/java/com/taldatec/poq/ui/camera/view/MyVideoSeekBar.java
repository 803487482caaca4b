/*
 * A horizontal strip of video thumbnails with two draggable markers that select a time range of a
 * video file. Setting a path starts a background thread that waits for layout, reads the duration,
 * scales the marker bitmaps to the view height and fills an array with one thumbnail per 3000 ms.
 * onDraw paints that array shifted by a scroll offset, with the markers on top. Touches move the
 * right marker or scroll the strip, and on finger up the listener gets start and end times from
 * the marker positions, the scroll offset and a milliseconds-per-pixel rate. Detaching interrupts
 * the thread and recycles the thumbnails, and reattaching restarts a load that ended with loading
 * still set.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;

import java.io.File;

public class MyVideoSeekBar extends View
{
    //视频地址
    private String videoPath = null;
    //时间总长
    private int duration = 0;
    //截取时长
    private int clipDuration = 15;
    //每个像素对应多少时间毫秒
    private float timePerPixel = -1;
    /**
     * Stays true while thumbnails are missing or being replaced, and onDraw skips the whole strip
     * while it is set.
     */
    private boolean loading = true;
    private Bitmap leftBitmap,rightBitmap;
    private Paint bitmapPaint = new Paint();
    private Paint linePaint = new Paint();

    /**
     * Holds one thumbnail per 3000 ms of video in strip order, and a slot stays null until its
     * frame is extracted.
     */
    private Bitmap[] thumbnails;
    private int frameCount = 0;

    private int viewWidth;
    private int  viewHeight;

    /**
     * The rightmost x the right marker may take, set by updateRightBound once the frame count and
     * frame width are known.
     */
    private float maxRightPosition = 0f;
    /**
     * These are the x positions of the left edges of the two marker bitmaps, in view pixels.
     */
    private float leftPosition = 0, rightPosition = 0;

    private int leftBitmapWidth = 0;
    private int rightBitmapWidth = 0;

    private float touchDownX;
    /**
     * scrollOffset is the strip's horizontal shift, kept at or below zero by moveHandle, and
     * savedScrollOffset is its value at the last finger up, which the next drag starts from.
     */
    private float scrollOffset;
    private float savedScrollOffset;

    /**
     * -1 means no gesture is active, and the MODE_ values choose which branch of moveHandle runs.
     */
    private int dragMode = -1;
    private final int MODE_LEFT = 1, MODE_RIGHT = 2, MODE_DRAG = 3;
    private int frameWidth;
    private Thread loadThread;


    OnRangeChangeListener listener;
    public MyVideoSeekBar(Context context)
    {
        super(context);
        init();
    }

    public MyVideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyVideoSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Sets the clip length in seconds that the visible track spans; frameWidth and timePerPixel
     * are derived from it only once, so a later change does not alter them after they are
     * computed.
     */
    public void setShowTime(int time)
    {
        this.clipDuration = time;
    }

    /**
     * setWillNotDraw(false) makes onDraw run for this plain View, and the marker widths taken here
     * are the unscaled ones that scaleSliderBitmaps later replaces.
     */
    private void init()
    {
        setWillNotDraw(false);
        leftBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.left_line);
        rightBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.video_cut_slider_right);
        leftBitmapWidth = leftBitmap.getWidth();
        rightBitmapWidth = rightBitmap.getWidth();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.type_red));
        linePaint.setStrokeWidth(DisplayUtil.dip2px(3));
    }

    /**
     * Each call recycles the current thumbnails and starts a new load thread for the new path.
     */
    public void setVideoUri(String mPath)
    {
        this.videoPath = mPath;
        startLoading();
    }

    private void startLoading()
    {
        // recycleThumbnails sets loading first, so onDraw stops drawing the old bitmaps, and a
        // null or empty path starts no thread, which leaves loading true.
        recycleThumbnails();
        if (!TextUtils.isEmpty(videoPath))
        {
            loadThread = new Thread(loadRunnable);
            loadThread.start();
        }
    }

    private Runnable loadRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // A path to a missing file ends the thread without extracting anything, so only the
            // markers are ever drawn.
            if(new File(MyVideoSeekBar.this.videoPath).exists()){
                extractFrames();
            }
        }
    };

    private void extractFrames()
    {
        // Runs on the load thread and polls until the view has a size, because frame width and
        // marker scaling depend on it.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try
        {
            // waits until the view has been laid out
            while (true)
            {
                if (viewWidth > 0 && viewHeight > 0)
                {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // The duration metadata is in milliseconds.
                    setVideoDuration(Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    scaleSliderBitmaps();
                    // Example: a 20000 ms video gives 20000 / 3000 = 6 frames, with integer
                    // division dropping the rest, and a video under 3000 ms gives zero.
                    frameCount = duration / 3000;
                    thumbnails = new Bitmap[frameCount ];
                    loading = false;
                    // Each thumbnail takes the track width between the markers divided by
                    // clipDuration/3 frames; example: a 1080 px view, 40 px markers and
                    // clipDuration 15 give (1080 - 80) / 5 = 200 px.
                    frameWidth = (viewWidth - (leftBitmapWidth+rightBitmapWidth))/(clipDuration/3);
                    int frameScaledHeight =  viewHeight;
                    // The right bound uses frameWidth and frameCount, so it has to come after both
                    // are set.
                    updateRightBound();
                    getTimePerPixel();
                    if (listener != null)
                    {
                        // The first report covers the whole video, from 0 to its duration.
                        listener.onRangeChanged(0, duration);
                    }
                    for (int i = 0; i < frameCount ; i++)
                    {
                        // getFrameAtTime takes microseconds, so frame i is taken at i * 3000 ms.
                        Bitmap bmp = mediaMetadataRetriever.getFrameAtTime(1000L * 3000 * i, MediaMetadataRetriever.OPTION_CLOSEST);
                        Bitmap frame = ThumbnailUtils.extractThumbnail(bmp, frameWidth, frameScaledHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        thumbnails[i] = frame;
                    }
                    break;
                }
                // Waits a frame between looks: a loop that only reads the size may never see the
                // layout that the UI thread makes.
                Thread.sleep(16);
                // The size is read from the view after each sleep; on a first load both fields
                // start at zero, so the loop sleeps at least once.
                viewWidth = getWidth();
                viewHeight = getHeight();
            }
            // postInvalidate is used because this runs off the UI thread, and an exception,
            // including the interrupt that onDetachedFromWindow sends during a sleep, skips this
            // redraw.
            postInvalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The retriever is released whether extraction finished or failed.
                mediaMetadataRetriever.release();
            }
            catch (Exception ignore)
            {
            }
        }
    }

    private void updateRightBound()
    {
        // With 5 or more frames the right marker may reach the view's right edge minus its own
        // width; with fewer, the bound is the end of the last thumbnail, e.g. 3 frames of 200 px
        // after a 40 px left marker give 640. The right marker starts at this bound, so the first
        // range spans the whole strip.
        if (frameCount>=5)
        {
            maxRightPosition = (viewWidth -rightBitmapWidth);
        } else
        {
            maxRightPosition = frameWidth *frameCount +leftBitmapWidth;
        }
        rightPosition = maxRightPosition;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        float x = event.getX();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The right marker's hit zone runs from half its width left of its x to 1.5 widths
                // right of it, and a touch between the left marker's right edge and the right
                // marker's right edge starts a scroll; no branch here selects the left marker.
                if (x >= rightPosition - rightBitmapWidth / 2 && x <= rightPosition + rightBitmapWidth * 1.5)
                {
                    dragMode = MODE_RIGHT;
                    // Moves the right marker to the touch point at once.
                    moveHandle(x);
                }
                else if (x >= leftPosition + leftBitmapWidth && x <= rightPosition + rightBitmapWidth)
                {
                    dragMode = MODE_DRAG;
                    touchDownX = x;
                }
                else
                {
                    dragMode = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragMode = -1;
                // The offset is kept so that the next drag continues from where this one ended.
                savedScrollOffset = scrollOffset;
                if (listener != null)
                {
                    // During a gesture the range is reported only on finger up, not on each move.
                    listener.onRangeChanged(getStartTime(), getEndTime());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MODE_DRAG)
                {
                    // The new offset is the saved offset plus the finger's travel since it went
                    // down; e.g. a saved offset of -100, down at 500 and now at 450 gives -150.
                    moveHandle(x + savedScrollOffset - touchDownX);
                }
                else
                {
                    // With dragMode -1, moveHandle ignores the call.
                    moveHandle(x);
                }
                break;
        }
        // Returning true keeps the gesture's move and up events coming to this view.
        return true;
    }

    /**
     * Applies a touch x to the active marker or to the scroll offset and redraws; a marker move
     * that would leave the markers no more than frameWidth + leftBitmapWidth apart is dropped.
     */
    private void moveHandle(float x)
    {

        if (dragMode == MODE_LEFT || dragMode == MODE_RIGHT || dragMode == MODE_DRAG)
        {
            if (dragMode == MODE_LEFT)
            {
                if (x + leftBitmapWidth+frameWidth  > rightPosition)
                    return;
                leftPosition = x;
                if (x <= leftBitmapWidth)
                    leftPosition = 0;
                clampPositions();
            }
            else if (dragMode == MODE_RIGHT)
            {
                // Past maxRightPosition the marker snaps to the bound; otherwise it follows x only
                // while it stays more than leftBitmapWidth + frameWidth right of the left marker.
                if (x >= maxRightPosition)
                    rightPosition =maxRightPosition;
                else
                {
                    if (x - leftPosition > leftBitmapWidth + frameWidth )
                        rightPosition = x;
                    else
                        return;
                }
                clampPositions();
            }
            else if (dragMode == MODE_DRAG)
            {
                // With 5 frames or fewer the strip does not scroll.
                if(frameCount<=5)return;
                scrollOffset = x;
                // Clamps the offset to the range from track width minus strip width up to 0, so
                // neither end of the strip leaves the track; e.g. a 1000 px track with 8 frames of
                // 200 px gives a lowest offset of 1000 - 1600 = -600.
                if (scrollOffset >= 0)
                {
                    scrollOffset = 0;
                }
                else if ((viewWidth -leftBitmapWidth-rightBitmapWidth -scrollOffset>= frameWidth *frameCount))
                {
                    scrollOffset = viewWidth - frameWidth * frameCount -(leftBitmapWidth+rightBitmapWidth);
                }
            }
            invalidate();
        }
    }

    private void clampPositions()
    {
        // Pins both markers inside 0 to maxRightPosition, and at either end pushes the other
        // marker so they stay at least frameWidth + leftBitmapWidth apart.
        if (leftPosition <= 0)
        {
            leftPosition = 0;
            float addPosition =  frameWidth  + leftBitmapWidth;
            if (rightPosition < addPosition)
            {
                rightPosition = addPosition;
            }
        }
        if (rightPosition >= maxRightPosition)
        {
            rightPosition = maxRightPosition;
            float minSubPosition =  rightPosition - (frameWidth  + leftBitmapWidth);
            if (leftPosition > minSubPosition)
            {
                leftPosition = minSubPosition;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!loading && thumbnails != null)
        {
            for (int i = 0; i < frameCount ; i++)
            {
                // loading is checked again on each pass so that drawing stops once a reload has
                // begun.
                if (loading)
                    break;
                if (thumbnails[i] == null)
                    continue;
                try
                {
                    // Thumbnail i is drawn at leftBitmapWidth + i times its width + scrollOffset,
                    // so the strip starts after the left marker and moves with the scroll.
                    canvas.drawBitmap(thumbnails[i], leftBitmapWidth+(thumbnails[i].getWidth()* i) + scrollOffset, 0, bitmapPaint);
                    Log.e("touch-bitmap",scrollOffset+"");
                }
                catch (Exception e){}
            }
        }
        // The markers wait for a height, which only the load thread sets, and the two red lines
        // join the markers along the top and bottom edges.
        if(viewHeight!=0) {
            canvas.drawBitmap(leftBitmap, leftPosition, 0, bitmapPaint);
            canvas.drawBitmap(rightBitmap, rightPosition, 0, bitmapPaint);
            canvas.drawLine(leftPosition, 0, rightPosition + 5, 0, linePaint);
            canvas.drawLine(leftPosition, viewHeight, rightPosition + 5, viewHeight, linePaint);
        }
    }

    private float getTimePerPixel(){
        if(timePerPixel == -1 && viewWidth!=0 && clipDuration!=0) {
            // Milliseconds per track pixel, as a float. Example: 15000 / 1000 px = 15
            // ms per pixel. It is computed once and stays -1 until the view has a width.
            timePerPixel=(clipDuration*1000f)/ (viewWidth -(leftBitmapWidth+rightBitmapWidth));
        }
        // Returns -1 until the rate is computed, and getStartTime and getEndTime then report -1.
        return timePerPixel;
    }
    // scales the slider bitmaps to the view height
    private void scaleSliderBitmaps(){
        // Each marker is scaled to the view height with its aspect ratio kept, e.g. a 20x100
        // bitmap in a 150 px view becomes 30x150, and its width field is updated because hit
        // zones, track width and frame width all read those widths.
        if(viewHeight!=0) {
            int leftBitmapOriginHeight=leftBitmap.getHeight();
            if (leftBitmapOriginHeight!=viewHeight){
                int leftBitmapOriginWidth=leftBitmap.getWidth();
                leftBitmapWidth=(int) ((viewHeight/(float)leftBitmapOriginHeight)*leftBitmapOriginWidth);
                leftBitmap=Bitmap.createScaledBitmap(leftBitmap, leftBitmapWidth,viewHeight, true);
            }
            int rightBitmapOriginHeight=rightBitmap.getHeight();
            if (rightBitmapOriginHeight!=viewHeight){
                int rightBitmapOriginWidth=rightBitmap.getWidth();
                rightBitmapWidth=(int) ((viewHeight/(float)rightBitmapOriginHeight)*rightBitmapOriginWidth);
                rightBitmap=Bitmap.createScaledBitmap(rightBitmap, rightBitmapWidth,viewHeight, true);
            }
        }
    }
    private void recycleThumbnails(){
        // loading is set before any recycling, so onDraw stops touching the bitmaps first.
        loading = true;
        if (thumbnails != null){
            for (Bitmap bitmap : thumbnails){
                if (bitmap != null)
                    if (bitmap != null && !bitmap.isRecycled()){
                        try {
                            bitmap.recycle();
                        }catch (Exception e){}
                    }
            }
        }
    }
    private void setVideoDuration(int duration) {
        this.duration = duration;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The interrupt ends a load that is still sleeping while it waits for layout.
        if (loadThread != null)
            loadThread.interrupt();
        recycleThumbnails();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a load that was started and has ended while loading is still set, as after
        // a detach recycled the thumbnails.
        if (loading && loadThread != null && !loadThread.isAlive()) {
            startLoading();
        }
    }

    private float getStartTime(){
        // Start time in ms is the left marker x minus the scroll offset, times ms per pixel; e.g.
        // left 100, offset -200 and 15 ms/px give 4500 ms.
        return getTimePerPixel()!=-1 ? (leftPosition-scrollOffset) * timePerPixel : -1;
    }
    private float getEndTime()
    {
        // The left marker width is subtracted because the track begins after it; e.g. right 640,
        // width 40, offset 0 and 15 ms/px give 9000 ms.
        return getTimePerPixel() != -1 ? (rightPosition-leftBitmapWidth-scrollOffset) * timePerPixel : -1;
    }

    public Bitmap getFirstThumbBitmap(){
        // Before a load allocates the array this throws NullPointerException, and until frame 0 is
        // extracted it returns null.
        return  thumbnails[0];
    }
    public interface OnRangeChangeListener
    {
        /**
         * Times are in milliseconds, and both are -1 while the rate is not yet known.
         */
        void onRangeChanged(float start, float end);
    }

    public void setMoveListener(OnRangeChangeListener listener)
    {
        this.listener = listener;
    }
}
