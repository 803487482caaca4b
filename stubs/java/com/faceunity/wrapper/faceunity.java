/* Stand-in for the FaceUnity Nama SDK (com.faceunity.wrapper.faceunity), a native library that can't run on a JVM: frames pass unchanged. */
package com.faceunity.wrapper;

public class faceunity {
    private static int lastItem;

    public static int fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
        return 0;
    }

    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        return ++lastItem;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return 0;
    }

    public static int fuItemSetParam(int item, String name, String value) {
        return 0;
    }

    /** The beautified texture is the input texture: the frame passes unchanged. */
    public static int fuBeautifyImage(int texIn, int flags, int w, int h, int frameId, int[] items) {
        return texIn;
    }

    public static int fuDualInputToTexture(byte[] img, int texIn, int flags, int w, int h, int frameId, int[] items) {
        return texIn;
    }

    public static void fuDestroyItem(int item) {
    }

    public static void fuOnDeviceLost() {
    }
}
