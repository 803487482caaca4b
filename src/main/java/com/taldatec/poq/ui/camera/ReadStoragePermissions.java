/*
 * Requests read access to external storage for VideoMixtureActivity and routes the result. A grant
 * opens the video selector, while a never-ask denial and a plain denial each call their own
 * activity method. Both the request and the result handler use code 4.
 */
package com.taldatec.poq.ui.camera;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ReadStoragePermissions {
    private static final String[] readStoragePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    static void requestReadStorage(VideoMixtureActivity activity) {
        if(PermissionUtils.hasSelfPermissions(activity, readStoragePermissions)) {
            activity.openVideoSelector();
        } else {
            ActivityCompat.requestPermissions(activity, readStoragePermissions, 4);
        }

    }

    static void handleReadStorageResult(VideoMixtureActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 4:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openVideoSelector();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, readStoragePermissions)) {
                    activity.onStoragePermissionNeverAsk();
                } else {
                    activity.onStoragePermissionDenied();
                }
            default:
        }
    }
}
