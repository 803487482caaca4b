/*
 * Runs particle updates on a worker thread. Each pass calls Particles.update() while holding
 * LQContext.lock, passes a non-empty result to the listener's onSuccess and an empty one to
 * onFailure, then sleeps for Particles.getThreadSleep() milliseconds. stopWorker and resumeWorker
 * flip a flag that the loop checks on every pass, and the loop itself never returns.
 */
package com.alnenia.GLRenderLayout.graphics.ParticleNode;

import com.alnenia.GLRenderLayout.util.LQContext;

/**
 *
 * 异步粒子计算
 *
 */
public class ParticleAsyncUpdate implements Runnable {
    private float[] mPoints;
    /**
     * Volatile so that stopWorker and resumeWorker, called from another thread, are seen by the
     * running loop.
     */
    private volatile boolean isRuning = true;

    private Particles mParticles;
    private onUpdateListener mUpdateListener;

    public ParticleAsyncUpdate(Particles p)
    {
        mParticles = p;
    }

    public interface onUpdateListener{
        void onSuccess(float[] p);
        void onFailure();
    }

    /**
     * Must be called before the thread starts, because run calls the listener with no null check.
     */
    public void setonUpdateListener(onUpdateListener l)
    {
        mUpdateListener = l;
    }

    public void run() {
        while(true)
        {
            if(isRuning)
            {
                // The update runs under the shared LQContext lock so other holders of that lock
                // never see the particle state half-updated.
                synchronized (LQContext.lock) {
                    mPoints = mParticles.update();
                }

                if (mPoints.length != 0) {
                    mUpdateListener.onSuccess(mPoints);
                } else {
                    mUpdateListener.onFailure();
                }

                try {
                    Thread.sleep(mParticles.getThreadSleep());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopWorker()
    {
        isRuning = false;
    }

    public void resumeWorker()
    {
        isRuning = true;
    }
}
