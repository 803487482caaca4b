/*
 * Holds one lazily created shared instance that builds two OSS clients from server-supplied
 * settings and starts uploads on background threads. requestOssInfo fetches the current user's
 * storage info and, on success, sets up the main client and the source client. Until a client
 * exists, upload and uploadAdaptive report onUnavailable. Each client gets credentials from its
 * own StsTokenProvider. upload puts a file to the main bucket, while uploadAdaptive picks a
 * landscape or portrait key prefix and, on 3G or 4G, a resumable task. saveBitmap is a separate
 * helper that writes a PNG to disk.
 */
package com.taldatec.poq.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.app.PicPaths;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.OosBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传管理类
 */
public class OssUploadManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OssUploadManager instance;
    /**
     * Set together with ossClient by initClient, and only when both bucket and endpoint are
     * non-empty.
     */
    private String bucket;
    /**
     * Set with sourceOssClient and the two key prefixes by initSourceClient, under the same
     * non-empty rule for bucket and endpoint.
     */
    private String sourceBucket;
    private com.alibaba.sdk.android.oss.OSSClient ossClient;
    private com.alibaba.sdk.android.oss.OSSClient sourceOssClient;
    /**
     * Always ends with "/" once set; e.g. endpoint host "h" gives "h/".
     */
    public static String bucketHost;
    public static String sourceBucketHost;
    /**
     * Key prefix with a trailing "/"; e.g. portrait "p" and file name "a.png" give object key
     * "p/a.png".
     */
    private String portraitUrl;
    private String landscapeUrl;

    public static OssUploadManager getInstance() {

        if (instance == null) {
            instance = new OssUploadManager();
        }
        return instance;
    }

    /**
     * Does nothing without a logged-in user. The request is asynchronous, so the clients are still
     * null right after this returns. Errors are ignored, which leaves any earlier clients in
     * place.
     */
    public void requestOssInfo() {
        final MyUserBean user = AppApplication.getCurrentUser();
        if (user != null) {
            RxManager mManager = new RxManager();
            mManager.add(Api.getDefault(1)
                    .requestOOSInfo(user.getUid())
                    .map(new rx.functions.Func1<BaseRespose<OosBean>, BaseRespose<OosBean>>() {
                        @Override
                        public BaseRespose<OosBean> call(
                                BaseRespose<OosBean> response) {
                            return response;
                        }
                    })
                    .compose(RxHelper.<OosBean>handleResult())

                    .subscribe(new RxSubscriber<OosBean>(null, false) {
                        @Override
                        protected void _onNext(OosBean bean) {
                            initClient(bean.getBucket(), bean.getEndpoint(), bean.getEndpointHost());
                            // Runs independently of initClient, so either client can exist without
                            // the other.
                            initSourceClient(bean.getPortrait(), bean.getLandscape(), bean.getSourceBucket(), bean.getSourceEndpoint(), bean.getSourceEndpointHost());
                        }

                        @Override
                        protected void _onError(String message, int code) {
                        }
                    }));
        }
    }

    /**
     * portrait and landscape are not checked. If sourceBucket or sourceEndpoint is empty, all
     * source fields keep their earlier values.
     */
    private void initSourceClient(String portrait, String landscape, String sourceBucket, String sourceEndpoint, String sourceEndpointHost) {

        if ((!TextUtils.isEmpty(sourceBucket)) && (!TextUtils.isEmpty(sourceEndpoint))) {
            landscapeUrl = landscape + "/";
            portraitUrl = portrait + "/";
            this.sourceBucket = sourceBucket;
            sourceBucketHost = sourceEndpointHost + "/";
            this.sourceOssClient = createClient(sourceBucket, sourceEndpoint);
        }
    }

    private void initClient(String bucket, String endPoint, String endPointHost) {

        if ((!TextUtils.isEmpty(endPoint)) && (!TextUtils.isEmpty(bucket))) {
            this.bucket = bucket;
            bucketHost = endPointHost + "/";
            this.ossClient = createClient(bucket, endPoint);
        }
    }

    /**
     * Uses 15 s connection and socket timeouts, at most 5 concurrent requests and 2 retries on
     * error.
     */
    private com.alibaba.sdk.android.oss.OSSClient createClient(String bucket, String endPoint) {
        StsTokenProvider stsTokenProvider = new StsTokenProvider();
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // With an IP address as endpoint the SDK names the bucket only in this Host header.
        conf.setIpWithHeader(bucket + "." + android.net.Uri.parse(endPoint).getHost());
        return new com.alibaba.sdk.android.oss.OSSClient(AppApplication.getAppContext(), endPoint, stsTokenProvider, conf);
    }

    /**
     * Deletes any existing file at path first. It only creates PicPaths.picDir, so if path lies
     * elsewhere and its parent is missing, createNewFile throws and the IOException is only
     * printed.
     */
    public static void saveBitmap(Bitmap b, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        File photoGraphDirFile = new File(PicPaths.picDir);
        if (!photoGraphDirFile.exists()) {
            photoGraphDirFile.mkdirs();
        }

        FileOutputStream fout = null;
        try {
            file.createNewFile();
            fout = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when compress or flush fails, so the stream is closed on every path.
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When ossClient is null, onUnavailable runs on the caller's thread and nothing else happens.
     * Otherwise onStart runs on the caller's thread before the worker thread starts. Later
     * callbacks are posted by PutObjectTask.
     */
    public void upload(final String objectKey, final String filePath, final UploadCallback callback) {

        if (ossClient == null) {
            callback.onUnavailable();
            return;
        }

        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ossClient and bucket are read when the thread runs, not when upload was called.
                PutObjectTask task = new PutObjectTask(ossClient, bucket, objectKey, filePath);
                task.upload(callback);
            }
        }).start();
    }

    /**
     * If the network check fails in the thread, onUnavailable follows onStart on that thread.
     */
    public void uploadAdaptive(final Context context, final boolean isLandscape, final String fileName, final String filePath, final UploadCallback callback) {
        if (sourceOssClient == null) {
            callback.onUnavailable();
            return;
        }
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both checks must pass; either failing ends the upload after onStart has already
                // run.
                if (!NetWorkUtils.isConnected(context) || !NetWorkUtils.isAvailable(context)) {
                    callback.onUnavailable();
                    return;
                }

                // e.g. isLandscape true, landscapeUrl "l/" and fileName "v.mp4" give key
                // "l/v.mp4".
                String url = isLandscape ? landscapeUrl + fileName : portraitUrl + fileName;
                // Mobile data uses ResumableUploadTask; any other connection sends the file with
                // one PutObjectTask.
                if (NetWorkUtils.is4G(context) || NetWorkUtils.is3gConnected(context)) {
                    ResumableUploadTask task = new ResumableUploadTask(sourceOssClient, sourceBucket, url, filePath);
                    task.upload(callback);
                } else {
                    PutObjectTask task = new PutObjectTask(sourceOssClient, sourceBucket, url, filePath);
                    task.upload(callback);
                }
            }
        }).start();
    }
}
