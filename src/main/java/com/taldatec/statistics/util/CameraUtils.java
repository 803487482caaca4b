package com.taldatec.statistics.util;

import android.hardware.Camera;

import java.math.BigDecimal;

/**
 * Camera details for the device info: the id of the front or back camera (-1 when there is none)
 * and the largest picture size of a camera in megapixels ("0" when it can't be read).
 */
public class CameraUtils {

    public static int hasFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int hasBackCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public static String getCameraPixels(int cameraId) {
        String pixels = "0";
        if (cameraId < 0) {
            return pixels;
        }
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            long max = 0;
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                max = Math.max(max, (long) size.width * size.height);
            }
            pixels = new BigDecimal(max / 1000000d).setScale(1, BigDecimal.ROUND_HALF_UP) + "MP";
        } catch (Exception e) {
            // The camera is busy or the CAMERA permission is missing.
            e.printStackTrace();
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return pixels;
    }
}
