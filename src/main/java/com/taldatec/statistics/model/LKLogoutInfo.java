/*
 * Collects the values reported at logout (login and logout times, online time, two money values,
 * experience) in one shared, lazily created instance. Each accessor reads or writes a fixed key in
 * a string map that onSDKLogout merges into its payload.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;

public class LKLogoutInfo {
	
	private static LKLogoutInfo _instance;
	
	private LKLogoutInfo(){
		
	}
	
	public static LKLogoutInfo getInstance(){
		if(_instance == null){
			synchronized (LKLogoutInfo.class) {
				if(_instance == null){
					_instance = new LKLogoutInfo();
				}
			}
		}
		
		return _instance;
	}

	public String getLoginTime() {
		return logoutInfo.get("loginTime");
	}

	public void setLoginTime( String loginTime) {
		this.logoutInfo.put("loginTime", loginTime);
	}

	public String getLogoutTime() {
		return logoutInfo.get("logoutTime");
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutInfo.put("logoutTime", logoutTime);
	}

	/**
	 * The key is "OnlineTime" with a capital O, unlike the other keys; getter and setter use the
	 * same spelling, and the value is sent under that name.
	 */
	public String getOnlineTime() {
		return logoutInfo.get("OnlineTime");
	}

	public void setOnlineTime(String onlineTime) {
		this.logoutInfo.put("OnlineTime", onlineTime);
	}

	public String getMoney2() {
		return logoutInfo.get("money2");
	}

	public void setMoney2(String money2) {
		this.logoutInfo.put("money2",money2);
	}

	public String getExperience() {
		return logoutInfo.get("experience");
	}

	public void setExperience(String experience) {
		this.logoutInfo.put("experience", experience);
	}
	
	public String getMoney1() {
		return logoutInfo.get("money1");
	}

	public void setMoney1(String money1) {
		this.logoutInfo.put("money1", money1);
	}
	
	public HashMap<String, String> getLogoutInfo() {
		return logoutInfo;
	}

	private HashMap<String, String> logoutInfo = new HashMap<String, String>();
}
