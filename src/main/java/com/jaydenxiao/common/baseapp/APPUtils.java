package com.jaydenxiao.common.baseapp;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Process helpers.
 */
public class APPUtils {

    /**
     * The name of the running process with the given pid, or null.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
