package com.taldatec.statistics.config;

public class UrlConfig {
	
	  /**
	   * Base URL of the statistics server, using plain HTTP.
	   */
	  public static final String URL = "http://192.168.50.235:6699";
}
