/*
 * Uploads one local file to a bucket and object key with the Alibaba OSS resumable upload. upload
 * builds the request, attaches a progress listener and starts the asynchronous transfer. Whatever
 * thread the SDK calls back on, each callback is reposted through MainHandler so the caller's
 * UploadCallback runs on the main thread. Each call to upload makes a fresh request from the same
 * bucket, key and file path.
 */
package com.taldatec.poq.storage;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.jaydenxiao.common.commonutils.MainHandler;

/**
 * Uploads a file in parts, for slow mobile connections. Every callback reaches the caller on the
 * main thread; progress is a whole percentage.
 */
public class ResumableUploadTask {
    private final OSS ossClient;
    private final String bucket;
    private final String objectKey;
    private final String filePath;

    public ResumableUploadTask(OSS client, String bucket, String objectKey, String filePath) {
        this.ossClient = client;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    public void upload(final UploadCallback callback) {
        ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, filePath);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25. A totalSize of 0 would throw ArithmeticException here.
                final int progress = (int) (currentSize * 100 / totalSize);
                // The value sits in a final local so the posted Runnable reports this call's
                // progress, not a later one.
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(progress);
                    }
                });
            }
        });
        ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, final ResumableUploadResult result) {
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, since a failure is reported as client-side or
                // service-side, so each is checked before logging.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ResumableUpload", serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
                // The caller only learns that the upload failed; the details stay in the log.
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
