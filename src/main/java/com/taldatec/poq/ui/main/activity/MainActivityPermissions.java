/*
 * Runs the storage permission flow for MainActivity and sends permission results back to it.
 * requestStoragePermission does one of three things: it starts the update download, hands
 * MainActivity a StoragePermissionRequest so a rationale can be shown, or asks the system for the
 * permission directly. The system's answer then reaches onRequestPermissionsResult. Request code 2
 * links the storage request to its result branch, and code 1 is handled as the location request.
 */
package com.taldatec.poq.ui.main.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class MainActivityPermissions {

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * If the permission is already granted, the download starts at once. If a rationale is due
     * after an earlier refusal, MainActivity gets a request object it can later proceed or cancel.
     * Otherwise the system dialog opens directly.
     */
    static void requestStoragePermission(MainActivity mainActivity) {
        if (PermissionUtils.hasSelfPermissions(mainActivity, STORAGE_PERMISSIONS)) {
            mainActivity.startUpdateDownload();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(mainActivity, STORAGE_PERMISSIONS)) {
            mainActivity.runAction(new StoragePermissionRequest(mainActivity));
        } else {
            ActivityCompat.requestPermissions(mainActivity,
                    STORAGE_PERMISSIONS, 2);
        }
    }

    private static final class StoragePermissionRequest implements PermissionRequest {

        /**
         * The activity is held weakly so a pending rationale does not keep a finished activity
         * alive. Once the activity is gone, both callbacks do nothing.
         */
        private final WeakReference<MainActivity> activityRef;

        private StoragePermissionRequest(MainActivity mainActivity) {
            this.activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity != null) {
                // Uses the same request code 2 as the direct path, so both requests arrive in the
                // same result branch.
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 2);
            }
        }

        @Override
        public void cancel() {
            MainActivity activity = activityRef.get();
            if (activity != null) {
                activity.onStoragePermissionRequired();
            }
        }

    }

    static void onRequestPermissionsResult(MainActivity mainActivity, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mainActivity.updateLocation();
                }
                break;

            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mainActivity.startUpdateDownload();
                } else {
                    // A refusal with no rationale due means the system will not ask again, so
                    // MainActivity gets the final denied callback. Otherwise it is told the
                    // permission is still required.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(mainActivity, STORAGE_PERMISSIONS)) {
                        mainActivity.onStoragePermissionDenied();
                    } else {
                        mainActivity.onStoragePermissionRequired();
                    }
                }
                break;

            default:
                break;
        }
    }


}
