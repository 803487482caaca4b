package com.taldatec.poq.storage;

import com.alibaba.a.a.a.d.o;

/**
 * onProgress receives a whole percentage from 0 to 100.
 */
public interface UploadCallback {
    void onUnavailable();
    void onSuccess(o result);
    void onFailure();
    void onStart();
    void onProgress(int progress);
}
