/*
 * Draws one frame either to the screen or into the first render target: each path shows the camera
 * quad with the given textures and transform, then lets the current view draw on top at the frame
 * timestamp. onDrawFrame first runs queued frame tasks and clears the screen, then returns -1;
 * onSaveFrame binds and clears the FBO instead and returns that target's texture id. setViewSize
 * and onCreate forward to the setup in RendererBase, which makes GL calls and so must run on the
 * GL thread.
 */
package com.alnenia.GLRenderLayout.graphics;

import android.content.Context;
import android.opengl.GLES20;

import com.alnenia.GLRenderLayout.util.LQFPS;
import com.alnenia.GLRenderLayout.view.LQAbstractView;

public class MyRenderer extends RendererBase {
    //应用层的效果
    private String curFilter;

    public MyRenderer(Context context) {
        super(context);
    }

    public void setCurrView(LQAbstractView currView) {
        this.mCurrView = currView;
    }

    /**
     * Resizes the viewport, camera and render targets for the new surface; reLoadEnvironment shows
     * a worked example.
     */
    public void setViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        reLoadEnvironment();
    }

    public void onCreate() {
        initScence();
    }

    /**
     * 渲染到屏幕
     */
    public int onDrawFrame(int externalTextureId, int textureId, float[] mtx, long timestamp) {
        // Tasks queued from other threads run before anything is drawn, so their changes appear in
        // this frame.
        performFrameTask();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mRect.show(externalTextureId, textureId, mtx, false);
        if (mCurrView != null) {
            mCurrView.drawView(timestamp);
        }

        return -1;
    }

    public int onSaveFrame(int externalTextureId, int textureId, float[] mtx, long timestamp, boolean isYUP) {

        // Leaves the first render target bound, so later draws go into it until another
        // framebuffer is bound.
        bindFrameBuffer(mRenderTargetFirst.getFrameBufferHandle());
        mRect.show(externalTextureId, textureId, mtx, false);
        if (mCurrView != null) {
            mCurrView.drawView(timestamp);
        }
        return mRenderTargetFirst.getTextureId();
    }

    /**
     * Binds and clears nothing, so it draws into whichever framebuffer is currently bound.
     */
    public void drawVideoEffAndSave(int textureId, float[] mtx, long timestamp) {
        mPRect.show(-1, textureId, mtx, false);
        if (mCurrView != null) {
            System.out.println("是否在渲染粒子系统");
            mCurrView.drawView(timestamp);
        }
        LQFPS.caFps();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 二维效果
     */
    public void setFilter(String curFilter) {
        this.curFilter = curFilter;
    }

    public String getCurFilter() {
        return curFilter;
    }
}
