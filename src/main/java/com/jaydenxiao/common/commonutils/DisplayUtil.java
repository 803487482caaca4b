/*
 * Converts dp and sp to pixels with the system display metrics, and reads the screen size from a
 * context's resources.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversion uses the system display metrics, so it needs no context.
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so sp sizes follow it.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
