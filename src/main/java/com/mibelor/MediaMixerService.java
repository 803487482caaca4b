/*
 * Hosts the native media jobs behind a binder interface. Each bind returns a new MediaMixManager
 * whose job methods start a fresh thread for the native call and return at once, discarding its
 * boolean result. Outcomes reach clients only through onNativeCrash, which notifies every listener
 * registered with setOnFinishListener.
 */
package com.mibelor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.taldatec.poq.IMediaMixManager;
import com.taldatec.poq.OnFinishListener;

public class MediaMixerService extends Service{
	   private static final String TAG = "MediaMixerService";
	   public MediaMixerService() {
	   }
	   
	    static {
	        System.loadLibrary("aveditor");
	    }
	    final RemoteCallbackList<OnFinishListener> listeners = new RemoteCallbackList<OnFinishListener>();
	    /**
	     * Broadcasts to all registered listeners; a state of 0 is reported as success and any
	     * other value as failure. beginBroadcast and finishBroadcast must stay paired, and a
	     * failing remote listener is logged without stopping the loop.
	     */
	    public void onNativeCrash(int state){
	    	  int N = listeners.beginBroadcast();
	          for (int i=0; i<N; i++) {
	              try {
	            	  listeners.getBroadcastItem(i).onFinish(state==0);
	              } catch (RemoteException e) {
	              	Log.e(TAG,"mixMedia", e);
	              }
	          }
	          listeners.finishBroadcast();
	    }
	    
		@Override
		public void onCreate() {
			super.onCreate();
		}

		public class MediaMixManager extends IMediaMixManager.MediaMixManagerStub {
			public void setOnFinishListener(OnFinishListener onFinishListener)
					throws RemoteException {
				listeners.register(onFinishListener);
			}
			/**
			 * The native call runs off the binder thread so the client's call returns immediately;
			 * completion is reported through the listeners instead.
			 */
			public void speedMp4(final String mp4filepath,final String out_mp4filepath  ,final float speed) throws RemoteException {
			   new Thread(new Runnable() {
					public void run() {
						MediaMixerService.this.speedMp4(mp4filepath, out_mp4filepath,speed);
					}
				}).start();
			}
			public void mergeMp3Mp4(final String mp3filepath,final String mp4filepath ,final String out_mp4filepath) throws RemoteException {
			   new Thread(new Runnable() {
					public void run() {
						MediaMixerService.this.mergeMp3Mp4(mp3filepath, mp4filepath,out_mp4filepath);
					}
				}).start();
			}
			public void cutMp3(final String mp3filepath,final String out_mp3filepath ,final int start,final int duration) throws RemoteException {
			   new Thread(new Runnable() {
					public void run() {
						MediaMixerService.this.cutMp3(mp3filepath,out_mp3filepath,start,duration);
					}
				}).start();
			}
		}
		@Override
		public IBinder onBind(Intent intent) {
			return new MediaMixManager();
		}
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			super.onStartCommand(intent, flags, startId);
			// The system does not recreate the service if it is killed; clients reach it by
			// binding.
			return START_NOT_STICKY;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		/**
		 * Native implementations loaded from the aveditor library in the static block.
		 */
		private native boolean speedMp4(String mp4filepath,String out_mp4filepath ,float speed);
		private native boolean mergeMp3Mp4(String mp3filepath,String mp4filepath ,String out_mp4filepath);
		private native boolean cutMp3(String mp3filepath,String out_mp4filepath ,int start,int duration);
}
