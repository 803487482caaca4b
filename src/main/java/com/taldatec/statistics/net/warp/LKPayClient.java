/*
 * Reports a purchase, with status and message on the event and payment details in the value map,
 * sent through a string client.
 */
package com.taldatec.statistics.net.warp;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKPayInfo;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class LKPayClient {
	private static final String URL = UrlConfig.URL;

	/**
	 * lkPayInfo must be non-null, because its map is read directly.
	 */
	public static void onPayment(String status, String message,
			LKPayInfo lkPayInfo) {
		LKEvent event = new LKEvent();
		event.setEventId("lk_sdk_purchase");
		event.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		event.setStatus(status);
		event.setMessage(message);
		request(event, lkPayInfo.toMap());
	}

	private static void request(LKEvent event, Map<String, String> params) {
		// Passport, dvid and ip go in first, so pay info can replace them. Role info merges last
		// and overrides any pay info keys it shares.
		Map<String, String> baseMap = LKInAppTrack.getAppInfo().toMap();
		baseMap.put("passportId", LKInAppTrack
				.getAccountInfo().getPassportId());
		baseMap.put("passportName", LKInAppTrack
				.getAccountInfo().getPassportName());
		baseMap.put("dvid", LKInAppTrack
				.getDeviceInfo().getDvid());
		baseMap.put("ip", LKInAppTrack.getDeviceInfo().getIp());

		if (params != null) {
			baseMap.putAll(params);
		}
		baseMap.putAll(LKInAppTrack.getRoleInfo().toMap());
	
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
