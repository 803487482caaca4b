package com.alnenia;

/**
 * Work handed from the view thread to the GL thread; the renderer runs it before its next frame.
 */
public abstract class AFrameTask {

    protected abstract void doTask();

    public void run() {
        doTask();
    }
}
