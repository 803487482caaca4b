package com.jaydenxiao.common.commonutils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for posting work back to the UI thread.
 */
public class MainHandler {
    private static Handler delivery;

    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }
}
