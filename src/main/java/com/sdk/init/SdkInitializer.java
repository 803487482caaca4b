package com.sdk.init;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the third-party analytics SDK (Umeng) that UmengEvents reports to. Its app key and
 * channel come from the manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data.
 */
public class SdkInitializer {

    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
