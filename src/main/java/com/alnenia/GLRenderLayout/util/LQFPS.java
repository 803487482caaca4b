/*
 * Logs the frame rate about once a second; caFps is called once per frame, and the first call also
 * starts the clock. For example, 58 frames over 1012 ms logs 57.
 */
package com.alnenia.GLRenderLayout.util;

import android.util.Log;

/**
 * Counts drawn frames and logs the rate once a second.
 */
public class LQFPS {
    private static long startTime;
    private static int frames;

    public static synchronized void caFps() {
        long now = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        frames++;
        if (now - startTime >= 1000) {
            Log.d("LQFPS", "fps: " + frames * 1000 / (now - startTime));
            startTime = now;
            frames = 0;
        }
    }
}
