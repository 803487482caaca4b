/*
 * Static Android helpers that read manifest meta-data and app label, package name and version from
 * PackageManager. They also check network connectivity and external storage and test whether a
 * file exceeds 50 MB. deleteExpiredCache starts a thread that loads every cached event through
 * DBManager, deletes the entries whose age exceeds the limit, and then closes the database. Most
 * helpers catch their lookup exceptions, log them and return a default value.
 */
package com.taldatec.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.EventHistory;
import com.taldatec.statistics.processor.LKDeviceProcessor;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class Utils {
    /**
     * 从Manifest读取meta-data值
     * 
     * @param ctx
     * @param key
     * @return 对应的值，未找到时返回空字符串
     */
    public static String getMeteDataByKey(Context ctx, String key) {
        String temp = "";
        try {
            ApplicationInfo appInfo = ctx.getApplicationContext().getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Meta-data values can be numbers or booleans as well as strings, and toString
                // turns each one into text.
                Object obj = appInfo.metaData.get(key);
                if (obj != null) {
                    temp = obj.toString();
                    // Only the three-character prefix is removed, so "<a>123" becomes "123".
                    if (temp.startsWith("<a>")) {
                        temp = temp.substring(3);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i("Not find " + key + "in manifest.");
        }
        return temp;
    }

    // get application's name
    public static String getAppName(Context context) {
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            name = info.loadLabel(pm).toString();
        } catch (Exception e) {
            Logger.w("Acquire appName failed.");
        }
        return name;
    }

    // get application's package name.
    public static String getPackgeName(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks only for the basic PackageInfo fields, which include the package name,
            // versionName and versionCode that these three getters read.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w("Not found " + context.getPackageName() + " on device.");
        }
        return packageInfo.packageName;
    }

    // to get application's version name
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w("Not found " + context.getPackageName() + " on device.");
        }
        return packageInfo.versionName;
    }

    // to get application's version code
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w("Not found " + context.getPackageName() + " on device.");
        }
        return packageInfo.versionCode;
    }

    public static boolean networkStatusOK(Context context) {
        try {
            // This returns true only when an active network reports connected. A null context, no
            // active network or any exception gives false.
            if (null != context) {
                ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = mgr.getActiveNetworkInfo();
                if (null != info && info.isConnected()) {
                    return true;
                }
            }
            // This line is reached both for a null context and for an absent or disconnected
            // network.
            Logger.i("Network exception, please check network.");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The check matches Logger.hasExternalStorage but also catches exceptions and returns false
     * for them.
     */
    public static boolean hasSdcard() {
        boolean hasSd = false;
        try {
           String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                hasSd = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSd;
    }

    public static boolean isLargerThan50MB(String strPath) {
        boolean flag = false;
        try {
            File f = new File(strPath);
            if (f.exists()&&f.isFile()) {
                long s = f.length();
                BigDecimal fileSize = new BigDecimal(s);
                BigDecimal megabyte = new BigDecimal(1024 * 1024);
                // ROUND_UP rounds away from zero, so 52,428,800 bytes gives exactly 50.00 and is
                // not over the limit. 52,428,801 bytes rounds to 50.01 and returns true, so any
                // byte past 50 MiB counts.
                float returnValue = fileSize.divide(megabyte , 2 , BigDecimal.ROUND_UP).floatValue();
                Logger.i("file size is: " + returnValue);
                if (returnValue > 50) { // 50M
                    flag = true;
                }
            }
            else {
                Logger.i("file doesn't exist or is not a file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /*
     * 删除过期的缓存记录
     */
    public static void deleteExpiredCache() {
        try {
            // A new plain thread is used instead of ThreadPoolManager, so the method returns at
            // once while the purge runs.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DBManager mDBManager = DBManager.getDBManager(LKInAppTrack.getContext());
                    // Every cached record is loaded into memory at once before any of them are
                    // deleted.
                    List<EventHistory> DBList = mDBManager.queryAll();
                    Logger.i("Cache data: " + DBList.size());
                    for (EventHistory entity : DBList) {
                        long cutTime = LKDeviceProcessor.getNowTime();
                        long time = LKDeviceProcessor.getTimeDifference(cutTime, entity.getLogtime());
                        // The test is strict, so a difference of exactly 7 keeps the record.
                        if (time > 7) {
                            // delete
                            mDBManager.delete(entity.getId());
                        }
                    }
                    // The database is closed once, after every record has been checked.
                    mDBManager.closeDB();

                }

            }).start();
        } catch (Exception e) {
            // This catch only covers creating and starting the thread, and exceptions thrown
            // inside run happen on the new thread instead.
            e.printStackTrace();
        }
    }
}
