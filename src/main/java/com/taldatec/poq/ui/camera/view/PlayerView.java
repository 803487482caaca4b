/*
 * A GLSurfaceView that draws video frames from a SurfaceTexture, optionally through a faceunity
 * beauty filter, and hands them to a particle renderer that draws touch-made particles over
 * playback. The GL thread creates the external texture, the SurfaceTexture and the renderer in
 * onSurfaceCreated. Because rendering happens only when requested, each available frame triggers
 * one onDrawFrame. When grain is enabled, touches pause or start playback through the presenter
 * and go to the particle view with the current play time, and the particle view's add and undo
 * callbacks are forwarded to the presenter. A listener hears when the texture is created, resized,
 * drawn and released.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.faceunity.wrapper.faceunity;
import com.alnenia.GLRenderLayout.graphics.MyRenderer;
import com.alnenia.GLRenderLayout.graphics.ParticleNode.Particles;
import com.alnenia.GLRenderLayout.util.LQContext;
import com.alnenia.GLRenderLayout.view.LQAbstractView;
import com.alnenia.ParticlesView;
import com.jaydenxiao.common.commonutils.DisplayUtil;
import com.taldatec.poq.bean.GrainBean;
import com.taldatec.poq.bean.ParticleBean;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.camera.render.TextureProgram;
import com.taldatec.poq.ui.camera.render.TextureRenderer;
import com.taldatec.poq.ui.camera.checksum.CameraUtils2;
import com.taldatec.poq.ui.camera.checksum.ChecksumTable;
import com.taldatec.poq.ui.camera.mvp.GlSendVideoPresenter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlayerView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, ParticlesView.UpDataDataListener {
    private GlSendVideoPresenter presenter;
    private LQAbstractView currentView;
    private MyRenderer glRenderer;
    private PlayerRenderer renderer;
    private ParticlesView particlesView;
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Width over height, used to derive previewWidth from previewHeight; onSurfaceChanged
     * overwrites it with the surface's own ratio while no preview height is set.
     */
    private float ratio = 9.0f / 16;
    private int fullPreviewHeight;
    /**
     * The value "no" turns the beauty pass off in onDrawFrame.
     */
    private String filter = "no";
    private int faceItem;
    /**
     * Frame counter passed to each beauty call, which releaseFaceItem resets to 0.
     */
    private int frameIndex;
    private boolean loaded;
    private PlayerSurfaceListener surfaceListener;
    private boolean textureReady = false;
    private boolean grainEnabled;
    /**
     * When set, each draw passes the presenter's current play time to the particle renderer, and
     * otherwise -1.
     */
    private boolean syncPlayback;

    public PlayerView(Context context) {
        this(context, null);
    }

    public void setIsLoad(boolean isload) {
        this.loaded = isload;
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = null;
        try {
            // The TypedArray is recycled in the finally block, so it is returned even if reading
            // fails.
            a = context.obtainStyledAttributes(attrs, R.styleable.CameraView);
            // The aspect ratio (width/height) comes from the ratio attribute and defaults
            // to 9:16.
            ratio = a.getFloat(R.styleable.CameraView_ratio, 9.0f / 16);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        renderer = new PlayerRenderer(this);
        // GLSurfaceView needs the client version before setRenderer and the render mode after it.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames draw only on requestRender, which onFrameAvailable calls for each decoded frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glRenderer = new MyRenderer(context);
        particlesView = new ParticlesView(context);
        particlesView.setUpDataListener(this);
        // The particle view is the first touch target and the scene the GL renderer draws.
        setCurrView(particlesView);
    }

    public void setPreViewSize(int previewHeight) {
        // Width follows from height and ratio, e.g. 1920 * 9/16 = 1080, and layout is requested
        // only when the height changes.
        if (this.previewHeight != previewHeight) {
            this.previewHeight = previewHeight;
            previewWidth = (int) (this.previewHeight * ratio);
            requestLayout();
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a preview size is known, the view takes exactly that size whatever the parent's
        // spec.
        if (previewWidth > 0) {
            setMeasuredDimension(previewWidth, previewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // The listener hears of the release before the texture is released, and onSurfaceCreated
        // makes a new texture for the next surface.
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            if (surfaceListener != null) {
                surfaceListener.onTextureReleased(surfaceTexture);
            }
            surfaceTexture.release();
            surfaceTexture = null;
            textureReady = false;
        }
    }

    public void setRatio(float r) {
        this.ratio = r;
        // Unlike setPreViewSize this always requests layout, and with no preview height the width
        // becomes 0, so onMeasure falls back to the parent's spec.
        previewWidth = (int) (this.previewHeight * ratio);
        requestLayout();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Requesting a render lets onDrawFrame latch this frame with updateTexImage.
        requestRender();
    }

    /**
     * Runs the GL-thread callbacks and holds the view through a weak reference, so the renderer
     * does not keep the view reachable.
     */
    private static class PlayerRenderer implements Renderer {
        /**
         * Texture transform from the SurfaceTexture, refreshed on each frame.
         */
        private final float[] transformMatrix = new float[16];
        private TextureRenderer filter;
        private int textureId;
        private WeakReference<PlayerView> viewRef;

        public PlayerRenderer(PlayerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            PlayerView view = viewRef.get();
            if (view != null) {
                filter = new TextureRenderer(new TextureProgram(TextureProgram.TextureKind.TEXTURE_2D));
                // The external-texture program is made first because its texture id backs the
                // SurfaceTexture, and faceunity is set up on this GL thread, where its later calls
                // in onDrawFrame and releaseFaceItem also run.
                view.extTextureFilter = new TextureRenderer(new TextureProgram(TextureProgram.TextureKind.TEXTURE_EXT));
                textureId = view.extTextureFilter.getTextureId();
                view.initFaceunity();
                view.surfaceTexture = new SurfaceTexture(textureId);
                view.surfaceTexture.setOnFrameAvailableListener(view);
                if (view.surfaceListener != null) {
                    view.surfaceListener.onTextureCreated(view.surfaceTexture);
                }
                view.glRenderer.onCreate();
                LQContext.getInstence().setRenderer(view.glRenderer);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("CameraRenderer", "onSurfaceChanged width:" + width + ",height:" + height);
            GLES20.glViewport(0, 0, width, height);

            PlayerView view = viewRef.get();
            // While no preview height is set, the surface's own ratio and height are taken, e.g. a
            // 1080x1920 surface gives ratio 0.5625, so getFullPreviewHeight returns the real
            // surface height.
            if (view.previewHeight == 0) {
                view.ratio = (float) width / height;
                view.fullPreviewHeight = height;
            }
            view.glRenderer.setViewSize(width, height);

            if (view.surfaceListener != null) {
                view.surfaceListener.onTextureSizeChanged(view.surfaceTexture, width, height);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            PlayerView view = viewRef.get();
            try {
                if (view != null) {
                    // updateTexImage latches the newest frame into textureId before the listener
                    // and renderers read it, and the transform matrix is read after it because it
                    // belongs to that frame.
                    view.surfaceTexture.updateTexImage();
                    if (view.surfaceListener != null) {
                        view.surfaceListener.onTextureDrawn(view.surfaceTexture, textureId);
                    }
                    view.surfaceTexture.getTransformMatrix(transformMatrix);
                    // With a filter chosen and loaded set, the beautified texture goes to the
                    // renderer with the raw id passed as -1; otherwise the raw external texture is
                    // drawn.
                    if (view.loaded && !"no".equals(view.filter)) {

                        faceunity.fuItemSetParam(view.faceItem, "filter_name", view.filter);
                        // frameIndex grows by one for each beautified frame.
                        int effectTex =
                                faceunity.fuBeautifyImage(textureId, 33, CameraUtils2.previewWidth, CameraUtils2.previewHeight
                                        , view.frameIndex++, new int[]{view.faceItem});
                        view.glRenderer.onDrawFrame(-1, effectTex, transformMatrix, view.syncPlayback ? view.presenter.getCurPlayTime() : -1);

                    } else {
                        view.glRenderer.onDrawFrame(textureId, -1, transformMatrix, view.syncPlayback ? view.presenter.getCurPlayTime() : -1);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a null texture before creation or after release, is printed
                // and the frame is skipped.
                e.printStackTrace();
            }
        }
    }


    public void setFilter(String filterName) {
        // "normal" is stored as "HDR", and the name is sent as filter_name on the next beautified
        // frame.
        if (TextUtils.equals("normal", filterName)) {
            filterName = "HDR";
        }
        this.filter = filterName;
    }

    private void initFaceunity() {
        try {
            // Reads two asset files whole and passes them to faceunity setup and item creation; if
            // reading fails, faceItem keeps its earlier value.
            InputStream is = getContext().getAssets().open("v3.mp3");
            byte[] v3Data = new byte[is.available()];
            is.read(v3Data);
            is.close();
            faceunity.fuSetup(v3Data, null, ChecksumTable.buildByteTable());
            String beauty = "face_beautification.mp3";
            InputStream beauty_is = getContext().getAssets().open(beauty);

            byte[] beauty_data = new byte[beauty_is.available()];
            beauty_is.read(beauty_data);
            beauty_is.close();

            faceItem = faceunity.fuCreateItemFromPackage(beauty_data);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set on the GL thread in onSurfaceCreated, and its texture id backs surfaceTexture.
     */
    private TextureRenderer extTextureFilter;

    /**
     * onTextureCreated, onTextureSizeChanged and onTextureDrawn run on the GL thread;
     * onTextureReleased runs from surfaceDestroyed, and the pause and start calls come from touch
     * handling and playFromPosition.
     */
    public interface PlayerSurfaceListener {
        void onTextureCreated(SurfaceTexture texture);

        void onTextureSizeChanged(SurfaceTexture texture, int newWidth, int newHeight);

        void onTextureReleased(SurfaceTexture texture);

        void onTextureDrawn(SurfaceTexture texture, int textureId);

        void onPauseRequested();

        void onStartRequested();
    }

    /**
     * Created on the GL thread and set to null in surfaceDestroyed; the renderer reads it on every
     * frame.
     */
    public SurfaceTexture surfaceTexture;

    public void releaseFaceItem() {
        // Queued to the GL thread, so the item is destroyed on the thread where faceunity was set
        // up, and frameIndex restarts at 0.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                faceunity.fuDestroyItem(faceItem);
                faceItem = 0;
                faceunity.fuOnDeviceLost();
                frameIndex = 0;
            }
        });
    }

    public void setPlayerSurfaceListener(PlayerSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void addParticles(GrainBean bean) {
        // The particle view's callbacks forward to the presenter, so setPresenter has to be called
        // before particles are drawn or revoked.
        presenter.addParticles(bean);
    }

    @Override
    public void revokeCallBack(int size) {
        presenter.revoke(size);
    }

    @Override
    public void revokeAllCallBack() {
        // revoke(0) is how revoking everything is passed to the presenter.
        presenter.revoke(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing happens without a presenter and with grain disabled; with no grain selected (-1)
        // a touch only pauses playback.
        if (presenter != null && grainEnabled) {
            if (presenter.getCurrentGrain() == -1) {
                if (presenter.isPlaying()) {
                    presenter.pausePlayer();
                    if (surfaceListener != null)
                        surfaceListener.onPauseRequested();
                }
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event toggles playback: when playing, it pauses and the touch is not
                    // consumed; otherwise it starts playback and passes the touch on, and up
                    // always pauses, so playback runs only while the finger is down.
                    if (presenter.isPlaying()) {
                        presenter.pausePlayer();
                        if (surfaceListener != null)
                            surfaceListener.onPauseRequested();
                        return false;
                    } else {
                        presenter.startPlayer();
                        if (surfaceListener != null)
                            surfaceListener.onStartRequested();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    presenter.pausePlayer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentView == null) return false;
                    break;
            }
            // The particle view gets the event with the current play time, and its return value
            // decides whether later events of the gesture arrive.
            return currentView.onTouchEvent(event, presenter.getCurPlayTime());
        }
        return false;
    }

    public void setPresenter(GlSendVideoPresenter presenter) {
        this.presenter = presenter;
    }

    public void setGrain(boolean enabled) {
        this.grainEnabled = enabled;
    }

    public void setCurrView(LQAbstractView view) {
        currentView = view;
        glRenderer.setCurrView(currentView);
    }

    public void playFromPosition(int startPos) {
        if (presenter != null) {
            // Play-time sync is turned on first; a negative startPos resumes from the current
            // place instead of seeking.
            setSyncPlayback(true);
            if (startPos >= 0)
                presenter.startPlayerToPosition(startPos);
            else
                presenter.startPlayer();
            if (surfaceListener != null) {
                surfaceListener.onStartRequested();
            }
        }
    }

    public int getFullPreviewHeight() {
        // Falls back to the screen height until onSurfaceChanged records the surface height.
        return fullPreviewHeight <= 0 ? DisplayUtil.getScreenHeight(getContext()) : fullPreviewHeight;
    }

    public void setSyncPlayback(boolean value) {
        syncPlayback = value;
    }

    public void undoLastParticle() {
        particlesView.revoke();
    }

    public void clearParticles() {
        particlesView.revokeAll();
    }

    public void initParticleGroup(int mGroupId) {
        particlesView.initParticles(mGroupId);
    }

    public boolean hasParticles() {
        return particlesView.hasParticles();
    }

    public LinkedList<LinkedList<ParticleBean>> getParticleList() {
        return particlesView.getCurrentPoints();
    }

    public HashMap<Integer, Particles> getmLQParticle() {
        return particlesView.getCurrentParticles();
    }
}
