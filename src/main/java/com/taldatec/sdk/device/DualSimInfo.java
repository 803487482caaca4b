package com.taldatec.sdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * IMEI of the two SIM slots. init() reads them; a slot without a modem gives null, and a missing
 * READ_PHONE_STATE permission throws the SecurityException to the caller.
 */
public class DualSimInfo {

    private static DualSimInfo _instance;

    private final TelephonyManager telephonyManager;
    private String imeiSim1;
    private String imeiSim2;

    private DualSimInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static DualSimInfo getInstance(Context context) {
        if (_instance == null) {
            synchronized (DualSimInfo.class) {
                if (_instance == null) {
                    _instance = new DualSimInfo(context.getApplicationContext());
                }
            }
        }
        return _instance;
    }

    public void init() {
        imeiSim1 = telephonyManager.getDeviceId(0);
        imeiSim2 = telephonyManager.getDeviceId(1);
    }

    public String getImeiSim1() {
        return imeiSim1;
    }

    public String getImeiSim2() {
        return imeiSim2;
    }
}
