/*
 * Base class for a layer drawn onto a pad of fixed size. It holds visibility and release state, a
 * transform animation for position, rotation and scale, and an ordered chain of filter stages that
 * turns one input texture into one output texture. Filters passed to the constructor are only kept
 * pending, and init() builds the stages from them, so init() must run before drawFilters has any
 * effect. switchFilter and switchFilterList later destroy the chain and rebuild it. A private lock
 * keeps visibilityFlags and willRelease consistent for the draw checks, and a looper-bound handler
 * delivers the layer-available message to a listener.
 */
package com.lansosdk.box;

import android.os.Looper;
import android.os.Message;

import media.gl.image.filter.base.DualFilterSource;
import media.gl.image.filter.base.GLFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer层抽象类<br>
 * 用户一般不直接使用。
 * 
 */
public abstract class Layer {

	/**
	 * Pad size in pixels. It sizes every filter stage, setPosition uses it to flip Y, and setScale
	 * uses it to turn fractions into pixel sizes.
	 */
	protected final int padWidth;
	protected final int padHeight;

	protected TextureProgram mTexProgram;
	/**
	 * Guards visibilityFlags and willRelease. canDrawPreview, canDrawEncode, isDisplay and the
	 * setters read and write both under this lock.
	 */
	private Object lock = new Object();

	protected LayerEventHandler mEventHandler;

	/**
	 * Only these four codes are stored by setVisibility. 5 draws in preview only, 6 in encoding
	 * only, and VISIBLE draws in both.
	 */
	public static final int VISIBLE = 0x00000000;
	public static final int INVISIBLE = 0x00000004;
	public static final int VISIBLE_ONLY_PREVIEW = 5;// 仅仅预览时绘制.
	public static final int VISIBLE_ONLY_ENCODE = 6;// 仅仅编码时绘制.

	public static final float DEFAULT_ROTATE_PERCENT = 0.f;
	public static final int DEFAULT_ZOOM_PERCENT = 0;
	
	protected int visibilityFlags = 0x00000000; // 是否显示绘图
	protected int layerWidth, layerHeight; //视频的宽度和高度.
	 
	protected String Tag = null;//该Layer的标识
	
	/**
	 * Texture id produced by drawFilters. With an empty or null chain it equals the input texture.
	 */
	protected int lastFilterId; // 最后一个滤镜输出的纹理ID.
	protected TransformAnimation mAnimation = null;
	protected volatile boolean willRelease = false; // 是否即将释放.
	
	protected DrawPadUpdateMode mUpdateMode=DrawPadUpdateMode.ALL_VIDEO_READY;
	/**
	 * Pad time in microseconds, set through updateDrawPadPtsUs. Subclasses compare it with frame
	 * timestamps to decide when to show a new frame.
	 */
	protected long drawpadCurrentPtsUs=0;
	
	/** 
	 * 该Layer的ID.
	 */
    public int mID=0;
    
	/**
	 * 高级用户可以设置特效滤镜
	 */
	protected ArrayList<FilterIO> mFilterIOs = null;	
	
	
	/**
	 * Holds the constructor's filter until init() turns it into stages. It is null when no filter
	 * was given.
	 */
	private ArrayList<GLFilter> pendingFilters=null;
	
