/*
 * Reports role creation, role upgrade and game entry. Each sends the given role's map under its
 * own event id.
 */
package com.taldatec.statistics.net.warp;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKRoleInfo;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class LKGameRoleClient {

	private static final String URL = UrlConfig.URL;

	public static void onCreateRole(LKRoleInfo roleInfo) {
		request("lk_sdk_create_role", URL, roleInfo.toMap());
	}

	public static void onRoleUpgrade(LKRoleInfo roleInfo) {
		request("lk_sdk_role_upgrade", URL, roleInfo.toMap());
	}

	public static void onEnterGame(LKRoleInfo roleInfo) {
		request("lk_sdk_enter_game", URL, roleInfo.toMap());
	}

	private static void request(String eventName, String url,
			Map<String, String> params) {

		// The role map follows app, passport and package data, so role values override those. The
		// full device map merges after it and overrides any key it shares with the role map.
		// Example: a role map key equal to a device key ends up with the device value.
		Map<String, String> basicParams = LKInAppTrack.getAppInfo().toMap();
		basicParams.put("passportId", LKInAppTrack
				.getAccountInfo().getPassportId());
		basicParams.put("passportName", LKInAppTrack
				.getAccountInfo().getPassportName());
		basicParams.putAll(LKInAppTrack.getPackageInfo().toMap());
		if (params != null) {
			basicParams.putAll(params);
		}
		basicParams.putAll(LKInAppTrack.getDeviceInfo().toMap());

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
