/* Stand-in for the wellaza media SDK's DDUtils, whose initSDK loads the SDK's native library, which can't be had: initSDK loads the stand-in library built from stubs/native (libwellazavideo, found on java.library.path), which links VideoNative's native methods. */
package com.wellaza.common;

public class DDUtils {

    public static void initSDK() {
        System.loadLibrary("wellazavideo");
    }

    /**
     * Lets the calling thread rest for ms milliseconds.
     */
    public static void threadRelex(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
