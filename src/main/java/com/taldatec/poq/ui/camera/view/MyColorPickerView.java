/*
 * Draws a colour picker: a small back swatch at the top left, a larger paint swatch beside it, and
 * a vertical rainbow bar below the paint swatch. Touching a swatch calls the listener's click
 * method. Touching the bar takes the colour at the touched height, repaints the paint swatch with
 * it, and reports it through onColorChanged. All geometry is fixed in initViews from dp sizes, and
 * onMeasure reports a size that just encloses it.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;

public class MyColorPickerView extends View{

    /**
     * These sizes are static, so every instance writes and shares the same values in initViews.
     */
    private static int gapWidth;
    private static int barHeight;
    private Paint colorPaint;
    private Paint barPaint;
    private int centerX;
    private int centerY;
    private int backCenterX;
    private int backCenterY;
    private int gradientTop;
    private int gradientRight;
    private int gradientLeft;
    private int gradientBottom;
    private RectF barRect;
    private Bitmap backBitmap;
    private static int barWidth;
    private Bitmap paintBitmap;


    //颜色数组--五个颜色范围
    private final int[] gradientColors = {
            0xFFFF0000, //红
            0xFFFFFC00, //黄
            0xFF00FF00, //绿
            0xFF00FFFC, //青
            0xFF0000FF, //蓝
            0xFFFF00FC, //紫
    };
    private Paint backColorPaint;
    /**
     * When false, the back swatch and its icon are not drawn.
     */
    boolean hasBackColor;
    private ColorPickerListener listener;
    /**
     * The initial radii are replaced by dp-based values in initViews.
     */
    private int bigRadius=60;
    private int smallRadius=40;


    public MyColorPickerView(Context context) {
        super(context);
        initViews();
    }

    public MyColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX,centerY,bigRadius,colorPaint);
        // The icon is centred on the paint swatch using its pixel size.
        canvas.drawBitmap(paintBitmap,centerX-paintBitmap.getWidth()/2,centerY-paintBitmap.getHeight()/2,null);
        if (hasBackColor){
            canvas.drawCircle(backCenterX,backCenterY,smallRadius,backColorPaint);
            canvas.drawBitmap(backBitmap,backCenterX-backBitmap.getWidth()/2,backCenterY-backBitmap.getHeight()/2,null);
        }
        // A corner radius of half the bar width gives the bar round ends.
        canvas.drawRoundRect(barRect,barWidth/2,barWidth/2,barPaint);
    }

    private void initViews() {
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.edit_back);
        paintBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.edit_paint);
        barHeight= DisplayUtil.dip2px(153.5f);
        barWidth= DisplayUtil.dip2px(15);
        gapWidth= DisplayUtil.dip2px(9);
        bigRadius=DisplayUtil.dip2px(22.5f);
        smallRadius=DisplayUtil.dip2px(15f);
        // The back swatch touches the left edge, and both swatch centres share y = bigRadius, so
        // their tops line up.
        backCenterX=smallRadius;
        backCenterY=bigRadius;
        centerX=smallRadius*2+gapWidth+bigRadius;
        centerY=bigRadius;
        // Same x as the paint swatch centre minus half the bar width, so the bar is centred under
        // that swatch.
        gradientLeft=smallRadius*2+gapWidth+bigRadius-barWidth/2;
        // The bar starts one gap below the paint swatch.
        gradientTop=bigRadius*2+gapWidth;
        gradientRight=gradientLeft+barWidth;
        gradientBottom=gradientTop+barHeight;

        colorPaint = new Paint();
        colorPaint.setColor(gradientColors[0]);
        colorPaint.setAntiAlias(true);

        backColorPaint = new Paint();
        backColorPaint.setColor(gradientColors[0]);
        backColorPaint.setAntiAlias(true);

        barPaint = new Paint();
        // Null positions spread the six colours evenly from top to bottom, matching the equal
        // segments in colorAt, so the drawn colour and the picked colour agree.
        barPaint.setShader(new LinearGradient(gradientLeft,gradientTop,gradientLeft,gradientBottom,gradientColors,null, Shader.TileMode.MIRROR));
        barPaint.setStyle(Paint.Style.FILL);

        barRect = new RectF();
        barRect.left=gradientLeft;
        barRect.top=gradientTop;
        barRect.right=gradientRight;
        barRect.bottom=gradientBottom;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar's bottom, 2*bigRadius+gapWidth+barHeight, equals the measured height, so nothing
        // is clipped.
        setMeasuredDimension(2*bigRadius+2*smallRadius+gapWidth,2*bigRadius+barHeight+gapWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Uses the swatches' bounding boxes rather than their circles, so touches in the
                // corners also count.
                if (x<2*smallRadius&&y<2*bigRadius){
                    if (listener!=null){
                        listener.onBackClick();
                    }
                }
                if (x>2*smallRadius+gapWidth&&x<2*smallRadius+2*bigRadius+gapWidth&&y<2*bigRadius){
                    if (listener!=null)
                        listener.onPaintClick();
                }
            // ACTION_DOWN has no break, so a first touch on the bar also picks a colour.
            case MotionEvent.ACTION_MOVE:
                if (x>=gradientLeft&&x<=gradientRight
                        &&y>=gradientTop&&y<=gradientBottom){

                    // 0 at the bar's top and 1 at its bottom, e.g. a touch 30% of the way down
                    // gives 0.3.
                    float scale=(y-gradientTop)/barHeight;
                    colorPaint.setColor(colorAt(gradientColors,scale));
                    invalidate();
                }
                break;
        }
        // Always true, so every gesture that starts here keeps being delivered to this view.
        return true;
    }

    public interface ColorPickerListener {
        void onPaintClick();
        void onBackClick();
        void onColorChanged(int alpha,int red,int green,int blue);


    }
    public void setOnColorBackListener(ColorPickerListener listener) {
        this.listener = listener;
    }
    public void setBackColor(int color){
        // The value -1 is opaque white (0xFFFFFFFF), and it hides the swatch rather than showing
        // it.
        if (color==-1){
            hasBackColor=false;
            invalidate();
        }else {
            backColorPaint.setColor(color);
            hasBackColor=true;
            invalidate();
        }

    }
    /**
     * Six colours give five equal segments. Example: 0.3 → position 1.5, halfway from yellow to
     * green, giving red 128, green 254, blue 0. The listener is told for every fraction, including
     * 0 and 1.
     */
    private int colorAt(int[] gradientColors, float fraction) {
        int color;
        if (fraction <= 0) {
            color = gradientColors[0];
        } else if (fraction >= 1) {
            color = gradientColors[gradientColors.length - 1];
        } else {
            float colorPosition = (gradientColors.length - 1) * fraction;
            int startIndex = (int) colorPosition;
            int endIndex = startIndex + 1;
            float weight = (colorPosition - startIndex);
            int start = gradientColors[startIndex];
            int end = gradientColors[endIndex];
            int a = lerp(Color.alpha(start), Color.alpha(end), weight);
            int r = lerp(Color.red(start), Color.red(end), weight);
            int g = lerp(Color.green(start), Color.green(end), weight);
            int b = lerp(Color.blue(start), Color.blue(end), weight);
            color = Color.argb(a, r, g, b);
        }
        if (listener!=null)
            listener.onColorChanged(Color.alpha(color),Color.red(color),Color.green(color),Color.blue(color));
        return color;
    }
    private int lerp(int from, int to, float weight) {
        // Rounds the scaled difference and then adds it back, e.g. 255 to 0 at weight 0.5 gives
        // round(−127.5) = −127, so the result is 128.
        return Math.round((to - from) * weight) + from;
    }

}
