/*
 * Re-encodes a video with particle effects and the chosen filter drawn over it, then restores its
 * audio and queues the result for publishing. The constructor sets up a MyRenderer with the filter
 * and a ParticlesView scaled from screen width to video width. run hands the view the static
 * particlePoints and particlesById, and EncodeDecodeSurface decodes, renders and encodes the
 * video. Its listener reports progress and, on completion, starts audio splitting, merging and
 * publishing.
 */
package com.taldatec.poq.ui.main.export.particle;

import android.content.Context;
import android.opengl.Matrix;

import com.alnenia.GLRenderLayout.graphics.MyRenderer;
import com.alnenia.GLRenderLayout.graphics.ParticleNode.Particles;
import com.alnenia.MediaEffects.EncodeDecodeSurface;
import com.alnenia.ParticlesView;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.lansosdk.utils.VideoUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.ParticleBean;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.download.TaskRunnable;
import com.taldatec.poq.ui.main.video.UploadCallback;
import com.taldatec.poq.ui.main.video.VideoPublishTask;

import java.util.HashMap;
import java.util.LinkedList;

public class ParticleExportTask extends TaskRunnable {
    private Context context;
    /**
     * These fields are static and shared by all instances. run passes these same objects to the
     * ParticlesView, so they must hold the particles for this video before run is called.
     */
    public static LinkedList<LinkedList<ParticleBean>> particlePoints = new LinkedList<LinkedList<ParticleBean>>();
    public static HashMap<Integer, Particles> particlesById = new HashMap<Integer, Particles>();
    private MyRenderer renderer;
    private VideoEditor videoEditor;
    private MediaInfo mediaInfo;
    private String videoPath;
    private ParticlesView particlesView;
    private float[] mvpMatrix = new float[16];
    private UpLoadBean uploadBean;
    UploadCallback callback;

    public ParticleExportTask(Context context, UpLoadBean uploadBean, UploadCallback callback) {
        this.context = context;
        this.uploadBean = uploadBean;
        videoPath = uploadBean.getVideoPath();
        this.callback = callback;
        videoEditor = new VideoEditor();
        renderer = new MyRenderer(context);
        renderer.setFilter(uploadBean.getCurFilter());
        Matrix.setIdentityM(mvpMatrix, 0);
        // The view scale maps screen width to video width; a 720-wide video on a 1080-wide screen
        // gives 720/1080 ≈ 0.667.
        particlesView = new ParticlesView(context);
        //导出时调整比例
        particlesView.setScale((float) AppApplication.videoWidth / (float) DisplayUtil.getScreenWidth(context));
        renderer.setCurrView(particlesView);
        mediaInfo = new MediaInfo(videoPath);
        mediaInfo.prepare();
    }

    @Override
    public void run() {
        particlesView.setCurrentParticles(particlesById);
        particlesView.setCurrentPoints(particlePoints);
        EncodeDecodeSurface decodeAndEncodeSurface = new EncodeDecodeSurface(renderer, videoPath, new ExportListener() {
            @Override
            public void onComplete(String videoPath) {
                processEncodedVideo(videoPath);
            }

            @Override
            public void onProgress(int currFrame) {
                // Maps frame progress to the range 0 to 20 using integer math: frame 150 of 300
                // gives 150*100/300 = 50, then 50*20/100 = 10.
                callback.onProgress(currFrame * 100 / mediaInfo.vTotalFrames * 20 / 100);
            }
        });
        try {
            // Any Throwable from export is printed and reported through callback.onFailure.
            decodeAndEncodeSurface.export();
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    /**
     * 执行分离，合并操作
     */
    private void processEncodedVideo(String encodeVideoPath) {
        //原视频与音频分离
        String dstVideoPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
        String dstAudioPath = SDKFileUtils.createFile(SDKDir.getPath(), "aac");
        VideoUtils.demoAVSplite(videoEditor, videoPath, dstVideoPath, dstAudioPath);
        // Only the audio track of the original is kept; the split's video-only output is deleted
        // at once, because the encoded file supplies the picture.
        SDKFileUtils.deleteFile(dstVideoPath);
        //粒子效果视频与音频合并
        String mergePath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
        // If the extracted audio file prepares, the encoded video and the original audio are
        // merged and the temporary files are removed. Otherwise the encoded video is published as
        // it came from the encoder.
        if (new MediaInfo(dstAudioPath).prepare()) {
            mergeAudioVideo(encodeVideoPath, dstAudioPath, mergePath);
            SDKFileUtils.deleteFile(dstVideoPath);
            SDKFileUtils.deleteFile(dstAudioPath);
            startPublish(mergePath);
        } else {
            startPublish(encodeVideoPath);
        }
    }

    //音视频合并
    private void mergeAudioVideo(String videoPath, String audioPath, String mergePath) {
        VideoUtils.demoAVMerge(videoEditor, videoPath, audioPath, mergePath);

    }

    /**
     * The path is written into uploadBean before a VideoPublishTask is queued with this callback.
     */
    public void startPublish(String videoPath) {
        uploadBean.setVideoPath(videoPath);
        VideoPublishTask task = new VideoPublishTask(context, uploadBean);
        task.setCallback(callback);
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Callbacks passed to EncodeDecodeSurface. onProgress receives the current frame number, which
     * run scales against mediaInfo.vTotalFrames. onComplete receives the path of the encoded
     * video.
     */
    public interface ExportListener {
        void onProgress(int currFrame);

        void onComplete(String videoPath);
    }
}
