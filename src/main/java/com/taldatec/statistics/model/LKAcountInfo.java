/*
 * Holds the current account's passport data in one shared, lazily created instance. Each getter
 * and setter reads or writes a fixed key in a string map, and getAcountInfo returns that same map
 * so the senders can merge every key set so far into an event payload.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;

public class LKAcountInfo {
	
	private static LKAcountInfo _instance;
	
	private LKAcountInfo(){
		
	}
	
	/**
	 * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
	 * and the repeat inside the lock stops two first callers from each building one.
	 */
	public static LKAcountInfo getInstance(){
		if(_instance == null){
			synchronized (LKAcountInfo.class) {
				if(_instance == null){
					_instance = new LKAcountInfo();
				}
			}
		}
		
		return _instance;
	}

	public String getPassportId() {
		return acountInfo.get("passportId");
	}

	public void setPassportId(String passportId) {
		this.acountInfo.put("passportId",passportId);
	}
	
	public String getPassportName() {
		return acountInfo.get("passportName");
	}

	public void setPassportName(String passportName) {
		this.acountInfo.put("passportName",passportName);
	}
	
	public String getPassportType() {
		return acountInfo.get("passportType");
	}

	public void setPassportType(String passportType) {
		this.acountInfo.put("passportType",passportType);
	}
	
	public String getPassportBalance() {
		return acountInfo.get("passportBalance");
	}

	public void setPassportBalance(String passportBalance) {
		this.acountInfo.put("passportBalance",passportBalance);
	}
	
	public HashMap<String, String> getAcountInfo() {
		return acountInfo;
	}

	private String passportId;//通行证ID<br>
	private String passportName;//通行证名称<br>
	private String passportType;//通行证类型<br>
	private String passportBalance;//通行证余额<br>
	private HashMap<String,String> acountInfo = new HashMap<String,String>();
}