	/**
	 * @hidden
	 * @param panelWidth
	 * @param panelHeight
	 * @param glFlter
	 */
	protected Layer(int panelWidth, int panelHeight, GLFilter glFlter,DrawPadUpdateMode mode) {
		padWidth = panelWidth;
		padHeight = panelHeight;

		mUpdateMode=mode;

		if(glFlter!=null){
			pendingFilters=new ArrayList<GLFilter>();
			pendingFilters.add(glFlter);
		}
		
		// Prefers the creating thread's looper so listener callbacks arrive on that thread, and
		// falls back to the main looper. A null handler makes sendOnLayerAvailableMessage do
		// nothing.
		Looper eventLooper = Looper.myLooper();
		if (eventLooper != null) {
			mEventHandler = new LayerEventHandler(this, this, eventLooper);
		} else {
			eventLooper = Looper.getMainLooper();
			if (eventLooper != null) {
				mEventHandler = new LayerEventHandler(this, this,
						eventLooper);
			} else {
				mEventHandler = null;
			}
		}
	}

	
	/**
	 * A dual filter becomes two consecutive stages, first then second, so drawFilters feeds the
	 * first stage's output into the second. Nothing is added if mFilterIOs is still null, so
	 * callers create the list first.
	 */
	private void addFilterPair(DualFilterSource filter){
		if(mFilterIOs!=null && filter!=null){
			FilterIO aChain = new FilterIO(padWidth,padHeight,102);
			aChain.setFilter(filter.getFirstFilter());
			
			FilterIO bChain = new FilterIO(padWidth,padHeight,102);
			bChain.setFilter(filter.getSecondFilter());
			
			mFilterIOs.add(aChain);
			mFilterIOs.add(bChain);
		}
	}
	
