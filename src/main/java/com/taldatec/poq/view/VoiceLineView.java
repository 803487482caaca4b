/*
 * Draws an animated audio level, either as twenty stacked, phase-shifted sine curves or as bars
 * that scroll right. setVolume raises targetLevel. Each onDraw draws the current frame, then moves
 * level toward targetLevel and decays it back to a floor of 10. refresh then schedules the next
 * frame, so once drawn the view keeps redrawing itself. Wave mode redraws continuously but changes
 * phase and level only after frameInterval ms. Bars mode scrolls 6 pixels per frame with a 30 ms
 * redraw delay.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taldatec.poq.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**音频绘制：1.正弦波样式（多条叠加的正弦曲线） 2.滚动的条形样式
 *
 */
public class VoiceLineView extends View {
    //绘制的样式
    private int mode;
    /**
     * Any mode value other than MODE_BARS is drawn as a wave.
     */
    private final int MODE_WAVE = 0;
    private final int MODE_BARS = 1;
    //画笔
    private Paint wavePaint;
    private Paint backgroundPaint;
    //参数
    private int backgroundColor = Color.TRANSPARENT;
    private int waveColor = Color.BLACK;

    // 基础线条宽度
    private float lineWidth = 1;// 线条宽度
    // 音量的敏感度，默认是4
    private int sensitivity = 4;
    // 最大音量，默认为100
    private float maxVolume = 100;
    // 相位
    private float phase = 0;
    // 控制波峰波谷变换的参数
    private boolean volumeActive = false;
    // 振幅
    private float amplitude = 1;
    /**
     * Current height in pixels, driving both wave amplitude and bar growth. The advance methods
     * keep it at 10 or above, and 10 counts as silence.
     */
    private float level = 10;
    // x 方向的采样步长，默认1
    private int step = 1;
    // 每次刷新的间隔 单位 ms
    private int frameInterval = 90;
    /**
     * level climbs toward this while volumeActive is set. Only setVolume raises it.
     */
    private float targetLevel = 1;
    // 曲线集合
    private List<Path> wavePaths = null;
    //条形模式
    private long scrollOffset = 50;//滚动长度
    private float barWidth = 25;//长
    private float barGap = 5;//间距
    private float barHeight = 4;//竖向
    private List<Rect> barRects;
    /**
     * Zero means no wave frame has run yet, so the first advanceWave always advances.
     */
    private long lastTick = 0;//上一刷新帧的时间

