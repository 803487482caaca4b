/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.util.DateUtils), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Messages closer than this share one time stamp in a chat. */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    /** Today "HH:mm", yesterday "昨天 HH:mm", this year "M月d日 HH:mm", else with the year. */
    public static String getTimestampString(Date messageDate) {
        boolean zh = Locale.getDefault().getLanguage().startsWith("zh");
        Calendar then = Calendar.getInstance();
        then.setTime(messageDate);
        Calendar day = Calendar.getInstance();
        String pattern;
        if (sameDay(then, day)) {
            pattern = "HH:mm";
        } else {
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(then, day)) {
                pattern = zh ? "昨天 HH:mm" : "'Yesterday' HH:mm";
            } else if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                pattern = zh ? "M月d日 HH:mm" : "MMM d HH:mm";
            } else {
                pattern = zh ? "yyyy年M月d日 HH:mm" : "MMM d yyyy HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(messageDate);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }
}
