/*
 * Measures getCacheDir and, when external storage is mounted, getExternalCacheDir, and formats the
 * total in KB, MB or GB; clearAllCache deletes both trees. Both walks recurse through listFiles
 * and treat a null or missing folder as empty.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null; getFolderSize counts that as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Returns true when both cache folders could be emptied.
     */
    public static boolean clearAllCache(Context context) {
        boolean cleared = deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // &= does not short-circuit, so the external folder is still deleted when the internal
            // one failed.
            cleared &= deleteDir(context.getExternalCacheDir());
        }
        return cleared;
    }

    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            // listFiles returns null on an I/O error; the loop is then skipped, and dir.delete()
            // fails if the folder still has content.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that cannot be deleted and leaves the rest.
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        // getCacheDir() creates the folder again when it is next asked for.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * For example 1536 bytes gives "1.50KB" and 0 gives "0K".
     */
    private static String getFormatSize(double size) {
        // Anything under 1024 bytes, such as 1023, gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // new BigDecimal(double) takes the exact binary value, rounded half-up to two places;
            // toPlainString never uses exponent form.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
