/*
 * Static helpers that start Glide requests loading a url, file or resource into an ImageView; most
 * keep source and transformed images in the disk cache. The circular ones use
 * GlideRoundTransformUtil in circle mode, and displayRoundByDp uses its corner mode. displayBlur
 * uses the nested BlurTransformation, which shrinks the image before RSBlur blurs it.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image loading through Glide: plain, circular, rounded by dp and blurred.
 */
public class ImageLoaderUtils {

    /**
     * centerCrop fills the view, cutting the overflow, and crossFade fades the image in.
     */
    public static void display(Context context, ImageView imageView, Object url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    /**
     * placeholder is shown while loading, and error replaces it if the load fails.
     */
    public static void display(Context context, ImageView imageView, Object url, int placeholder, int error) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .crossFade()
                .into(imageView);
    }

    /**
     * A bundled drawable, shown at once without a fade.
     */
    public static void displayNoError(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The url's image with no placeholder or error image, so a failure keeps what is shown.
     */
    public static void displayNoErrorByUrl(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The 0 radius has no effect in circle mode; with no centerCrop, the circle is cut from the
     * middle of the whole image.
     */
    public static void displayRound(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransformUtil(context, true, 0f))
                .into(imageView);
    }

    /**
     * Sets no disk cache strategy, so Glide's default applies.
     */
    public static void displayRound2(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId)
                .transform(new GlideRoundTransformUtil(context, true, 0f))
                .into(imageView);
    }

    public static void displayRoundByDefault(Context context, ImageView imageView, Object url, int placeholder, int error) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .transform(new GlideRoundTransformUtil(context, true, 0f))
                .into(imageView);
    }

    /**
     * dp goes to the transformation as the corner radius in dp, which it turns into pixels.
     */
    public static void displayRoundByDp(Context context, ImageView imageView, String url, int dp) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransformUtil(context, false, dp))
                .into(imageView);
    }

    /**
     * The output is the shrunk, blurred bitmap; the ImageView scales it back up.
     */
    public static void displayBlur(Context context, ImageView imageView, Object url, int radius) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new BlurTransformation(context, radius))
                .into(imageView);
    }

    /**
     * Blurs with RSBlur. RenderScript takes radii up to 25, so a larger radius blurs a copy
     * shrunk by a matching factor: 30 becomes 15 on a half-size copy.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private final Context context;
        private final int radius;
        private final int sampling;

        BlurTransformation(Context context, int radius) {
            super(context);
            this.context = context.getApplicationContext();
            // sampling is radius / 25 rounded up: 25 gives 1 and radius 25, 30 gives 2 and radius
            // 15, 60 gives 3 and radius 20.
            this.sampling = (radius + 24) / 25;
            this.radius = radius / sampling;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Math.max keeps at least one pixel when the source is smaller than the sampling
            // factor.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas lets drawing the full-size source fill the smaller bitmap;
            // FILTER_BITMAP_FLAG smooths the shrink.
            canvas.scale(1f / sampling, 1f / sampling);
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            return RSBlur.blur(context, bitmap, radius);
        }

        @Override
        public String getId() {
            // The key holds both radius and sampling, so each blur strength is cached apart.
            return "ImageLoaderUtils.Blur" + radius + "x" + sampling;
        }
    }
}
