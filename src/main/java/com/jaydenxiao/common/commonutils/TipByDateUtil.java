/*
 * Records, per flag, the local calendar day on which something was shown and reports whether that
 * day is today, which gives a once-per-day check.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TipByDateUtil {
    //是否今天显示过
    public static boolean isHasShown(Context context, String flag){
        String dayTag = SPUtils.getSharedStringData(context, flag);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String nowDay= simpleDateFormat.format(calendar.getTime());
        // Compares formatted date strings in the default time zone. A missing flag reads as an
        // empty string and never matches, and after midnight the new day's string differs, so the
        // result turns false.
        if( nowDay.equals(dayTag)){
            return true;
        }else{
            return false;
        }
    }

    //添加今天为已经显示过
    public static void  addShown(Context context,String flag){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
        String nowDay=sdf.format(calendar.getTime());
        SPUtils.setSharedStringData(context, flag, nowDay);
    }
}
