/*
 * Decodes the first video track of a file with MediaCodec and turns each output picture into an
 * NV21 byte array for a FrameListener. decodeSafely runs the whole job on the calling thread: it
 * finds the track, configures a decoder for flexible YUV 4:2:0 output, then switches between
 * feeding extractor samples and draining decoded frames until the end-of-stream flag comes back.
 * Sample times of sync samples are collected while feeding and matched against output presentation
 * times to mark key frames. toNv21 copies the planes, and the listener sees onDecodeStarted, the
 * frames in output order, then onDecodeFinished.
 */
package com.taldatec.poq.ui.camera.frame;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * Decodes every frame of a video's first video track and hands it on as NV21 bytes.
 */
public class VideoFrameExtractor {
    private static final String TAG = "VideoFrameExtractor";
    /** frameType of a key frame; every other frame is 0. */
    private static final int KEY_FRAME = 1;

    /**
     * May stay null, in which case decoding still runs to the end but reports nothing.
     */
    private FrameListener listener;

    /**
     * Called on the thread running decodeSafely; allVideoFrame is an estimate from duration and
     * frame rate, 0 when either is absent, and frameType is KEY_FRAME or 0.
     */
    public interface FrameListener {
        void onDecodeStarted(int width, int height, int allVideoFrame);

        void onDecodeFinished();

        void onFrameDecoded(int frameType, byte[] frameData);
    }

    public void setFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes the file on the calling thread. A file without a video track, or one that can't be
     * decoded, ends without onDecodeStarted.
     */
    public void decodeSafely(String path) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                // Only the first track whose MIME type starts with video/ is selected, so the
                // extractor reads no other track's samples.
                if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                return;
            }
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            int frames = 0;
            // Duration is in microseconds: for 10,000,000 µs at 30 fps, 10,000,000 × 30 /
            // 1,000,000 gives 300, and the product is a long, so it doesn't overflow before the
            // division.
            if (format.containsKey(MediaFormat.KEY_DURATION) && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                frames = (int) (format.getLong(MediaFormat.KEY_DURATION) * format.getInteger(MediaFormat.KEY_FRAME_RATE) / 1000000L);
            }
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // Set before configure so that getOutputImage returns YUV_420_888 images that toNv21
            // can read plane by plane.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder.configure(format, null, null, 0);
            decoder.start();
            if (listener != null) {
                listener.onDecodeStarted(width, height, frames);
            }

            // Presentation times of sync samples queued but not yet output; each is removed when
            // matched, so a time marks at most one frame.
            Set<Long> keyFrameTimes = new HashSet<>();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms for an input buffer; when none is free the loop goes on to
                    // drain output, which frees input buffers.
                    int index = decoder.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer carrying the end-of-stream flag is queued once and input stops.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                                keyFrameTimes.add(extractor.getSampleTime());
                            }
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Negative results (no buffer yet, or a format or buffer change) are skipped; the
                // loop ends only on the output end-of-stream flag.
                int outIndex = decoder.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Empty buffers, such as a bare end-of-stream one, give no frame but are still
                    // released.
                    if (info.size > 0) {
                        Image image = decoder.getOutputImage(outIndex);
                        byte[] nv21 = toNv21(image, width, height);
                        // Closed once copied, before its buffer goes back to the decoder.
                        image.close();
                        if (listener != null) {
                            listener.onFrameDecoded(keyFrameTimes.remove(info.presentationTimeUs) ? KEY_FRAME : 0, nv21);
                        }
                    }
                    decoder.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            if (listener != null) {
                listener.onDecodeFinished();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decoding " + path + " failed", e);
        } finally {
            // The decoder exists only once createDecoderByType has succeeded; the extractor is
            // always released.
            if (decoder != null) {
                decoder.release();
            }
            extractor.release();
        }
    }

    /**
     * Copies a YUV_420_888 image into NV21: the Y rows, then V and U interleaved.
     */
    private static byte[] toNv21(Image image, int width, int height) {
        // Y takes width × height bytes and the interleaved chroma half that, so 1280 × 720 gives
        // 921,600 + 460,800 = 1,382,400.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // Each row starts at row × rowStride, so any padding past width is skipped.
            y.position(row * planes[0].getRowStride());
            y.get(nv21, pos, width);
            pos += width;
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int rowStride = planes[1].getRowStride();
        int pixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // Absolute get leaves the buffer positions unchanged; i steps by pixelStride
                // within a chroma row.
                int i = row * rowStride + col * pixelStride;
                nv21[pos++] = v.get(i);
                nv21[pos++] = u.get(i);
            }
        }
        return nv21;
    }
}
