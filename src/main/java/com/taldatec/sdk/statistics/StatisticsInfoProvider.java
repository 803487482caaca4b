package com.taldatec.sdk.statistics;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.model.LKAcountInfo;
import com.taldatec.statistics.model.LKDeviceInfo;
import com.taldatec.statistics.model.LKGameInfo;
import com.taldatec.statistics.model.LKRoleInfo;

/**
 * Hands the statistics clients the info holders of the SDK. The device info exists once
 * lk_sdk_active has run; before that it is null.
 */
public class StatisticsInfoProvider {

    public static LKAcountInfo getAcountInfo() {
        return LKAcountInfo.getInstance();
    }

    public static LKDeviceInfo getDeviceInfo() {
        return LKInAppTrack.getDeviceInfo();
    }

    public static LKGameInfo getGameInfo() {
        return LKGameInfo.getInstance();
    }

    public static LKRoleInfo getRoleInfo() {
        return LKRoleInfo.getInstance();
    }
}
