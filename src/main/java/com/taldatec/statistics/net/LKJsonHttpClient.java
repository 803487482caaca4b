/*
 * Turns raw response bytes into a JSONObject for the HTTP client base class. It decodes them as
 * UTF-8, parses and logs the result, and returns null after logging if decoding or parsing fails.
 */
package com.taldatec.statistics.net;

import com.taldatec.statistics.log.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LKJsonHttpClient extends LKHttpClient<JSONObject> {
	private static final String ENCODING = "UTF8";
	public LKJsonHttpClient() {
	}

	@Override
	JSONObject parseResponse(byte[] response){
		JSONObject json = null;
		try{
			String str   =   new   String(response, ENCODING);
			json = new JSONObject(str);
			
			//log
			LogUtil.i(json.toString());
			
		}catch (UnsupportedEncodingException e) {
			LogUtil.i("error when parse response to String");
		}catch (JSONException e) {
			LogUtil.i("error when parse string to json");

		}
	     
		return json;

	}
}
