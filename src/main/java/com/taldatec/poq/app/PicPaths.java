/*
 * Fixed picture paths under external storage, including a temporary clip image file.
 */
package com.taldatec.poq.app;

import android.os.Environment;

public class PicPaths {

    public static final String picDir = Environment.getExternalStorageDirectory() +
            "/poq/pic/";

    public static final String clipTempPath = picDir+"clip_temp.jpg";
}
