/*
 * Wraps Log.d and Log.e behind a static switch that starts on, so output appears until
 * logInit(false) is called. Messages without a tag use a default tag.
 */
package com.jaydenxiao.common.commonutils;

import android.util.Log;

/**
 * Log output that logInit(false) turns off for release builds.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "poq";
    /**
     * Process-wide: a single logInit call changes the output for every caller.
     */
    private static boolean debug = true;

    public static void logInit(boolean isDebug) {
        debug = isDebug;
    }

    public static void logd(String message) {
        logd(DEFAULT_TAG, message);
    }

    public static void logd(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void loge(String message) {
        loge(DEFAULT_TAG, message);
    }

    public static void loge(String tag, String message) {
        if (debug) {
            Log.e(tag, message);
        }
    }
}
