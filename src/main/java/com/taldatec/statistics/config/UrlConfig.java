package com.taldatec.statistics.config;

public class UrlConfig {
	
	  /**
	   * Base URL of the statistics server, using plain HTTP: the poq.host system property (with a
	   * trailing slash), read once when this class is loaded. Every client of the SDK posts here.
	   */
	  public static final String URL = System.getProperty("poq.host", "http://127.0.0.1:8760/");
}
