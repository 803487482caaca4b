/*
 * Reads the video's size and rotation to mark the bean landscape or portrait, and takes the first
 * frame as the cover unless an export made one. It then uploads the file under a random key and
 * relays the store's callbacks to the UploadCallback. setCallback must be called before run,
 * because run and every relayed callback call it directly.
 */
package com.taldatec.poq.ui.main.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.OSSResult;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.download.TaskRunnable;
import com.taldatec.poq.storage.OssUploadManager;

import java.io.IOException;
import java.util.UUID;

/**
 * Uploads the finished video of an UpLoadBean to the video store under a new key, reporting
 * through the UploadCallback.
 */
public class VideoPublishTask extends TaskRunnable {
    private static final String TAG = "VideoPublishTask";
    private final Context context;
    private final UpLoadBean uploadBean;
    private UploadCallback callback;

    public VideoPublishTask(Context context, UpLoadBean uploadBean) {
        this.context = context;
        this.uploadBean = uploadBean;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String path = uploadBean.getVideoPath();
        // Particles, or a filter on an imported video, sent the video through the export, which
        // already gave the cover and the first 20 % of the progress.
        final boolean exported = uploadBean.isHasGrain() || uploadBean.isFromLoad();
        Bitmap cover = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Rotation 0 or 180 keeps the stored axes, and 90 or 270 swaps them. For example,
            // 1920x1080 at rotation 90 gives 1080 > 1920, which is false, so the video is
            // portrait. Equal sides also give portrait.
            uploadBean.setLandscape(rotation % 180 == 0 ? width > height : height > width);
            if (!exported) {
                cover = retriever.getFrameAtTime(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "can't read " + path, e);
        } finally {
            try {
                // Released in finally so the retriever is freed even when reading fails.
                retriever.release();
            } catch (IOException e) {
                Log.e(TAG, "can't release the retriever", e);
            }
        }
        if (!exported) {
            callback.onThumbnail(cover);
        }

        // The dashless UUID, 32 hex characters, is stored on the bean before uploading so that
        // onUploadSuccess carries it.
        String key = UUID.randomUUID().toString().replace("-", "");
        uploadBean.setVideoKey(key);
        // The landscape value computed above selects the upload route, so the orientation step
        // must come first.
        OssUploadManager.getInstance().uploadAdaptive(context, uploadBean.isLandscape(), key + ".mp4", path,
                new com.taldatec.poq.storage.UploadCallback() {
                    @Override
                    public void onUnavailable() {
                        callback.onUploadError();
                    }

                    @Override
                    public void onSuccess(OSSResult result) {
                        callback.onUploadSuccess(uploadBean);
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailure();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // For an exported video the upload's 0 to 100 is mapped into 20 to 100.
                        // For example, 50 becomes 20 + 50*80/100 = 60.
                        callback.onProgress(exported ? 20 + progress * 80 / 100 : progress);
                    }
                });
    }

    /**
     * Missing or empty metadata counts as 0. A value that isn't a number throws
     * NumberFormatException, which run's catch logs.
     */
    private static int toInt(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
