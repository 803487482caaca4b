/*
 * Runs the camera permission flow for UserInfoEditActivity. requestCameraPermission calls
 * takePhoto at once if both the camera and external-storage permissions are already held. If a
 * rationale is due, it hands the activity a retry object; otherwise it asks the system for both
 * permissions under request code 3. The activity passes its permission result to
 * handlePermissionResult, which maps code 3 to takePhoto, onCameraDenied or onCameraNeverAsk.
 */
package com.taldatec.poq.ui.home.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * 相机权限
 */

final class CameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The literal 3 used here and in WeakPermissionRetry must match the case in
     * handlePermissionResult, or the user's answer is never acted on.
     */
    static void requestCameraPermission(UserInfoEditActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity,CAMERA_PERMISSIONS)) {
            // already had
            activity.takePhoto();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,CAMERA_PERMISSIONS)) {
            // Explain
            activity.proceedPermission(new WeakPermissionRetry(activity));
        } else {
            // request
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 3);
        }
    }

    /**
     * After a denial, a true rationale check means the user can still be asked again, so
     * onCameraDenied runs. False means further prompts are suppressed, so onCameraNeverAsk runs.
     * Any other request code is ignored.
     */
    static void handlePermissionResult(UserInfoEditActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.takePhoto();
                } else {
                    if (PermissionUtils.shouldShowRequestPermissionRationale(activity,CAMERA_PERMISSIONS)) {
                        activity.onCameraDenied();
                    } else {
                        activity.onCameraNeverAsk();
                    }
                }
            }
            break;
        }
    }

    /**
     * Given to the activity during the rationale step. The weak reference keeps a pending prompt
     * from holding the activity, and both callbacks do nothing once it has been collected.
     */
    private static final class WeakPermissionRetry implements PermissionRequest {
        private final WeakReference<UserInfoEditActivity> activityRef;

        private WeakPermissionRetry(UserInfoEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            UserInfoEditActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Uses the same code 3, so the answer reaches handlePermissionResult.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 3);
        }

        @Override
        public void cancel() {
            UserInfoEditActivity activity = activityRef.get();
            if (activity != null) {
                activity.onCameraDenied();
            }
        }
    }
}
