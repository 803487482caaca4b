/*
 * Forwards activity lifecycle calls and login events to the statistics SDK. The lifecycle methods
 * pass on the activity they are given. The login methods have no activity parameter and send their
 * events against the one that taldaTecInit stored in a static field, which is null until
 * taldaTecInit has run.
 */
package com.jaydenxiao.common.commonutils;

import android.app.Activity;

import com.taldatec.statistics.LKEventParamName;
import com.taldatec.statistics.LKTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's calls into the statistics SDK (LKTrack). taldaTecInit sends lk_sdk_active, which the
 * SDK needs before any other event, and keeps the activity the later events are tracked with.
 */
public class TaldaTecStatisticsUtil {
    /**
     * Set only by taldaTecInit; a later call replaces it, so login events follow the most recently
     * initialised activity.
     */
    private static Activity activity;

    public static void taldaTecInit(Activity act, String gameId, String channelId) {
        activity = act;
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(LKEventParamName.LKEventParamGameId, gameId);
        values.put(LKEventParamName.LKEventParamChannelId, channelId);
        LKTrack.eventTrack(act, "lk_sdk_active", values);
    }

    public static void onResume(Activity act) {
        LKTrack.onResume(act);
    }

    public static void onPause(Activity act) {
        LKTrack.onPause(act);
    }

    public static void onDestory(Activity act) {
        LKTrack.onDestory(act);
    }

    public static void loginSuccess(String passportId) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(LKEventParamName.LKEventParamPassportId, passportId);
        LKTrack.eventTrack(activity, "lk_sdk_login_success", values);
    }

    public static void loginFail() {
        // Events without parameters pass an empty string where the other events pass a map.
        LKTrack.eventTrack(activity, "lk_sdk_login_fail", "");
    }

    public static void loginCannle() {
        LKTrack.eventTrack(activity, "lk_sdk_login_cancel", "");
    }

    public static void loginOut() {
        LKTrack.eventTrack(activity, "lk_sdk_logout", "");
    }
}
