package com.taldatec.poq.ui.camera;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import f.a.a_2;
import f.a.b_2;

/**
 * Runs the camera, audio and storage permission flow for FURecorderActivity.
 */
final class CameraPermissions {
    private static final String[] requiredPermissions = {"android.permission.CAMERA","android.permission.RECORD_AUDIO","android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestCameraPermissions(FURecorderActivity activity) {
        if(b_2.a((Context) activity, requiredPermissions)) {
            activity.openCameraIfPermitted();
        } else if(b_2.a(activity, requiredPermissions)) {
            activity.showCameraRationale(new CameraPermissions.RetryCallback(activity));
        } else {
            // Request code 0 must match the case in handlePermissionResult. Otherwise results are
            // ignored.
            ActivityCompat.requestPermissions(activity, requiredPermissions, 0);
        }

    }

    static void handlePermissionResult(FURecorderActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                if(b_2.a(grantResults)) {
                    activity.openCameraIfPermitted();
                } else if(!b_2.a(activity, requiredPermissions)) {
                    activity.retryPermissionCheck();
                } else {
                    activity.onPermissionDenied();
                }
            default:
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive. If it is already
     * gone, no request is made.
     */
    private static final class RetryCallback implements a_2 {
        private final WeakReference<FURecorderActivity> activityRef;

        private RetryCallback(FURecorderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            FURecorderActivity activity = this.activityRef.get();
            if(activity != null) {
                ActivityCompat.requestPermissions(activity, CameraPermissions.requiredPermissions, 0);
            }

        }
    }
}
