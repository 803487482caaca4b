/*
 * Sends a one-time activation event and uses a shared-preferences flag to skip the send after the
 * first success. The flag defaults to true, is read before sending and is set to false only in the
 * success callback. A failed or offline attempt therefore leaves it true, and the next call sends
 * again. A stored payload resent later has no callback, so that resend never clears the flag.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKAppInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKStringHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class LKActiveClient {
	private static final String SPRE_FILE_NAME = "spre_statistics";
	private static final String KEY_NAME = "isFristLaucher";

	public static void onActive(Context context, LKAppInfo lkAppInfo) {
		boolean isFirstLauncher = context.getSharedPreferences(SPRE_FILE_NAME,
				Context.MODE_PRIVATE).getBoolean(KEY_NAME, true);

		if (!isFirstLauncher) {
			Logger.d("This not first laucher, not execute active event.");
			return;
		}

		// The argument's app info forms the base. Device data and then package data overwrite any
		// matching keys.
		Map<String, String> baseMap = lkAppInfo.toMap();
		baseMap.putAll(LKInAppTrack.getDeviceInfo().toMap());
		baseMap.putAll(LKInAppTrack.getPackageInfo().toMap());

		LKEvent event = new LKEvent();
		event.setEventId("lk_sdk_active");
		event.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		event.setEventValue(new JSONObject(baseMap));

		LKStringHttpClient client = new LKStringHttpClient();
		client.requestByPost(UrlConfig.URL, event.toString(),
				new LKHttpClient.RequestCallback() {

					@Override
					public void onRequestSuccess(String responseData) {
						Logger.d("The first laucher, active event request success.");

						// commit writes synchronously, and here it runs on the executor thread.
						context.getSharedPreferences(SPRE_FILE_NAME,
								Context.MODE_PRIVATE)
								.edit()
								.putBoolean(KEY_NAME, false)
								.commit();
					}

					@Override
					public void onRequestFailed() {
					}
				});
	}
}
