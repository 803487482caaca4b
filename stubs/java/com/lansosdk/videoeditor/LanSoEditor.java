/* Stand-in for the LanSong video editing SDK (com.lansosdk.videoeditor.LanSoEditor), a commercial native library no registry serves. */
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    /** The stand-in has no native engine to start; it reads no key file. */
    public static void initSo(Context context, String keyFileName) {
    }
}
