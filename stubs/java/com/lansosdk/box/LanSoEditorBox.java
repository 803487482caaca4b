/* Stand-in for the LanSong video editing SDK (com.lansosdk.box.LanSoEditorBox), a commercial native library no registry serves. */
package com.lansosdk.box;

public class LanSoEditorBox {
    public static final String TAG = "LanSongSDK";

    private static String tempFileDir = "/sdcard/lansongBox/";

    /** Where the SDK makes its temporary files (SDKFileUtils.create*InBox). */
    public static void setTempFileDir(String dir) {
        tempFileDir = dir;
    }

    public static String getTempFileDir() {
        return tempFileDir;
    }
}
