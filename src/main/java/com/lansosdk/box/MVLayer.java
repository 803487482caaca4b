/*
 * Video layer that decodes a file into RGBA pixels and uploads each chosen frame into a single GL
 * texture. draw() renders that texture through the transform animation and a color filter. With
 * useDecoder, a VideoDecoder fills pixelBuffer, either on a one-thread executor when looping or
 * synchronously inside updateFrame, and frames are paced against the pad's presentation time.
 * Otherwise a MediaSource yields DecodedFrame objects that isAvailable paces against the wall
 * clock. init() sets up the projection and initial transform, then wakes waitInit(). endMode
 * decides whether the source loops, hides the layer, or stops at its end.
 */
package com.lansosdk.box;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.IntBuffer;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * MV视频图层, 解码视频并作为纹理绘制到画板上.
 * 
 */
public class MVLayer extends Layer {

	private static final String logTag = LanSoEditorBox.TAG;
	private final ShapeBuffer shape = new ShapeBuffer(ShapeType.RECTANGLE);
	/**
	 * Created in init() and passed to every mAnimation.draw call. The int
	 * setRed/Green/Blue/AlphaPercent overloads adjust it.
	 */
	private ColorAdjustFilter colorFilter;
 
	/**
	 * -1 until the first upload. uploadTexture creates a texture for -1 and otherwise reuses this
	 * id.
	 */
	private int textureId = -1;

	private boolean firstFrame = true;//图层第一次绘制.
	/**
	 * Set by drawFBO so that the next draw checks canDrawPreview, then cleared. Any other draw
	 * checks canDrawEncode.
	 */
	private boolean drawPending = false;//下一次绘制是否为预览(FBO)绘制.
	private float[] projectionMatrix = new float[16];
	/**
	 * Holds one int per pixel, layerWidth*layerHeight in total, and is filled only on the
	 * VideoDecoder path.
	 */
	private IntBuffer pixelBuffer = null;

	/**
	 * Used with initialized for the handshake between init() and waitInit().
	 */
	private final Object frameLock = new Object();
	private volatile boolean initialized = false;
	

	/**
	 * Source timestamp in microseconds that advances by each paced step. The gap to the next frame
	 * is measured from it.
	 */
	private long lastSourcePts = 0;
	/**
	 * Wall-clock microseconds at which the current frame was shown. 0 means pacing has not started
	 * or was restarted by a loop.
	 */
	private long startNanos = 0;  //系统时间(微秒)
	private boolean sourceEnded;
 

	
	private MVLayerENDMode endMode = MVLayerENDMode.LOOP;
	private boolean loopEnabled = true;
 
	/**
	 * Nominal frame length in microseconds. For example, 25 fps gives 40000.
	 */
	private long frameDurationUs=0;
	
	private ScheduledFuture loopFuture;
	private String sourcePath;  //视频路径
	private String cachePath; //传给解码器的视频路径.
	private boolean useDecoder ;
	private VideoDecoder nativeDecoder;
	private MediaSource mediaDecoder;

	private boolean viewportSet=false;
	
	
	/**
	 * MV视频图层
	 * 
	 * @param path 视频路径
	 * @param padWidth
	 *            画板宽度
	 * @param padHeight
	 *            画板高度
	 * @param mode
	 *            画板的更新模式 {@link DrawPadUpdateMode}<br>
	 */
	public MVLayer(String path, String tempPath,boolean useDecoder,boolean loop,
			int padWidth, int padHeight, DrawPadUpdateMode mode) {
		super(padWidth, padHeight, null, mode);
		 
		sourcePath=path;
		
		cachePath=path;
		
		this.useDecoder=useDecoder;
		// Looping is honoured only on the VideoDecoder path; the MediaSource path starts with
		// loopEnabled false.
		if(this.useDecoder){
			this.loopEnabled=loop;
		}else{
			this.loopEnabled=false;
		}
		
		
		mAnimation=new TransformAnimation(shape);
		
		
		// If probing fails, the sizes stay 0 and no decoder is created, so init() skips its setup
		// and draw() never gets a texture.
		BoxMediaInfo info= new BoxMediaInfo(sourcePath,false);
		if(info.prepare())
		{
			layerWidth =info.vWidth;
			layerHeight=info.vHeight;
			frameDurationUs=(long)(1000000.0f/info.vFrameRate);
			
			if(this.useDecoder){
				nativeDecoder=new VideoDecoder(cachePath,tempPath);
				pixelBuffer = IntBuffer.allocate(layerWidth * layerHeight);
				if(this.loopEnabled){
					// Only the looping path prefetches on the executor. The non-looping path
					// decodes on demand in updateFrame.
					scheduleDecode();   //如果是不是循环, updateFrame时会开启.
				}
			}else{
				mediaDecoder=new MediaSource(cachePath, tempPath,layerWidth, layerHeight);
				mediaDecoder.start();	
			}
		}else{
			Log.e(logTag, "source video path  is error. please check video infomation!! file info:" + info.toString());
		}	
	}

