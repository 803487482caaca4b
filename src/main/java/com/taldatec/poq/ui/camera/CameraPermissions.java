/*
 * Drives the runtime request for camera, audio recording and external-storage writing for
 * FURecorderActivity. requestCameraPermissions opens the camera at once if everything is granted,
 * shows a rationale whose callback either re-requests or reports denial, or otherwise asks the
 * system. handlePermissionResult then routes the system's answer back to the activity. Both paths
 * use request code 0, so the activity must pass its results through with that code.
 */
package com.taldatec.poq.ui.camera;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
    /**
     * All three must be granted, and the same array is used for the check, the rationale test and
     * the request.
     */
    private static final String[] requiredPermissions = {"android.permission.CAMERA","android.permission.RECORD_AUDIO","android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestCameraPermissions(FURecorderActivity activity) {
        if(PermissionUtils.hasSelfPermissions(activity, requiredPermissions)) {
            activity.openCameraIfPermitted();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(activity, requiredPermissions)) {
            activity.showCameraRationale(new CameraPermissions.RetryCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, requiredPermissions, 0);
        }

    }

    static void handlePermissionResult(FURecorderActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCameraIfPermitted();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, requiredPermissions)) {
                    activity.retryPermissionCheck();
                } else {
                    activity.onPermissionDenied();
                }
            default:
        }
    }

    private static final class RetryCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive; both
         * callbacks do nothing once it is gone.
         */
        private final WeakReference<FURecorderActivity> activityRef;

        private RetryCallback(FURecorderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            FURecorderActivity activity = this.activityRef.get();
            if(activity != null) {
                ActivityCompat.requestPermissions(activity, CameraPermissions.requiredPermissions, 0);
            }

        }

        @Override
        public void cancel() {
            FURecorderActivity activity = this.activityRef.get();
            if(activity != null) {
                activity.onPermissionDenied();
            }
        }
    }
}
