/*
 * Captures 16-bit mono microphone PCM at 44.1 kHz, encodes it to AAC-LC at 64 kbit/s with
 * MediaCodec, and writes each encoded frame to a file behind a 7-byte ADTS header. Calls go in
 * order: setOutputFile, prepare to build the recorder and configure the codec, start to run encode
 * on a background thread, then stop, which clears the volatile flag and joins that thread. After
 * the flag drops, the loop marks the next input buffer end-of-stream and drains output until the
 * codec returns that flag. The finally block then releases the recorder and codec and closes the
 * file, so an instance records only once.
 */
package com.taldatec.poq.ui.camera.frame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone into an AAC file (ADTS frames), for segments shot without music.
 */
public class AudioEncoder {
    private static final String TAG = "AudioEncoder";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;

    private String outputPath;
    private AudioRecord audioRecord;
    private MediaCodec codec;
    private int bufferSize;
    /**
     * Volatile so the encoding thread sees the write made by stop without locking.
     */
    private volatile boolean recording;
    private Thread thread;

    public void setOutputFile(String path) {
        outputPath = path;
    }

    public void prepare() throws IOException {
        // At least 4096 bytes, even when the device minimum is smaller; a negative error code from
        // getMinBufferSize is also replaced by 4096.
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        // Lets each input buffer take one full read of bufferSize bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void start() {
        // Set before the thread starts so the first loop iteration already sees true.
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                encode();
            }
        }, TAG);
        thread.start();
    }

    /**
     * Ends the recording and waits until the file is complete.
     */
    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If the join is interrupted, stop returns while the encoding thread may still be
                // writing.
                e.printStackTrace();
            }
            thread = null;
        }
    }

    private void encode() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            codec.start();
            audioRecord.startRecording();
            long startNs = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Waits up to 10 ms (10000 µs) for a free input buffer; when none is free, the
                    // loop moves on to draining output.
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        input.clear();
                        // Reads at most bufferSize bytes, also bounded by the buffer's capacity; a
                        // negative error result is queued as an empty buffer by the max below.
                        int read = audioRecord.read(input, Math.min(bufferSize, input.capacity()));
                        // Timestamps are microseconds since recording began: a read 23 ms in gives
                        // 23000.
                        long ptsUs = (System.nanoTime() - startNs) / 1000;
                        // The last buffer carries the end-of-stream flag once recording was stopped.
                        inputDone = !recording;
                        codec.queueInputBuffer(index, 0, Math.max(read, 0), ptsUs,
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Codec-config output (the AAC decoder setup) is skipped because each ADTS
                    // header carries that information per frame; empty buffers write nothing.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer output = codec.getOutputBuffer(outIndex);
                        // Seven extra bytes hold the ADTS header with no CRC, and the length in it
                        // counts header plus payload: a 200-byte AAC frame gives 207.
                        byte[] frame = new byte[info.size + 7];
                        writeAdtsHeader(frame, frame.length);
                        // The payload starts at info.offset, so the read position is moved there
                        // before copying.
                        output.position(info.offset);
                        output.get(frame, 7, info.size);
                        out.write(frame);
                    }
                    // Every dequeued output buffer goes back to the codec, config and empty ones
                    // included, or the codec runs out of output buffers.
                    codec.releaseOutputBuffer(outIndex, false);
                    // The loop ends only on the end-of-stream flag returned by the codec, so all
                    // audio queued before it has been written.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a file that cannot be opened, ends the recording; the finally
            // block still releases everything.
            Log.e(TAG, "recording failed", e);
        } finally {
            try {
                // stop may throw IllegalStateException; it is swallowed so release and the file
                // close still run.
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            codec.release();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * ADTS header of an AAC-LC, 44.1 kHz, mono frame of the given length (header included).
     */
    private static void writeAdtsHeader(byte[] packet, int length) {
        int profile = 2;
        int freqIndex = 4;
        int channels = 1;
        packet[0] = (byte) 0xFF;
        // The 12-bit 0xFFF sync word, then MPEG-2 id, layer 0 and protection absent, so no CRC
        // follows the header.
        packet[1] = (byte) 0xF9;
        // Profile minus one (LC is 2, giving 1) in the top two bits, sampling index 4 (44100 Hz)
        // in the next four, then the high bit of the channel count.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        // Frame length is 13 bits spread over bytes 3 to 5; its top two bits land here, so length
        // 207 gives (1 << 6) + (207 >> 11) = 64.
        packet[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        // The middle eight length bits: (207 & 0x7FF) >> 3 = 25.
        packet[4] = (byte) ((length & 0x7FF) >> 3);
        // The low three length bits, then the top of the buffer-fullness field: (207 & 7) << 5 =
        // 224, plus 0x1F gives 255.
        packet[5] = (byte) (((length & 7) << 5) + 0x1F);
        // The rest of buffer fullness set to all ones, and a count of one raw data block per frame
        // (stored as zero).
        packet[6] = (byte) 0xFC;
    }
}
