package com.taldatec.statistics.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Account values of the current player. Passport values are kept in LKAcountInfo, login, logout,
 * money and experience values in LKLogoutInfo, so both holders see what is set here.
 */
public class LKAccountInfo {
	
	private static LKAccountInfo _instance;
	
	private LKAccountInfo(){
		
	}
	
	public static LKAccountInfo getInstance(){
		if(_instance == null){
			synchronized (LKAccountInfo.class) {
				if(_instance == null){
					_instance = new LKAccountInfo();
				}
			}
		}
		
		return _instance;
	}

	public String getPassportId() {
		return LKAcountInfo.getInstance().getPassportId();
	}

	public void setPassportId(String passportId) {
		LKAcountInfo.getInstance().setPassportId(passportId);
	}

	public String getPassportName() {
		return LKAcountInfo.getInstance().getPassportName();
	}

	public void setPassportName(String passportName) {
		LKAcountInfo.getInstance().setPassportName(passportName);
	}

	public void setPassportType(String passportType) {
		LKAcountInfo.getInstance().setPassportType(passportType);
	}

	public void setPassportBalance(String passportBalance) {
		LKAcountInfo.getInstance().setPassportBalance(passportBalance);
	}

	public void setLoginTime(String loginTime) {
		LKLogoutInfo.getInstance().setLoginTime(loginTime);
	}

	public void setLogoutTime(String logoutTime) {
		LKLogoutInfo.getInstance().setLogoutTime(logoutTime);
	}

	public void setMoney1(String money1) {
		LKLogoutInfo.getInstance().setMoney1(money1);
	}

	public void setMoney2(String money2) {
		LKLogoutInfo.getInstance().setMoney2(money2);
	}

	public void setExperience(String experience) {
		LKLogoutInfo.getInstance().setExperience(experience);
	}

	/**
	 * A new map with the values of both holders, which the caller may extend.
	 */
	public Map<String,String> toMap(){
		Map<String,String> accountInfo = new HashMap<String,String>(LKAcountInfo.getInstance().getAcountInfo());
		accountInfo.putAll(LKLogoutInfo.getInstance().getLogoutInfo());
		return accountInfo;
	}
}
