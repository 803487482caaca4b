package com.wellaza.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays PCM samples as they come, through an AudioTrack.
 */
public class AudioPlayer {
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    private int encoding = AudioFormat.ENCODING_PCM_16BIT;
    private AudioTrack audioTrack;

    public void setAudioParam(int sampleRate, int channels, int bitDepth) {
        this.sampleRate = sampleRate;
        this.channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        this.encoding = bitDepth == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    public void start() {
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding,
                bufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    /**
     * Writes the samples (blocking until the track takes them); position is the music time in ms
     * they belong to.
     */
    public void play(byte[] samples, int position) {
        audioTrack.write(samples, 0, samples.length);
    }

    public void release() {
        audioTrack.release();
    }
}
