package com.jaydenxiao.common.fresco;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Image loading for SimpleDraweeView. All loads share the application's Glide request manager, so
 * pause() holds every pending load while a list scrolls and resume() lets them go on.
 */
public class FrescoUtils {

    private static Context appContext;

    public static void initConfig(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setImageURI(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /** Same load as setImageURI; kept for the callers that use this name. */
    public static void setImageURI2(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /** Animated covers: Glide plays a GIF by itself and shows the first frame of other formats. */
    public static void loadGif(SimpleDraweeView view, String url) {
        Glide.with(appContext).load(url).into(view);
    }

    public static void loadFile(SimpleDraweeView view, String path) {
        Glide.with(appContext).load(new File(path)).into(view);
    }

    /** Shows the resource at once, replacing any load still pending for the view. */
    public static void loadRes(SimpleDraweeView view, int resId) {
        Glide.clear(view);
        view.setImageResource(resId);
    }

    /** A GIF (or still) picture from the app's resources; placeholder 0 means none. */
    public static void loadGifPicInApp(SimpleDraweeView view, int resId, int placeholder) {
        Glide.with(appContext).load(resId).placeholder(placeholder).into(view);
    }

    public static void pause() {
        Glide.with(appContext).pauseRequests();
    }

    public static void resume() {
        Glide.with(appContext).resumeRequests();
    }
}
