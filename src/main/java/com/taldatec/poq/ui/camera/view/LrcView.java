/*
 * Draws the lines of an LrcInfo as centred text, with the line at the current index highlighted
 * and the rest dimmed. Lines slide upward as the index advances. setIndex stores the index and
 * starts a Scroller animation, computeScroll applies it as the view's scroll offset, and onDraw
 * places lines around a row 10 px below the vertical midpoint. Until setmLrcList supplies lines,
 * onDraw's accesses fail and are caught.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.LrcInfo;

public class LrcView extends AppCompatTextView {
    private LrcInfo lrcInfo;
    /**
     * Index of the highlighted line. It picks one of three layouts in onDraw: 0, 1, or anything
     * larger.
     */
    private int currentIndex = 0;
    private Paint highlightPaint;
    private Paint dimPaint;
    private float lineSpacing;
    private float textSize;
    private float subTextSize;
    /**
     * Index seen by the previous setIndex call. It decides whether a scroll starts or is undone.
     */
    private int lastIndex = 0;
    private float viewWidth;
    private float viewHeight;
    private Scroller scroller;

    public LrcView(Context context) {
        super(context);
        initPaints();
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setmLrcList(LrcInfo lrcInfo) {
        this.lrcInfo = lrcInfo;
    }

    private void initPaints() {
        setFocusable(true);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextAlign(Paint.Align.CENTER);

        dimPaint = new Paint();
        dimPaint.setAntiAlias(true);
        dimPaint.setTextAlign(Paint.Align.CENTER);
        // Converted from sp, so line pitch and text size follow the user's font scale.
        lineSpacing = DisplayUtil.sp2px(25);
        textSize = DisplayUtil.sp2px(17);
        subTextSize = DisplayUtil.sp2px(17);

        highlightPaint.setColor(Color.WHITE);
        dimPaint.setColor(Color.GRAY);

        highlightPaint.setTextSize(textSize);
        highlightPaint.setTypeface(Typeface.SERIF);

        dimPaint.setTextSize(subTextSize);
        dimPaint.setTypeface(Typeface.DEFAULT);
        // Replaces the gray set earlier with a resource colour.
        dimPaint.setColor(ContextCompat.getColor(getContext(), R.color.alpha_40_white));

        scroller = new Scroller(getContext(), new LinearInterpolator());
    }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Full screen width, and height for three text rows plus three gaps. Before conversion the
    // numbers are 25 and 17, giving (25−17)*3+17+17*2 = 75.
    setMeasuredDimension(DisplayUtil.getScreenWidth(getContext()), (int) ((lineSpacing-textSize)*3+textSize+subTextSize*2));
}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        try {
            // Index 0: the highlighted line sits one pitch above the anchor row, and the following
            // lines start at the anchor.
            if (currentIndex == 0) {
                float firstTextY = getHeight() / 2 + 10 - lineSpacing;
                canvas.drawText(lrcInfo.getLrcLists().get(currentIndex).getContent(), getWidth() / 2, firstTextY, highlightPaint);
                float textY = getHeight() / 2 + 10;
                for (int i = currentIndex + 1; i < lrcInfo.getLrcLists().size(); i++) {
                    canvas.drawText(lrcInfo.getLrcLists().get(i).getContent(), getWidth() / 2, textY, dimPaint);
                    textY += lineSpacing;
                }
            } else if (currentIndex == 1) {
                float lastFirstTextY = getHeight() / 2 + 10 - lineSpacing;
                canvas.drawText(lrcInfo.getLrcLists().get(currentIndex - 1).getContent(), getWidth() / 2, lastFirstTextY, dimPaint);
                float firstTextY = getHeight() / 2 + 10;
                canvas.drawText(lrcInfo.getLrcLists().get(currentIndex).getContent(), getWidth() / 2, firstTextY, highlightPaint);
                float textY = getHeight() / 2 + 10;
                for (int i = currentIndex + 1; i < lrcInfo.getLrcLists().size(); i++) {
                    textY = textY + lineSpacing;
                    canvas.drawText(lrcInfo.getLrcLists().get(i).getContent(), getWidth() / 2, textY, dimPaint);
                }
            } else {
                // Earlier lines are drawn from the anchor upward, nearest first.
                float textY = getHeight() / 2 + 10;
                for (int i = currentIndex - 1; i >= 0; i--) {
                    canvas.drawText(lrcInfo.getLrcLists().get(i).getContent(), getWidth() / 2, textY, dimPaint);
                    textY -= lineSpacing;
                }
                float centerTextY = getHeight() / 2 + 10;
                // The highlighted line is drawn one pitch below the anchor. setIndex's scroll of
                // lineSpacing lifts it onto the anchor, the same row index 1 uses.
                float firstTextY = centerTextY + lineSpacing;
                canvas.drawText(lrcInfo.getLrcLists().get(currentIndex).getContent(), getWidth() / 2, firstTextY, highlightPaint);
                textY = firstTextY;
                for (int i = currentIndex + 1; i < lrcInfo.getLrcLists().size(); i++) {
                    textY = textY + lineSpacing;
                    canvas.drawText(lrcInfo.getLrcLists().get(i).getContent(), getWidth() / 2, textY, dimPaint);
                }
            }
        } catch (Exception e) {
            setGravity(Gravity.CENTER);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

    }

    public void setIndex(int index) {
        this.currentIndex = index;
        if (lastIndex != index) {
            if (index > 1) {
                // Each step restarts from scroll 0 and animates to lineSpacing over 200 ms.
                // Because onDraw has already shifted the lines, the text slides up one row.
                scroller.startScroll(0, 0, 0, (int) lineSpacing, 200);
            } else {
                if (lastIndex > 1 && index <= 1) {
                    // Going back to index 0 or 1 drops the offset at once, because those layouts
                    // are drawn unshifted.
                    scrollTo(0, 0);
                }
            }
            lastIndex = index;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Applies the next step and invalidates, which brings computeScroll back until the
            // Scroller finishes.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
