/*
 * Receives upload events: start, percent progress, success result, failure, or unavailability.
 */
package com.taldatec.poq.storage;

import com.alibaba.sdk.android.oss.model.OSSResult;

public interface UploadCallback {
    void onUnavailable();
    void onSuccess(OSSResult result);
    void onFailure();
    void onStart();
    void onProgress(int progress);
}
