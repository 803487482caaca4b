/*
 * Runs a media job in MediaMixerService and blocks the caller until the job reports an outcome.
 * Each public method stores its arguments and a job type in fields, binds to the service, then
 * waits on the mServiceConn monitor. On connection the listener is registered and the job matching
 * the type is dispatched. FinishListener unbinds, records the result and wakes the waiter, and a
 * disconnect or remote error reports failure the same way.
 */
package com.mibelor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.taldatec.poq.IMediaMixManager;
import com.taldatec.poq.OnFinishListener;

public class MediaMixerAPI {
    private static final String TAG = "MediaMixerAPI";
    private Activity activity;
    private boolean sucessed = false;
    private boolean finished = false;
    /**
     * Selects the job dispatched on connection: 0 changes MP4 speed, 1 merges MP3 audio into an
     * MP4, and any other value cuts an MP3.
     */
    private int type = 0;
    private String mp4filepath;
    private String mp3filepath;
    private String out_mp4filepath;
    private String out_mp3filepath;
    private float speed;
    private int start;
    private int duration;
	public MediaMixerAPI(Activity activity) {
		this.activity = activity;
		mFinishListener = new FinishListener();
	}
	private FinishListener mFinishListener;
	
	 /**
	  * Handed to the service, which calls onFinish when the job ends; setting finished under the
	  * lock and calling notify is what releases the wait loop in the public methods.
	  */
	 private class FinishListener extends OnFinishListener.OnFinishListenerStub{

		@Override
		public void onFinish(boolean success) throws RemoteException {
				try{
					activity.unbindService(mServiceConn);
					synchronized (mServiceConn) {
						sucessed = success;
						finished = true;
						mServiceConn.notify();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		 
	 }
	 private ServiceConnection mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName className,
					android.os.IBinder service) {
				 // The job arguments read below were stored in fields before bindService, since
				 // this callback runs later.
				 mMediaMixManager =  IMediaMixManager.MediaMixManagerStub.asInterface(service);
				 try {
					mMediaMixManager.setOnFinishListener(mFinishListener);
				} catch (RemoteException e1) {
					Log.i(TAG,"",e1);
					try {
						mFinishListener.onFinish(false);
					} catch (RemoteException e) {
						Log.i(TAG,"",e);
					}
				}
				 
				try {
					if(type==0){
						mMediaMixManager.speedMp4(mp4filepath,out_mp4filepath,speed);
					}else if(type==1){
						 mMediaMixManager.mergeMp3Mp4(mp3filepath, mp4filepath,out_mp4filepath);
					}else{
						 mMediaMixManager.cutMp3(mp3filepath, out_mp3filepath,start,duration);
					}
				} catch (RemoteException e) {
					Log.i(TAG,"",e);
					try {
						mFinishListener.onFinish(false);
					} catch (RemoteException e1) {
						Log.i(TAG,"",e1);
					}
				}
				 
			}

			public void onServiceDisconnected(ComponentName className) {
				mMediaMixManager = null;
				 try {
					mFinishListener.onFinish(false);
				} catch (RemoteException e) {
					Log.i(TAG,"",e);
				}
			}
	};
	private  IMediaMixManager mMediaMixManager;
	public boolean speedMp4(String mp4filepath,String out_mp4filepath ,float speed){
		type = 0;
		this.mp4filepath = mp4filepath;
		this.out_mp4filepath = out_mp4filepath;
		this.speed = speed;
		// Both flags are reset before binding so that a result left by an earlier call is not
		// returned.
		finished = false;
		sucessed = false;
		
		Intent intent =  new Intent(activity, MediaMixerService.class);
		activity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		// ServiceConnection callbacks arrive on the main thread, so this wait must run on another
		// thread or onServiceConnected could never dispatch the job. The while loop guards against
		// spurious wakeups, and an interrupt unbinds and returns false.
		synchronized (mServiceConn) {
			try {
				while (!finished) {
					mServiceConn.wait();
				}
			} catch (InterruptedException e) {
				Log.e(TAG, "",e);
				activity.unbindService(mServiceConn);
				return false;
			}
		}
		// True only if the service reported success.
		return sucessed;
	}

	 public boolean mergeMp3Mp4(String mp3filepath,String mp4filepath ,String out_mp4filepath){
		 type = 1;
		 this.mp4filepath = mp4filepath ;
		 this.out_mp4filepath = out_mp4filepath;
		 this.mp3filepath = mp3filepath;
		 finished = false;
		 sucessed = false;
		 
		 Intent intent =  new Intent(activity, MediaMixerService.class);
		 activity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		 synchronized (mServiceConn) {
			 try {
				 while (!finished) {
					 mServiceConn.wait();
				 }
			 } catch (InterruptedException e) {
				 Log.e(TAG, "",e);
				 activity.unbindService(mServiceConn);
				 return false;
			 }
		 }
		 return sucessed;
	 }
	 public boolean cutMp3(String mp3filepath,String out_mp3filepath ,int start,int duration){
		 type = 2;
		 this.mp3filepath = mp3filepath ;
		 this.out_mp3filepath = out_mp3filepath;
		 this.start = start;
		 this.duration = duration;
		 finished = false;
		 sucessed = false;
		 
		 Intent intent =  new Intent(activity, MediaMixerService.class);
		 activity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		 synchronized (mServiceConn) {
			 try {
				 while (!finished) {
					 mServiceConn.wait();
				 }
			 } catch (InterruptedException e) {
				 Log.e(TAG, "",e);
				 activity.unbindService(mServiceConn);
				 return false;
			 }
		 }
		 return sucessed;
	 }
}
