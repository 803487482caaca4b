/*
 * Renders a horizontal video timeline: a row of frame thumbnails, grain tiles and colored
 * music-effect bars, with a draggable indicator bitmap on top. setVideoUri recycles the old
 * thumbnails and starts a worker thread. That thread waits for layout, reads the duration, scales
 * the indicator and fills the thumbnail array, posting a redraw after each frame. Positions
 * convert between pixels and progress units through maxProgress / viewWidth, so setMaxProgress
 * must come first. A touch either drags an unconfirmed music bar or moves the indicator, and the
 * lift is reported through ProgressListener.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.GrainBean;
import com.taldatec.poq.bean.MusicEffectBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyVideoProgressBar extends View {
    /**
     * Width of one thumbnail tile in pixels; it also decides how many thumbnails span the view.
     */
    private final int thumbWidth = DisplayUtil.dip2px(30);
    /**
     * Filled by the loader thread while onDraw reads it; each slot stays null until its frame is
     * extracted.
     */
    private Bitmap[] frameThumbs;
    private String videoUri = null;
    private int viewWidth;
    private int viewHeight;
    /**
     * Video length in milliseconds, as read from the media metadata.
     */
    private int duration = 0;
    /**
     * Progress units per horizontal pixel; -1 means not yet computed.
     */
    private float timeScale = -1;
    /**
     * While true, onDraw skips thumbnails, grains and music bars and draws only the indicator.
     */
    private boolean thumbsInvalid = true;
    private Paint framePaint = new Paint();
    private Paint grainPaint = new Paint();
    private Paint musicPaint = new Paint();
    private Bitmap progressBitmap;//指示条的图片
    private Bitmap grainBitmap;//颗粒图片
    private int frameCount = 0;
    /**
     * Left x of the indicator bitmap in view pixels.
     */
    private float indicatorX = 0;
    /**
     * Holds the raw bitmap width at first; after scaling it holds twice the scaled width, so half
     * of it equals the drawn bitmap width.
     */
    private int indicatorWidth = 0;
    private int progress;
    private int maxProgress;
    private LinkedList<GrainBean> grainList;//当前颗粒对象链表
    //音乐特效的集合
    private LinkedList<MusicEffectBean> musicEffects;
    private MusicEffectBean selectedEffect;//当前选中的音乐效果
    private List pendingList = new ArrayList();
    ProgressListener listener;
    private int[] voiceColors;
    /**
     * Next slot in voiceColors for a new effect; it wraps back to 0 after 5.
     */
    int voiceColorIndex = 0;
    /**
     * Runs on a worker thread; a path that names no existing file leaves the thumbnails empty.
     */
    private Runnable loadRunnable = new Runnable() {
        public void run() {
            if (new File(videoUri).exists()) {
                extractThumbnails();
            }
        }
    };

    public MyVideoProgressBar(Context context) {
        super(context);
        init();
    }

    public MyVideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);//继承的是view,设置这个标记可以调用onDraw方法
        progressBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.progress_red);
        indicatorWidth = progressBitmap.getWidth();
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        musicPaint.setColor(Color.YELLOW);
        grainList = new LinkedList<GrainBean>();
        musicEffects = new LinkedList<MusicEffectBean>();
        voiceColors = getContext().getResources().getIntArray(R.array.voice_colors);
    }

    public void setVideoUri(String uri) {
        this.videoUri = uri;
        startLoad();
    }

    private void startLoad() {
        // The old set is marked invalid and recycled before the new load, so onDraw stops drawing
        // the previous video's bitmaps; an empty or null URI only clears.
        recycleThumbs();
        if (!TextUtils.isEmpty(videoUri)) {
            new Thread(loadRunnable).start();
        }
    }

    private void extractThumbnails() {
        // Cleared at the start so each frame becomes drawable as soon as its slot is filled.
        thumbsInvalid = false;
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        try {
            // Spins until layout gives the view a non-zero size, because the frame count and the
            // scaling both depend on it.
            while (viewWidth <= 0 || viewHeight <= 0) {
                this.viewWidth = getWidth();
                this.viewHeight = getHeight();
            }
            media.setDataSource(videoUri);
            String durationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer.valueOf throws if the duration is missing; the catch below then ends the
            // load with no thumbnails.
            setVideoDuration(Integer.valueOf(durationStr));

            scaleSliderBitmaps();
            // The remainder test holds for any non-negative width, so one extra tile always covers
            // the partial tile at the right edge; 1080 px with 90 px thumbs gives 12 + 1 = 13.
            frameCount = viewWidth % thumbWidth >= 0 ? (viewWidth / thumbWidth) + 1 : (viewWidth / thumbWidth);
            frameThumbs = new Bitmap[frameCount];
            int thumbHeight = DisplayUtil.dip2px(35);

            //获得横屏里一个像素相当于视频的时间
            getTimeScale();
            for (int i = 0; i < frameCount; ++i) {
                //这里time以毫秒为单位时间是获取毫秒的缩略图，时间必须以微秒为单位
                Bitmap frame = media.getFrameAtTime((long) duration * i / frameCount * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                frameThumbs[i] = ThumbnailUtils.extractThumbnail(frame, thumbWidth, thumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                // postInvalidate is the redraw request allowed off the UI thread, so each
                // thumbnail shows as soon as it is ready.
                postInvalidate();
            }
        } catch (Exception ex) {
            // A failure ends the loop; thumbnails extracted before it stay drawable.
            ex.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float touchX = event.getX();
        float touchy = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //从集合中找到对应的特效，不为空则等待移动,为空则定位
                selectedEffect = findEffectAt((int) touchX, (int) touchy);
                //初次移动
                if (touchX <= viewWidth) {
                    //防止图片边界溢出，空则直接定位
                    if (selectedEffect == null) {
                        // On DOWN, only an empty spot moves the indicator; a touch on a bar waits
                        // for MOVE to drag it.
                        seekTo(touchX);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //可以进行定位
                if (selectedEffect == null) {
                    seekTo(touchX);
                } else {
                    // The third argument is progress units per pixel, the same ratio that
                    // timeScale caches.
                    selectedEffect.upDateRect(touchX, viewWidth, maxProgress / (float) viewWidth);
                    //在移动过程中更新集合损失的对象
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // With a listener set, a lift reports either the seek time or the bar that was
                // dragged; without one, nothing is reported.
                if (listener != null && selectedEffect == null) {
                    listener.onSeek(getStartTime());
                } else {
                    if (listener != null) {
                        listener.onEffectSelected(selectedEffect);
                    }
                }
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    private void seekTo(float touchX) {
        // Touches to the right of the view are ignored rather than clamped.
        if (touchX > viewWidth) {
            return;
        }
        indicatorX = touchX;
        //判断边界
        if (indicatorX <= 0) {
            indicatorX = 0;
        }
        clampIndicator();
        invalidate();
    }

    /**
     * Keeps x within [0, viewWidth - indicatorWidth / 2]; after scaling, that half is the bitmap
     * width, so a 1080 px view with a 40 px bitmap stops x at 1040 and the bitmap ends at the
     * right edge.
     */
    private void clampIndicator() {
        if (indicatorX <= 0) {
            indicatorX = 0;
        }
        //防止指示条到边界消失了
        if (indicatorX >= viewWidth - indicatorWidth / 2) {
            indicatorX = viewWidth - indicatorWidth / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!thumbsInvalid) {
            if (frameThumbs != null) {
                for (int index = 0; index < frameCount; ++index) {
                    if (thumbsInvalid) {
                        break;
                    }

                    // Slots the loader has not filled yet are null and skipped; an exception while
                    // drawing one thumbnail, such as one from a recycled bitmap, is swallowed so
                    // the rest still draw.
                    if (frameThumbs[index] != null) {
                        try {
                            canvas.drawBitmap(frameThumbs[index], frameThumbs[index].getWidth() * index, DisplayUtil.dip2px(7.5f), framePaint);
                        } catch (Exception e) {
                        }
                    }
                }
                //绘制颗粒
                drawGrains(canvas);
                //绘制音乐效果
                drawMusicEffects(canvas);
            }
        }
        // Drawn last and unconditionally, so the indicator sits on top and shows even before
        // thumbnails load.
        canvas.drawBitmap(progressBitmap, indicatorX, 0, framePaint);
    }

    /**
     * 绘制和管理颗粒的位置
     *
     * @param canvas
     */
    private void drawGrains(Canvas canvas) {
        for (int i = 0; i < grainList.size(); i++) {
            GrainBean grain = grainList.get(i);
            //这里尽可能的采用recycle回收，防止内存泄漏的问题
            if (grainBitmap != null) {
                grainBitmap.recycle();
                grainBitmap = null;
            }
            // Each grain's image is decoded again on every draw; the previous bitmap is recycled
            // first, so only one grain bitmap is held at a time.
            grainBitmap = BitmapFactory.decodeResource(getResources(), grain.getImage());
            int k = 1;
            //循环绘制开始和结束之间绘制颗粒，采用最后一张截图填充空间的办法
            float starLoc, endLoc;
            //最后一张截图的起始位置是边界位置
            while (true) {
                // Converts progress units to pixels: with maxProgress 10000 on 1080 px, a start of
                // 2500 maps to 270.
                starLoc = grain.getStart() * viewWidth / maxProgress;//开始图片的位置
                endLoc = grain.getEnd() * viewWidth / maxProgress;//结束图片的位置
                int width = grainBitmap.getWidth();
                // Tile k spans start + (k-1)·width to start + k·width. With start 100, end 250 and
                // width 60, full tiles cover 100–160 and 160–220; tile 3 would end at 280, past
                // 250, so the clipping branch runs.
                float tileRight = k * width + starLoc;//右侧边界
                //防止边界，最后的位置截剪
                starLoc = tileRight - width;

                //基点位置
                float top = DisplayUtil.dip2px(7.5f);

                //判断颗粒是否超过结束位置
                if (tileRight <= endLoc) {
                    canvas.drawBitmap(grainBitmap, starLoc, top, grainPaint);
                } else {
                    //矩形裁剪，缩短的部分占有一半即可
                    Rect src = new Rect(0, 0, width / 2, grainBitmap.getHeight());
                    //图像dst显示到屏幕上的区域(图像左上角准输出地x,y，图像右下角应该输出地x,y)
                    Rect dst = new Rect((int) starLoc, (int) top, (int) (tileRight - width / 2), (int) top + grainBitmap.getHeight());
                    canvas.drawBitmap(grainBitmap, src, dst, grainPaint);
                    break;
                }
                k += 1;
            }
        }
    }

    /**
     * 绘制音乐特效
     *
     * @param canvas
     */
    private void drawMusicEffects(Canvas canvas) {
        for (MusicEffectBean effectBean : musicEffects) {
            int color = effectBean.getColor();
            // A zero color leaves the paint at its previous color: yellow at first, otherwise the
            // last non-zero color set on it.
            if (color!=0){
                musicPaint.setColor(color);
            }
            LogUtils.logd("drawMusicEffect"+effectBean.getLocRect().left+","+effectBean.getLocRect().right);
            canvas.drawRect(effectBean.getLocRect(), musicPaint);
        }
    }

    /**
     * Computed once and then kept. It stays -1 until both width and maxProgress are non-zero. The
     * quotient is computed in floating point: 10000 / 1080 gives about 9.26.
     */
    private float getTimeScale() {
        // Once set, the value is not refreshed if viewWidth or maxProgress change later.
        if (this.timeScale == -1.0F && this.viewWidth != 0 && maxProgress != 0) {
            this.timeScale = maxProgress / (float) (viewWidth);
        }
        return this.timeScale;
    }

    /**
     * 获取对应比例的imageBitmap
     */
    private void scaleSliderBitmaps() {
        // Returns early before layout or when the bitmap already matches the view height, so
        // repeated loads scale the indicator once and indicatorWidth keeps its first scaled value.
        if (viewHeight == 0) {
            return;
        }

        int currentImageHeight = progressBitmap.getHeight();
        if (currentImageHeight == viewHeight) {
            return;
        }

        int currentImageWidth = progressBitmap.getWidth();
        // For example, a 20x60 image in a 120 px tall view gives 40.
        int scaledWidth = (int) ((float) viewHeight / (float) currentImageHeight * currentImageWidth);
        this.indicatorWidth = scaledWidth * 2;//两个指示条的总宽度
        //这里采用Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter)来根据控件大小变换图片大小
        progressBitmap = Bitmap.createScaledBitmap(progressBitmap, scaledWidth, viewHeight, true);
    }


    private void recycleThumbs() {
        // The flag is set before recycling so onDraw stops using the set; the array keeps its
        // recycled entries until a new load replaces it.
        this.thumbsInvalid = true;
        if (frameThumbs != null) {
            for (Bitmap bitmap : frameThumbs) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 设置需要处理视频的时长
     *
     * @param videoTotalDuration
     */
    private void setVideoDuration(int videoTotalDuration) {
        this.duration = videoTotalDuration;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, draws show only the indicator until setVideoUri loads thumbnails again.
        recycleThumbs();
    }

    /**
     * 设置进度条的位置
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Converts progress to pixels: 2500 of 10000 across 1080 px puts the indicator at 270. The
        // result is not clamped, and with maxProgress 0 the float division gives Infinity or NaN.
        this.indicatorX = this.progress / (float) maxProgress * viewWidth;
        invalidate();
    }

    /**
     * 设置进度条的最大值
     *
     * @param max
     */
    public void setMaxProgress(int max) {
        // Bars, grains, progress and seeking all divide by this value; changing it moves no
        // existing bar and does not reset a cached timeScale.
        this.maxProgress = max;
    }

    /**
     * 获得当前视频的开始时间
     *
     * @return
     */
    private int getStartTime() {
        float timeScale = getTimeScale();
        // Converts the indicator back to progress units, e.g. 270 px × about 9.26 ≈ 2500; until
        // the scale is known it reports 0.
        return timeScale != -1 ? (int) (indicatorX * this.timeScale) : 0;
    }

    /**
     * 对外的监听的器的实现
     */
    public interface ProgressListener {
        void onEffectSelected(MusicEffectBean musicEffectSelected);
        void onSeek(int seekTime);
    }

    public void setMoveListener(ProgressListener listener) {
        this.listener = listener;
    }

    public int addGrain(GrainBean grain) {
        grainList.add(grain);
        invalidate();
        return grainList.size();
    }

    /**
     * 删除最后一张颗粒的图片
     */
    public void removeLastGrain() {
        if (grainList != null && grainList.size() > 0) {
            grainList.removeLast();
        }
        invalidate();
    }

    public void clearGrains() {
        if (grainList != null) {
            grainList.clear();
        }
        invalidate();
    }

    /**
     * 添加音乐效果
     *
     * @param effect
     * @return
     */
    public int addMusicEffect(MusicEffectBean effect) {
        //添加的颜色归零
        if (voiceColorIndex == 5){
            // The cursor wraps before use, so colors run 0 to 4 and then start again at 0.
            voiceColorIndex = 0;
        }
        //效果条在RelativeLayout布局中的位置
        Rect locInRL = new Rect();
        //效果条的位置为左边距
        locInRL.left = (int) (effect.getStartTime() * viewWidth / maxProgress);
        locInRL.top = DisplayUtil.dip2px(7.5f);
        locInRL.right = (int) (locInRL.left + effect.getMusicTime() * viewWidth / maxProgress);
        locInRL.bottom = DisplayUtil.dip2px(43);
        effect.setLocRect(locInRL);//保存位置
        musicEffects.add(effect);
        // A color is assigned only when the resource array has exactly five entries; a bar whose
        // color stays zero is drawn in the paint's current color.
        if (voiceColors.length == 5){
            effect.setColor(voiceColors[voiceColorIndex++]);
        }
        invalidate();
        return musicEffects.size();
    }

    /**
     * 寻找第一个触摸的特效
     *
     * @param x
     * @param y
     * @return
     */
    public MusicEffectBean findEffectAt(int x, int y) {
        MusicEffectBean selctEffect = null;
        for (MusicEffectBean bean : musicEffects) {
            // Returns the first unconfirmed bar under the point, in insertion order. Confirmed
            // bars are skipped, so they can't be dragged and don't hide a bar beneath them; null
            // means no draggable bar is there.
            if (bean.getLocRect() != null && bean.getLocRect().contains(x, y)) {
                if (bean.isMakeSureLoc()) {//确定的信号
                    continue;
                } else {
                    selctEffect = bean;
                    break;
                }
            }
        }
        return selctEffect;
    }

    /**
     * 尾部删除音效条
     *
     * @return
     */
    public int removeLastMusicEffect() {
        if (musicEffects != null && musicEffects.size() > 0) {
            musicEffects.removeLast();
        }
        invalidate();
        return musicEffects.size();
    }

    public int clearMusicEffects() {
        if (musicEffects != null && musicEffects.size() > 0) {
            musicEffects.clear();
        }
        invalidate();
        return musicEffects.size();
    }
}
