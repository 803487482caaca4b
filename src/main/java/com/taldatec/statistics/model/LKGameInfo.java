/*
 * Keeps the game's identity data (id, name, package, version code and name, install time, company
 * and channel ids) in one shared, lazily created instance. Each accessor maps to a fixed key in
 * the gameInfo map, and that map is what the senders merge into event payloads, so the key strings
 * also become the JSON field names.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;

public class LKGameInfo {
	private static LKGameInfo _instance;
	
	private LKGameInfo(){
		
	}
	
	/**
	 * Same double-checked pattern: only a caller that finds no instance takes the class lock, and
	 * the inner check stops a second construction.
	 */
	public static LKGameInfo getInstance(){
		if(_instance == null){
			synchronized (LKGameInfo.class) {
				if(_instance == null){
					_instance = new LKGameInfo();
				}
			}
		}
		
		return _instance;
	}

	/**
	 * Returns the live map rather than a copy, so a caller that edits it changes what later
	 * getters and payloads see.
	 */
	public HashMap<String, String> getGameInfo() {
		return gameInfo;
	}
	
	/**
	 * @return 游戏ID
	 */
	public String getGameId() {
		return gameInfo.get("gameId") ;
	}
	/**
	 * @param gameId  游戏ID<br>
	 */
	public void setGameId(String gameId) {
		// Setting a key again replaces its old value; passing null stores a null that the getter
		// then returns.
		this.gameInfo.put("gameId",gameId);
	}
	/**
	 * @return  游戏名称
	 */
	public String getGameName() {
		return gameInfo.get("gameName");
	}
	/**
	 * @param gameName 游戏名称<br>
	 */
	public void setGameName(String gameName) {
		this.gameInfo.put("gameName",gameName) ;
	}
	/**
	 * @return 包名
	 */
	public String getPackageName() {
		return gameInfo.get("packageName");
	}
	/**
	 * @param packageName 包名<br>
	 */
	public void setPackageName(String packageName) {
		this.gameInfo.put("packageName",packageName) ;
	}
	/**
	 * @return 游戏版本code
	 */
	public String getVersionCode() {
		return gameInfo.get("versionCode");
	}
	/**
	 * @param versionCode 游戏版本code<br>
	 */
	public void setVersionCode(String versionCode) {
		this.gameInfo.put("versionCode", versionCode);
	}
	/**
	 * @return 游戏版本name
	 */
	public String getVersionName() {
		return gameInfo.get("versionName");
	}
	/**
	 * @param versionName 游戏版本名称<br>
	 */
	public void setVersionName(String versionName) {
		this.gameInfo.put("versionName", versionName);
	}
	/**
	 * @return 安装时间
	 */
	public String getInstallTime() {
		return  gameInfo.get("installTime");
	}
	/**
	 * @param installTime 安装时间<br>
	 */
	public void setInstallTime(String installTime) {
		this.gameInfo.put("installTime", installTime);
	}
	/**
	 * @return 公司ID
	 */
	public String getCompanyId() {
		return gameInfo.get("companyId");
	}
	/**
	 * @param companyId 公司ID<br>
	 */
	public void setCompanyId(String companyId) { 
		this.gameInfo.put("companyId", companyId);
	}
	
	public String getChannelId() {
		return gameInfo.get("channelId");
	}
	
	public void setChannelId(String channelId) {
		this.gameInfo.put("channelId", channelId);
	}	
	
	private HashMap<String,String> gameInfo = new HashMap<String, String>();//游戏信息
}
