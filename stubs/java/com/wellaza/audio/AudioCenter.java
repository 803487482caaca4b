/* Stand-in for the wellaza media SDK's AudioCenter, a native music engine (decoding and speed change) that can't run on a JVM: it decodes with Android's MediaExtractor/MediaCodec and changes the speed by dropping or repeating samples. */
package com.wellaza.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioCenter {
    private final Object lock = new Object();
    private Listener listener;
    private volatile float speed = 1f;
    private boolean paused;
    private boolean stopped;
    private int seekTo = -1;
    private volatile int position;
    private int duration;

    public interface Listener {
        void onAudioPlayStart(int start, int total);

        void onAudioPlayPause(int pause, int total);

        /** 16-bit PCM of the music at play ms, already at the set speed. */
        void onAudioPlayProcess(byte[] samples, int channels, int sampleRate, int play, int total);

        void onAudioPlayEnd(int end);
    }

    public void setSpeed(float speed, boolean keepPitch) {
        this.speed = speed;
    }

    /**
     * Starts decoding the file on its own thread; returns -1 if it can't be read.
     */
    public int play(String path, Listener listener) {
        final MediaExtractor extractor = new MediaExtractor();
        MediaFormat format = null;
        final MediaCodec codec;
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = extractor.getTrackFormat(i);
                }
            }
            if (format == null) {
                extractor.release();
                return -1;
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (Exception e) {
            Log.e("AudioCenter", "can't play " + path, e);
            extractor.release();
            return -1;
        }
        this.listener = listener;
        duration = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000);
        final int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                decode(extractor, codec, channels, sampleRate);
            }
        }, "AudioCenter").start();
        return 0;
    }

    private void decode(MediaExtractor extractor, MediaCodec codec, int channels, int sampleRate) {
        listener.onAudioPlayStart(0, duration);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while (true) {
                synchronized (lock) {
                    while (!stopped && paused && seekTo < 0) {
                        lock.wait();
                    }
                    if (stopped) {
                        break;
                    }
                    if (seekTo >= 0) {
                        extractor.seekTo(seekTo * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        codec.flush();
                        inputDone = false;
                        seekTo = -1;
                    }
                    if (paused) {
                        continue;
                    }
                }
                if (!inputDone) {
                    int index = codec.dequeueInputBuffer(10000);
                    if (index >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(index), 0);
                        inputDone = size < 0;
                        codec.queueInputBuffer(index, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index < 0) {
                    continue;
                }
                boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                ByteBuffer output = codec.getOutputBuffer(index);
                byte[] pcm = new byte[info.size];
                output.position(info.offset);
                output.get(pcm);
                codec.releaseOutputBuffer(index, false);
                if (pcm.length > 0) {
                    position = (int) (info.presentationTimeUs / 1000);
                    listener.onAudioPlayProcess(changeSpeed(pcm, channels), channels, sampleRate, position, duration);
                }
                if (end) {
                    listener.onAudioPlayEnd(position);
                    // Waits for a seek and a resume to play again.
                    synchronized (lock) {
                        paused = true;
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            codec.release();
            extractor.release();
        }
    }

    private byte[] changeSpeed(byte[] pcm, int channels) {
        float rate = speed;
        if (rate == 1f) {
            return pcm;
        }
        int frameSize = 2 * channels;
        int frames = (int) (pcm.length / frameSize / rate);
        byte[] out = new byte[frames * frameSize];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(pcm, (int) (i * rate) * frameSize, out, i * frameSize, frameSize);
        }
        return out;
    }

    /**
     * Reports the position it stops at through onAudioPlayPause.
     */
    public void pause() {
        synchronized (lock) {
            if (paused || stopped || listener == null) {
                return;
            }
            paused = true;
        }
        listener.onAudioPlayPause(position, duration);
    }

    /**
     * Reports the position it goes on from through onAudioPlayStart.
     */
    public void resume() {
        synchronized (lock) {
            if (!paused || stopped || listener == null) {
                return;
            }
            paused = false;
            lock.notifyAll();
        }
        listener.onAudioPlayStart(position, duration);
    }

    public void seek(int ms) {
        synchronized (lock) {
            seekTo = ms;
            position = ms;
            lock.notifyAll();
        }
    }

    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }
}
