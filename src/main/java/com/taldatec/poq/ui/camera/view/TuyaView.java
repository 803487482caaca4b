/*
 * A finger-drawing overlay: finished strokes are rendered into a screen-sized transparent bitmap,
 * and onDraw draws the stroke in progress live on top of it. Each stroke keeps its own Path and
 * Paint in a record, so undo can drop the last record and replay the rest onto a fresh bitmap. A
 * two-finger pinch shows a centred circle sized by the finger spacing. When one finger of the
 * pinch lifts, the brush grows or shrinks by 10. saveToFile scales the bitmap to the video width
 * and writes it as a PNG.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.UmengEvents;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TuyaView extends View {
    private Paint bitmapPaint;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private Path currentPath;
    private Paint strokePaint;
    private StrokeRecord currentStroke;
    /**
     * Static, so all instances share these lists; every two-argument construction replaces them
     * with empty ones.
     */
    private static List<StrokeRecord> strokes;
    private static List<StrokeRecord> undoneStrokes;

    OnPaintColorListener paintColorListener;
    private float lastX, lastY;
    private int paintColor = 0xFFFF0000;
    /**
     * 1 gives the coloured pen; any other value gives a 50 px stroke that clears pixels.
     */
    private int drawMode = 1;

    /**
     * Set only once a single-finger move has extended the path, so a press without movement never
     * saves a stroke.
     */
    private boolean hasPendingStroke;

    private int screenWidth;
    private int screenHeight;
    private Context context;

    private float circleRadius;
    private int strokeSize;
    private Paint circlePaint;
    private float pinchStartDistance;
    private float pinchDistance;
    /**
     * Set when one finger of a pinch lifts, so the remaining finger does not resume drawing until
     * the last finger lifts.
     */
    private boolean inMultiTouch;

    public TuyaView(Context context) {
        super(context);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);

        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
        circleRadius = DisplayUtil.dip2px(5);
        strokeSize = DisplayUtil.sp2px(5);
        circlePaint = new Paint();
        // The initial radius also becomes the circle's stroke width; onDraw later overwrites
        // circleRadius with half the pinch spacing.
        circlePaint.setStrokeWidth(circleRadius);
        circlePaint.setColor(0xFFFF0000);
        circlePaint.setStyle(Paint.Style.STROKE);
        resetCanvas();
    }

    // recreates the stroke paint and a transparent drawing buffer
    public void resetCanvas() {
        // Replaces strokePaint, but records keep their own Paint objects, so past strokes keep
        // their look.
        updatePaint();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        cacheBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(0x00000000);
    }

    private void updatePaint() {
        // A new Paint each time, because each StrokeRecord holds the paint that was current at its
        // press; mutating one shared Paint would restyle recorded strokes when undo replays them.
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        if (drawMode == 1) {
            strokePaint.setStrokeWidth(strokeSize);
            strokePaint.setColor(paintColor);
        } else {
            strokePaint.setAlpha(0);
            // DST_IN keeps the destination scaled by the source alpha, which is 0 here, so this
            // stroke erases the bitmap where it passes.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            strokePaint.setColor(0x00000000);
            strokePaint.setStrokeWidth(50);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Finished strokes come from the buffer; the in-progress path is drawn separately so it
        // can change each frame without touching the buffer.
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        if (currentPath != null) {
            canvas.drawPath(currentPath, strokePaint);
        }

        if (pinchDistance > 0) {
            // The circle's diameter follows the current finger spacing.
            circleRadius = pinchDistance / 2;
            canvas.drawCircle(screenWidth / 2, screenHeight / 2, circleRadius, circlePaint);
        }
    }


    private void startPath(float x, float y) {
        // Requires currentPath to be set, as ACTION_DOWN does just before.
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void continuePath(float x, float y) {
        if (currentPath != null) {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(lastY - y);
            // Moves under 4 px on both axes are ignored, and lastX and lastY stay put, so small
            // steps add up.
            if (dx >= 4 || dy >= 4) {
                // Curves to the midpoint with the previous point as control: from (100, 100), a
                // touch at (110, 102) adds a curve ending at (105, 101).
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
            }
        }

    }

    private void finishStroke() {
        if (currentPath != null) {
            // Closes the gap between the last midpoint and the last sampled point.
            currentPath.lineTo(lastX, lastY);
            // The stroke is baked into the buffer here; the record added next is what undo
            // replays.
            cacheCanvas.drawPath(currentPath, strokePaint);
            strokes.add(currentStroke);
            currentPath = null;
            if (paintColorListener != null) {
                paintColorListener.onPaintColorChanged(strokePaint.getColor());
            }
            UmengEvents.trackVideoDraw(getContext(), "add");
        }

    }

    // return the color of the last previous stroke
    public int undo() {
        // Returned when no stroke is left to take the colour from.
        int color = 0xFFFFFFFF;
        if (strokes != null && strokes.size() > 0) {
            StrokeRecord stroke = strokes.get(strokes.size() - 1);
            undoneStrokes.add(stroke);
            strokes.remove(strokes.size() - 1);
            redrawAll();
            UmengEvents.trackVideoDraw(getContext(), "undo");
            if (strokes.size() > 0) {
                // With strokes drawn red, blue, green, undo removes green and returns blue.
                color = strokes.get(strokes.size() - 1).paint.getColor();
            }

        }
        return color;
    }

    private void redrawAll() {
        // Starts from a cleared buffer and repaints each remaining record with its own paint, in
        // drawing order.
        resetCanvas();
        for (StrokeRecord stroke : strokes) {
            cacheCanvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates of the first pointer only.
        float x = event.getX();
        float y = event.getY();

        int touchCount = event.getPointerCount();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every press starts a new record that shares the current strokePaint object.
                currentPath = new Path();
                currentStroke = new StrokeRecord();
                currentStroke.path = currentPath;
                currentStroke.paint = strokePaint;
                startPath(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch", "ACTION_MOVE:");
                if (touchCount == 1 && !inMultiTouch) {
                    continuePath(x, y);
                    invalidate();
                    hasPendingStroke = true;
                } else if (touchCount >= 2) {
                    // pinchDistance is 0 only before the first two-finger move of a gesture, so
                    // the starting spacing is recorded once.
                    if (pinchDistance == 0) {
                        pinchStartDistance = (float) spacing(event);
                    }
                    pinchDistance = (float) spacing(event);
                    Log.e("touch", "moveSize:" + pinchDistance);
                    // Dropping the path discards the stroke in progress, so finishStroke does
                    // nothing on release.
                    currentPath = null;
                    invalidate();
                }
                break;
            // The action is masked, so this matches whichever non-last pointer lifts.
            case MotionEvent.ACTION_POINTER_UP:
                Log.e("touch", "ACTION_POINTER_UP:");
                inMultiTouch = true;
                // A lift with no two-finger move compares 0 with the start value, so it always
                // subtracts 10.
                adjustStrokeSize(pinchDistance > pinchStartDistance ? 10 : -10);
                break;
            case MotionEvent.ACTION_UP:
                if (hasPendingStroke) {
                    finishStroke();
                    hasPendingStroke = false;
                }
                inMultiTouch = false;
                // Clears the pinch state, so the circle disappears and the next pinch records a
                // fresh start spacing.
                pinchDistance = 0;
                pinchStartDistance = 10;
                invalidate();
                break;
        }

        return true;
    }


    private double spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, so offsets of 3 px and 4 px give 5;
        // callers need at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    public String saveToFile() {
        String path = SDKFileUtils.createFile(SDKDir.getPath(), "png");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was written, so the caller finds no file at this path.
            return path;
        }
        // Writes the scaled copy, not the screen-sized buffer.
        Bitmap bitmap = scaleBitmap(cacheBitmap);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("TAG", "图片已保存");

        UmengEvents.trackVideoDraw(getContext(),"save");

        return path;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Float ratio of the video width to the screen width: 720 / 1080 gives about 0.667,
        // turning a 1080 by 1920 buffer into 720 by 1280.
        float scale = (float) AppApplication.videoWidth / screenWidth;
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void adjustStrokeSize(int value) {
        strokeSize += value;
        // Replaces strokePaint, so strokes already recorded keep the width they were pressed with.
        updatePaint();
    }

    public void setPaintColor(int color) {
        paintColor = color;
        updatePaint();
    }

    public void setOnUpdatePaintColor(OnPaintColorListener listener) {
        paintColorListener = listener;
    }

    public interface OnPaintColorListener {
        void onPaintColorChanged(int color);
    }

    private class StrokeRecord {
        public Path path;
        public Paint paint;
    }
}
