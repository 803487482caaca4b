package com.taldatec.poq;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** The presenters' results come on the main looper, which Robolectric keeps paused: run it until they are in. */
public final class MainLooperWait {
    private MainLooperWait() {
    }

    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
