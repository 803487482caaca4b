/*
 * Concrete client that decodes a successful response body as UTF-8 text and logs it. If decoding
 * fails, the result is null.
 */
package com.taldatec.statistics.net;

import com.taldatec.statistics.util.Logger;

import java.io.UnsupportedEncodingException;

public class LKStringHttpClient extends LKHttpClient<String> {
	private static final String ENCODING = "UTF8";
	
	public LKStringHttpClient() {
		super();
	}
	
	@Override
	String parseResponse(byte[] response) {
		String result = null;
		try {
			result = new String(response, ENCODING);
			Logger.i(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
