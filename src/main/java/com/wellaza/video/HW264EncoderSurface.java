/*
 * Records OpenGL textures into an MP4 file with the platform H.264 encoder, doing all codec and GL
 * work on one worker thread. initEncoder starts that thread and waits on mLock for the setup
 * result. encodeFrame and stop then post Runnables, which the worker runs at the top of each loop
 * pass. The worker redraws the latest rotated texture into the encoder's input surface on a fixed
 * frame-rate timeline and writes the encoded output to a MediaMuxer. On exit it releases
 * everything, resets its counters and calls onRecordFinish.
 */
package com.wellaza.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.wellaza.common.DDUtils;
import com.wellaza.opengl.DDGPUFilter;
import com.wellaza.opengl.EGL14Helper;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class HW264EncoderSurface {

    private static final String TAG = HW264EncoderSurface.class.getSimpleName();
    // 编码器输出MimeType
    private final String mMimeType = "video/avc";
    // 编码器
    private MediaCodec mEncoder = null;
    // 封装器
    private MediaMuxer mediaMuxer;
    // 视频编码输出格式
    private MediaFormat mFormat = null;
    /**
     * Set once the muxer track is added and started; a second output-format change throws.
     */
    private boolean muxing;
    // 编码线程
    private Thread mEncThread = null;
    // 编码worker
    private HW264EncoderSurface.EncoderWorker mEncoderWorker = null;
    // 输入Surface
    private Surface mEncoderInputSurface=null;
    // 输入纹理
    private int inputTextureID = -1;
    // eglSurface
    private EGL14Helper mEGLHelper;
    // 编码配置文件
    private EncoderConfig mEncoderConfig=null;

    private DDGPUFilter localRender;
    /**
     * Draws the caller's texture into its own framebuffer with rotation, mirroring and aspect
     * clip; its output becomes inputTextureID.
     */
    private DDGPUFilter rotationRender;

    /**
     * Guards the setup handshake with initEncoder and the per-frame handoff with encodeFrame, both
     * through wait and notify.
     */
    private Object mLock = new Object();
    private Object mTaskLock = new Object();
    /**
     * Runnables posted by caller threads and run in FIFO order on the worker thread, which owns
     * the GL objects.
     */
    private LinkedList<Runnable> mTaskList = new LinkedList<Runnable>();

    private boolean exitFlag;
    private boolean initResult = false;

    /**
     * Ticks are nanoseconds on the System.nanoTime clock; recordStartTick is the first input
     * frame's time, and encode and output ticks step from it by 1/mFPS.
     */
    private long recordStartTick;
    private long lastInputFrameTick;
    private long lastEncodeFrameTick;
    private long lastOutFrameTick;
    /**
     * Starts at 1 because the first encoded frame takes recordStartTick itself.
     */
    private double encodeFrameCount=1;
    private double outFrameCount=0;
    private double lastFrameCount=0;

    private void addTask(Runnable runnable) {
        synchronized (mTaskLock) {
            if (mTaskList != null) {
                mTaskList.add(runnable);
            }
        }
    }

    /**
     * Runs tasks one at a time outside mTaskLock, so callers can keep posting while a task draws;
     * returns once the list is empty.
     */
    private void runAllTask() {
        while (true) {
            Runnable run;
            synchronized (mTaskLock) {
                if (mTaskList != null && !mTaskList.isEmpty()) {
                    run = mTaskList.removeFirst();
                } else {
                    return;
                }
                if (run == null) {
                    return;
                }
            }
            run.run();
        }
    }

    @SuppressWarnings("deprecation")
    private void initFormat() {
        mFormat = null;
        mFormat = MediaFormat.createVideoFormat(mMimeType, mEncoderConfig.mWidth, mEncoderConfig.mHeight);
        // kbps--》bps
        mFormat.setInteger(MediaFormat.KEY_BIT_RATE, mEncoderConfig.mBitRate * 1000);
        mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mEncoderConfig.mFPS);
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // KEY_I_FRAME_INTERVAL is in seconds, so the default mGOP of 30 asks for a key frame about
        // every 30 s.
        mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mEncoderConfig.mGOP);

        String EncodeType = "Default";
        int complexity = 0;

        // On API 21 and later constant bitrate is requested; if no encoder lists the MIME type,
        // selectCodec returns null and the resulting exception fails setup in the worker's catch.
        if(Build.VERSION.SDK_INT>=21){ // CBR：所有帧压缩率一致
            complexity = selectCodec(mMimeType).getCapabilitiesForType(mMimeType).getEncoderCapabilities().getComplexityRange().clamp(5);
            mFormat.setInteger(MediaFormat.KEY_COMPLEXITY,3);
            mFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            EncodeType = "CBR";
        }

        Log.e("VideoEncodeType",Build.MANUFACTURER + "|" + Build.MODEL
                + "\nAPI:" + Build.VERSION.SDK_INT + "\nEncodeType:" + EncodeType
                + "\nProfile:" + "base" + "\nComplexity:" + complexity);
    }

    /**
     * 获取编码器输出流，输出到outPutPath指定的文件中
     */
    private class EncoderWorker implements Runnable {
        /**
         * Runs in three phases: setup under mLock ending in a notify to initEncoder, the encode
         * loop, then teardown ending with mRunning false and notifyAll.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {
            // 保证Surface准备好
            boolean bEncFailed = false;
            int encoderStatus;
            // 初始化进行到的步骤，用于错误日志
            int initStep = 1;
            ByteBuffer[] encoderOutputBuffers = null;

            // initEncoder holds mLock while starting this thread and releases it only in wait, so
            // this block's notify cannot come before the caller waits.
            synchronized (mLock) {
                 try {
                    initFormat();
                    mEncoder = MediaCodec.createEncoderByType(mMimeType);
                    // initStep names the last step passed; error[3], for example, means
                    // createInputSurface threw after configure succeeded.
                    initStep = 2;
                    mEncoder.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    initStep = 3;
                    mEncoderInputSurface = mEncoder.createInputSurface();
                    initStep = 4;

                    // Wraps the encoder's input surface using the caller's mEglContext, in which
                    // the texture IDs given to encodeFrame are drawn.
                    mEGLHelper = EGL14Helper.createEGLSurface(null, mEncoderConfig.mEglContext,
                            mEncoderInputSurface, 0, 0);
                    initStep = 5;
                    mEncoder.start();
                    initStep = 6;
                    encoderOutputBuffers = mEncoder.getOutputBuffers();
                    initStep = 7;

                    localRender = new DDGPUFilter();
                    localRender.init();

                    rotationRender = new DDGPUFilter();
                    rotationRender.init();
                    rotationRender.setHasFrameBuffer(true);

                    int width = mEncoderConfig.mWidth;
                    int height = mEncoderConfig.mHeight;

                    // For 90 or 270 degrees the framebuffer is transposed, so a 720x1280 config
                    // gives 1280x720; encodeFrame's viewport uses the same swap.
                    if(mEncoderConfig.mRotation==90 || mEncoderConfig.mRotation==270){
                        int temp = width;
                        width = height;
                        height = temp;
                    }
                    rotationRender.onOutputSizeChanged(width,height);

                    rotationRender.scaleClipAndRotate(mEncoderConfig.mWidth,mEncoderConfig.mHeight,
                            mEncoderConfig.mRotation,null,(float)mEncoderConfig.mWidth/mEncoderConfig.mHeight,
                            mEncoderConfig.mXMirror,false);

                    // The muxer is started only on INFO_OUTPUT_FORMAT_CHANGED, since its track
                    // needs the encoder's actual output format.
                    mediaMuxer = new MediaMuxer(mEncoderConfig.mOutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    writeVideoIdx = -1;
                    initResult = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "createEncoderByType error["+initStep+"] : " + e.toString());
                    // Frees whatever setup built before failing, GL objects first.
                    destoryGLResource();
                    if (mEncoder != null) {
                        mEncoder.release();
                    }
                    mEncoder = null;
                    if(mEncoderInputSurface != null){
                        mEncoderInputSurface.release();
                    }
                    mEncoderInputSurface = null;
                }
                // Any failed step leaves one of these null; initEncoder then wakes and returns
                // false.
                if (mEncoder == null || encoderOutputBuffers == null || mEncoderInputSurface==null) {
                    Log.e(TAG, "EncoderWorker return when create encoder error["+initStep+ "]");
                    mLock.notify();
                    return;
                }
                // Set before the notify so encodeFrame accepts frames as soon as initEncoder
                // returns.
                mRunning = true;
                mLock.notify();
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean inEos = false;
            int frameInternalCount = mEncoderConfig.mFrameInternal;
            while (true) {
                // Posted tasks run first, so a new input frame or mDuration is seen in the same
                // pass.
                runAllTask();
                if(!inEos){
                    // mDuration is milliseconds, 0 meaning no limit; the limit ends one frame
                    // early, so 10000 ms at 30 fps stops at 10,000,000,000 − 33,333,333 =
                    // 9,966,666,667 ns past the first frame.
                    if(exitFlag) break;
                    // 满足编码结束条件
                    if(mEncoderConfig.mDuration > 0 && lastOutFrameTick - recordStartTick >=
                            mEncoderConfig.mDuration*1000000L - 1000000000/mEncoderConfig.mFPS) break;

                    // The encode tick follows a fixed 1/fps schedule while the input tick is wall
                    // time, so at 30 fps an input 90 ms after start is encoded at 33.3, 66.7 and
                    // 100 ms, repeating the texture to hold the rate, while inputs arriving faster
                    // than the schedule replace each other unencoded.
                    if (lastEncodeFrameTick >= lastInputFrameTick) {
                        DDUtils.threadRelex(5);
                        continue;
                    }
                    if(lastEncodeFrameTick==0){
                        lastEncodeFrameTick = lastInputFrameTick;
                        recordStartTick = lastEncodeFrameTick;
                    }else{
                        lastEncodeFrameTick = recordStartTick + (long)(1000000000d*(encodeFrameCount++)/mEncoderConfig.mFPS);
                    }
                    // The presentation time set here becomes the encoded frame's timestamp on
                    // swap.
                    mEGLHelper.setPresentationTime(lastEncodeFrameTick);
                    GLES20.glViewport(0, 0, mEncoderConfig.mWidth, mEncoderConfig.mHeight);
                    localRender.onDrawFrame(inputTextureID);
                    mEGLHelper.swap();

                    try {
                        // The timeout is in microseconds, so 20 ms; each drawn frame is followed
                        // by a single dequeue.
                        encoderStatus = mEncoder.dequeueOutputBuffer(bufferInfo, 20000L);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Log.e(TAG, "dequeueOutputBuffer error:" + e);
                        bEncFailed=true;
                        break;
                    }
                    if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // Encoding not complete yet
                        continue;
                    }
                    if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        encoderOutputBuffers = mEncoder.getOutputBuffers();
                    } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // This arrives before the first data buffer, so the track exists before
                        // any write.
                        if (muxing) {
                            throw new RuntimeException("Format changed twice!");
                        }
                        mFormat = mEncoder.getOutputFormat();
                        if (mFormat != null) {
                            Log.d(TAG, "New format "+mFormat);
                        }
                        writeVideoIdx = mediaMuxer.addTrack(mFormat);
                        mediaMuxer.start();
                        muxing=true;
                    } else if (encoderStatus < 0) {
                        bEncFailed = true;
                        break;
                    } else {
                        ByteBuffer outPut = encoderOutputBuffers[encoderStatus];
                        if (outPut == null) {
                            Log.e(TAG, "============It's NULL. BREAK! dequeueOutputBuffer encoderStatus:"+ encoderStatus +" =============");
                            bEncFailed = true;
                            break;
                        }
                        // Codec-config data is not written as a sample, as it already reaches the
                        // muxer through the output format.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                            bufferInfo.size = 0;
                        }
                        if (bufferInfo.size != 0) {
                            outPut.position(bufferInfo.offset);
                            outPut.limit(bufferInfo.offset + bufferInfo.size);
                            mediaMuxer.writeSampleData(writeVideoIdx,outPut,bufferInfo);

                            // Derived from the output count, not from bufferInfo; the duration
                            // check compares against it.
                            lastOutFrameTick = recordStartTick + (long) (1000000000d * (outFrameCount++) / mEncoderConfig.mFPS);

                            // Every mFrameInternal written frames the listener gets the length in
                            // ms: 60 frames at 30 fps give 2000.
                            if(--frameInternalCount == 0){
                                frameInternalCount = mEncoderConfig.mFrameInternal;
                                if(mEncoderConfig.mListener != null)
                                    mEncoderConfig.mListener.onRecordLength((int) outFrameCount*1000/mEncoderConfig.mFPS);
                            }
                        }
                        // End of stream sends the next pass to the else branch, leaving the loop.
                        inEos = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        try {
                            mEncoder.releaseOutputBuffer(encoderStatus, false);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            Log.e(TAG, "releaseOutputBuffer error:" + e);
                            bEncFailed=true;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }

            Log.w(TAG, "exit hw264 encode thread!!! + bEncFailed:" +bEncFailed );
            synchronized (mTaskLock) {
                if (mTaskList != null) {
                    mTaskList.clear();
                }
            }
            try {
                // If no output format ever arrived the muxer was never started, so its stop throws
                // and the catch releases instead.
                if (mEncoder != null) {
                    mEncoder.stop();
                    mEncoder.release();
                }
                mEncoder = null;
                if(mediaMuxer != null){
                    mediaMuxer.stop();
                    mediaMuxer.release();
                    mediaMuxer = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.w(TAG, "mediacodec stop error:" + e);
                if (mEncoder != null) {
                    mEncoder.release();
                }
                mEncoder = null;
                if (mediaMuxer != null) {
                    try {
                        mediaMuxer.release();
                    } catch (IllegalStateException ignored) {
                    }
                    mediaMuxer = null;
                }
            } finally {
                destoryGLResource();
            }
            if(mEncoderInputSurface != null){
                mEncoderInputSurface.release();
            }
            mEncoderInputSurface = null;
            mFormat = null;
            mEncThread = null;

            // Counters return to their start values so a later initEncoder begins a fresh
            // timeline; lastFrameCount keeps the final count, so 300 frames at 30 fps report 10000
            // ms.
            muxing = false;
            exitFlag = false;
            recordStartTick=0;
            lastInputFrameTick=0;
            lastOutFrameTick=0;
            lastEncodeFrameTick=0;
            encodeFrameCount=1;
            lastFrameCount=outFrameCount;
            outFrameCount=0;
            if(mEncoderConfig.mListener!=null)
                mEncoderConfig.mListener.onRecordFinish(0, (int) (lastFrameCount*1000/mEncoderConfig.mFPS));

            mRunning = false;
            synchronized (mLock){
                mLock.notifyAll();
            }
        }
    }

    /**
     * Returns the first encoder in MediaCodecList order that lists mimeType, compared ignoring
     * case; null when none does.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * 启动编码器
     * @param config 编码器配置参数
     * @return true成功，false失败
     */
    public boolean initEncoder(EncoderConfig config){
        // wait releases mLock to the worker and returns after its setup notify, so initResult
        // holds the worker's outcome.
        synchronized (mLock) {
            try{
                initResult = false;
                initEncoderInternal(config);
                mLock.wait();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
        }
        return initResult;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initEncoderInternal(EncoderConfig encoderConfig){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && encoderConfig!=null) {
            // The clone keeps later edits to the caller's config from reaching the running
            // encoder, apart from shared references.
            this.mEncoderConfig=encoderConfig.clone();
            mEncoderWorker = new EncoderWorker();
            mEncThread = new Thread(mEncoderWorker, "HW264EncoderSurface");
            mEncThread.start();
        }else{
            mLock.notify();
        }
    }

    private int writeVideoIdx = -1;
    /**
     * 编码纹理内容
     */
    public void encodeFrame(final int textureID, int width, int height){
        // Blocks the caller until the worker has drawn textureID into rotationRender's framebuffer
        // and stamped lastInputFrameTick.
        synchronized (mLock) {
            if (!mRunning) {
                Log.e(TAG, "编码器尚未创建，请先创建编码器！");
                return;
            }
            addTask(new Runnable() {
                @Override
                public void run() {
                    int outputWidth = mEncoderConfig.mWidth;
                    int outputHeight = mEncoderConfig.mHeight;
                    if(mEncoderConfig.mRotation==90 || mEncoderConfig.mRotation==270){
                        int temp = outputWidth;
                        outputWidth = outputHeight;
                        outputHeight = temp;
                    }
                    GLES20.glViewport(0,0,outputWidth,outputHeight);
                    inputTextureID = rotationRender.onDrawToTexture(textureID);

                    // This wall-clock stamp is what the encode loop schedules against.
                    lastInputFrameTick = System.nanoTime();
                    synchronized (mLock) {
                        mLock.notify();
                    }
                }
            });
            mDirty=true;
            if (mRunning) {
                try {
                    // wait releases mLock so the task can enter its synchronized block and notify.
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止编码器：设置录制时长，编码线程据此结束
     * @return 0
     */
    public int stop(final int duration){
        // Only posts a task setting mDuration and returns at once; the encode loop then ends when
        // output time reaches it.
        synchronized (mLock) {
            if (!mRunning) {
                return 0;
            }
            addTask(new Runnable() {
                @Override
                public void run() {
                    if(mEncoderConfig!=null) mEncoderConfig.mDuration = duration;
                }
            });
        }
        return 0;
    }

    /**
     * Filters are destroyed before the EGL helper is released, while its context still exists.
     */
    private void destoryGLResource() {
        // Each object is checked on its own, as a failed setup may leave only some of them.
        if(localRender!=null){
            localRender.destroy();
            localRender=null;
        }
        if(rotationRender!=null){
            rotationRender.destroy();
            rotationRender=null;
        }
        if(mEGLHelper!=null){
            mEGLHelper.release();
            mEGLHelper=null;
        }
    }

    /**
     * True from successful setup until teardown; read under mLock by encodeFrame and stop.
     */
    private boolean mRunning = false;
    private boolean mDirty = false;
}
