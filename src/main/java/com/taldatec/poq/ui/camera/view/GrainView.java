/*
 * Shows frames that arrive in a SurfaceTexture on a GLSurfaceView, redrawn once per new frame. A
 * private renderer on the GL thread creates an external texture, wraps it in the SurfaceTexture
 * given to GrainListener, and sets up faceunity. On each frame it either beautifies the frame and
 * hands the result to MyRenderer, or hands over the raw texture. Touches on the UI thread start
 * and pause the MediaPlayer and forward each event, with the playback position, to the current
 * LQAbstractView. Fields such as loaded and filterName are written on the UI thread and read on
 * the GL thread.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.faceunity.wrapper.faceunity;
import com.alnenia.GLRenderLayout.graphics.MyRenderer;
import com.alnenia.GLRenderLayout.util.LQFPS;
import com.alnenia.GLRenderLayout.view.LQAbstractView;
import com.alnenia.ParticlesView;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.camera.checksum.CameraUtils2;
import com.taldatec.poq.ui.camera.checksum.ChecksumTable;
import com.taldatec.poq.ui.camera.render.TextureProgram;
import com.taldatec.poq.ui.camera.render.TextureRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GrainView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {
    private MediaPlayer musicPlayer;
    /**
     * When true, the renderer gets the current playback position in milliseconds. Otherwise it
     * gets a placeholder: -1 in the beautified path, 0 in the raw path.
     */
    private boolean syncWithMusic;
    private MyRenderer renderer;
    private LQAbstractView currView;
    private ParticlesView particlesView;
    private RelativeLayout grainLayout;
    /**
     * Created on the GL thread in onSurfaceCreated, so it is null until the first GL surface
     * exists. It is released in surfaceDestroyed.
     */
    public SurfaceTexture surfaceTexture;
    private GrainListener grainListener;


    /**
     * Last laid-out size. videoHeight is reset to 0 in surfaceDestroyed so the next surfaceChanged
     * lays the view out again.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    // 滤镜类型
    private volatile String filterName = "nature";

    // 特效处理
    private float blurLevel = 2f;//磨皮
    private float colorLevel = 0.0f;//美白
    private float cheekThinning = 0.1f;//瘦脸
    private float eyeEnlarging = 0.1f;//大眼
    private float redLevel = 0.1f;//红润
    /**
     * Handle returned by fuCreateItemFromPackage. It stays 0 if asset loading throws, and
     * releaseItems sets it back to 0.
     */
    private int itemHandle;
    /**
     * Volatile because setIsLoad writes it on the caller's thread while onDrawFrame reads it on
     * the GL thread. It chooses between the beautify path and the raw path.
     */
    private volatile boolean loaded;
    private TextureRenderer textureProgram;
    /**
     * Frame index passed to fuBeautifyImage. It goes up once per beautified frame and returns to 0
     * in releaseItems.
     */
    private int frameCount;
    private GrainRenderer glRenderer;

    public GrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        musicPlayer = new MediaPlayer();
        // The renderer must exist before setCurrView below, which forwards the view to it.
        renderer = new MyRenderer(context);
        glRenderer = new GrainRenderer(this);
        // The GL version must be set before setRenderer, and the render mode only after it, or
        // GLSurfaceView throws IllegalStateException.
        setEGLContextClientVersion(2);
        setRenderer(glRenderer);
        // Frames are drawn only on requestRender, which onFrameAvailable calls for each new frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        particlesView = new ParticlesView(context);
        setCurrView(particlesView);
    }

    /**
     * Called from outside the GL thread. The next onDrawFrame picks up the new value.
     */
    public void setIsLoad(boolean load) {
        this.loaded = load;
    }

    //region 处理生命周期
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Rebuilds the player that releasePlayer nulled when the previous surface was destroyed.
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only a first call or a height change takes this branch. Width follows a 9:16 aspect,
        // e.g. height 1600 gives width 900. super.surfaceChanged runs on every call, so the GL
        // renderer always learns the current surface size. grainLayout
        // must be set through setGrainLayout before the surface appears, or this throws
        // NullPointerException.
        if (videoHeight!=height) {
            videoHeight=height;
            videoWidth = (height * 9 / 16);
            RelativeLayout.LayoutParams camerlayoutparams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            camerlayoutparams.addRule(RelativeLayout.BELOW, R.id.top_layout);
            camerlayoutparams.addRule(RelativeLayout.ABOVE, R.id.grain_seek);
            camerlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(camerlayoutparams);

            RelativeLayout.LayoutParams grainlayoutparams = new RelativeLayout.LayoutParams(videoWidth+ DisplayUtil.dip2px(35), videoHeight+DisplayUtil.dip2px(35));
            grainlayoutparams.addRule(RelativeLayout.BELOW, R.id.top_layout);
            grainlayoutparams.addRule(RelativeLayout.ABOVE, R.id.grain_seek);
            grainlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            grainLayout.setLayoutParams(grainlayoutparams);
        }
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Zeroing the size makes the next surfaceChanged recompute both layouts.
        videoHeight = 0;
        videoWidth = 0;
        // The listener is detached before release so no further frame callbacks reach this view.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        // Item release is queued to the GL thread, while the player is released at once on this
        // thread.
        releaseItems();
        releasePlayer();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May arrive on any thread. requestRender only flags a redraw, so onDrawFrame then runs on
        // the GL thread.
        requestRender();
    }

    public void setGrainListener(GrainListener grainListener) {
        this.grainListener = grainListener;
    }

    //endregion

    public void setGrainLayout(RelativeLayout grainlout) {
        this.grainLayout=grainlout;
    }
    /**
     * Static and holding the view only through a WeakReference, so the GL thread does not keep the
     * view alive. Every callback returns early once the view is gone.
     */
    private static class GrainRenderer implements GLSurfaceView.Renderer{

        private final float[] transformMatrix = new float[16];
        private int textureId;
        private WeakReference<GrainView> viewRef;
        private TextureRenderer texture2dProgram;

        public GrainRenderer(GrainView view) {
            viewRef=new WeakReference<>(view);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d("CameraRenderer", "onSurfaceChanged   create ");
            GrainView view=viewRef.get();
            if (view==null) return;
            texture2dProgram = new TextureRenderer(new TextureProgram(TextureProgram.TextureKind.TEXTURE_2D));
            // This program owns the external texture, and its id becomes the SurfaceTexture's
            // target just below.
            view. textureProgram = new TextureRenderer(new TextureProgram(TextureProgram.TextureKind.TEXTURE_EXT));
            textureId = view. textureProgram.getTextureId();
            // Runs here because the new GL context is current on this thread, before any frame is
            // drawn.
            view.initFaceunity();
            view.surfaceTexture = new SurfaceTexture(textureId);
            view.surfaceTexture.setOnFrameAvailableListener(view);
            if (view.grainListener != null) {
                // The listener receives the texture only after its frame listener is set, so no
                // early frame is missed.
                view.grainListener.onTextureReady(view.surfaceTexture);
            }
            System.out.println("上层 oncreate");
              view.renderer.onCreate();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("CameraRenderer", "onSurfaceChanged width:"+width+",height:"+height );
            // The viewport covers the full surface, and MyRenderer is told the same size.
            GLES20.glViewport(0, 0, width, height);
            GrainView view=viewRef.get();
            if (view==null) return;
            System.out.println("上层 onChanged");
              view.renderer.setViewSize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GrainView view=viewRef.get();
            if (view==null) return;
            // Latches the newest frame into textureId. This must run on the GL thread before the
            // matrix is read for that frame.
            view.surfaceTexture.updateTexImage();
            view.surfaceTexture.getTransformMatrix(transformMatrix);
            if (view.loaded) {
                // All parameters are pushed on every frame, so a setFilter call takes effect on
                // the next frame drawn.
                faceunity.fuItemSetParam(view.itemHandle, "color_level", view.colorLevel);
                faceunity.fuItemSetParam(view.itemHandle, "blur_level", view.blurLevel);
                faceunity.fuItemSetParam(view.itemHandle, "filter_name", view.filterName);
                faceunity.fuItemSetParam(view.itemHandle, "cheek_thinning", view.cheekThinning);
                faceunity.fuItemSetParam(view.itemHandle, "eye_enlarging", view.eyeEnlarging);
                faceunity.fuItemSetParam(view.itemHandle, "face_shape", 2d);
                faceunity.fuItemSetParam(view.itemHandle, "face_shape_level", 1d);
                faceunity.fuItemSetParam(view.itemHandle, "red_level", view.redLevel);
                // The returned effectTex is the beautified frame that is handed to MyRenderer
                // below.
                int effectTex = faceunity.fuBeautifyImage(textureId, 33, CameraUtils2.previewWidth, CameraUtils2.previewHeight, view.frameCount++, new int[]{view.itemHandle});
                LQFPS.caFps();
                // In the loaded state nothing is drawn unless music is playing, so the picture
                // holds while paused.
                if (view.musicPlayer != null && view.musicPlayer.isPlaying()) {
                    view.renderer.onDrawFrame(-1, effectTex, transformMatrix, view.syncWithMusic ? view.musicPlayer.getCurrentPosition() : -1);
                    LogUtils.loge("draw_time:" + view.musicPlayer.getCurrentPosition());
                }
            } else {
                // Raw path: the external texture goes to MyRenderer directly, with -1 in the
                // effect-texture slot.
                view.renderer.onDrawFrame(textureId, -1, transformMatrix, view.syncWithMusic ? view.musicPlayer.getCurrentPosition() : 0);
            }
        }
    }
    //region 相芯SDK 初始化
    private void initFaceunity() {
        try {
            // Each asset is read whole into an array sized by available().
            InputStream in = getContext().getAssets().open("v3.mp3");
            byte[] v3Data = new byte[in.available()];
            in.read(v3Data);
            in.close();
            //SetUp 加载底层数据
            faceunity.fuSetup(v3Data, null, ChecksumTable.buildByteTable());
            InputStream beautyIn = getContext().getAssets().open("face_beautification.mp3");
            byte[] beautyData = new byte[beautyIn.available()];
            beautyIn.read(beautyData);
            beautyIn.close();
            // 加载item
            itemHandle = faceunity.fuCreateItemFromPackage(beautyData);
        } catch (IOException e) {
            // On failure the exception is only printed and itemHandle keeps its previous value.
            e.printStackTrace();
        }
    }
    /**
     * 释放道具
     */
    public void releaseItems() {
        // Queued because these native calls run on the GL thread. The handle is destroyed before
        // the device-lost call, then the counters are reset.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                faceunity.fuDestroyItem(itemHandle);
                itemHandle = 0;
                faceunity.fuOnDeviceLost();
                frameCount = 0;
            }
        });
    }

    //endregion
    public void setCurrView(LQAbstractView view) {
        currView = view;

        // Keeps the view that is drawn and the view that receives touches the same.
        renderer.setCurrView(currView);

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled=false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A tap while playing pauses and returns false, so the rest of that gesture is not
                // delivered and currView never sees this DOWN.
                if (musicPlayer.isPlaying()) {
                    pauseMusic();
                    if (grainListener != null) {
                        grainListener.onPause();
                    }
                    return handled;
                }
                // Music plays only while a finger is down, because ACTION_UP below pauses it
                // again.
                startMusic();
                break;
            case MotionEvent.ACTION_UP:
                pauseMusic();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currView == null) {
                    return false;
                }
                break;
        }
        // The playback position in milliseconds goes with every forwarded event.
        handled= currView.onTouchEvent(event,musicPlayer.getCurrentPosition());
        return handled;
    }
    public void setFilter(String name) {
        this.filterName = name;
    }

    public void startMusic() {
        // The listener is told before playback starts.
        if (grainListener != null) {
            grainListener.onPlay();
        }
        musicPlayer.start();
    }

    private void pauseMusic() {
        musicPlayer.pause();
    }

   /**
    * onTextureReady is called on the GL thread. onPlay and onPause are called from touch handling
    * on the UI thread.
    */
   public interface GrainListener {
        void onTextureReady(SurfaceTexture texture);
       void onPlay();
        void onPause();
    }
    public void releasePlayer(){
        // The null check lets this run more than once, and nulling the field lets surfaceCreated
        // create a fresh player.
        if (musicPlayer != null) {
            musicPlayer.setSurface(null);
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
