/*
 * Holds five identifier strings in one shared instance created on the first getInstance call.
 * Callers set them through setters and read them back singly, through toString, or as a map from
 * toMap keyed by the field names.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;
import java.util.Map;

public class LKAppInfo {

    /**
     * Created lazily by getInstance and kept in a static field for the life of the process.
     */
    private static LKAppInfo _instance;

    private String gameId;
    private String appId;
    private String channelId;
    private String companyId;
    private String lkAdId;

    /**
     * Every toMap call refills and returns this same map, so all callers share one object, and
     * keys a caller adds to it persist.
     */
    private Map<String, String> appInfo = new HashMap<String, String>();

    private LKAppInfo() {
    }

    public static LKAppInfo getInstance() {
        if (_instance == null) {
            synchronized (LKAppInfo.class) {
                if (_instance == null) {
                    _instance = new LKAppInfo();
                }
            }
        }
        return _instance;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLkAdId() {
        return lkAdId;
    }

    public void setLkAdId(String lkAdId) {
        this.lkAdId = lkAdId;
    }

    @Override
    public String toString() {
        return "LKAppInfo [gameId=" + gameId + ", appId=" + appId + ", channelId=" + channelId + ", companyId=" + companyId + ", lkAdId=" + lkAdId + "]";
    }

    public Map<String, String> toMap() {
        // Unset fields go in as null values, which HashMap accepts.
        appInfo.put("gameId", gameId);
        appInfo.put("appId", appId);
        appInfo.put("channelId", channelId);
        appInfo.put("companyId", companyId);
        appInfo.put("lkAdId", lkAdId);
        return appInfo;
    }
}
