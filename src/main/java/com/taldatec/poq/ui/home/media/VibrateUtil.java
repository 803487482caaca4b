package com.taldatec.poq.ui.home.media;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

    /**
     * One buzz of the given length in milliseconds.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
