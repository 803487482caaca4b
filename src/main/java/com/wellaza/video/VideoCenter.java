package com.wellaza.video;

import android.util.Log;

/**
 * Thin wrapper; each instance owns one VideoNative, whose native object is created in its
 * constructor.
 */
public class VideoCenter {
    private static final String TAG = VideoCenter.class.getSimpleName();
    private VideoNative mVideoNative=new VideoNative();

    public VideoCenter(){}

    /**
     * @param inputPaths 输入视频地址
     * @param outPath 输出文件地址
     * @param needReEncode 需要重新编码
     */
    public int concat(String[] inputPaths, String outPath, boolean needReEncode){
        return mVideoNative.concat(inputPaths, outPath, needReEncode);
    }

    /**
     * @param inputPath 输入视频地址
     * @param outPath 输出文件地址
     * @return 路径为null时返回-1
     */
    public int fpsTransform(String inputPath, String outPath, int hwFormat, int w, int h){
        // Returns -1 without a native call if either path is null; concat and speedTransform pass
        // their arguments through unchecked.
        int result = -1;
        if (inputPath != null && outPath!=null){
            result = mVideoNative.fpsTransform(inputPath, outPath, hwFormat, w, h);
        }else{
            Log.e(TAG,"Input/Output file path == null");
        }
        return result;
    }

    /**
     * @param inputPath 输入视频地址
     * @param outPath 输出文件地址
     * @param speed 加速（speed > 1）或者减速（speed < 1）
     */
    public int speedTransform(String inputPath, String outPath, float speed){
        return mVideoNative.speedTransform(inputPath, outPath, speed);
    }

}
