/*
 * Reads a channel name from the app's manifest meta-data and checks whether a package can be
 * launched on the device. The one-argument isInstallApp passes getChannelName's result into the
 * same launch-intent check the two-argument form uses.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtil {

    public static String getChannelName(Context context) {
        String channelName = null;
        context = context.getApplicationContext();
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads the named meta-data string from the app's own ApplicationInfo, fetched with
        // GET_META_DATA so that metaData gets filled in.
        channelName = appInfo.metaData.getString("UMENG_PACKAGE");

        return channelName;
    }

    /*
     * 检测是否安装第三方应用
     * @param context 上下文
     * @param packageName 应用包名
     * @return true已安装，false没有安装
     */
    public static boolean isInstallApp(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Intent launchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
            // A package counts as installed only if it has a launchable activity, so an installed
            // app without one gives false.
            return launchIntent != null;
        }
        return false;
    }

    /*
   * 检测渠道名对应的应用是否已安装
   * @param context 上下文
   * @return true已安装，false没有安装
   */
    public static boolean isInstallApp(Context context) {
        // getChannelName runs twice here, once for the emptiness check and once for the lookup.
        if (!TextUtils.isEmpty(PackageUtil.getChannelName(context))) {
            Intent launchIntent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(PackageUtil.getChannelName(context));
            return launchIntent != null;
        }
        return false;
    }
}
