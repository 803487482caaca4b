/*
 * Reports a custom event carrying the caller's free-form text. onEvent merges all account and role
 * entries, then gameId and dvid, adds customInfo when it is non-empty, wraps the result in an
 * lk_sdk_custom LKEvent stamped with the current time, and posts it to the configured URL, only
 * logging the reply.
 */
package com.taldatec.statistics.net.warp;

import android.text.TextUtils;

import com.taldatec.sdk.statistics.StatisticsInfoProvider;
import com.taldatec.statistics.config.LKStatisticsSDKConfig;
import com.taldatec.statistics.log.LogUtil;
import com.taldatec.statistics.model.LKAcountInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKRoleInfo;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKJsonHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKEventClient {
	public static void onEvent(String customInfo){
		Map<String,String> events = new HashMap<String,String>();
		//account info
		LKAcountInfo acountInfo ;
		acountInfo= StatisticsInfoProvider.getAcountInfo();
		// Account entries go in before role entries, so a key present in both keeps the role
		// value; gameId and dvid then override either.
		if(acountInfo != null)
			events.putAll(acountInfo.getAcountInfo());

		//role info
		LKRoleInfo roleInfo;
		roleInfo = StatisticsInfoProvider.getRoleInfo();
		if(roleInfo != null)
			events.putAll(roleInfo.getRoleInfo());
		
		events.put("gameId", StatisticsInfoProvider.getGameInfo().getGameId());
		events.put("dvid", StatisticsInfoProvider.getDeviceInfo().getDvid());

		
		// A null or empty customInfo leaves the key out entirely instead of sending an empty
		// value.
		if(!TextUtils.isEmpty(customInfo)){
			events.put("customInfo",customInfo);
		}
		
		JSONObject js = new JSONObject(events);
		LKEvent ev = new LKEvent();
		ev.setEventId("lk_sdk_custom");//custom
		ev.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		ev.setEventValue(js);
		ev.setSdkVersion("1.0.0");

		
		LKJsonHttpClient client = new LKJsonHttpClient();
		client.requestByPost(LKStatisticsSDKConfig.URL, false,-1, ev.toString(),new  LKHttpClient.RequestCallback<String>() {
			@Override
			public void onRequestSuccess(String response) {
				LogUtil.i("onRequestSuccess = " + response);
				// An empty body counts as failure; otherwise the reply must parse as JSON with ok
				// equal to "true" in any case to be logged as success, and any other ok value logs
				// the message field.
				if (TextUtils.isEmpty(response)) {

					LogUtil.i("onRequestFailed");
				}else {
					JSONObject json = null;
					try {
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (json == null) {
						LogUtil.i("onRequestFailed");
						return;
					}

					String ok = json.optString("ok");
					String errer = json.optString("message");


					if (Boolean.valueOf(ok)) {
						LogUtil.i("onRequestSuccess");
					} else {
						LogUtil.i("onRequestFailed:" + errer);
					}
				}

			}

			@Override
			public void onRequestFailed() {
				LogUtil.i("onRequestFailed");
			}
		});
	}

}
