/*
 * Sends custom and fixed events that carry either a single customInfo string or a caller map,
 * merged with app, account, role and package data.
 */
package com.taldatec.statistics.net.warp;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LKCustomEventClient {

	private static final String URL = UrlConfig.URL;

	/**
	 * The string is wrapped as the customInfo entry. It overrides any customInfo key from the
	 * account or role maps, because params merge after them.
	 */
	public static void onEvent(String customInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("customInfo", customInfo);
		request("lk_sdk_custom", URL, params);
	}

	public static void fixedEventInfo(Map<String, String> params) {
		request("lk_sdk_fixed_event", URL, params);
	}

	private static void request(String eventName, String url,
			Map<String, String> params) {

		// Each later putAll replaces equal keys. dvid and ip from device info are put last, so
		// caller params cannot change them.
		Map<String, String> basicParams = LKInAppTrack.getAppInfo().toMap();
		basicParams.putAll(LKInAppTrack.getAccountInfo().toMap());
		basicParams.putAll(LKInAppTrack.getRoleInfo().toMap());
		basicParams.putAll(LKInAppTrack.getPackageInfo().toMap());
		if (params != null) {
			basicParams.putAll(params);
		}
		basicParams.put("dvid", LKInAppTrack
				.getDeviceInfo().getDvid());
		basicParams.put("ip", LKInAppTrack.getDeviceInfo()
				.getIp());

		LKEvent event = new LKEvent();
		event.setEventId(eventName);
		event.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		event.setEventValue(new JSONObject(basicParams));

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
