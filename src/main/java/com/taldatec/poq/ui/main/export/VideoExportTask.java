/*
 * Decides how a video is exported before publishing. Videos with particles, and loaded videos
 * whose filter is not "no", are decoded frame by frame so the callback gets thumbnails. They are
 * then handed to ParticleExportTask for re-encoding. All other videos go straight to
 * VideoPublishTask. Every path writes the chosen file path into the UpLoadBean before a publish
 * task is queued, and the same UploadCallback is passed along.
 */
package com.taldatec.poq.ui.main.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.jaydenxiao.common.commonutils.LogUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.lansosdk.videoeditor.VideoEditor;
import com.taldatec.poq.bean.UpLoadBean;
import com.taldatec.poq.download.TaskExecutor;
import com.taldatec.poq.download.TaskRunnable;
import com.taldatec.poq.ui.camera.frame.VideoFrameExtractor;
import com.taldatec.poq.ui.main.export.particle.ParticleExportTask;
import com.taldatec.poq.ui.main.video.UploadCallback;
import com.taldatec.poq.ui.main.video.VideoEncoder;
import com.taldatec.poq.ui.main.video.VideoPublishTask;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频导出，如果有粒子或者滤镜效果，则会进行再次编码
 */
public class VideoExportTask extends TaskRunnable {
    private Context context;
    private  VideoEditor videoEditor;
    private MediaInfo mediaInfo;
    private String videoPath;
    private UpLoadBean uploadBean;
    private Timer timer=new Timer();
    private int frameCounter=1;
    private UploadCallback callback;
    private VideoEncoder finishListener;
    private int lastFrame;
    /**
     * Frame size from onDecodeStarted. yuvToBitmap needs it, so it stays 0 until decoding has
     * begun.
     */
    private int width;
    private int height;

    /**
     * 检测帧计数是否不再变化,不再变化就结束处理
     */
    private TimerTask frameCheckTask = new TimerTask() {
        @Override
        public void run() {
            if(lastFrame == frameCounter){
                timer.cancel();
                startPublish(uploadBean.getVideoPath());
                if(finishListener != null){
                    finishListener.finish();
                }

            }else {
                lastFrame=frameCounter;
            }
        }
    };

    public VideoExportTask(Context context, UpLoadBean uploadBean,UploadCallback callback){
        this.context=context;
        videoPath=uploadBean.getVideoPath();
        this.uploadBean=uploadBean;
        this.callback = callback;
        videoEditor = new  VideoEditor();
        mediaInfo=new MediaInfo(uploadBean.getVideoPath());
        mediaInfo.prepare();
    }
    @Override
    public void run() {
        // Particle path: decoding here only produces thumbnails. The re-encode is left to
        // ParticleExportTask, which is started only if the source file still exists.
        if (uploadBean.isHasGrain()) {
          decodeFrames();
            if (SDKFileUtils.fileExist(videoPath)) {
                TaskExecutor.getInstance().execute(new ParticleExportTask(context,uploadBean,callback));
            }
        } else {
            // Without particles, only loaded videos may need work. When fromLoad is true and the
            // filter is "no", fromLoad is reset and the original path is published. When fromLoad
            // is true with any other filter, the video takes the decode and re-encode path.
            if (uploadBean.isFromLoad()) {
                if ("no".equals(uploadBean.getCurFilter())) {//不需要粒子效果和滤镜
                    uploadBean.setFromLoad(false);
                    startPublish(videoPath);
                }  else {
                    decodeFrames();
                    if (SDKFileUtils.fileExist(videoPath)) {
                        TaskExecutor.getInstance().execute(new ParticleExportTask(context,uploadBean,callback));
                    }
                }
            } else {
                // The video is neither loaded nor has particles, so it is published as is.
                startPublish(videoPath);
            }
        }
        timer.cancel();
    }
    /**
     * Decodes the video at videoPath with VideoFrameExtractor. The listener records the frame size
     * and turns each frame of type 1 into a thumbnail bitmap for the callback.
     */
    private void decodeFrames(){
        VideoFrameExtractor videoFrameExtractor=new VideoFrameExtractor();
        videoFrameExtractor.setFrameListener(new VideoFrameExtractor.FrameListener() {
            @Override
            public void onDecodeStarted(int width, int height, int allVideoFrame) {
                VideoExportTask.this.width =width;
                VideoExportTask.this.height=height;
            }

            @Override
            public void onDecodeFinished() {
                LogUtils.loge("onDecodeFrameonFinishDecode");
            }

            @Override
            public void onFrameDecoded(int frameType,byte[] frameData) {
                synchronized ( this){
                    if(callback != null ){
                      // Only frames of type 1 become thumbnails; other frame types are ignored,
                      // and nothing is converted while callback is null.
                      if(frameType==1){
                            callback.onThumbnail(yuvToBitmap(frameData,width,height));
                        }
                    }
                }
            }
        });
        try {
            // For a missing file nothing is decoded; only callback.onFailure is called.
            if (SDKFileUtils.fileExist(videoPath)) {
                videoFrameExtractor.decodeSafely(videoPath);
            } else{
                if(callback!=null){
                    callback.onFailure();
                }
            }
        }catch (Throwable e){
            // Decoding errors are only printed, so run still starts ParticleExportTask whenever
            // the file exists.
            e.printStackTrace();
        }
    }
    /**
     * Stores the final path in uploadBean, so the VideoPublishTask built from it carries that
     * file. The task is then queued on TaskExecutor with the same callback.
     */
    public void startPublish(String videoPath) {
        uploadBean.setVideoPath(videoPath);

        VideoPublishTask task=new VideoPublishTask(context,uploadBean);
        task.setCallback(callback);
        TaskExecutor.getInstance().execute(task);
    }
    /**
     * Converts an NV21 frame to a Bitmap by compressing the full frame to JPEG at quality 70 and
     * decoding those bytes back. The data must match width and height: an NV21 frame of 720x1280
     * holds 720*1280*3/2 = 1,382,400 bytes.
     */
    private Bitmap yuvToBitmap(byte[] data,int width,int height){

        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(new Rect(0, 0, yuvimage.getWidth(), yuvimage.getHeight()), 70, baos);
        byte[] rawImage = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        return  bitmap;
    }
}
