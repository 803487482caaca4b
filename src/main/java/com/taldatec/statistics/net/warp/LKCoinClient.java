/*
 * Sends four kinds of game events (pass enter, pass result, fixed event, activity) to the
 * statistics server. Each public method passes its event id and the caller's extras to request,
 * which merges them with ids read from StatisticsInfoProvider, wraps the map in an LKEvent with
 * the current time and SDK version, and posts it; the callback only logs the outcome.
 */
package com.taldatec.statistics.net.warp;

import android.text.TextUtils;

import com.taldatec.sdk.statistics.StatisticsInfoProvider;
import com.taldatec.statistics.config.LKStatisticsSDKConfig;
import com.taldatec.statistics.log.LogUtil;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKJsonHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKCoinClient {

	/** 通行证进入关卡 */
	public static void passEnter(HashMap<String, String> extras)
	{
		request("lk_sdk_pass_enter",LKStatisticsSDKConfig.URL,"1",extras,true);
	}
	
	/** 通行证过关详情 */
	public static void passResult(HashMap<String, String> extras)
	{
		request("lk_sdk_pass_result",LKStatisticsSDKConfig.URL,"1",extras,true);
	}
	
	
	/** 固定道具事件 */
	public static void fixedEventInfo(HashMap<String, String> extras)
	{
		// Passing false leaves channelId and ip out of the payload.
		request("lk_sdk_fixed_event",LKStatisticsSDKConfig.URL,"1",extras,false);
	}
	
	
	public static void activity(HashMap<String, String> extras)
	{
		request("lk_sdk_active",LKStatisticsSDKConfig.URL,"1",extras,true);
	}
	
	
	/**
	 * isHaveStaticsInfos picks between the full id set and a smaller one without channelId and ip.
	 */
	private static void request(String evntId,String serverURL, String status, HashMap<String, String> extras,boolean isHaveStaticsInfos){
		Map<String,String> events = new HashMap<String,String>();
		
		// Extras go in first, so a caller key such as gameId or roleId is overwritten by the
		// provider value put afterwards.
		if(extras != null)
			events.putAll(extras);
		
		//set other sdkinfo
		if(isHaveStaticsInfos){
			events.put("gameId", StatisticsInfoProvider.getGameInfo().getGameId());
			events.put("channelId", StatisticsInfoProvider.getGameInfo().getChannelId());
			events.put("serverId", StatisticsInfoProvider.getRoleInfo().getServerId());
			events.put("roleId", StatisticsInfoProvider.getRoleInfo().getRoleId());
			events.put("passportId", StatisticsInfoProvider.getAcountInfo().getPassportId());
			events.put("ip", StatisticsInfoProvider.getDeviceInfo().getIp());
		}else{
			events.put("gameId", StatisticsInfoProvider.getGameInfo().getGameId());
			events.put("serverId", StatisticsInfoProvider.getRoleInfo().getServerId());
			events.put("roleId", StatisticsInfoProvider.getRoleInfo().getRoleId());
			events.put("passportId", StatisticsInfoProvider.getAcountInfo().getPassportId());
		}

		JSONObject js = new JSONObject(events);
		
		LKEvent ev = new LKEvent();
		ev.setEventId(evntId);
		ev.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		ev.setEventValue(js);
		ev.setSdkVersion("1.0.0");
		
		// Only lk_sdk_purchase events carry a status. None of the four senders use
		// that id, so status stays unset.
		if(evntId.equals("lk_sdk_purchase")){
			ev.setStatus(status);
		}
		
		LKJsonHttpClient client = new LKJsonHttpClient();
		client.requestByPost(serverURL, false,-1, ev.toString(),new  LKHttpClient.RequestCallback<String>() {
			@Override
			public void onRequestSuccess(String response) {
				LogUtil.i("onRequestSuccess = " + response);
				if (TextUtils.isEmpty(response)) {

					LogUtil.i("onRequestFailed");
				}else {
					JSONObject json = null;
					try {
						// A body that is not valid JSON leaves json null after the stack trace,
						// which the check below logs as a failure.
						json = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (json == null) {
						LogUtil.i("onRequestFailed");
						return;
					}

					// optString returns an empty string for a missing key, so a reply without "ok"
					// is logged as failed.
					String ok = json.optString("ok");
					String errer = json.optString("message");


					// Boolean.valueOf is true only for "true" in any letter case, so replies such
					// as "1" or "yes" are also logged as failures.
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
