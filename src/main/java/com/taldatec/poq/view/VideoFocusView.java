/*
 * Holds a focus square and a visibility flag that callers set through setFocusRect; onDraw
 * outlines the square with a white 1.5 dp stroke only while the flag is on. downY is only stored
 * for callers to read back and plays no part in drawing.
 */
package com.taldatec.poq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A transparent layer over the camera preview that draws the square of a touch focus.
 */
public class VideoFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect focusRect = new Rect();
    private boolean showFocus;
    private float downY;

    public VideoFocusView(Context context) {
        this(context, null);
    }

    public VideoFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
    }

    /**
     * Shows the square at rect, or hides it when show is false.
     */
    public void setFocusRect(boolean show, Rect rect) {
        showFocus = show;
        // The coordinates are copied into the view's own Rect, so later changes to the caller's
        // Rect do not move the square until the next call.
        focusRect.set(rect);
        invalidate();
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showFocus) {
            canvas.drawRect(focusRect, paint);
        }
    }
}
