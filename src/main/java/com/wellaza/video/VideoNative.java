/*
 * Wraps a native video-processing object. The constructor creates it through native_create, the
 * native layer keeps its handle in mVideoNative, and finalize frees it through native_finalize.
 * concat, fpsTransform and speedTransform pass their arguments unchanged to the matching native
 * method and return its int.
 */
package com.wellaza.video;

import com.wellaza.common.DDUtils;

public class VideoNative {
    // 由native层使用的对象句柄
    private long mVideoNative;

    VideoNative(){
        native_create();
    }

    private native void native_create();

    private native void native_finalize();

    @Override
    protected void finalize() throws Throwable {
        try {
            // The finally block makes super.finalize run even if native_finalize throws.
            native_finalize();
        } finally {
            super.finalize();
        }
    }
    /**
     * @param inputPaths 输入视频地址
     * @param outPath 输出文件地址
     * @param needReEncode 需要重新编码
     */
    int concat(String[] inputPaths, String outPath, boolean needReEncode){
        return native_concat(inputPaths, outPath, needReEncode);
    }
    /**
     * @param inputPath 输入视频地址
     * @param outPath 输出文件地址
     */
    int fpsTransform(String inputPath, String outPath, int hwFormat, int w, int h){
        return native_fpsTransform(inputPath, outPath, hwFormat, w, h);
    }
    /**
     * @param inputPath 输入视频地址
     * @param outPath 输出文件地址
     * @param speed 加速（speed > 1）或者减速（speed < 1）
     */
    int speedTransform(String inputPath, String outPath,float speed){
        return native_speedTransform(inputPath, outPath, speed);
    }

    private native int native_concat(String[] inputPaths, String outPath, boolean needReEncode);

    private native int native_fpsTransform(String inputPath, String outPath, int hwFormat, int w, int h);

    private native int native_speedTransform(String inputPath, String outPath, float speed);

    static{
        // Runs once at class initialization, so it completes before any constructor reaches
        // native_create.
        DDUtils.initSDK();
        DDUtils.initSDK();
    }
}
