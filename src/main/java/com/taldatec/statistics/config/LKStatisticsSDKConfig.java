/*
 * Exposes the statistics server address, taken from UrlConfig.URL, as one constant.
 */
package com.taldatec.statistics.config;

public class LKStatisticsSDKConfig {
	public final static String URL = UrlConfig.URL;
}
