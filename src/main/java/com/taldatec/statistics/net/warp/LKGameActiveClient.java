/*
 * Reports the lk_sdk_active event with all game and device info. onGameActive merges the game map
 * and then the device map, wraps them in an LKEvent stamped with the current time and SDK version,
 * and posts it to the configured URL; the callback does nothing beyond logging the reply.
 */
package com.taldatec.statistics.net.warp;

import android.content.Context;
import android.text.TextUtils;

import com.taldatec.sdk.statistics.StatisticsInfoProvider;
import com.taldatec.statistics.config.LKStatisticsSDKConfig;
import com.taldatec.statistics.log.LogUtil;
import com.taldatec.statistics.model.LKDeviceInfo;
import com.taldatec.statistics.model.LKEvent;
import com.taldatec.statistics.model.LKGameInfo;
import com.taldatec.statistics.net.LKHttpClient;
import com.taldatec.statistics.net.LKJsonHttpClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKGameActiveClient {
	public static void onGameActive(Context ctx){
		Map<String,String> events = new HashMap<String,String>();
		//game info
		LKGameInfo gameinfo ;
		gameinfo = StatisticsInfoProvider.getGameInfo();
		// Each provider result is null-checked, so a missing game or device object just leaves its
		// keys out.
		if(gameinfo != null)
			events.putAll(gameinfo.getGameInfo());
		
		//device info
		LKDeviceInfo deviceinfo ;
		deviceinfo = StatisticsInfoProvider.getDeviceInfo();
		// Device entries go in after game entries, so a key present in both ends up with the
		// device value.
		if(deviceinfo != null)
			events.putAll(deviceinfo.getDeviceInfo());

		JSONObject js = new JSONObject(events);
		LKEvent ev = new LKEvent();
		ev.setEventId("lk_sdk_active");//sdk active
		ev.setEventTime(String.valueOf(LKDeviceProcessor.getNowTime()));
		ev.setEventValue(js);
		ev.setSdkVersion("1.0.0");

		
		LKJsonHttpClient client = new LKJsonHttpClient();
		client.requestByPost(LKStatisticsSDKConfig.URL, false,-1, ev.toString(),new  LKHttpClient.RequestCallback<String>() {
			@Override
			public void onRequestSuccess(String response) {
				LogUtil.i("onRequestSuccess = " + response);
				// Success is logged only for a non-empty body that parses as JSON and whose ok
				// field reads "true" in any case; otherwise a failure line is logged, with the
				// message field appended once the JSON has parsed.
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
