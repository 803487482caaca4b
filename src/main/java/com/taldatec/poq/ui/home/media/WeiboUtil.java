/*
 * Checks whether the Weibo client is installed, and opens a user's Weibo home page inside the
 * app's own web screen.
 */
package com.taldatec.poq.ui.home.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.webview.WebActiviy;

public class WeiboUtil {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isWeiboInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when no package has this name, so
            // reaching the next line means the app is installed.
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the user's Weibo home page in the app's web screen, titled with the Weibo nickname.
     */
    public static void openWeiboProfile(BaseUser user, Activity activity) {
        Intent intent = new Intent(activity, WebActiviy.class);
        // Title and URL are passed as the WEB_TITLE and WEB_URL extras, copied from the user bean
        // as they are.
        intent.putExtra("WEB_TITLE", user.getWeibo_nickname());
        intent.putExtra("WEB_URL", user.getWeibo_homepage());
        activity.startActivity(intent);
    }
}
