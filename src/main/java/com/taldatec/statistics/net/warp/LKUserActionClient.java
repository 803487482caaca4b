/*
 * Reports game user actions to the statistics endpoint: role upgrade, purchase, item use, reward
 * claim and custom events. Each public method fixes an event id and the configured URL, then
 * passes them to request. request merges optional event parameters with account, role, device and
 * game data from StatisticsInfoProvider into an LKEvent and POSTs it as JSON through
 * LKJsonHttpClient. The server's answer is only logged, and callers get nothing back.
 */
package com.taldatec.statistics.net.warp;

import android.text.TextUtils;

import com.taldatec.sdk.statistics.StatisticsInfoProvider;
import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.log.LogUtil;
import com.taldatec.statistics.model.LKAcountInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKPayInfo;
import com.taldatec.statistics.model.LKRoleInfo;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKJsonHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKUserActionClient {

    /**
     * 角色升级
     */
    public static void onRoleUpgrade() {
        String eventId = "lk_sdk_role_upgrade";
        String url = UrlConfig.URL;
        String status = "1";

        // request drops this status, because only purchase events carry a status.
        request(eventId, url, status, null);
    }

    /**
     * 玩家充值
     */
    public static void onPayment(String status, LKPayInfo payInfo) {
        String eventId = "lk_sdk_purchase";
        String url = UrlConfig.URL;
        // payInfo must be non-null. Its map becomes the base of the event parameters, and any keys
        // it shares with account or role data, dvid or gameId are overwritten by those values.
        request(eventId, url, status, payInfo.getPayInfo());
    }

    /**
     * 游戏道具消耗
     */
    public static void onGamePropConsum() {
        String eventId = "lk_sdk_use_item";
        String url = UrlConfig.URL;
        String status = "1";

        request(eventId, url, status, null);
    }

    /**
     * 领取游戏奖励包
     */
    public static void onGameAward() {
        String eventId = "lk_sdk_reward";
        String url = UrlConfig.URL;
        String status = "1";

        request(eventId, url, status, null);
    }

    /**
     * 自定义事件点
     */
    public static void onEvent() {
        String eventId = "lk_sdk_custom";
        String url = UrlConfig.URL;
        String status = "1";

        request(eventId, url, status, null);
    }

    /**
     * 统一请求
     *
     * @param eventId   事件id
     * @param url       url
     * @param status    状态，仅充值事件使用
     * @param eventsMap 附加的事件参数
     */
    private static void request(final String eventId, String url,
                                final String status, HashMap<String, String> eventsMap) {
        // The merge order decides which value wins for a duplicate key: event parameters first,
        // then account info, role info, and finally dvid and gameId. For example, a "gameId" entry
        // in the pay info is replaced by the provider's game id.
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (eventsMap != null) {
            paramsMap.putAll(eventsMap);
        }

        LKAcountInfo acountInfo = StatisticsInfoProvider.getAcountInfo();
        if (acountInfo != null) {
            paramsMap.putAll(acountInfo.getAcountInfo());
        }
        LKRoleInfo roleInfo = StatisticsInfoProvider.getRoleInfo();
        if (roleInfo != null) {
            paramsMap.putAll(roleInfo.getRoleInfo());
        }
        // Device and game info are dereferenced without null checks, so both must be set in the
        // provider before any event is sent; account and role info are optional.
        String dvid = StatisticsInfoProvider.getDeviceInfo().getDvid();
        String gameId = StatisticsInfoProvider.getGameInfo().getGameId();
        paramsMap.put("dvid", dvid);
        paramsMap.put("gameId", gameId);

        // 拼凑Json格式参数
        JSONObject eventValue = new JSONObject(paramsMap);

        // 封装一些event
        LKEvent lkEvent = new LKEvent();
        lkEvent.setEventId(eventId);
        lkEvent.setEventTime(LKDeviceProcessor.getNowTime() + "");
        lkEvent.setEventValue(eventValue);
        lkEvent.setSdkVersion("1.0.0");
        // Events other than purchases leave the status field unset.
        if (eventId.equals("lk_sdk_purchase")) {
            lkEvent.setStatus(status);
        }

        // 开始请求
        LKJsonHttpClient httpClient = new LKJsonHttpClient();
        httpClient.requestByPost(url, false, -1, lkEvent.toString(), new LKHttpClient.RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String result) {
                LogUtil.i("onRequestSuccess = " + result);
                // A null or empty response body is logged as a failure.
                if (TextUtils.isEmpty(result)) {
                    LogUtil.i("onRequestFailed");
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A body that is not a JSON object leaves jsonObject null after the caught
                    // exception, so it is logged as a failure.
                    if (jsonObject == null) {
                        LogUtil.i("onRequestFailed");
                        return;
                    }
                    String ok = jsonObject.optString("ok");
                    String message = jsonObject.optString("message");
                    // optString returns an empty string when "ok" is absent, and Boolean.valueOf
                    // accepts only "true" in any letter case. So a missing "ok", "1" or false all
                    // count as failure.
                    if (Boolean.valueOf(ok)) {
                        LogUtil.i("onRequestSuccess");
                    } else {
                        LogUtil.i("onRequestFailed:" + message);
                    }
                }
            }

            @Override
            public void onRequestFailed() {
                // Transport failures are only logged and never retried.
                LogUtil.i("onRequestFailed");
            }
        });
    }

}
