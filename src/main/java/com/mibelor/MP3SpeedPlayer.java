/*
 * Plays an audio file through an AudioTrack at a chosen speed, with a native handle decoding PCM
 * data that a background loop streams to the track. startPlay launches the loop on a new thread
 * wrapping this object and pausePlay makes it idle. stopPlay ends the loop and waits for it, so
 * the track is already stopped when it returns. The volatile flags carry control from the caller
 * to the loop.
 */
package com.mibelor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class MP3SpeedPlayer extends Thread{
	private long nativeObj;
	private volatile boolean isPlaying = false;
	private Thread mThread;
	private volatile boolean isPause = false;
	private long mCurrentPosition = 0L;
	private AudioTrack audioTrack;
	private int playBufSize;

	private static final int frequency = 44100;
	private static final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_STEREO;

	private static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	   static {
	        System.loadLibrary("aveditor");
	    }
  
	public MP3SpeedPlayer(String filepath,float speed) {
		nativeObj = create(filepath,speed);
        playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
        	  audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
                  channelConfiguration, audioEncoding,
                  playBufSize, AudioTrack.MODE_STREAM);
		
	}
	public void run(){
		// 4096 bytes of 16-bit stereo PCM is 1024 frames, about 23 ms at 44100 Hz; the whole
		// buffer is written only when the native read reports success.
		byte[] buffer = new byte[4096];
        audioTrack.play();
		while(isPlaying){
			if(isPause){
		        try {
					Thread.sleep(20);
				} catch (InterruptedException pException) {
				}
			}else{
				
			if (nativeReadPcm(buffer,buffer.length)){
		            audioTrack.write(buffer, 0, buffer.length);	
			}
		   }
		}
		audioTrack.stop();
	}
	public void startPlay(){
		isPause = false;
		if(!isPlaying){
			isPlaying = true;
			mThread = new Thread(this);
			mThread.start();
		}
	}
	public void pausePlay(){
		if(isPlaying){
			isPause = true;
		}
	}
	public void stopPlay(){
		isPlaying = false;
		try {
			if (mThread != null) {
				mThread.join();
			}
		} catch (InterruptedException e) {
		}
	}
	public boolean isPlaying(){
		return isPlaying&&!isPause;
	}
	public boolean isPaused(){
		return isPause;
	}
    /**
     * Frees the track and the native decoder when the object is collected.
     */
    protected void finalize() throws Throwable {
        audioTrack.release();
        release();
    	nativeObj = 0;
    	super.finalize();//调用父类
    }
    private native long create(String filepath,float speed);
    private native boolean nativeReadPcm(byte[] buffer,int len);
    private native void release();
    public native long getCurrentPosition();
    public native long getDuration();
    public native boolean seekTo(long ms);
}
