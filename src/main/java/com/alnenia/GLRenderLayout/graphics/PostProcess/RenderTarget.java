/*
 * Wraps an offscreen frame buffer whose colour goes to an RGBA texture and whose depth goes to a
 * 16-bit render buffer. setWAndH only stores the size, and reLoad builds the GL objects at that
 * size, deleting any earlier ones through release first. After reLoad, getFrameBufferHandle is
 * bound to draw into the target and getTextureId is sampled to read the result back.
 */
package com.alnenia.GLRenderLayout.graphics.PostProcess;

import android.opengl.GLES20;
import android.util.Log;

/**
 * An offscreen frame buffer: an RGBA texture to draw into plus a depth buffer.
 */
public class RenderTarget {
    private final String name;
    private int width;
    private int height;
    private int frameBufferHandle;
    private int textureId;
    private int depthBufferHandle;

    public RenderTarget(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public void setWAndH(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * (Re)creates the GL objects at the current size; runs on the GL thread.
     */
    public void reLoad() {
        // Releasing first lets reLoad run again after a resize, for example from 720×1280 to
        // 1080×1920, without leaving the old objects behind.
        release();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data only allocates width × height RGBA storage; the texture is filled later by
        // drawing into the frame buffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenRenderbuffers(1, ids, 0);
        depthBufferHandle = ids[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBufferHandle);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferHandle = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, depthBufferHandle);
        // An incomplete buffer is only logged; the handles are kept and returned as they are.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e("RenderTarget", name + ": frame buffer incomplete");
        }
        // Binding 0 afterwards sends later draws back to the default frame buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Deletes the GL objects; runs on the GL thread.
     */
    public void release() {
        // reLoad creates all three objects together, so a non-zero frame buffer handle marks that
        // they exist; zeroing it makes a second release do nothing.
        if (frameBufferHandle != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferHandle}, 0);
            GLES20.glDeleteRenderbuffers(1, new int[]{depthBufferHandle}, 0);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            frameBufferHandle = 0;
        }
    }

    public int getFrameBufferHandle() {
        return frameBufferHandle;
    }

    public int getTextureId() {
        return textureId;
    }
}
