/* Stand-in for the LanSong video editing SDK (com.lansosdk.videoeditor.LanSongUtil), a commercial native library no registry serves. */
package com.lansosdk.videoeditor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class LanSongUtil {

    /** Whether the app may record sound. */
    public static boolean checkRecordPermission(Context context) {
        return context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
