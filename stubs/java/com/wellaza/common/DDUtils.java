/* Stand-in for the wellaza media SDK's DDUtils, whose initSDK loads the SDK's native library, which can't run on a JVM: initSDK loads nothing, so VideoNative's native methods stay unlinked. */
package com.wellaza.common;

public class DDUtils {

    public static void initSDK() {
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
