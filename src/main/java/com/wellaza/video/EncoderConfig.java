/*
 * Holds the settings for one hardware H.264 recording, from output path, size, frame rate and kbps
 * bitrate to rotation, length limit, GL context and listener; the encoder works on a clone of it.
 */
package com.wellaza.video;

import android.content.Context;
import android.opengl.EGLContext;

public class EncoderConfig implements Cloneable{

    public String mOutPath;
    public int mWidth;
    public int mHeight;
    public int mFPS;
    public int mBitRate = 5000;
    public int mGOP = 30;
    public int mRotation;
    public boolean mXMirror;
    // 设置最大录制时长（毫秒）
    public long mDuration;
    // 录制帧间隔，设置多少帧回调一次录制时长
    public int mFrameInternal;
    // 上下文环境
    public Context mAppContext;
    // EglContext
    public EGLContext mEglContext;

    public VideoRecorder.Listener mListener;

    @Override
    public EncoderConfig clone() {
        EncoderConfig temp = null;
        try {
            // The copy is shallow, so it shares the Context, EGLContext and listener with the
            // original.
            temp = (EncoderConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return temp;
    }
}
