package com.taldatec.poq.ui.camera.checksum;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Opens the camera for recording. previewWidth and previewHeight hold the size of the preview
 * frames (landscape, as the sensor delivers them) of the camera opened last.
 */
public class CameraUtils2 {
    public static int previewWidth = 1280;
    public static int previewHeight = 720;

    /**
     * Opens the first camera facing the given way (Camera.CameraInfo.CAMERA_FACING_*, else camera
     * 0), with the supported preview size closest to 1280x720 and the display turned to the
     * activity.
     */
    public static Camera openCamera(Activity activity, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        if (id < 0) {
            id = 0;
            Camera.getCameraInfo(id, info);
        }
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (Math.abs(size.width - 1280) + Math.abs(size.height - 720)
                        < Math.abs(best.width - 1280) + Math.abs(best.height - 720)) {
                    best = size;
                }
            }
            previewWidth = best.width;
            previewHeight = best.height;
        }
        parameters.setPreviewSize(previewWidth, previewHeight);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);

        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The front camera's image is mirrored, so its rotation is counted the other way.
        int rotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(rotation);
        return camera;
    }
}
