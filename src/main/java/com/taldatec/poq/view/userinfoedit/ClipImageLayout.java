/*
 * Stacks an ImageView in matrix mode under a BorderView overlay and keeps one Matrix that maps
 * bitmap pixels to view coordinates. onSizeChanged places the square frame and resetMatrix fits
 * the picture to it; pinch and drag gestures then post scale and translation onto the same matrix,
 * each followed by keepCovering. clip() replays that matrix onto a new bitmap the size of the
 * frame. Touches do nothing until setImageBitmap has supplied a bitmap.
 */
package com.taldatec.poq.view.userinfoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Avatar cropping: the picture can be dragged and pinch-zoomed under a fixed square frame, and
 * clip() returns what lies inside the frame. The picture always covers the whole square.
 */
public class ClipImageLayout extends FrameLayout {
    /**
     * Gap to the left and right of the square; the square's side is the view width less twice
     * this.
     */
    private final int horizontalPadding;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final RectF clipRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    /**
     * Finger count of the previous event; a change resets the drag anchor, and 0 marks that no
     * gesture is under way.
     */
    private int lastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The matrix holds only uniform scale and translation, so its x scale is the
                // picture's current scale.
                float scale = currentScale();
                // Never smaller than covering the frame, never larger than 4 times that.
                float min = minScale();
                // With min 0.6, a current scale of 2.0 and a pinch factor of 1.5 ask for 3.0,
                // which is clamped to 2.4, so the factor applied becomes 1.2.
                float target = Math.max(min, Math.min(min * 4, scale * factor));
                factor = target / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers' focus can pull an edge inside the frame, so the
                // picture is shifted back after every step.
                keepCovering();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // Before the first layout the frame is still empty, so the fit is left to onSizeChanged
        // once the view has a size.
        if (getWidth() > 0) {
            resetMatrix();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = w - 2 * horizontalPadding;
        // The square is centred vertically; a 400 by 600 view with 20 px of padding gives side 360
        // and top 120.
        float top = (h - size) / 2f;
        clipRect.set(horizontalPadding, top, horizontalPadding + size, top + size);
        resetMatrix();
    }

    /**
     * Scales the picture to just cover the frame and centres it there.
     */
    private void resetMatrix() {
        if (bitmap == null || clipRect.isEmpty()) {
            return;
        }
        float scale = minScale();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2f,
                clipRect.centerY() - bitmap.getHeight() * scale / 2f);
        imageView.setImageMatrix(matrix);
    }

    private float minScale() {
        // The larger ratio makes the picture cover both sides of the frame; a 1000 by 500 bitmap
        // in a 300 px frame gives 0.3 and 0.6, so 0.6 scales it to 600 by 300.
        return Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so no edge of the frame is left uncovered.
     */
    private void keepCovering() {
        // The bitmap's bounds mapped through the matrix give where the picture lies on screen.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // At most one side per axis can show a gap, because the scale never drops below minScale,
        // so the picture is at least as wide and as high as the frame.
        if (rect.left > clipRect.left) {
            dx = clipRect.left - rect.left;
        } else if (rect.right < clipRect.right) {
            dx = clipRect.right - rect.right;
        }
        if (rect.top > clipRect.top) {
            dy = clipRect.top - rect.top;
        } else if (rect.bottom < clipRect.bottom) {
            dy = clipRect.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The scale detector sees every event, including the moves that also drive the drag below.
        scaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers, restarting when a finger is added or lifted.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Resetting the anchor whenever the finger count changes keeps the jump of the centre
        // point from moving the picture.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepCovering();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the first event of the next gesture reset the anchor.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * The part of the picture inside the frame, at screen size.
     */
    public Bitmap clip() {
        // The result has the frame's on-screen pixel size, not the bitmap's own resolution.
        Bitmap result = Bitmap.createBitmap((int) clipRect.width(), (int) clipRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the frame's corner and then applying the view matrix draws the picture
        // exactly as it appears inside the frame.
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Dims everything outside the square and outlines the square.
     */
    private class BorderView extends View {
        private final Paint shadePaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path shade = new Path();

        BorderView(Context context) {
            super(context);
            shadePaint.setColor(0xaa000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            shade.reset();
            // Even-odd filling of the full rectangle plus the square leaves the square as a hole,
            // so only the area around it is dimmed.
            shade.setFillType(Path.FillType.EVEN_ODD);
            shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // Reads the enclosing layout's frame, so a change made in onSizeChanged shows on the
            // next draw.
            shade.addRect(clipRect, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(clipRect, borderPaint);
        }
    }
}
