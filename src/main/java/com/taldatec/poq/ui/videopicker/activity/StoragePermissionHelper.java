/*
 * Checks and requests read access to external storage for the video picker, then reports the
 * outcome to VideoPickActivity through one of three callbacks: granted, denied or never-ask.
 * requestStoragePermission runs first. When the system dialog closes, the activity forwards the
 * result to handlePermissionResult, which recognises it by the shared request code 5.
 */
package com.taldatec.poq.ui.videopicker.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(VideoPickActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.onStoragePermissionGranted();
        } else {
            // The code 5 here must match the case in handlePermissionResult, or the result is
            // silently dropped.
            ActivityCompat.requestPermissions(activity, storagePermissions, 5);
        }
    }

    static void handlePermissionResult(VideoPickActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStoragePermissionGranted();
                } else {
                    // A refused request for which the system no longer offers a rationale means
                    // the user chose not to be asked again, so the never-ask callback is used.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.onStoragePermissionNeverAsk();
                    } else {
                        activity.onStoragePermissionDenied();
                    }
                }
                break;
            }
            default:
        }
    }
}
