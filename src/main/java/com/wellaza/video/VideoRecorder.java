package com.wellaza.video;

import android.opengl.EGLContext;

/**
 * Records GL textures into an H.264 MP4 through HW264EncoderSurface.
 */
public class VideoRecorder {
    private final HW264EncoderSurface encoder = new HW264EncoderSurface();

    public interface Listener {
        /** Length recorded so far, in ms, every frameInternal frames. */
        void onRecordLength(int length);

        /** The file is complete; length in ms. */
        void onRecordFinish(int status, int length);
    }

    /**
     * Starts the encoder thread, which shares the textures of eglContext. Frames are turned by
     * rotation degrees and mirrored left to right when xMirror is set. Returns false if the
     * encoder could not be set up.
     */
    public boolean start(String path, int width, int height, int fps, EGLContext eglContext, int rotation,
                         Listener listener, int frameInternal, boolean xMirror) {
        EncoderConfig config = new EncoderConfig();
        config.mOutPath = path;
        config.mWidth = width;
        config.mHeight = height;
        config.mFPS = fps;
        config.mEglContext = eglContext;
        config.mRotation = rotation;
        config.mListener = listener;
        config.mFrameInternal = frameInternal;
        config.mXMirror = xMirror;
        return encoder.initEncoder(config);
    }

    /**
     * Hands one frame to the encoder; waits until the encoder thread has taken it.
     */
    public void encodeFrame(int textureId, int width, int height) {
        encoder.encodeFrame(textureId, width, height);
    }

    /**
     * Ends the recording at timeInMs of video; onRecordFinish follows from the encoder thread.
     */
    public int stop(int timeInMs) {
        return encoder.stop(timeInMs);
    }
}