	/**
	 * 当Layer被释放了, 从预览和编码时返回FALSE.
	 * 
	 * @return
	 */
	protected boolean canDrawEncode() {
		// True only when the layer is not being released and the flag is VISIBLE or
		// VISIBLE_ONLY_ENCODE. For example, flag 5 gives false here but true in canDrawPreview.
		boolean bRet = false;
		synchronized (lock) {
			// 当图层没有被释放,并且不是不显示之类.
			if (!willRelease
					&& ((visibilityFlags == VISIBLE_ONLY_ENCODE) || (visibilityFlags == VISIBLE)) ) {
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * 当Layer被释放了, 从预览和编码时返回FALSE.
	 * 
	 * @return
	 */
	protected boolean canDrawPreview() {
		boolean bRet = false;
		synchronized (lock) {
			// 当图层没有被释放,并且不是不显示之类.
			if (!willRelease
					&& (visibilityFlags == VISIBLE_ONLY_PREVIEW || visibilityFlags == VISIBLE) ) {

				bRet = true;
			}
		}
		return bRet;

	}

	/**
	 * 绘制操作.
	 */
	protected abstract void draw();

	/**
	 * 把图形绘制到FBO中
	 */
	protected abstract void drawFBO();

	/**
	 * @hidden
	 * @param textId
	 */
	protected void drawFilters(int textId) {
		
		// -1 means there is no texture yet. lastFilterId then keeps its previous value.
		if (textId == -1) {
			return;
		}
		lastFilterId = textId;
		// Each stage reads the previous output. With two stages A and B and input T, A processes
		// T, B processes A's output, and lastFilterId ends as B's output.
		if (mFilterIOs != null && mFilterIOs.size() > 0) {
			for (int i = 0; i < mFilterIOs.size(); i++) {
				FilterIO fc = mFilterIOs.get(i);
				fc.process(lastFilterId);
				lastFilterId = fc.getOutputTexture();
			}
		}
	}

	/**
	 * A dual filter counts as two here, because it occupies two stages.
	 */
	protected int getFilterIOSize(){
		if(mFilterIOs!=null){
			return mFilterIOs.size();
		}else
			return 0;
	}
	protected abstract boolean getFrameAvailable();

	protected abstract boolean awaitFrameAvailable();
	
	/**
	 * 获得LAYER的ID.
	 * 
	 * @return
	 */
	public int getId() {
		return mID;
	}

	/**
	 * Layer在DrawPad中的序号.
	 * 
	 */
	private int indexInDrawPad = 0;

	/**
	 * 获得Layer在DrawPad中的索引.
	 * 
	 * @return
	 */
	public int getIndexLayerInDrawPad() {
		// indexInDrawPad is guarded by this object's monitor, not by lock.
		synchronized (this) {
			return indexInDrawPad;
		}
	}

	/**
	 * 获得最后一个滤镜的ID.
	 * 
	 * @return
	 */
	protected int getLastFilterID() {
		return lastFilterId;
	}

	/**
	 * @hidden
	 * @return
	 */
	public int getLayerHeight() {
		return layerHeight;
	}

	/**
	 * @hidden
	 * @return
	 */
	public int getLayerWidth() {
		return layerWidth;
	}

	/**
	 * @hidden
	 */
	public int getPadHeight(){
		return padHeight;
	}
	/**
	 * @hidden
	 */
	public int getPadWidth(){
		return padWidth;
	}
	
	
	/**
	 * Without an animation, position and rotation read as 0, while getScaleX and getScaleY read as
	 * -1.
	 */
	public float getPositionX() {
		if (mAnimation != null)
			return mAnimation.getPositionX();
		else
			return 0;
	}

	/**
	 * 获得Y轴的位置。
	 * 
	 * @return
	 */
	public float getPositionY() {
		if (mAnimation != null)
			return mAnimation.getPositionY();
		else
			return 0;
	}

	public float getRotation() {
		if (mAnimation != null)
			return mAnimation.getRotation();
		else
			return 0;
	}

	public float getScaleX() {
		if (mAnimation != null)
			return mAnimation.getScaleX();
		else
			return -1;
	}

	public float getScaleY() {
		if (mAnimation != null)
			return mAnimation.getScaleY();
		else
			return -1;
	}

	/**
	 * 获得该Layer的外部标识.
	 * @return
	 */
	public String getTAG() {
		return Tag;
	}

	/**
	 * 获得 Visibility值
	 * 
	 * @return
	 */
	public int getVisibility() {
		synchronized (lock) {
			return visibilityFlags;
		}
	}

	/**
	 * Creates the texture program and builds the stages from the pending filters in their given
	 * order. It always returns 0.
	 */
	protected int init() {
		mTexProgram = new TextureProgram();
		if(pendingFilters!=null){
			mFilterIOs = new ArrayList<FilterIO>();
			for(GLFilter filter:pendingFilters){
				if(filter instanceof DualFilterSource){
					addFilterPair((DualFilterSource)filter);
				}else{
					FilterIO current = new FilterIO(padWidth,padHeight,102);
					current.setFilter(filter);
					mFilterIOs.add(current);
				}
			}
		}
		
		return 0;
	}

	// 判断当前帧是否可用.
	protected abstract boolean isAvailable();

	/**
	 * 是否在绘制
	 */
	protected boolean isDisplay() {

		// True for any of the three visible codes unless willRelease is set. INVISIBLE, and
		// anything after setWillRelease, give false.
		boolean bRet = false;
		synchronized (lock) {

			if (willRelease) {
				bRet = false;
			} else {
				if (visibilityFlags == VISIBLE
						|| visibilityFlags == VISIBLE_ONLY_PREVIEW
						|| visibilityFlags == VISIBLE_ONLY_ENCODE) {
					bRet = true;
				}
			}
		}
		return bRet;
	}

	/**
	 * 是否将要被移除.
	 * 
	 * @return
	 */
	protected boolean isWillRelease() {
		return willRelease;
	}

	/**
	 * Each stage's filter is destroyed before the stage itself is released. mFilterIOs ends as
	 * null, so a later drawFilters passes the input texture straight through.
	 */
	protected void release() {
		if (mTexProgram != null) {
			mTexProgram.release();
			mTexProgram = null;
		}

		if (mFilterIOs != null && mFilterIOs.size() > 0) {
			for (FilterIO fc : mFilterIOs) {
				GLFilter filter = fc.getFilter();
				if (filter != null) {
					filter.onDestroy();
				}
				fc.release();
			}
			mFilterIOs.clear();
		}

		mFilterIOs = null;

	}

	protected abstract void runTask();

	protected void setA0() {

	}

	/**
	 * 暂时不使用.
	 */
	public void setA1() {

	}

	/**
	 * @hidden
	 * @param a
	 */
	public void setAlphaPercent(float a) {
		if (mTexProgram != null) {
			// Values above 1 are clamped to 1, so 1.5 becomes 1.0. Nothing is applied before
			// init() has created mTexProgram.
			a = (a > 1.0f) ? 1.0f : a;
			mTexProgram.setAlpha(a);
		}
	}
	/**
	 * @hidden
	 * @param b
	 */
	public void setBluePercent(float b) {
		if (mTexProgram != null) {
			b = (b > 1.0f) ? 1.0f : b;
			mTexProgram.setBlue(b);
		}
	}
	/**
	 * @hidden
	 * @param g
	 */
	public void setGreenPercent(float g) {
		if (mTexProgram != null) {
			g = (g > 1.0f) ? 1.0f : g;
			mTexProgram.setGreen(g);
		}
	}
	/**
	 * @hidden
	 */
	public void setId(int id){
		mID=id;
	}
	protected void setIndexLayerInDrawPad(int index) {
		synchronized (this) {
			indexInDrawPad = index;
		}
	}

	onLayerAvailableListener availableListener = null;

	/**
	 * 设置图层有画面可用时的监听.
	 * 
	 * @param listener
	 */
	public void setOnLayerAvailableListener(
			onLayerAvailableListener listener) {
		availableListener = listener;
	}

	/**
	 * 设置X,Y轴的位置
	 * 
	 * @param positionx
	 * @param positiony
	 */
	public void setPosition(float positionx, float positiony) {
		if (mAnimation != null) {
			//mAnimation是以左下角为原点的. 这里转换一下.
			float newPositionY=padHeight-positiony;
			// The animation's origin is the bottom-left corner, so Y is flipped. With padHeight
			// 720, a y of 100 from the top becomes 620.
			mAnimation.setPosition(positionx, newPositionY);
		}
	}
	/**
	 * @hidden
	 * @param r
	 */
	public void setRedPercent(float r) {
		if (mTexProgram != null) {
			r = (r > 1.0f) ? 1.0f : r;
			mTexProgram.setRed(r);
		}
	}
	
	/**
	 * 设置旋转值. 
	 * <br>
	 * 修改位置请使用:<br>
	 * {@link #setPosition(float, float)}
	 * @param r 
	 */
	public void setRotate(float r) {
		if (mAnimation != null) {
			mAnimation.setRotation(r);
		}
	}
	/**
	 * 等比例缩放
	 * 
	 * @param size
	 */
	public void setScale(float size) {
		if (mAnimation != null) {
			// size is a fraction of the pad. With a 1280x720 pad, size 0.5 gives 640x360 pixels.
			// MVLayer overrides this to scale from the video size instead.
			float scaleX=padWidth*(size);
			float scaleY=padHeight*(size);
			mAnimation.setScale(scaleX, scaleY);
		}
	}

	/**
	 * 设置缩放值
	 * 
	 * @param scaleX
	 * @param scaleY
	 */
	public void setScale(float scaleX, float scaleY) {
		if (mAnimation != null) {
			float newScalex=padWidth*(scaleX);
			float newScaleY=padHeight*(scaleY);
			mAnimation.setScale(newScalex, newScaleY);
		}
	}

	/**
	 * 直接设置缩放后的宽高值.
	 * 
	 * @param scaleX
	 * @param scaleY
	 */
	public void setScaledValue(float scaleX, float scaleY) {
		if (mAnimation != null) {
			// Takes pixel sizes as given, with no multiplication by the pad size.
			mAnimation.setScale(scaleX, scaleY);
		}
	}

	/**
	 * 设置该Layer的外部标识.
	 * @param tag
	 */
	public void setTAG(String tag) {
		Tag = tag;
	}
	
	/**
	 * 设置该Layer的显示类型
	 * 
	 * @param flag Layer.VISIBLE是显示, Layer.INVISIBLE是不显示.
	 */
	public void setVisibility(int flag) {
		synchronized (lock) {
			// An unknown flag falls back to VISIBLE rather than being ignored. For example, 3
			// becomes VISIBLE.
			if(flag==VISIBLE || flag==INVISIBLE || flag==VISIBLE_ONLY_PREVIEW  || flag==VISIBLE_ONLY_ENCODE){
				visibilityFlags = flag;
			}else{
				visibilityFlags=VISIBLE;
			}
		}
	}

	/**
	 * 当前的图层被标注为将要删除.
	 */
	protected void setWillRelease() {
		// Once set, canDrawPreview, canDrawEncode and isDisplay all return false.
		synchronized (lock) {
			willRelease = true;
		}
	}
	
	/**
	 * 动态切换滤镜
	 * 
	 * @param filter
	 * @return
	 */
	protected boolean  switchFilter(GLFilter filter){
		// Old stages are destroyed before the new filter is installed, so the old and new chains
		// never run together. The method always returns true.
		if (mFilterIOs != null && mFilterIOs.size() > 0) {
			for (FilterIO fc : mFilterIOs) {
				GLFilter old = fc.getFilter();
				if (old != null) {
					old.onDestroy();
				}
				fc.release();
			}
			mFilterIOs.clear();
		}
		
		if(filter!=null){
			if(mFilterIOs==null){
				mFilterIOs = new ArrayList<FilterIO>();
			}
			if(filter instanceof DualFilterSource){
				addFilterPair((DualFilterSource)filter);
			}else{
				FilterIO current = new FilterIO(padWidth,padHeight,102);
				current.setFilter(filter);
				mFilterIOs.add(current);
			}
		}else{
			// A null filter leaves no chain, so drawFilters outputs its input texture.
			mFilterIOs=null;
		}

		return true;
	}
	
	
	
	/**
	 * 动态切换滤镜列表
	 * @param filterList
	 * @return
	 */
	protected boolean  switchFilterList(List<GLFilter> filterList){
		if (mFilterIOs != null && mFilterIOs.size() > 0) {
			for (FilterIO fc : mFilterIOs) {
				GLFilter old = fc.getFilter();
				if (old != null) {
					old.onDestroy();
				}
				fc.release();
			}
			mFilterIOs.clear();
		}
		//目前支持同时多个滤镜.
		if (filterList != null && filterList.size() > 0) {
			if(mFilterIOs==null){
				mFilterIOs = new ArrayList<FilterIO>();
			}
			
			// Stages follow the list order, and each dual filter expands into two adjacent stages.
			// A null or empty list removes the chain entirely.
			for(int ii=0;ii<filterList.size();ii++){
				GLFilter filter=filterList.get(ii);
				if(filter instanceof DualFilterSource){
					addFilterPair((DualFilterSource)filter);
				}else{
					FilterIO current = new FilterIO(padWidth,padHeight,102);
					current.setFilter(filter);
					mFilterIOs.add(current);
				}
			}
		}else{
			mFilterIOs=null;
		}

		return true;
	}
	
	/**
	 * 发送图层可用的异步消息, 由mEventHandler回调给监听者.
	 * 
	 */
	protected void sendOnLayerAvailableMessage() {
		// Posted only when both a handler and a listener exist. The listener is then called
		// asynchronously on the handler's looper.
		if (mEventHandler != null && availableListener != null) {
			Message m = mEventHandler
					.obtainMessage(804);
			mEventHandler.sendMessage(m);
		}
	}
	

	protected abstract void updateTexImage();

	protected abstract boolean waitInit();

	/**
	 * 更新画板绘制的时间戳. 
	 */
	protected void updateDrawPadPtsUs(long pts){	
		drawpadCurrentPtsUs=pts;
	}
}
