/*
 * Builds login and logout events and sends them through a string client. Both merge account, app,
 * device and package data into one map, where each later map overwrites equal keys, and add any
 * per-event extras last.
 */
package com.taldatec.statistics.net.warp;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKAccountInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class LKAccountClient {
	private static final String URL = UrlConfig.URL;

	/**
	 * Status and message are set on the event itself, not in the value map.
	 */
	public static void onSDKLogin(String status, String message) {
		LKEvent event = new LKEvent();
		event.setEventId("lk_sdk_login");
		event.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		event.setStatus(status);
		event.setMessage(message);
		request(event, null);
	}

	public static void onSDKLogout(LKAccountInfo lkAccountInfo) {
		LKEvent event = new LKEvent();
		event.setEventId("lk_sdk_logout");
		event.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		request(event, LKInAppTrack.getRoleInfo().toMap());
	}

	/**
	 * params merge after the base maps, so its keys override matching base keys. null means no
	 * extras.
	 */
	private static void request(LKEvent event, Map<String, String> params) {
		Map<String, String> baseMap = LKInAppTrack.getAccountInfo().toMap();
		baseMap.putAll(LKInAppTrack.getAppInfo().toMap());
		baseMap.putAll(LKInAppTrack.getDeviceInfo().toMap());
		baseMap.putAll(LKInAppTrack.getPackageInfo().toMap());

		if (params != null) {
			baseMap.putAll(params);
		}
		event.setEventValue(new JSONObject(baseMap));

		LKStringHttpClient httpClient = new LKStringHttpClient();
		httpClient.requestByPost(URL, event.toString(),
				new LKHttpClient.RequestCallback() {
					@Override
					public void onRequestSuccess(String responseData) {
						Logger.i("onRequestSuccess=" + responseData);
					}

					@Override
					public void onRequestFailed() {
					}
				});
	}
}
