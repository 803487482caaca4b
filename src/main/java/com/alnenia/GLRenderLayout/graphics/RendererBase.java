/*
 * Holds the renderer setup shared by subclasses: two full-screen quads, two offscreen render
 * targets, the camera and a queue of frame tasks. initScence lets the root view initialize, then
 * creates both quads. reLoadEnvironment sets the viewport, derives the frustum from the surface
 * aspect ratio, configures the camera and the intersection helper, and creates or resizes the
 * render targets. Both must run on the GL thread, and work from other threads reaches that thread
 * through internalOfferTask and runs in performFrameTask.
 */
package com.alnenia.GLRenderLayout.graphics;

import android.content.Context;
import android.opengl.GLES20;

import com.alnenia.AFrameTask;
import com.alnenia.GLRenderLayout.Camera.MyCamera;
import com.alnenia.GLRenderLayout.graphics.PostProcess.RenderTarget;
import com.alnenia.GLRenderLayout.graphics.Shape.Rect;
import com.alnenia.GLRenderLayout.util.Intersectant.IntersectantUtil;
import com.alnenia.GLRenderLayout.util.LQContext;
import com.alnenia.GLRenderLayout.view.LQAbstractView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 渲染器基类
 */
public abstract class RendererBase {
    /**
     * Default size used until setViewSize supplies the real surface size.
     */
    protected int mWidth = 1080;
    protected int mHeight = 1920;
    protected LQAbstractView mCurrView;//根
    protected boolean mIsCreateScence = false;
    protected Context mContext;
    /**
     * Guarded by its own monitor: other threads offer tasks and the GL thread drains them.
     */
    protected final Queue<AFrameTask> mFrameTaskQueue;
    //相机-------------------------------------
    protected float aspectRatio;
    protected float left;
    protected float right;
    protected float bottom;
    protected float top;

    protected RenderTarget mRenderTargetFirst;//渲染到FBO
    protected RenderTarget mRenderTargetTwo;
    protected Rect mRect;//外置摄像机渲染矩形
    protected Rect mPRect;//粒子系统渲染矩形

    /**
     * Only Java objects are built here; the quads get their GL resources in initScence.
     */
    public RendererBase(Context context) {
        LQContext.getInstence().setContext(context);
        LQContext.getInstence().setRenderer(this);
        mContext = context;
        mRect = new Rect("VideoBlend", false, mContext);
        mPRect = new Rect("Particle", false, mContext);
        mFrameTaskQueue = new LinkedList<>();
    }

    protected void initScence() {
        System.out.println("创建");
        if (mCurrView != null) {
            mCurrView.initView();
        }
        // Each quad is 2 by 2 units centred at the origin.
        mRect.create(new float[]{0, 0, 0}, new float[]{2f, 2f}, false);
        mPRect.create(new float[]{0, 0, 0}, new float[]{2f, 2f}, false);

        mIsCreateScence = true;
    }

    protected void reLoadEnvironment() {
        GLES20.glViewport(0, 0, mWidth, mHeight);//视口大小
        // Both branches give width over height: 1080 × 1920 gives 0.5625, so the frustum spans
        // -0.5625 to 0.5625 horizontally and -1 to 1 vertically at near 1, a 90 degree vertical
        // view.
        float sizeRatio = mWidth > mHeight ? (float) mWidth / mHeight : (float) mWidth / mHeight;
        aspectRatio = sizeRatio;
        bottom = 1.0f;
        top = 1.0f;
        left = right = sizeRatio;
        IntersectantUtil.getInstence().setData(mWidth, mHeight, aspectRatio, 1.0f, 1f, 1000);
        // Eye at the origin looking down negative z, with near 1 and far 1000.
        MyCamera.getInstance().createCamera(new float[]{0f, 0, 0f}, new float[]{0, 0, -1.0f}, -left, right, -bottom, top, 1.0f, 1000);
        MyCamera.getInstance().create2DCamera();
        // The targets are created on the first call; later calls resize and reload them.
        if (mRenderTargetFirst == null) {
            mRenderTargetFirst = new RenderTarget("EffFBO", mWidth, mHeight);
            mRenderTargetFirst.reLoad();
            mRenderTargetTwo = new RenderTarget("EffFBO", mWidth, mHeight);
            mRenderTargetTwo.reLoad();
        } else {
            mRenderTargetFirst.setWAndH(mWidth, mHeight);
            mRenderTargetFirst.reLoad();
            mRenderTargetTwo.setWAndH(mWidth, mHeight);
            mRenderTargetTwo.reLoad();
        }
    }

    /**
     * 处理gl线程的渲染线程的任务
     */
    protected void performFrameTask() {
        // The whole batch runs while the lock is held, so offers from other threads wait until it
        // finishes; a task that offers another on this thread gets it run in the same drain, since
        // the monitor is reentrant.
        synchronized (mFrameTaskQueue) {
            AFrameTask frameTask = mFrameTaskQueue.poll();
            while (frameTask != null) {
                frameTask.run();
                frameTask = mFrameTaskQueue.poll();
            }
        }
    }

    /**
     * 在View线程把任务放入queue
     */
    public boolean internalOfferTask(AFrameTask task) {
        synchronized (mFrameTaskQueue) {
            // LinkedList.offer always returns true.
            return mFrameTaskQueue.offer(task);
        }
    }

    public void reLoadGLEnvironmentONSaveVideo() {
        // The view and quads are set up before the viewport, camera and render targets.
        initScence();
        reLoadEnvironment();
    }

    protected void bindFrameBuffer(int frameBufferHandle) {
        // The viewport is reset before binding, and the clear comes after the bind so it clears
        // this framebuffer rather than the one bound before.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
