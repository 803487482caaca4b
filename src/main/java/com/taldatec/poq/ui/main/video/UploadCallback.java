package com.taldatec.poq.ui.main.video;

import android.graphics.Bitmap;

import com.taldatec.poq.bean.UpLoadBean;

/**
 * Progress of publishing a video: its cover, the upload percentage (0 to 100) and the outcome.
 * Called from worker threads.
 */
public interface UploadCallback {
    void onThumbnail(Bitmap bitmap);

    void onProgress(int progress);

    /**
     * The file is stored; the bean carries its key and orientation.
     */
    void onUploadSuccess(UpLoadBean upLoadBean);

    /**
     * The store can't take uploads (no credentials yet).
     */
    void onUploadError();

    void onFailure();
}
