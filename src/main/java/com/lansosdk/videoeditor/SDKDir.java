/*
 * Hands out fixed directory paths under the external storage root, creating each directory on
 * request. Each getter calls mkdirs when the path is missing, ignores its result, and returns the
 * path ending in "/" so callers can append file names.
 */
package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;

/**
 * SDK创建和使用目录的辅助类
 * <p>
 * TMP_DIR, 是SDK创建临时媒体文件的目录。
 */
public class SDKDir {
    public static final String TMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/poq/edit/";
  
    public static final String TMP_EFFECT_DIR = Environment.getExternalStorageDirectory().getPath() + "/poq/effect/";
    /**
     * Save and video folders are nested in TMP_DIR. mkdirs also creates TMP_DIR when needed.
     */
    private static final String TMP_SAVE_DIR = TMP_DIR+"save/";
    private static final String TMP_VIDEO_DIR = TMP_DIR+"video/";
    public static final String PIC_DIR = TMP_DIR+"pic/";

    public static String getPath() {
        File file = new File(TMP_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return TMP_DIR;
    }
    public static String getPicPath() {
        File file = new File(PIC_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return PIC_DIR;
    }
    public static String getVideoPath() {
        File file = new File(TMP_VIDEO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return TMP_VIDEO_DIR;
    }

    public static String getSavePath() {
        File file = new File(TMP_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return TMP_SAVE_DIR;
    }

    public static String getEffectPath() {
        File file = new File(TMP_EFFECT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return TMP_EFFECT_DIR;
    }

    public static boolean effectExist(String url) {
        String effectFile = getEffectPath() + url.substring(url.lastIndexOf("/") + 1);
        return SDKFileUtils.fileExist(effectFile);
    }

}
