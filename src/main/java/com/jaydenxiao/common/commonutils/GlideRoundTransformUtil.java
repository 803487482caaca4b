/*
 * A Glide transformation that paints the source through a BitmapShader into an ARGB_8888 bitmap
 * taken from the pool or newly made. In circle mode it draws a circle inside a centred square;
 * otherwise it draws a full-size rectangle with corners rounded by the radius in pixels. outWidth
 * and outHeight are not used, so the output size follows the source bitmap.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops to a centred circle, or rounds the corners by a radius in dp.
 */
public class GlideRoundTransformUtil extends BitmapTransformation {
    private final boolean circle;
    private final float radius;

    public GlideRoundTransformUtil(Context context, boolean circle, float radiusDp) {
        super(context);
        this.circle = circle;
        // Turns dp into px with the system density: 8dp at density 3 gives 24px. Circle mode does
        // not use it.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int left = 0;
        int top = 0;
        if (circle) {
            // A square cut from the middle of the longer side.
            int size = Math.min(width, height);
            // For a 300x200 source: size 200, left 50, top 0.
            left = (width - size) / 2;
            top = (height - size) / 2;
            width = size;
            height = size;
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (left != 0 || top != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Moves the shader so the source point (left, top) lands at the canvas origin, which
            // centres the square cut.
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        if (circle) {
            float r = width / 2f;
            canvas.drawCircle(r, r, r, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide's cache key: it differs by mode and radius, so a cached circle result is never
        // reused for a rounded request.
        return getClass().getName() + (circle ? "circle" : "round" + radius);
    }
}
