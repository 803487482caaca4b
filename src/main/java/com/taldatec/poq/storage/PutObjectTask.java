/*
 * Uploads one local file to a bucket key with a single asynchronous put and relays progress and
 * the outcome to an UploadCallback. upload builds the request, attaches a progress listener, then
 * starts the put. Each SDK callback posts a Runnable through MainHandler's delivery, so
 * UploadCallback methods run there rather than on the SDK thread. awaitingProgress is shared
 * across progress posts, and a null callback is allowed.
 */
package com.taldatec.poq.storage;

import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jaydenxiao.common.commonutils.MainHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PutObjectTask {
    private com.alibaba.sdk.android.oss.OSS ossClient;
    private String bucket;
    private String objectKey;
    private String filePath;
    /**
     * US symbols keep "." as the decimal separator so Float.valueOf can parse the text. For
     * example, 1234 of 5000 bytes is 0.2468, formatted as ".25", parsed to 0.25 and reported as
     * 25; a finished upload formats as "1.00" and is reported as 100.
     */
    DecimalFormat progressFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Stays true until a progress post carries a positive currentSize; only the posted Runnables
     * change it.
     */
    private boolean awaitingProgress = true;

    public PutObjectTask(com.alibaba.sdk.android.oss.OSS client, String bucket, String objectKey, String filePath) {
        this.ossClient = client;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.filePath = filePath;
    }

    public void upload(final UploadCallback callback) {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
        put.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // A zero-byte report after bytes were already reported becomes
                            // onFailure instead of progress. Zero before any bytes is still
                            // reported as progress 0.
                            if (currentSize == 0 && !awaitingProgress) {
                                callback.onFailure();
                            } else {
                                if (currentSize > 0) {
                                    awaitingProgress = false;
                                }
                                Float progress = Float.valueOf(progressFormat.format((double) currentSize * 1.0 / totalSize));
                                callback.onProgress((int) (progress * 100));
                            }
                        }
                    }
                });
            }
        });

        ossClient.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                // Success is posted for delivery, so the logging below can run before
                // callback.onSuccess.
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });

                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientException, com.alibaba.sdk.android.oss.ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
