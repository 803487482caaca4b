/*
 * Reports login and logout events. onSDKLogin starts from the given account map and onSDKLogout
 * from role info plus the logout map; both then go through request, which adds game, device and
 * current account info, builds an LKEvent with the current time, SDK version, login status or
 * error message, posts it and logs the reply.
 */
package com.taldatec.statistics.net.warp;

import android.text.TextUtils;

import com.taldatec.sdk.statistics.StatisticsInfoProvider;
import com.taldatec.statistics.config.LKStatisticsSDKConfig;
import com.taldatec.statistics.log.LogUtil;
import com.taldatec.statistics.model.LKAcountInfo;
import com.taldatec.statistics.model.LKDeviceInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKGameInfo;
import com.taldatec.statistics.model.LKLogoutInfo;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKJsonHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKSDKUserClient {

	public static void onSDKLogin(LKAcountInfo acountInfo,String info,String error){
		Map<String,String> events = new HashMap<String,String>();
		// acountInfo must not be null, since its map is read at once; request later merges the
		// shared account info on top of it.
		events.putAll(acountInfo.getAcountInfo());
		request("lk_sdk_login",LKStatisticsSDKConfig.URL,events,info,error);

	}

	public static void onSDKLogout( LKLogoutInfo logoutInfo){

		Map<String,String> events = new HashMap<String,String>();
		HashMap<String, String> map = logoutInfo.getLogoutInfo();
		// Logout values go in after role values, so a key in both keeps the logout value.
		events.putAll(StatisticsInfoProvider.getRoleInfo().getRoleInfo());
		events.putAll(map);
		// The "1" status is applied only to login events, and the empty error string means no
		// message is set.
		request("lk_sdk_logout", LKStatisticsSDKConfig.URL,events,"1","");

	}
	
	
	private static void request(String evntId, String serverURL,Map<String,String> events,String info,String error){
		Map<String,String> allEvents = new HashMap<String,String>();
		// Merge order is caller events, then game, device and account info, so for any shared key
		// the later source wins; for login the shared account map overwrites the passed-in one.
		if(events != null)
			allEvents.putAll(events);
		
		//game info
		LKGameInfo gameinfo ;
		gameinfo = StatisticsInfoProvider.getGameInfo();
		if(gameinfo != null)
			allEvents.putAll(gameinfo.getGameInfo());
		
		//device info
		LKDeviceInfo deviceinfo ;
		deviceinfo = StatisticsInfoProvider.getDeviceInfo();
		if(deviceinfo != null)
			allEvents.putAll(deviceinfo.getDeviceInfo());
		
		//account info
		LKAcountInfo acountInfo ;
		acountInfo= StatisticsInfoProvider.getAcountInfo();
		if(acountInfo != null)
			allEvents.putAll(acountInfo.getAcountInfo());
		
		JSONObject js = new JSONObject(allEvents);
		LKEvent ev = new LKEvent();
		Date date = new Date();
		ev.setEventId(evntId);
		ev.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		ev.setEventValue(js);
		ev.setSdkVersion("1.0.0");
		// Logout events never get setStatus called.
		if(evntId.equals("lk_sdk_login")){
			ev.setStatus(info);
		}
		
		// A null or empty error leaves setMessage uncalled.
		if(!TextUtils.isEmpty(error)){
			ev.setMessage(error);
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
			}
		});
		
	}
	
}