    /**
     * Reads the voiceView styleable. Bar sizes are read only in bars mode, and the 20 wavePaths
     * are created only in wave mode.
     */
    private void loadAttributes(Context context, AttributeSet attributeSet){
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.voiceView);
        //绘制模式
        mode = ta.getInt(R.styleable.voiceView_voiceMode,MODE_WAVE);
        waveColor = ta.getColor(R.styleable.voiceView_voiceWaveColor,Color.BLACK);
        maxVolume = ta.getFloat(R.styleable.voiceView_voiceMaxVolume,100);
        sensitivity = ta.getInt(R.styleable.voiceView_voiceSensitivity,4);
        if (mode == MODE_BARS){
            barWidth = ta.getDimension(R.styleable.voiceView_voiceBarWidth,25);
            barGap = ta.getDimension(R.styleable.voiceView_voiceBarGap,5);
            barHeight = ta.getDimension(R.styleable.voiceView_voiceBarHeight,4);
        }
        else {
            backgroundColor = ta.getColor(R.styleable.voiceView_voiceBackgroundColor,Color.TRANSPARENT);
            lineWidth = ta.getDimension(R.styleable.voiceView_voiceLineWidth,1);
            frameInterval = ta.getInt(R.styleable.voiceView_voiceFrameInterval,90);
            step = ta.getInt(R.styleable.voiceView_voiceStep,1);
            wavePaths = new ArrayList<>(20);
            for (int i=0;i<20;i++){
                wavePaths.add(new Path());
            }
        }
        ta.recycle();
    }

    /**
     * This constructor skips loadAttributes, so every field keeps its declared default, except
     * that the 20 wavePaths are created here for the default wave mode.
     */
    public VoiceLineView(Context context) {
        super(context);
        wavePaths = new ArrayList<>(20);
        for (int i=0;i<20;i++){
            wavePaths.add(new Path());
        }
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context,attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context,attrs);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing comes before refresh, so each frame shows the state left by the previous one and
        // then schedules the next.
        if (mode == MODE_BARS){
            drawBars(canvas);
        }
        else {
            //绘制背景
            drawBackgroundLine(canvas);
            //绘制曲线
            drawWave(canvas);
        }
        //更新状态
        refresh();
    }

    private void drawBackgroundLine(Canvas canvas) {
        if (backgroundPaint==null){
            backgroundPaint=new Paint();
            backgroundPaint.setColor(backgroundColor);
            //设置是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
            backgroundPaint.setAntiAlias(true);
        }
        canvas.save();
        // A band lineWidth thick, centred on mid-height. For example, height 100 and lineWidth 4
        // give y from 48 to 52.
        canvas.drawRect(0,this.getHeight()/2-lineWidth/2,this.getWidth(),
                this.getHeight()/2+lineWidth/2,backgroundPaint);
        canvas.restore();
    }

    //绘制曲线
    private void drawWave(Canvas canvas) {
        // Runs before drawing, so a frame inside the interval redraws unchanged curves.
        advanceWave();
        if (wavePaint==null){
            wavePaint=new Paint();
            //画笔颜色
            wavePaint.setColor(waveColor);
            //设置是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
            wavePaint.setAntiAlias(true);
            //设置画笔样式为描边
            wavePaint.setStyle(Paint.Style.STROKE);
            //设置画笔粗细
            wavePaint.setStrokeWidth(2f);
        }
        canvas.save();
        int mid = getHeight()/2;
        int width = getWidth();
        int height = getHeight();

        for(int i=0;i<wavePaths.size();i++){
            wavePaths.get(i).reset();
            // 起始点，X轴位于控件垂直居中的位置
            wavePaths.get(i).moveTo(width, height/2);//path移动到控件右侧中间
        }

        // Amplitude follows a parabola across the width: zero at both ends and level in the
        // middle. For example, level 10, width 200 and x 50 give 10 − 2.5 = 7.5.
        for (float x=width-1;x>=0;x-=step){
            // 以 x/width 计，经过(0，0)(0.5，1)(1，0)的2次曲线，再乘以 level 得到振幅
            amplitude = level*4*x/width - level*4*x*x/width/width;
            //正弦波y=Asin(wx+b)的波形图 A决定峰值（即纵向拉伸压缩的倍数），
            // w决定周期（最小正周期T=2π/|w|），
            // b决定波形与X轴位置关系或横向移动距离
            //相邻的 wavePaths之间x轴相差 Math.pow(1.22, i)，phase 随时间增大形成移动效果
            for (int i=1;i<=wavePaths.size();i++){
                // x is read as degrees, and path i is shifted by 1.22^i degrees (about 1.2 for
                // i=1, about 53 for i=20). phase is subtracted in radians, 1.5 per tick.
                float y = (float) Math.sin((x-Math.pow(1.22, i))*Math.PI/180 - phase) * amplitude;
                // With 20 paths this is y·(2i − 15)/20 + mid. Path 1 is scaled by −0.65, paths 7
                // and 8 by ∓0.05, and path 20 by 1.25, so the curves fan out on both sides of the
                // centre line.
                float newy = i*2*y/wavePaths.size() - y*15/wavePaths.size() + mid;
                wavePaths.get(i-1).lineTo(x,newy);
            }
        }
        for(int j=0;j<wavePaths.size();j++){
            // Alpha rises as j·130/20 (0, 6, 13 … 117) and the last path is fully opaque. Path 0
            // gets alpha 0, so the check below skips it.
            if(j==wavePaths.size()-1)
                wavePaint.setAlpha(255);
            else
                wavePaint.setAlpha(j*130/wavePaths.size());
            // 设置透明度，形成交替叠加效果
            if (wavePaint.getAlpha()>0)
                canvas.drawPath(wavePaths.get(j), wavePaint);
        }
        canvas.restore();
    }

    //bars
    private void drawBars(Canvas canvas) {
        if (wavePaint==null){
            wavePaint=new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2f);
        }
        if (barRects==null)
            barRects=new LinkedList<>();
        // One bar plus its gap, 30 pixels by default, truncated to int.
        int barShift = (int) (barGap+barWidth);
        // With 30 and the 6-pixel step, the remainder drops below 6 once every five frames, adding
        // one bar per 30 pixels. Starting from 50, the first bar comes at 62, where the remainder
        // is 2.
        if (scrollOffset%barShift<6) {//每滚过一个条形间隔新增一个条形
            // After the translate by scrollOffset, the bar sits just left of the view. At 62 it
            // spans −95..−70 and is drawn at −33..−8.
            int left = (int) (-barWidth - 10 - scrollOffset + (scrollOffset % barShift));
            // At level 10 the bar is barHeight tall. Otherwise it grows by level, split evenly
            // above and below the centre line.
            int top = (int) (getHeight() / 2 - barHeight / 2 - (level==10?0:level/2));
            int right = (int) (-10 - scrollOffset + (scrollOffset % barShift));
            int bottom = (int) (getHeight() / 2 + barHeight / 2 + (level==10?0:level/2));
            Rect rect = new Rect(left, top, right, bottom);
            // Past width/(gap + width) + 2 bars, the oldest bar, which is furthest right, is
            // dropped, keeping about one view width of bars.
            if (barRects.size() > (getWidth() / (barGap + barWidth) + 2))
                barRects.remove(0);//移除最早加入的bar
            barRects.add(rect);
        }
        // Translating by the whole offset moves every stored bar by the same amount, so older bars
        // stay ahead of newer ones.
        canvas.translate(scrollOffset,0);
        for (int i=barRects.size()-1;i>=0;i--){
            canvas.drawRect(barRects.get(i),wavePaint);
        }
        advanceBars();
    }

    /*------------------------数据更新--------------------------*/
    public void setVolume(int volume) {
        // Volumes at or below maxVolume·sensitivity/25 (16 by default) are ignored. For example,
        // height 400 and volume 50 give 20000/2 = 10000, then /100 = 100; the multiply and halving
        // are done as integers first.
        if (volume > (maxVolume*sensitivity/25) ){
            volumeActive = true;
            // 目标高度按音量占最大音量的比例换算，最大为控件高度的一半
            targetLevel = getHeight() * volume / 2 / maxVolume;
        }
    }
    //波形模式：更新相位和高度
    private void advanceWave(){
        // Frames within frameInterval ms of the last tick return early, leaving phase and level
        // unchanged.
        if (lastTick==0){
            lastTick=System.currentTimeMillis();
            phase+=1.5;
        }else{
            if (System.currentTimeMillis()-lastTick>frameInterval){
                lastTick = System.currentTimeMillis();
                phase+=1.5;  // 值越大移动的越快
            }else
                return;
        }

        //控制波整体高度的变量，达到的最大值不能超过高度的一半，否则会画出屏幕
        if (level<targetLevel&& volumeActive){
            // Steps up by height/30 while below the target. At the target, volumeActive is cleared
            // and level falls by the same step. For example, height 300 and target 100 give 10, 20
            // … 100, then 90 … 10.
            level+=getHeight()/30;
        }else{
            volumeActive =false;
            if(level<=10){
                level=10;
            }else{
                if(level < getHeight()/30 ){
                    // Below one full step, level drops by half a step. If that takes it under 10,
                    // the next tick clamps it to 10.
                    level-=getHeight()/60;
                }else
                    level-=getHeight()/30;
            }
        }
    }

    /**
     * Applies the same level rules as advanceWave, but on every bars frame with no time throttle.
     */
    private void advanceBars(){
            scrollOffset+=6;
            // 控制波整体高度的变量，达到的最大值不能超过高度的一半，否则会画出屏幕
            if (level < targetLevel && volumeActive) {
                level += getHeight() / 30;
            } else {
                volumeActive = false;
                if (level <= 10) {
                    level = 10;
                } else {
                    if (level < getHeight() / 30) {
                        level -= getHeight() / 60;
                    } else
                        level -= getHeight() / 30;
                }
            }
    }

    public void refresh() {
        if (mode == MODE_BARS) {
            // Bars sets its own pace with a 30 ms delayed invalidate. Wave invalidates at once and
            // relies on the frameInterval check for its speed.
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }
}
