/*
 * Runs an offline export. MediaExtractor feeds the first video track to a decoder that renders
 * into a SurfaceTexture, DrawVideoEffects draws each frame with the renderer's effects into an EGL
 * surface over the encoder's input surface, and the encoded output is muxed into a new MP4. One
 * loop on the calling thread drives extractor, decoder and encoder. The SurfaceTexture's frame
 * callback, which may arrive on another thread, hands each frame over through frameLock and
 * frameAvailable.
 */
package com.alnenia.MediaEffects;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.view.Surface;

import com.alnenia.GLRenderLayout.graphics.MyRenderer;
import com.lansosdk.videoeditor.SDKDir;
import com.lansosdk.videoeditor.SDKFileUtils;
import com.taldatec.poq.ui.main.export.particle.ParticleExportTask;
import com.wellaza.opengl.EGL14Helper;

import java.io.IOException;

/**
 * Re-encodes a video with the renderer's effects: each decoded frame goes through a SurfaceTexture,
 * is drawn by DrawVideoEffects into the encoder's input surface, and the encoded frames are muxed
 * into a new MP4 (video only).
 */
public class EncodeDecodeSurface {
    /**
     * Each dequeue waits at most 10 ms (10,000 µs), so the loop keeps turning between decoder
     * input, encoder output and decoder output.
     */
    private static final long TIMEOUT_US = 10000;
    private static final String MIME_TYPE = "video/avc";

    private final MyRenderer renderer;
    private final String videoPath;
    private final ParticleExportTask.ExportListener listener;
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    public EncodeDecodeSurface(MyRenderer renderer, String videoPath, ParticleExportTask.ExportListener listener) {
        this.renderer = renderer;
        this.videoPath = videoPath;
        this.listener = listener;
    }

    /**
     * Runs the whole export on the calling thread; the listener gets each drawn frame's number and
     * at the end the new file's path.
     */
    public void export() throws IOException, InterruptedException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        EGL14Helper egl = null;
        SurfaceTexture surfaceTexture = null;
        Surface decoderSurface = null;
        boolean muxing = false;
        // The output path is chosen before the work starts; onComplete receives it only when the
        // export ends without an exception.
        String outPath = SDKFileUtils.createFile(SDKDir.getPath(), "mp4");
        try {
            extractor.setDataSource(videoPath);
            MediaFormat inFormat = null;
            // The loop stops at the first track whose MIME type starts with video/, so audio is
            // never read or copied.
            for (int i = 0; i < extractor.getTrackCount() && inFormat == null; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    extractor.selectTrack(i);
                    inFormat = extractor.getTrackFormat(i);
                }
            }
            if (inFormat == null) {
                throw new IOException("no video track in " + videoPath);
            }
            int width = inFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inFormat.getInteger(MediaFormat.KEY_HEIGHT);

            MediaFormat outFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            // Surface input means the encoder takes its frames from the surface made below, not
            // from byte buffers.
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // 5000 * 1000 is 5,000,000 bits per second. A frame rate missing from the source falls
            // back to 30, and an I-frame interval of 1 asks for a key frame each second.
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, 5000 * 1000);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created between configure and start, which is why start
            // comes after this line.
            egl = EGL14Helper.createEGLSurface(null, EGL14.EGL_NO_CONTEXT, encoder.createInputSurface(), width, height);
            encoder.start();

            // The effects draw on this thread's new GL context, at the video's size.
            renderer.setViewSize(width, height);
            DrawVideoEffects effects = new DrawVideoEffects(renderer);
            effects.createScence();
            surfaceTexture = new SurfaceTexture(effects.getTextureId());
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture texture) {
                    synchronized (frameLock) {
                        frameAvailable = true;
                        frameLock.notifyAll();
                    }
                }
            });
            decoderSurface = new Surface(surfaceTexture);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, decoderSurface, null, 0);
            decoder.start();
            // The muxer gets its track only when the encoder reports its output format, so it is
            // not started here.
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int muxTrack = -1;
            int frames = 0;
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged end of stream tells the decoder that input is over.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Encoded output first, so the encoder never stalls; then at most one decoded frame.
                int encoderStatus = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // This status comes before the first encoded frame and carries the format the
                    // MP4 track needs.
                    muxTrack = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (encoderStatus >= 0) {
                    // Codec config data already travels in the output format, so it is not written
                    // as a sample; samples that arrive before the muxer starts are dropped.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxing) {
                        muxer.writeSampleData(muxTrack, encoder.getOutputBuffer(encoderStatus), info);
                    }
                    // Apart from an exception, the encoder's end-of-stream buffer is the only way
                    // out of the loop.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(encoderStatus, false);
                }
                // The decoder is drained only when the encoder had nothing to give, and not at all
                // after its end of stream, so from then on the loop just waits for the encoder to
                // finish.
                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER || decoderDone) {
                    continue;
                }
                int decoderStatus = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (decoderStatus >= 0) {
                    // A zero-size buffer, such as an empty end-of-stream buffer, is released
                    // without rendering, and no frame is awaited for it.
                    boolean render = info.size != 0;
                    long timeUs = info.presentationTimeUs;
                    boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    decoder.releaseOutputBuffer(decoderStatus, render);
                    if (render) {
                        // Releasing with render true posts the frame to the SurfaceTexture
                        // asynchronously; updateTexImage must wait for onFrameAvailable, or it
                        // could latch the previous frame.
                        awaitFrame();
                        surfaceTexture.updateTexImage();
                        // The effects replay by the video time in ms, as the player reported it.
                        effects.DrawOnTimeVideoEff(surfaceTexture, timeUs / 1000);
                        // EGL takes nanoseconds: a frame at 40,000 µs is stamped 40,000,000 ns,
                        // while the effects get 40 ms.
                        egl.setPresentationTime(timeUs * 1000);
                        egl.swap();
                        listener.onProgress(++frames);
                    }
                    if (end) {
                        // With surface input, end of stream is signalled on the encoder itself,
                        // and its end-of-stream output later ends the loop.
                        encoder.signalEndOfInputStream();
                        decoderDone = true;
                    }
                }
            }
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                // stop is called only on a started muxer, since stopping one that never started
                // throws.
                if (muxing) {
                    muxer.stop();
                }
                muxer.release();
            }
            if (egl != null) {
                egl.release();
            }
            if (decoderSurface != null) {
                decoderSurface.release();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            extractor.release();
        }
        listener.onComplete(outPath);
    }

    private void awaitFrame() throws InterruptedException {
        synchronized (frameLock) {
            // Waits up to 2500 ms in total; the loop re-checks the flag after each wake-up and
            // throws once the deadline passes with no frame.
            long deadline = System.currentTimeMillis() + 2500;
            while (!frameAvailable) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    throw new RuntimeException("no decoded frame arrived");
                }
                frameLock.wait(wait);
            }
            // Clearing the flag consumes this frame, so the next call waits for the next one.
            frameAvailable = false;
        }
    }
}
