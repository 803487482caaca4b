/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.taldatec.statistics.log;

import android.util.Log;

public class LogUtil {

	private static String TAG = "LK_statistics";
	
	public static void i(String info){
		Log.i(TAG, info);
	}
}
