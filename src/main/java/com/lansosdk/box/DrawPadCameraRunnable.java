/*
 * Runs a camera drawing pad on a thread of its own. run() builds an EGL context on the display
 * surface, attaches a camera layer, then loops: it applies queued layer additions, removals,
 * reorderings and filter switches, updates textures, encodes one frame whenever a timer tick has
 * set segmentStartPending, and draws to the display at most every 10 ms. Other threads post
 * requests into lock-guarded fields or lists that the loop consumes, and block in waitForSignal
 * until the render thread calls signalWaiter. startDrawPad has to come before the add methods that
 * check running. segmentStart and segmentStop bracket one recorded file, and releaseDrawPad ends
 * the loop.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import c.a.a.a.a.a_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DrawPadCameraRunnable extends DrawPad implements Runnable {
	/**
	 * Static, so shared by all instances. The constructor divides the display size by these and
	 * the layer factories multiply back. At 1.0 the pad equals the display size and every branch
	 * guarded by a scale above 1 is skipped.
	 */
	private static float widthScale = 1.0f;
	private static float heightScale = 1.0f;
	
	private Surface displaySurface = null;
	/**
	 * stateLock and signalled form the handshake used by waitForSignal and signalWaiter. A caller
	 * clears signalled, posts its request, then waits for the render thread to set it.
	 */
	private final Object stateLock = new Object();
	private volatile boolean signalled = false;

	private CameraLayer cameraLayer;
	private VideoEncoder videoEncoder = null;

	private int encoderWidth, encoderHeight;
	private int encoderBitrate;
	private int encoderFps;
	private boolean encoderEnabled;


	
	/**
	 * Guards segmentStopPending, which segmentStop sets and the render loop consumes by calling
	 * stopEncoder.
	 */
	private Object segmentLock =new Object();
	private boolean segmentStopPending=false;
	

	private EglCore eglCore;
	private WindowSurface displayEglSurface;
	private WindowSurface encoderEglSurface = null;
	
	
	// 支持录制声音.
	private boolean recordMic = false;
	private MicRecorder micRecorder = null;
	private AudioLine audioLine = null;
	private String audioRecordPath;

	private boolean cameraFrontFacing = false;
	private ArrayList<String> cameraParamList = null;

	/**
	 * Drives presentation timestamps only when neither a mic recorder nor an AudioLine is present.
	 */
	private long frameCounter = 0;
	
	private boolean running = false;
	private boolean displayReady = false;

	private String encoderPath = null;
	private DrawPadUpdateMode updateMode=DrawPadUpdateMode.AUTO_FLUSH;
	
	/**
	 * Only the latest request per direction survives until the next loop pass applies it.
	 */
	private Object layerOrderLock = new Object();
	private Layer pendingBackLayer = null;
	private Layer pendingFrontLayer = null;

	/**
	 * When both pendingFilterList and pendingFilter are set, the loop applies the list and drops
	 * the single filter.
	 */
	private Object filterLock = new Object();
	private Layer pendingFilterLayer = null;
	private ArrayList<a_2> pendingFilterList = null;
	private a_2 pendingFilter = null;

	
	private long lastFrameTimeMs = 0;
	private boolean snapShotPending = false;
	/**
	 * setEncoderEnable replaces this with 1000/fps in integer milliseconds, e.g. 30 fps gives 33
	 * ms and 25 fps keeps 40 ms.
	 */
	private long frameIntervalMs = 40;
	private Timer frameTimer = null;
	/**
	 * Set by each FrameTimerTask tick and by segmentStart, read and cleared under encodeLock. The
	 * loop encodes at most one frame per setting, so the timer paces the output frame rate.
	 */
	boolean segmentStartPending=false;
	Object encodeLock = new Object();
	
	private long currentPtsNs =0;
	/**
	 * Starts at -1 so a first frame stamped 0 passes the currentPtsNs > lastPtsNs check.
	 */
	private long lastPtsNs=-1;
	
	/**
	 * Unscaled display size, kept for setDisplaySurface and getTouchY.
	 */
	private int initialWidth =0;
	private int initialHeight =0;
	
	public DrawPadCameraRunnable(Context context, int displayWidth,
			int displayHeight) {
		// Pad size is display size divided by the scale, e.g. a 720x1280 display at scale 2 gives
		// a 360x640 pad.
		super(context, (int) (displayWidth/widthScale) ,(int) (displayHeight/heightScale) );
		initialWidth=displayWidth;
		initialHeight =displayHeight;
		removedLayers = new ArrayList<Layer>();
		addedLayers = new ArrayList<Layer>();
	}


	
	/**
	 * 设置SurfaceView或TextureView的位置和大小.
	 * @param v surfaceView或TextureView
	 * @param surface SurfaceView的holder.getSurface 或TextureView的getSurfaceTexture
	 * 根据缩放比例进行缩放,同时对位置进行偏移.
	 */
	public void setDisplaySurface( View v, Surface surface) {
		 // With scale 2, initialWidth 720 and initialHeight 1280: padHeight is 640, newLeft is
		 // 720-360=360, newTop is 1280-320=960, so the view moves to (360, -960) and is drawn at
		 // twice its size.
		 if(widthScale>1.0f && heightScale>1.0f )
		 {
			 float newLeft= (initialWidth-initialWidth/widthScale);
			 float newTop= (initialHeight - padHeight/heightScale );
			
			 v.setX(  newLeft);  
			 v.setY(  -newTop);
			 v.setScaleX(widthScale);   
			 v.setScaleY(heightScale);  
			 v.invalidate();
		 }
		
		displaySurface = surface;
		
	}

	/**
	 * Read only in run() when the CameraLayer is built, so it must be called before startDrawPad
	 * to take effect.
	 */
	public void setCameraParam(boolean frontFacing, ArrayList<String> paramList,boolean usePreviewRGB24) {
		cameraFrontFacing = frontFacing;
		cameraParamList = paramList;
	}

	/**
	 * 是否录制MIC.
	 * @param t true表示录制MIC,false表示不录制;默认不录制
	 */
	public void setRecordMic(boolean t) {
		// Turning the mic on discards any AudioLine, so only one audio source stays configured.
		recordMic = t;
		if (recordMic && audioLine != null) {
			audioLine.release();
			audioLine = null;
		}
	}

	public void setRecordExtraPcm(boolean t, int audioSampleRate,
			int audioChannelCount, int audioChannelWidth) {
		// Passing false changes nothing. Passing true turns the mic off and replaces any earlier
		// AudioLine with a new one in the given PCM format.
		if (t) {
			if (recordMic)
				recordMic = false;
			if (audioLine != null) {
				audioLine.release();
				audioLine = null;
			}
			audioLine = new AudioLine(audioSampleRate, audioChannelCount,
					audioChannelWidth);
		}
	}

	public void setEncoderEnable(int encoderWidth, int encoderHeight,
			int encoderBitrate, int encoderFps, String encoderPath) {
		this.encoderPath = encoderPath;
		this.encoderWidth = encoderWidth;
		this.encoderHeight = encoderHeight;
		this.encoderBitrate = encoderBitrate;
		this.encoderFps = encoderFps;
		// Any null path or non-positive value disables encoding and only logs a warning, so later
		// startEncoder calls return false.
		if( (this.encoderPath != null)&&(this.encoderWidth>0) && (this.encoderHeight>0) &&
				(this.encoderBitrate >0) && (this.encoderFps>0) )
		{
			encoderEnabled = true;
			frameIntervalMs = 1000/encoderFps;
		}else
		{
			encoderEnabled =false;
			Log.w("lansosdk","set encoder enable error. may be some param is error.");
		}
	}

	
	public AudioLine getAudioLine()
	{
		return audioLine;
	}
	
	public String getAudioRecordPath(){
		return audioRecordPath;
	}

	public CameraLayer getCameraLayer() {
		return cameraLayer;
	}

	
	public void release(){
		this.releaseDrawPad();
	}
	
	public boolean isRunning() {
		return running;
	}


	/**
	 * 释放线程等相关资源.
	 */
	@Override
	public void releaseDrawPad() {
		// signalled is cleared before running drops, so only a signal sent after this point
		// releases the wait. If run() has already exited, nothing is waited for.
		if (running)// 正在运行 
		{
			signalled = false;
			running =false;
			pauseRecordDrawPad();
			pauseRefreshDrawPad();
			waitForSignal();// 必须等到结束,才能进够下一步.
		}
		else
		{
			running = false; 
		}
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (running) {
			running = false;
		}
		running = false;
	}

	// 必须等线程结束.
	private void waitForSignal() {
		// The caller clears the flag before requesting the action, so only a signalWaiter() that
		// comes after that request releases the caller. Interrupts are swallowed and the wait goes on.
		synchronized (stateLock) {
			while (!signalled) {
				try {
					stateLock.wait();
				} catch (InterruptedException ie) {
					// continue
				}
			}
		}
	}

	/**
	 * notify wakes a single waiter. Because the flag stays true until a caller clears it, a signal
	 * sent before the caller starts waiting is not lost.
	 */
	private void signalWaiter() {
		synchronized (stateLock) {
			signalled = true;
			stateLock.notify();
		}
	}
	
	private boolean startEncoder() {
		boolean ret = false;
		// Refuses when encoding is disabled or an encoder already exists, so repeated calls within
		// one segment do nothing.
		if (!encoderEnabled || (videoEncoder != null))
		{
			Log.e("lansosdk",
					"encoder start is error, may be param error or encoder is not null");
			return ret;
		}

		videoEncoder = new VideoEncoder();
		videoEncoder.prepare(encoderWidth, encoderHeight, encoderBitrate,
				encoderFps, encoderPath);

		// The encoder's input surface is wrapped on the same eglCore as the display, so the loop
		// can switch between the two with makeCurrent.
		encoderEglSurface = new WindowSurface(eglCore,
				videoEncoder.getInputSurface(), false);

		if (encoderEglSurface.isValid()) {
			recordPaused=false;
			frameCounter =0;
			currentPtsNs=0;
			lastPtsNs=-1;// 为避免第一帧编码不进. 这里初始化为-1.

			videoEncoder.start();
			ret = true;
			
			frameTimer =new Timer();
			// A delay of 0 makes the first tick arrive at once. Later ticks come every
			// frameIntervalMs until cancelFrameTimer.
			frameTimer.schedule(new FrameTimerTask(this), 0 ,frameIntervalMs);
			
			if (recordMic) {
				// The mic is only prepared here. The loop starts it when the first frame is
				// encoded and resets the timestamps at that moment.
				micRecorder = new MicRecorder(false);
				micRecorder.prepare();

			} else if (audioLine != null) {
				audioLine.prepare();
			}

		} else {
			Log.e("lansosdk", "create encoder surface error .!!!");
			encoderEglSurface = null;
			ret = false;
		}
		return ret;
	}

	/**
	 * 停止编码并释放相应的编码器资源.
	 * 可以继续创建编码器.
	 */
	private void stopEncoder() {

		// Audio stops before the video encoder, and the mic's path is read only after the encoder
		// surface is released. recordPaused is then set so the loop does not restart the encoder.
		// Finally the segmentStop caller is signalled.
		if (micRecorder != null) {
			micRecorder.stop();
		}
		if (audioLine != null) {
			// AudioLine.stop returns the recorded file path, which segmentStop later muxes with
			// the video.
			audioRecordPath = audioLine.stop();
			audioLine.release();
			audioLine = null;
		}

		if (videoEncoder != null) {
			videoEncoder.stop();
			videoEncoder = null;
		}

		cancelFrameTimer();
		
		if (encoderEglSurface != null) {
			encoderEglSurface.release();
			encoderEglSurface = null;
		}
		if (micRecorder != null) {
			audioRecordPath = micRecorder.getRecordPath();
			micRecorder.release();
			micRecorder = null;
		}
		
		recordPaused =true;//编码器释放完成.
		
		segmentStopPending=false;
		signalWaiter();
	}
	
	/*
	 * frame timer cancel;
	 */
	private void cancelFrameTimer()
	{
		if(frameTimer!=null){
			frameTimer.cancel();
			frameTimer=null;
		}
	}

	// 以下放置相关对Layer的操作,放到一个List上,在Run里处理.
	private ArrayList<Layer> addedLayers;
	private ArrayList<Layer> removedLayers;

	/**
	 * 在Run里运行, 释放资源, 只有在退出时主动调用了removeLayer方法的,剩余的Layer为程序自动add的资源.
	 * 需要在这里进行内存的释放.
	 */
	private void releaseLayers() {
		// Each list is walked backwards so remove(i) never shifts an index not yet visited.
		// Queued, pending-removal and attached layers are all released here at teardown.
		if (addedLayers.size() > 0) {
			for (int i = addedLayers.size() - 1; i >= 0; i--) {
				Layer layer = addedLayers.get(i);
				layer.release();
				addedLayers.remove(i);

			}
			addedLayers.clear();
		}
		if (removedLayers.size() > 0) {
			for (int i = removedLayers.size() - 1; i >= 0; i--) {
				Layer layer = removedLayers.get(i);
				layer.release();
				removedLayers.remove(i);
			}
			removedLayers.clear();
		}
		if (layers.size() > 0) {
			for (int i = layers.size() - 1; i >= 0; i--) {
				Layer remlayer = layers.get(i);
				remlayer.release();
				layers.remove(i);
			}
			layers.clear();
		}
	}

	@Override
	public void run() {
		
		// Without either output there is nothing to render. Signalling first lets startDrawPad
		// return, and it returns false because displayReady is still false.
		if(displaySurface ==null && encoderPath==null){
			Log.e("lansosdk","if run DrawPaCameraView,  surface or encoder file error.");
			signalWaiter();
			return;
		}
		
		eglCore = new EglCore(null, 1);
		
		if(displaySurface !=null){
			displayEglSurface = new WindowSurface(eglCore, 
						displaySurface, false);
			displayReady = displayEglSurface.isValid();
			// An invalid display surface frees the context and signals, so startDrawPad returns
			// false without the loop ever starting.
			if (!displayReady) {
				if (eglCore != null) {
					eglCore.release();
					eglCore = null;
				}
				signalWaiter();
				return;
			}
		}
		// The encoder starts before the loop only if recording is not paused. Otherwise it starts
		// lazily in the loop after segmentStart.
		if(!recordPaused &&encoderEnabled){
			startEncoder();
		}
		
		frameCounter=0;
		if (displayEglSurface != null) {
			displayEglSurface.makeCurrent();// 渲染到显示surface上
		} else if (encoderEglSurface != null) {
			encoderEglSurface.makeCurrent();
		}
		Viewport.setSize(padWidth, padHeight);
		Viewport.apply();

		// running is set before the camera layer is attached and before the signal. Once
		// startDrawPad returns, the add methods that check running accept layers.
		running = true;
		
		cameraLayer = new CameraLayer(context,  cameraFrontFacing,
					padWidth, padHeight, cameraParamList, DrawPadUpdateMode.AUTO_FLUSH);
		cameraLayer.init();
		attachLayer(cameraLayer);
		
		// Sent after the camera layer is attached, so getCameraLayer is non-null when startDrawPad
		// returns.
		signalWaiter();

		LayerShader.initLayer();
		lastFrameTimeMs = System.currentTimeMillis();
		while (running) {

			for (Layer layer : layers) {
				layer.runTask();
			}
			
			// 新加的Layer.
			synchronized (addedLayers) {
				// New layers are initialised and attached in the order they were added.
				if (addedLayers.size() > 0) {
					for (int i = 0; i < addedLayers.size(); i++) {
						Layer layer = addedLayers.get(i);
						layer.init();
						attachLayer(layer);
					}
					addedLayers.clear();
				}
			}

			// 删除的Layer,在这里进行内存释放.
			synchronized (removedLayers) {
				if (removedLayers.size() > 0) {
					for (int i = removedLayers.size() - 1; i >= 0; i--) {
						Layer lastView = removedLayers.get(i);
						detachLayer(lastView);
						lastView.release();
						removedLayers.remove(i);
					}
					removedLayers.clear();
				}
			}
			// 层次关系.
			synchronized ( layerOrderLock) {
				// The back move is applied before the front move, so a layer named in both
				// requests ends up in front.
				if (pendingBackLayer != null) {
					moveLayerToBack(pendingBackLayer);
					pendingBackLayer = null;
				}
				if (pendingFrontLayer != null) {
					moveLayerToFront(pendingFrontLayer);
					pendingFrontLayer = null;
				}
			}
			// 滤镜的切换.
			synchronized (filterLock) {
				// All three fields are cleared together, so each request is applied exactly once.
				if (pendingFilterLayer != null) {
					if (pendingFilterList != null) {
						pendingFilterLayer.switchFilterList(pendingFilterList);
					} else {
						pendingFilterLayer.switchFilter(pendingFilter);
					}
					pendingFilterLayer = null;
					pendingFilterList = null;
					pendingFilter = null;
				}
			}
			// 更新各Layer的纹理.
			synchronized (this) {
				// Holds the instance monitor, the same one drawLayers and drawLayersFbo take.
				for (Layer layer :layers) {
					layer.isAvailable();
					layer.updateTexImage();
				}
			}

			synchronized (segmentLock) {
				// A stop is handled before the encode block. stopEncoder sets recordPaused, so the
				// same pass skips encoding.
				if(segmentStopPending){
					stopEncoder();
				}
			}
			/**
			 * 开始录制.
			 */
			if (encoderEnabled&&(!recordPaused)) {		// 当前开始编码了.						
				// After segmentStart clears recordPaused, the first pass creates the encoder here.
				if (encoderEglSurface == null) {
					startEncoder();
					signalWaiter();
				}

				synchronized (encodeLock) {
					if (segmentStartPending) {
						boolean frameEncoded = false;
						if (encoderEglSurface != null) {

							// Timestamp source, in order of precedence: the mic clock, then the
							// AudioLine clock, then the frame count.
							if (micRecorder != null) {
								if (!micRecorder.isStarted()) {// 没有启动
									micRecorder.start();
									currentPtsNs = 0;// 启动mic的同时,时间戳归0
								} else {
									if (micRecorder.paused) // 已暂停.
									{
										micRecorder.resume();
									} else {
										// On the pass that resumes the mic, currentPtsNs keeps its
										// previous value, so the > lastPtsNs check skips encoding
										// that pass.
										currentPtsNs = (long) (System.nanoTime() - micRecorder.startTimeNs + 2.3219956E07F * micRecorder.frameCount);
									}
								}
							} else if (audioLine != null) {
								if (!audioLine.isRecording()) {
									audioLine.start();
									lastPtsNs = -1;
									currentPtsNs = 0;// 启动mic的同时,时间戳归0
								} else {
									currentPtsNs = audioLine.getCurrentPTS();
								}
							} else {// 全部都没有的情况.
								// Example at 25 fps, frame 3: 3*1000000/25 = 120000 us, times 1000
								// = 120000000 ns. A non-positive fps falls back to 25.
								currentPtsNs = ( encoderFps> 0) ? ((frameCounter) * 1000000L / encoderFps) * 1000L: (frameCounter) * 1000000L / 25L * 1000L ;
								frameCounter++;
							}
							
							// Only strictly increasing timestamps are encoded. An audio clock that
							// has not advanced since the last tick yields an equal value, and that
							// frame is logged and skipped.
							if (currentPtsNs > lastPtsNs) {

								// Draws into the encoder surface at encoder size, then makes the
								// display current again and restores the pad viewport so the
								// display draw below is unaffected.
								encoderEglSurface.makeCurrent();
								Viewport.setSize(encoderWidth, encoderHeight);
								for (Layer layer : layers) {
									// Layers receive the timestamp in microseconds, while EGL
									// receives nanoseconds.
									layer.updateDrawPadPtsUs(currentPtsNs / 1000);
								}
								
								
								LayerShader.buildLayer(0, 0,0, 0);
								drawLayers(false);
								LayerShader.destoryLayer();

								notifyProgress(currentPtsNs / 1000);
								notifyFrameDrawn(currentPtsNs / 1000);
								videoEncoder.drainEncoder();

								lastPtsNs=currentPtsNs;
								
								encoderEglSurface.setPresentationTime(currentPtsNs);
								encoderEglSurface.swapBuffers();

								if (displayEglSurface != null) {
									displayEglSurface.makeCurrent();
								}
								Viewport.setSize(padWidth, padHeight);
								frameEncoded = true;
							}
						}
						if (!frameEncoded) {
						   Log.e("lansosdk", "encoder error; drop this frame!! current TimeStamp (NS):"+ currentPtsNs+" last :"+lastPtsNs);
						}
						// Cleared whether or not a frame was written, so the next frame waits for
						// another timer tick.
						segmentStartPending = false;
					}
				}
			} else {// 不在录制状态
				// While recording is paused but the encoder still exists, the mic is paused. The
				// encode branch resumes it.
				if (encoderEglSurface != null) {
					if ((micRecorder != null) && !micRecorder.paused) {
						micRecorder.pause();
					}
				}
			}
			// 显示,或截取图片.
			boolean shouldRender = false; 

		    long currentTime = System.currentTimeMillis();
			// Limits display draws to one per 10 ms, e.g. passes at 0, 4, 8 and 12 ms draw only at
			// 0 and 12. Passes that skip drawing sleep 2 ms.
			if (currentTime - lastFrameTimeMs >= 10)
			{
				lastFrameTimeMs =currentTime;
				shouldRender = true;
			} else {
				shouldRender = false;
			}
			
			if (shouldRender) {
				if (displayEglSurface != null) {
					displayEglSurface.makeCurrent();
					Viewport.setSize(padWidth, padHeight);

					LayerShader.buildLayer(0, 0,0, 0);
		
					// The display gets an FBO pass first, then the layers with the true variant of
					// drawLayers.
					drawLayersFbo();
					drawLayers(true);
					
					LayerShader.destoryLayer();
					displayEglSurface.setPresentationTime(currentPtsNs);
					displayEglSurface.swapBuffers();	
				}
			} else {
				try {
					Thread.sleep(2);// 降低CPU消耗.
				} catch (Exception e) {

				}
			}
		}// running
		
	
		// Teardown runs in this order: audio, the encoder, the timer, the mic path, layers, the
		// display surface, then the context.
		LayerShader.releaseLayer();
		
		running = false;
		// 释放画笔，编码器等资源
		if (micRecorder != null) {
			micRecorder.stop();
		}
		if (audioLine != null) {
			audioRecordPath = audioLine.stop();
			audioLine.release();
			audioLine = null;
		}
		if (videoEncoder != null) {
			videoEncoder.release();
			videoEncoder = null;
		}
		
		cancelFrameTimer();
		
		if (micRecorder != null) {
			audioRecordPath = micRecorder.getRecordPath();
			micRecorder.release();
			micRecorder = null;
		}
		
		releaseLayers();
		if (displayEglSurface != null) {
			displayEglSurface.release();
			displayEglSurface = null;
		}
		// Most encoder fields are already null here. The call still sets recordPaused and signals,
		// which can release a releaseDrawPad caller before eglCore is released and notifyCompleted
		// runs.
		stopEncoder();
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}

		displaySurface = null; // 显示surface
		// A restart needs a fresh setEncoderEnable call before it will encode.
		encoderEnabled = false;
		
		signalWaiter();//finish.以备在其它地方调用wait()
		notifyCompleted();
	}


	
	private void drawLayers(boolean isDisplay) {
		
		synchronized (this) {
			for (Layer layer : layers) {
				 if(isDisplay){
					 layer.setA0();
				 }
				 else{
					 layer.setA1();
				 }
				 layer.draw();
			}
		}

	}

	private void drawLayersFbo(){
		synchronized (this) {
			for (Layer layer : layers) {
				layer.drawFBO();
			}
		}
	}

	public void changeLayerLayPosition(Layer drawObj, int num) {
	}

	/**
	 * A null layer is ignored. Otherwise the list replaces any pending request and takes effect on
	 * the next loop pass.
	 */
	public void switchFilterList(Layer layer, ArrayList<a_2> filterlist) {
		synchronized (filterLock) {
			if (layer != null) {
				pendingFilterLayer = layer;
				pendingFilterList = filterlist;
			}
		}
	}

	/**
	 * Returns true when the request was queued, not when the filter was applied. A pending list
	 * from switchFilterList still takes precedence over this filter.
	 */
	public boolean switchFilterTo(Layer layer, a_2 filter) {
		boolean ret = false;
		synchronized (filterLock) {
			if (layer != null) {
				ret = true;
				pendingFilterLayer = layer;
				pendingFilter = filter;
			}
		}
		return ret;
	}

	/**
	 * Only the last call before the next loop pass takes effect.
	 */
	public void bringToBack(Layer layer) {
		synchronized ( layerOrderLock) {
			pendingBackLayer = layer;
		}
	}

	public void bringToFront(Layer layer) {
		synchronized (layerOrderLock) {
			pendingFrontLayer = layer;
		}
	}

	public void swapTwoLayerPosition(Layer surfaceObjA, Layer surfaceObjB) {
	}

	public void toggleSnapShot() {
		if (!snapShotPending) {
			snapShotPending = true;
		}
	}

	@Override
	public DataLayer addDataLayer(int dataWidth, int dataHeight) {
		// Layers are given the pad size multiplied back by the scale, i.e. the display size.
		// Unlike the add methods that check running, this one queues the layer in any state.
		DataLayer ddata = new DataLayer(dataWidth, dataHeight, (int) (padWidth * widthScale), (int) (padHeight * heightScale), null,updateMode);
		
		synchronized (addedLayers) { // 加入等待列表.
			addedLayers.add(ddata);

		}
		ddata.waitInit();
		return ddata;
	}
	
	public GifLayer addGifLayer(String fileName){
		if (running) {
			GifLayer gifLayer = new GifLayer(fileName, (int) (padWidth * widthScale), (int) (padHeight * heightScale), null,updateMode);
			synchronized (addedLayers) { // 加入等待列表.
				addedLayers.add(gifLayer);
			}
			gifLayer.waitInit();
			return gifLayer;
		} else {
			Log.e("lansosdk","DrawPad is not running . add gifPath error!");
			return null;
		}
	}

	public GifLayer addGifLayer(int id){
		if (running) {
			GifLayer gifLayer = new GifLayer(context,id,(int) (padWidth * widthScale), (int) (padHeight * heightScale), null,updateMode);
			synchronized (addedLayers) { // 加入等待列表.
				addedLayers.add(gifLayer);
			}
			gifLayer.waitInit();
			return gifLayer;
		} else {
			Log.e("lansosdk","DrawPad is not running . add gifPath error!");
			return null;
		}
	}

	public VideoLayer addVideoLayer(int videoWidth, int videoHeight, a_2 filter){
		final VideoLayer videoLayer = new VideoLayer(context, null,null,videoWidth, videoHeight, (int) (padWidth * widthScale), (int) (padHeight * heightScale), filter,updateMode);
		synchronized (addedLayers) { // 加入等待列表.
			addedLayers.add(videoLayer);
		}
		videoLayer.waitInit();
		return videoLayer;
	}
	
	public YUVLayer addYUVLayer(int videoWidth, int videoHeight){
		if(running){
			YUVLayer yuvLayer =new YUVLayer(context, videoWidth, videoHeight,(int) (padWidth * widthScale), (int) (padHeight * heightScale),null,updateMode);
			synchronized (addedLayers) { // 加入等待列表.
				addedLayers.add(yuvLayer);
			}
			yuvLayer.waitInit();
			return yuvLayer;
		}else{
			Log.e("lansosdk","DrawPad is not running . add YUVLayer error!");
			return null;
		}
	}
	
	public MVLayer addMVLayer(String videoFileName,String xmlFileName){
		if(running){
			
			MVLayer renderLayer=new MVLayer(videoFileName,xmlFileName,false,false, (int) (padWidth * widthScale), (int) (padHeight * heightScale),updateMode) ;
			
			synchronized (addedLayers) { // 加入等待列表.
				addedLayers.add(renderLayer);	
			}
			renderLayer.waitInit();
			return renderLayer;
		}else{
			Log.e("lansosdk","DrawPad is not running . add MVLayer error!");
			return null;
		}
	}
	
	@Override
	public BitmapLayer addBitmapLayer(Bitmap bmp,a_2 filter){
		
		BitmapLayer bitmapLayer =new BitmapLayer(bmp, (int) (padWidth * widthScale), (int) (padHeight * heightScale), filter,updateMode);
		
		synchronized (addedLayers) { // 加入等待列表.
			addedLayers.add(bitmapLayer);
		}
		bitmapLayer.waitInit();
		return bitmapLayer;
	}
	
	public ViewLayer addViewLayer() {
		if (running) {
			// The only factory that passes the pad size without multiplying by the scale.
			ViewLayer viewLayer = new ViewLayer(padWidth, padHeight, null,updateMode);
			synchronized (addedLayers) { // 加入等待列表.
				addedLayers.add(viewLayer);
			}
			viewLayer.waitInit();
			return viewLayer;
		} else {
			Log.e("lansosdk","DrawPad is not running . add ViewLayer error!");
			return null;
		}
	}

	/**
	 * 大部分的Layer都需要调用waitInit方法来等待控件初始化成功.
	 */
	@Override
	public CanvasLayer addCanvasLayer() {
		if (running) {
			CanvasLayer canvasLayer = new CanvasLayer((int) (padWidth * widthScale),(int) (padHeight * heightScale),null,updateMode);
			synchronized (addedLayers) { // 加入等待列表.
				addedLayers.add(canvasLayer);

			}
			canvasLayer.waitInit();
			return canvasLayer;
		} else {
			Log.e("lansosdk","DrawPad is not running . add ViewLayer error!");
			return null;
		}
	}

	/**
	 * The return value is true in every case. The layer is queued and then waitInit is called, as
	 * for the built-in layers.
	 */
	public boolean addCustemLayer(Layer customLayer){
		
		synchronized (addedLayers) { // 加入等待列表.
			addedLayers.add(customLayer);
		}
		customLayer.waitInit();
		return true;
	}

	@Override
	public void removeLayer(Layer drawObj) {
		// The layer is marked and queued. Detach and release happen on the render thread at the
		// next pass, and null is ignored.
		if (drawObj != null) {
			drawObj.setWillRelease();
			synchronized (removedLayers) {
				removedLayers.add(drawObj);
			}
		}
	}

	@Override
	public boolean startDrawPad(boolean b) {
		this.startFlag =b;
		return startDrawPad();
	}
	
	@Override
	public boolean startDrawPad() {
		   // Starts the render thread only once, then blocks until run() signals after setup or
		   // failure. The result is false when there is no valid display surface, even if encoding
		   // runs.
		   if(!running){
		     signalled = false;
		     new Thread(this).start();//run()
		     waitForSignal();
		   }
		   return displayReady;
	}
	
	
	@Override
	public void stopDrawPad()
	{
		releaseDrawPad();
	}
	
	public float getTouchX(float x) {
		float retX = x;
		// With scale above 1 touches are doubled, e.g. x 100 becomes 200. At scale 1 they pass
		// through unchanged.
		if (widthScale > 1) {
			retX = x * 2;
		}
		return retX;
	}

	public float getTouchY(float y) {
		float retY = y;
		if (heightScale > 1) {
			// Example with initialHeight 1280 and y 900: (900-640)*2 = 520.
			retY = (y - initialHeight/2) * 2;
		}
		return retY;
	}


	/**
	 * 按固定的帧率触发编码一帧.
	 */
	private static class FrameTimerTask extends TimerTask
	{
		/**
		 * Held weakly so the timer thread does not keep the pad reachable. Once the pad is
		 * collected, each tick does nothing.
		 */
		private final WeakReference<DrawPadCameraRunnable> padRef;
		public FrameTimerTask(DrawPadCameraRunnable pad) {
			padRef = new WeakReference<DrawPadCameraRunnable>(pad);
		}
		@Override
		public void run() {
			DrawPadCameraRunnable pad = padRef.get();
			if (pad != null) {
				synchronized (pad.encodeLock) {
					pad.segmentStartPending=true;
				}
			}
		}
	}
	
	
	/**
	 * 开始录制.
	 */
	public void segmentStart() {
		// 设置编码路径.
		encoderPath = PathHelper.newFilePath();
		// 这里标识还没有录制的音频文件必须为空!!!
		audioRecordPath =null;
		// When no encoder exists, this clears recordPaused so the next loop pass calls
		// startEncoder. That call uses the new encoderPath set above.
		if ((videoEncoder != null)|| (encoderEglSurface != null)) {
			// 当前正在录制，不能开始.
		} else {
			synchronized (segmentLock) {
				recordPaused =false;
			}
			segmentStartPending=true;
		}
	}

	/**
	 * 停止录制, 返回录制的视频文件路径.
	 */
	public String segmentStop() {
		// Returns null unless an encoder is active. Otherwise it blocks until stopEncoder signals.
		// If an audio file was produced it is muxed into a new file and that path is returned;
		// otherwise the raw video path is returned.
		String saveFile=null;
		if ((videoEncoder != null) && (encoderEglSurface != null)) {
			// 当前正在录制，停止编码.
			synchronized (segmentLock) {
				signalled = false;
				segmentStopPending=true;
			}
			waitForSignal();// 必须等到停止编码器后,才会进行下一步操作

			if (audioRecordPath != null && encoderPath != null) {
				String newfileName = PathHelper.newFilePath();
				BoxVideoEditor.segmentVideoAddAudio(encoderPath, audioRecordPath,
						newfileName);
				saveFile =newfileName;
			} else {
				saveFile = encoderPath;
			}

		}
		return saveFile;
	}
	
	
	
	@Override
	public void setUpdateMode(DrawPadUpdateMode mode,int updateN) {
		// Only logs, so updateMode stays AUTO_FLUSH for every layer this pad creates.
		Log.e("lansosdk","setUpdateMode is not use");
	}

}