	public MVLayer(String path, String tempPath,boolean visable,
			int padWidth, int padHeight, DrawPadUpdateMode mode) {
		super(padWidth, padHeight, null, mode);
		
		sourcePath=path;
		
		cachePath=path;
		this.useDecoder=false;
		this.loopEnabled=false;
		
		
		// This constructor always uses MediaSource. visable sets playEnabled, so the layer can
		// decode without showing frames until setPlayEnable is called.
		this.playEnabled=visable;
		
		mAnimation=new TransformAnimation(shape);
	
			
		BoxMediaInfo info= new BoxMediaInfo(sourcePath,false);
		if(info.prepare())
		{
			layerWidth =info.vWidth;
			layerHeight=info.vHeight;
			frameDurationUs=(long)(1000000.0f/info.vFrameRate);
			
			if(this.useDecoder){
				nativeDecoder=new VideoDecoder(cachePath,tempPath);
				pixelBuffer = IntBuffer.allocate(layerWidth * layerHeight);
				if(this.loopEnabled){
					scheduleDecode();   //如果是不是循环, updateFrame时会开启.
				}
			}else{
				mediaDecoder=new MediaSource(cachePath, tempPath,layerWidth, layerHeight);
				mediaDecoder.start();	
			}
		}else{
			Log.e(logTag, "source video path  is error. please check video infomation!! file info:" + info.toString());
		}	
	}

	@Override
	protected boolean awaitFrameAvailable() {
		return true;
	}

	@Override
	protected void draw() {
		
		// Skips drawing while paused, while being released, or before any frame has been uploaded.
		if(!playEnabled || isWillRelease() || textureId==-1){
			Log.e(logTag,"mvlayer  draw error. id:"+textureId);
			return;
		}
		
		if (drawPending) {
			if (canDrawPreview()) {
				mAnimation.draw(colorFilter, projectionMatrix, textureId);
			}
			// A preview draw is consumed after one draw, whether or not the visibility allowed it.
			drawPending = false;
		} else {
			if (canDrawEncode()) {
				mAnimation.draw(colorFilter, projectionMatrix, textureId);
			}
		}
	}

	@Override
	protected void drawFBO() {
		drawPending = true;
	}

	@Override
	protected boolean getFrameAvailable() {
		return true;
	}

	@Override
	protected int init() {
		super.init();
		
		// Runs only when the constructor's probe found a size.
		if(layerWidth>0 && layerHeight>0){
			
			colorFilter = new ColorAdjustFilter();
			mAnimation.setColor(0.90f, 0.1f, 0.1f);
			if(mediaDecoder!=null){
				// Takes the first frame now but leaves it in decodedBuffer. isAvailable uploads it
				// later on its first pass.
				DecodedFrame decodedFrame=mediaDecoder.nextFrame();
				if(decodedFrame!=null){
					decodeCount++;
					//预读时不上传纹理
					decodedBuffer=decodedFrame.buffer;
					decodedPts=decodedFrame.pts;
				}	
			}
			// viewportSet makes this setup run once, so a repeated init() keeps any transform the
			// caller has set since.
			if(padWidth>0 && padHeight>0 && !viewportSet){
				
				int textureWidth = padWidth;
				int textureHeight = padHeight;

				// Maps pad pixels to clip space with (0,0) at the bottom-left corner.
				Matrix.orthoM(projectionMatrix, 0, 0,padWidth, 0 ,padHeight, -1, 1);  //设置左下角为原点
				
				
				mAnimation.setColor(0.90f, 0.1f, 0.1f);
				// The layer starts at its native video size, centred on the pad.
				mAnimation.setScale(layerWidth, layerHeight);
				
				mAnimation.setPosition(padWidth/2.0f,padHeight/2.0f);
				
				viewportSet=true;
			}
		}
		
		// initialized is set under frameLock before notify, so waitInit either sees it set or is
		// woken by this notify.
		synchronized(frameLock){
			initialized = true;
			frameLock.notify();
		}
		
		return 0;
	}
	
	

