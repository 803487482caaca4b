/* Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), a vendor cloud service no registry serves: plain, no network. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
