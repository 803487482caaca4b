/*
 * Sends an event built from app info, caller params and role info, tagged with the passport id and
 * ip from the stored account and device data.
 */
package com.taldatec.statistics.net.warp;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class LKActivityClient {
	private static final String URL = UrlConfig.URL;

	/**
	 * Sends the caller's params under a fixed event id, and null params means no extras.
	 */
	public static void activity(Map<String, String> params) {
		request("lk_sdk_active", URL, params);
	}

	private static void request(String eventName, String url,
			Map<String, String> params) {

		// Merge order sets precedence. Role info overrides caller params, and passportId and ip
		// are put last. Example: params holding "ip" end up with the device ip instead.
		Map<String, String> baseMap = LKInAppTrack.getAppInfo().toMap();
		if (params != null) {
			baseMap.putAll(params);
		}
		baseMap.putAll(LKInAppTrack.getRoleInfo().toMap());
		baseMap.put("passportId", LKInAppTrack
				.getAccountInfo().getPassportId());
		baseMap.put("ip", LKInAppTrack.getDeviceInfo().getIp());

		LKEvent event = new LKEvent();
		event.setEventId(eventName);
		event.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		event.setEventValue(new JSONObject(baseMap));

		LKStringHttpClient httpClient = new LKStringHttpClient();
		httpClient.requestByPost(url, event.toString(), new LKHttpClient.RequestCallback() {

			@Override
			public void onRequestSuccess(String responseData) {
				Logger.i("onRequestSuccess=" + responseData);
			}

			@Override
			public void onRequestFailed() {
				Logger.i("onRequestFailed");
			}
		});
	}
}
