/*
 * Public entry point for tracking. eventTrack forwards an event name and its JSON values to
 * LKInAppTrack, catching and printing any exception so that it never throws into the caller. The
 * lifecycle methods pass straight through without that guard.
 */
package com.taldatec.statistics;

import android.app.Activity;

import com.taldatec.statistics.convert.LKInAppTrack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LKTrack {
	
	
	/**
	 * 이벤트 기록
	 * @param eventName 이벤트 이름
	 * @param eventValue JSON 형식의 이벤트 값
	 * */
	public static void eventTrack(Activity activity, String eventName, String eventValue) {
		try {
			// A null string throws here and is only printed, so nothing is tracked.
			LKInAppTrack.runInBackground(activity, eventName, eventValue.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void eventTrack(Activity activity, String eventName, Map<String, Object> eventValue) {
		try {
			if (eventValue == null) {
				// A null map is sent as an empty JSON object, {}.
				eventValue = new HashMap<String,Object>();
			}
			JSONObject jsonObject = new JSONObject(eventValue);
			eventTrack(activity, eventName, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SDK 정리
	 */
	public static void onDestory(Activity activity){
		LKInAppTrack.onDestory(activity);
	}

	public static void onResume(Activity activity) {
		LKInAppTrack.onResume(activity);
	}

	public static void onPause(Activity activity) {
		LKInAppTrack.onPause(activity);
	}

}