	/**
	 * For -1, generates a texture with linear filtering and edge clamping and allocates it with
	 * glTexImage2D. Otherwise it overwrites the existing texture with glTexSubImage2D, which
	 * requires the same width and height. It returns the id in use and must run on a thread with a
	 * current GL context.
	 */
	private static int uploadTexture( IntBuffer data, int width, int height, int texture) {
		int textureId[]=new int[1];
		if(texture==-1){
			GLES20.glGenTextures(1, textureId, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
			// 设置默认参数
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
		}else{
			 
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width,
					height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
			textureId[0]=texture;
		}
		return textureId[0];
		
	}
	
	
	/**
	 * While true, updateFrame skips the upload, so the texture is not filled from pixelBuffer
	 * while a scheduled decode is in progress.
	 */
	boolean decodeScheduled=false;
	private  ScheduledThreadPoolExecutor executor=new  ScheduledThreadPoolExecutor(1);
	private  DecodeRunnable decodeTask = new DecodeRunnable(this);
	
	/**
	 * Timestamp of the frame waiting in pixelBuffer. -1 means none is waiting and another decode
	 * is needed.
	 */
	private long pendingPts=-1;
	private boolean endReached=false;
	
	private void scheduleDecode() {
		
		 if(!decodeScheduled){
			 // Drops any queued copy of the task before scheduling it to run once at once. The
			 // flag keeps repeated calls from stacking runs.
			 executor.remove(decodeTask);
			 decodeScheduled = true;
			 loopFuture = executor.schedule(decodeTask, 0, TimeUnit.MILLISECONDS);
		 }
	}
	

	final void decodeNextFrame(){
		 if(nativeDecoder!=null){
			 // Decodes straight into pixelBuffer's backing array.
			 pendingPts=nativeDecoder.decodeFrame(pixelBuffer.array());
			 // At the end of the stream, LOOP seeks to 0 and decodes the first frame again,
			 // INVISIBLE hides the layer, and any other mode sets endReached, which stops
			 // updateFrame.
			 if(nativeDecoder.isEnd()){
				 if(endMode==MVLayerENDMode.LOOP){
					 pendingPts = nativeDecoder.seekAndDecode(pixelBuffer.array(),0);
				 }else if(endMode==MVLayerENDMode.INVISIBLE){
					 setVisibility(INVISIBLE);
				 }else{
					 endReached=true;
				 }
			}
		 }
	}
	
	
	/**
	 * -1 until the first frame; after that it is the pad time of the last upload.
	 */
	private long baseDrawPts=-1;    //上一次更新纹理时的画板时间. 
	protected final void updateFrame() {

		if(!endReached){
			if (isDisplay()) {
				
				if(pendingPts==-1){
					if(loopEnabled){
						scheduleDecode();
					}else{
						decodeNextFrame();
						decodeScheduled=false;
					}
				}
				
				if(pendingPts>=0){
					boolean needUploadTexture=false;
					long newPts=pendingPts;
					// The first frame is uploaded as soon as it is ready, and pad timing is
					// measured from that moment.
					if(baseDrawPts==-1){
						//则FIRST-DECODE,重置.
						baseDrawPts=drawpadCurrentPtsUs;
						
						needUploadTexture=true;
						
					}else{
						long subPts=newPts-lastSourcePts;
						// A timestamp going backwards, as after a loop to 0, re-bases
						// lastSourcePts to it and counts a zero gap, so the frame shows on the
						// next pad advance.
						if (subPts < 0) {
							lastSourcePts=newPts;
							subPts=0;
						}else if (subPts == 0) {
							subPts = 0;
						}else if (subPts > 10*1000000) {  //超过10秒的帧间隔, 按5秒计.
							subPts= (long)5*1000000;							
						}else if ((subPts > (frameDurationUs+5000))){//相邻两帧间隔大于一帧时长+5毫秒, 按一帧时长计.
							// Gaps are capped. Over 10 s counts as 5 s, and over one frame plus 5
							// ms counts as one frame. For example, with 40000 µs frames, a 60000
							// µs gap becomes 40000.
							subPts=frameDurationUs;
						}
						//画板经过的时间超过帧间隔, 或两者相差不到1毫秒, 则更新.
						long guodupts=drawpadCurrentPtsUs-baseDrawPts;
						// Example: with a 40000 µs gap, a pad advance of 41000 uploads, and so
						// does 39500 because it is within 1000 µs. An advance of 20000 waits.
						if(guodupts> subPts){
							baseDrawPts=drawpadCurrentPtsUs;
							lastSourcePts+=subPts;
							needUploadTexture=true;
						}else{
							if(Math.abs(subPts-guodupts)<1000){  // 1000us
								baseDrawPts=drawpadCurrentPtsUs;
								lastSourcePts+=subPts;
								needUploadTexture=true;
							}
						}
					}
					//后台解码未完成时不上传纹理.
					if(needUploadTexture && !decodeScheduled){
						textureId=uploadTexture(pixelBuffer, layerWidth, layerHeight, textureId);
						if(firstFrame){
							//第一帧数据.
							sendOnLayerAvailableMessage();  //不用每一帧都回调. 
							firstFrame=false;
						}
						pendingPts=-1;
					}
				}	
			}
		}// end if is end..
	} 
	
	
	

	@Override
	protected boolean isAvailable() {

		// Always returns true. Releasing, reaching the end, or being hidden skips all decode and
		// upload work.
		if (releasing) {
			return true;
		} else {
			
			if (endReached || !isDisplay() ){ //当在不需要绘制的时候,直接退出.
				return true;
			}
			
			//1===开始解码==更新Pending和Decoded数据=====================================
			if(decodedPts==-1 && (mediaDecoder!=null)){
				DecodedFrame decodedFrame=mediaDecoder.nextFrame();
				if(decodedFrame!=null){
					if(decodedFrame.ended){
						if(endMode==MVLayerENDMode.LOOP){
							//循环播放时重新开始计时.
							DecodedFrame loopFrame=mediaDecoder.nextFrame();
							// On LOOP, the first frame after the end is taken at once, and zeroing
							// startNanos restarts wall-clock pacing from it.
							if(loopFrame!=null){
								decodeCount++;
								decodedBuffer=loopFrame.buffer;
								decodedPts = loopFrame.pts;
							}
							startNanos=0;
							sourceEnded=false;
						}else if(endMode==MVLayerENDMode.INVISIBLE){
							setVisibility(INVISIBLE);
						}else{
							endReached=true;
						}
					}else{
						decodedBuffer=decodedFrame.buffer;
						decodedPts = decodedFrame.pts;
					}
				}else{
					Log.w(logTag,"MV layer  decode slowly. replace previous frame !");
				}
			}
			// 2===解码完毕=====更新Pending和Decoded数据结束====================
			// 3== 开始判断是否更新数据到TEXTURE中,============================
			if(decodedPts>=0){
				// The listener message is sent when the first frame is ready, before it is
				// uploaded and even if playback is off.
				if (firstFrame) {
					// 第一帧数据.
					sendOnLayerAvailableMessage();
					firstFrame = false;
				}
				if(playEnabled){
					boolean needUploadTexture=false;
					long newPts=decodedPts;
					long subPts;
					// The first frame uploads immediately and starts the clock. Later frames are
					// due at startNanos plus the source gap. Example: with start 1000000,
					// lastSourcePts 0 and newPts 40000, the frame is due at 1040000 and uploads
					// from 1039900 on, because of the 100 µs lead.
					if (startNanos == 0) { // 第一帧数据
						needUploadTexture=true;
						startNanos = System.nanoTime() / 1000L;
						lastSourcePts = newPts;
					}else{
						if (0 != 0) {
							subPts = 0;
						} else {
							subPts = newPts - lastSourcePts;
						}
						// A negative gap counts as 0, so that frame uploads on the next check.
						if (subPts < 0) {
							subPts = 0;
						} else if (subPts == 0) {
							subPts = 0;
						} else if (subPts > 10*1000000) {
							// 超过10秒的帧间隔, 按5秒计.
							subPts = (long)5*1000000;
						}	
						//到达下一帧时的系统时间.
						long nextFrameTime = startNanos + subPts;
						long currentT=System.nanoTime() / 1000L;
						if(currentT < (nextFrameTime - 100)){    
							//还没到下一帧的时间, 继续等待.
						} else {
							needUploadTexture=true;
							startNanos+=subPts;
							lastSourcePts+=subPts;
						}
						
					}
					if(needUploadTexture){
						textureId=uploadTexture(decodedBuffer,layerWidth, layerHeight, textureId);
						// Clearing these marks the frame as consumed, so the next call fetches
						// another.
						decodedPts=-1;
						decodedBuffer=null;
					}
				}
			}
			
			return true;
		}
	}

	@Override
	protected boolean isWillRelease() {
		// Reads releasing rather than the base willRelease, so draw() stops as soon as
		// setWillRelease has been called here.
		return releasing;
	}

	@Override
	protected void release() {

		super.release();

		if (colorFilter!=null) {
			colorFilter.release();
			colorFilter=null;
		}
        
		if(loopFuture !=null){
			// Cancels without interrupting a decode that is already running, then shuts down the
			// executor before the decoders are released.
			loopFuture.cancel(false);
			loopFuture=null;
		}
		executor.shutdown();
		
		if(mediaDecoder!=null){
			mediaDecoder.release();
			mediaDecoder=null;
		}
		
		if(nativeDecoder!=null){
			nativeDecoder.release();
			nativeDecoder=null;
		}
		
	}

	@Override
	protected void runTask() {

	}

	/**
	 * @hidden
	 * @param a
	 */
	public void setAlphaPercent(int a) {
		// Takes a percentage and scales it by 1/100, so 50 becomes 0.5. These int overloads change
		// colorFilter, while the base float versions change the texture program.
		if (colorFilter != null) {
			colorFilter.setAlpha(a / 100f);
		}
	}

	/**
	 * @hidden
	 * @param b
	 */
	public void setBluePercent(int b) {
		if (colorFilter != null) {
			colorFilter.setBlue(b / 100f);
		}
	}

	/**
	 * 设置结束模式.<br>
	 * 默认是循环播放{@link MVLayerENDMode#LOOP}.
	 * @param p
	 */
	public void setEndMode(MVLayerENDMode p) {
		synchronized(this){
			endMode = p;
			// The mode is passed on to MediaSource, and endReached is cleared, so a stopped layer
			// resumes under the new mode.
			if(mediaDecoder!=null){
				mediaDecoder.setEndMode(endMode);
			}
			endReached=false;
		}
	}

	/**
	 * @hidden
	 * @param g
	 */
	public void setGreenPercent(int g) {
		if (colorFilter != null) {
			colorFilter.setGreen(g / 100f);
		}
	}
	
	//播放本图层,,默认是为true的.
	private boolean playEnabled=true;	
	/**
	 * 开启本图层的播放.
	 */
	public void setPlayEnable(){
		// Re-enables draw() and texture uploads in isAvailable after the visable constructor
		// started the layer paused.
		playEnabled=true;
	}
	/**
	 * @hidden
	 * @param r
	 */
	public void setRedPercent(int r) {
		if (colorFilter != null) {
			colorFilter.setRed(r / 100f);
		}
	}
	/**
	 * 等比例缩放
	 * 
	 * @param size
	 */
	@Override
	public void setScale(float size) {
		// Scales from the video's own size, not the pad's. For example, a 1280x720 video with size
		// 0.5 becomes 640x360.
		float scaleX=layerWidth*(size);
		float scaleY=layerHeight*(size);
		mAnimation.setScale(scaleX, scaleY);
	}

	/**
	 * 设置缩放值
	 * 
	 * @param scaleX
	 * @param scaleY
	 */
	@Override
	public void setScale(float scaleX, float scaleY) {
		float newScaleX=layerWidth*(scaleX);
		float newScaleY=layerHeight*(scaleY);
		mAnimation.setScale(newScaleX, newScaleY);
	}
	/**
	 * Set by setWillRelease. isWillRelease and isAvailable read it in place of the base
	 * willRelease.
	 */
	private volatile boolean releasing = false;

	@Override
	protected void setWillRelease() {
		// Synchronizes on this object, not on the base class's lock.
		synchronized (this) {
			releasing = true;
		}
	}
	@Override
	protected void updateTexImage() {
		
	}
	/**
	 * Returns once init() has completed, at once if it already has. Interrupts are swallowed and
	 * the wait continues.
	 */
	@Override
	protected boolean waitInit() {
		synchronized(frameLock){
			while(!initialized){
				try {
					frameLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	 
		return initialized;
	}
		
	
	/**
	 * A MediaSource frame waiting for upload. decodedPts of -1 means it has been consumed.
	 */
	private IntBuffer decodedBuffer=null;
	private long decodedPts=-1;
	
	private int decodeCount=0;
}
