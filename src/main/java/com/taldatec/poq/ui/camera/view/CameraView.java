/*
 * Shows the camera preview in a GLSurfaceView after faceunity beauty, sticker, gesture and filter
 * processing, and can feed the processed frames to a VideoRecorder. Each camera frame on the
 * SurfaceTexture triggers a render. The GL thread pushes the beauty values held in this view's
 * fields, runs the current item handles through faceunity and draws the texture it returns. Item
 * packages are loaded and swapped on a separate handler thread, and both threads lock the renderer
 * so handles are swapped between draws. Dirty flags link the two threads: a draw that finds one
 * set posts the matching message.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.wellaza.opengl.DDGPUFilter;
import com.wellaza.video.VideoRecorder;
import com.faceunity.wrapper.faceunity;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.ui.camera.checksum.ChecksumTable;
import com.taldatec.poq.ui.camera.checksum.CameraUtils2;
import com.taldatec.poq.ui.camera.render.TextureProgram;
import com.taldatec.poq.ui.camera.render.TextureRenderer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Created on the GL thread in onSurfaceCreated on the external texture's id and released in
     * surfaceDestroyed; null until the first surface exists.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * External-texture program whose texture id backs surfaceTexture, so camera images land in it.
     */
    private TextureRenderer textureProgram;
    /**
     * Set in onSurfaceChanged and zeroed in surfaceDestroyed; a nonzero product means a surface
     * size is known, which setPreviewRotation checks.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Created on the first onSurfaceCreated and kept when the surface is recreated; startRecording
     * fails before that.
     */
    private VideoRecorder recorder;

    private int previewRotation = 0;
    private float ratio = 0f;


    private CameraRenderer renderer;
    private HandlerThread handlerThread;
    /**
     * Bound to the CreateItemThread looper; message 1 reloads items and message 2 switches the
     * filter, both off the GL thread.
     */
    private Handler handler;
    /**
     * Starts dirty so the first drawn frame posts message 1 and loads any items not yet loaded on
     * the handler thread.
     */
    private boolean itemsDirty = true;
    /**
     * Starts dirty, so the first drawn frame posts message 2; with the default name "none" that
     * takes the non-bundle branch, empties slot 3 and turns filterEnabled on.
     */
    private boolean filterDirty = true;
    /**
     * True when filterName is passed to the beauty item as filter_name; false while the filter is
     * a bundle item in slot 3.
     */
    private boolean filterEnabled;
    private String filterName = "none";
    /**
     * Read on every drawn frame and pushed to the item in slot 0, so a change shows on the next
     * frame.
     */
    private float blurLevel = 4;
    private float colorLevel = 0.1F;
    private float cheekThinning = 0.1f;
    private float eyeEnlarging = 0.1f;
    private float redLevel = 0.25f;
    /**
     * Each handle is mirrored in items, and every assignment writes both so they stay equal; zero
     * means the slot is empty.
     */
    private int beautyItem = 0;
    private int stickerItem = 0;
    private int gestureItem = 0;
    private int filterItem = 0;

    // item handles passed to faceunity: beauty, sticker, gesture, filter
    private int[] items = {beautyItem, stickerItem, gestureItem, filterItem};

    /**
     * Passed to recorder.start; a value of 90 also makes its last argument true.
     */
    private int angle = 270;

    /**
     * While true, each drawn frame is also encoded; startRecording sets it and only stopEncoding
     * clears it.
     */
    private boolean recording;

    /**
     * Last non-empty path, type and mode given to loadItem, kept so message 1 can load the same
     * item again; itemMode also picks the flags in onDrawFrame.
     */
    private String itemPath;
    private String itemType;
    private int itemMode;

    /**
     * Captured in onSurfaceCreated and passed to the recorder in startRecording, so recording
     * needs a created surface first.
     */
    private EGLContext eglContext;

    /**
     * Camera frame bytes given to faceunity along with the texture on each draw; the last value
     * set is reused until replaced.
     */
    private byte[] lastFrame;

    LinkedList<Runnable> pendingEvents = new LinkedList<>();

    /**
     * Created in onSurfaceCreated with a framebuffer; on recording frames it renders faceunity's
     * output into a texture at the encoder's size.
     */
    DDGPUFilter filter;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.CameraView);
            // The ratio attribute is width/height; 0 means no fixed aspect.
            ratio = array.getFloat(R.styleable.CameraView_ratio, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        renderer = new CameraRenderer(this);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames are drawn only on requestRender, which onFrameAvailable calls for each new camera
        // frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // onDetachedFromWindow quits this thread and onAttachedToWindow starts a new one.
        handlerThread = new HandlerThread("CreateItemThread");
        handlerThread.start();
        handler = new ItemHandler(handlerThread.getLooper(), getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started a thread, so a new one is made only after a detach has
        // quit and cleared it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("CreateItemThread");
            handlerThread.start();
            handler = new ItemHandler(handlerThread.getLooper(), getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handlerThread != null) {
            // Quitting discards pending item and filter messages; handler keeps the old looper
            // until a reattach replaces it.
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows from width: at 1080 px wide and ratio 0.75 the height is set to exactly
        // 1440 px, whatever the parent's height spec.
        if (ratio > 0) {
            super.onMeasure(
                    widthMeasureSpec
                    , MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio)
                            , MeasureSpec.EXACTLY));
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
        // Clearing the size lets setPreviewRotation be called again before the next surface.
        viewHeight = 0;
        viewWidth = 0;
        if (cameraSurfaceListener != null) {
            cameraSurfaceListener.onCameraSurfaceDestroy(surfaceTexture);
        }
        // The field still holds the released texture until the next onSurfaceCreated replaces it.
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    public void setLastFrame(byte[] lastFrame) {
        this.lastFrame = lastFrame;
    }

    /**
     * Runs on the GL thread and reaches the view through a weak reference, so its callbacks skip
     * the view work once the view is collected.
     */
    private static class CameraRenderer implements GLSurfaceView.Renderer {

        /**
         * Filled from surfaceTexture each frame and passed to draw to orient the texture.
         */
        private final float[] transformMatrix = new float[16];
        /**
         * 2D program that draws faceunity's output texture, separate from the view's
         * external-texture program.
         */
        private TextureRenderer textureProgram;
        private int textureId;
        private WeakReference<CameraView> viewRef;

        public CameraRenderer(CameraView view) {
            viewRef = new WeakReference<>(view);
        }


        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d("CameraRenderer", "onSurfaceCreated");
            CameraView view = viewRef.get();
            if (view != null) {
                view.eglContext = EGL14.eglGetCurrentContext();
                textureProgram = new TextureRenderer(new TextureProgram(TextureProgram.TextureKind.TEXTURE_2D));
                view.textureProgram = new TextureRenderer(new TextureProgram(TextureProgram.TextureKind.TEXTURE_EXT));
                textureId = view.textureProgram.getTextureId();
                view.filter = new DDGPUFilter();
                view.filter.init();
                view.filter.setHasFrameBuffer(true);

                // Runs setup and creates the beauty item before the first frame, so slot 0 is
                // filled when drawing starts unless an asset fails to load.
                view.loadItems();
                view.surfaceTexture = new SurfaceTexture(textureId);
                view.surfaceTexture.setOnFrameAvailableListener(view);
                if (view.cameraSurfaceListener != null) {
                    view.cameraSurfaceListener.onCameraSurfaceCreate(view.surfaceTexture);
                }
                if (view.recorder == null) {
                    view.recorder = new VideoRecorder();
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("CameraRenderer", "onSurfaceChanged width:" + width + ",height:" + height);
            GLES20.glViewport(0, 0, width, height);
            CameraView view = viewRef.get();
            if (view != null) {
                view.viewWidth = width;
                view.viewHeight = height;
                if (view.cameraSurfaceListener != null) {
                    view.cameraSurfaceListener.onCameraSurfaceChanged(view.surfaceTexture, width, height);
                }
            }
        }

        /**
         * Frame index passed to faceunity, increased once per processed frame.
         */
        private int frameCount = 0;

        @Override
        public synchronized void onDrawFrame(GL10 gl) {
            try {
                CameraView view = viewRef.get();
                if (view != null) {
                    // Each flag is cleared before its message is posted, so one change posts one
                    // message, handled later on the item thread.
                    if (view.itemsDirty) {
                        view.itemsDirty = false;
                        view.handler.sendEmptyMessage(1);
                    }
                    if (view.filterDirty) {
                        view.filterDirty = false;
                        view.handler.sendEmptyMessage(2);
                    }
                    // Every parameter is sent to the beauty item on every frame, so setters need
                    // no message; face_shape and its level are fixed here.
                    faceunity.fuItemSetParam(view.items[0], "color_level", view.colorLevel);
                    faceunity.fuItemSetParam(view.items[0], "blur_level", view.blurLevel);
                    // A bundle filter runs as the item in slot 3, so the beauty item's own filter
                    // is set to none meanwhile.
                    if (view.filterEnabled) {
                        faceunity.fuItemSetParam(view.items[0], "filter_name", view.filterName);
                    } else {
                        faceunity.fuItemSetParam(view.items[0], "filter_name", "none");
                    }
                    faceunity.fuItemSetParam(view.items[0], "cheek_thinning", view.cheekThinning);
                    faceunity.fuItemSetParam(view.items[0], "eye_enlarging", view.eyeEnlarging);
                    faceunity.fuItemSetParam(view.items[0], "face_shape", 2);
                    faceunity.fuItemSetParam(view.items[0], "face_shape_level", 1.0);
                    faceunity.fuItemSetParam(view.items[0], "red_level", view.redLevel);

                    // Latches the newest camera image into textureId; it must come before the
                    // listener call and getTransformMatrix, which both refer to that image.
                    view.surfaceTexture.updateTexImage();
                    if (view.cameraSurfaceListener != null) {
                        view.cameraSurfaceListener.onCameraSurfaceUpdate(view.surfaceTexture, textureId);
                    }
                    view.surfaceTexture.getTransformMatrix(transformMatrix);

                    // Mode 0 adds 0x20 to 1, giving 0x21; any other mode passes 1.
                    int flags = view.itemMode == 0 ? 0x20 | 1 : 1;
                    // Returns the id of the processed texture, which is drawn to the view and
                    // encoded when recording.
                    int ret = faceunity.fuDualInputToTexture(view.lastFrame, textureId, flags, CameraUtils2.previewWidth, CameraUtils2.previewHeight, frameCount++, view.items);
                    // The viewport is set again on every frame because the recording pass below
                    // changes it.
                    GLES20.glViewport(0, 0, view.viewWidth, view.viewHeight);
                    textureProgram.draw(ret, transformMatrix);

                    VideoRecorder recorder = view.recorder;
                    if (view.recording && recorder != null) {
                        // The recording pass swaps the preview's width and height and renders
                        // through the filter's framebuffer into a texture for the encoder.
                        GLES20.glViewport(0, 0, CameraUtils2.previewHeight, CameraUtils2.previewWidth);
                        view.filter.onOutputSizeChanged(CameraUtils2.previewHeight, CameraUtils2.previewWidth);
                        recorder.encodeFrame(view.filter.onDrawToTexture(ret), CameraUtils2.previewHeight, CameraUtils2.previewWidth);
                    }
                }
            } catch (Exception e) {
                // Exceptions are logged and the frame is dropped instead of leaving the render
                // loop.
                e.printStackTrace();
            }
        }
    }

    /**
     * Create, changed and update callbacks come from the GL thread, update once per drawn frame;
     * destroy comes from surfaceDestroyed.
     */
    public interface CameraSurfaceListener {
        void onCameraSurfaceUpdate(SurfaceTexture surfaceTexture, int textureId);

        void onCameraSurfaceCreate(SurfaceTexture surfaceTexture);

        void onCameraSurfaceDestroy(SurfaceTexture surfaceTexture);

        void onCameraSurfaceChanged(SurfaceTexture surfaceTexture, int width, int height);
    }

    private CameraSurfaceListener cameraSurfaceListener;

    /**
     * Runs on the GL thread through queueEvent and frees the gesture, sticker and beauty items,
     * zeroing their slots. Setting itemsDirty makes the next drawn frame post message 1, which
     * runs setup again and reloads the last item. Slot 3 is not touched.
     */
    public void destroyItems() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                faceunity.fuDestroyItem(gestureItem);
                gestureItem = items[2] = 0;
                faceunity.fuDestroyItem(stickerItem);
                stickerItem = items[1] = 0;
                faceunity.fuDestroyItem(beautyItem);
                beautyItem = items[0] = 0;
                faceunity.fuOnDeviceLost();
                itemsDirty = true;
            }
        });
    }


    /**
     * Message 1 reloads items and message 2 switches the filter; any other value is ignored.
     */
    class ItemHandler extends Handler {
        WeakReference<Context> contextRef;

        ItemHandler(Looper looper, Context context) {
            super(looper);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reload after destroyItems: setup and beauty when slot 0 is empty, then the last
                // item path; loadItem returns at once if no item was ever set.
                case 1:
                    synchronized (renderer) {
                        if (items[0] == 0) {
                            loadItems();
                        }
                        loadItem(itemPath, itemType, itemMode);
                    }
                    break;
                case 2:
                    try {
                        // A name containing "bundle" is an asset package run as its own item in
                        // slot 3; any other name goes to the beauty item as filter_name.
                        if (filterName.contains("bundle")) {
                            filterEnabled = false;
                            InputStream fis = contextRef.get().getAssets().open(filterName);
                            byte[] itemData = new byte[fis.available()];
                            fis.read(itemData);
                            fis.close();
                            synchronized (renderer) {
                                // The new item is created and installed before the old one is
                                // destroyed, so the slot never holds a freed handle.
                                int tmp = items[3];
                                items[3] = filterItem = faceunity.fuCreateItemFromPackage(itemData);
                                faceunity.fuItemSetParam(filterItem, "isAndroid", 1.0);
                                if (tmp != 0) {
                                    faceunity.fuDestroyItem(tmp);
                                }
                            }

                        } else {
                            synchronized (renderer) {
                                faceunity.fuDestroyItem(filterItem);
                                filterItem = items[3] = 0;
                            }
                            filterEnabled = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the v3.mp3 asset and passes it to fuSetup with ChecksumTable's byte table, then
     * creates the beauty item in slot 0. It is called on the GL thread from onSurfaceCreated and
     * on the item thread when slot 0 is empty. On an IOException slot 0 keeps its old value.
     */
    private void loadItems() {
        InputStream v3 = null;
        try {
            v3 = getContext().getAssets().open("v3.mp3");
            byte[] v3Data = new byte[v3.available()];
            v3.read(v3Data);
            v3.close();
            faceunity.fuSetup(v3Data, null, ChecksumTable.buildByteTable());

            InputStream beauty = getContext().getAssets().open("face_beautification.mp3");
            byte[] beautyData = new byte[beauty.available()];
            beauty.read(beautyData);
            beauty.close();

            items[0] = beautyItem = faceunity.fuCreateItemFromPackage(beautyData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a new name has any effect. Pending message 2 is dropped, so several changes before one
     * draw lead to a single load of the latest name. A null name throws here.
     */
    public void setFilter(String filterName) {
        if (!filterName.equals(this.filterName)) {
            handler.removeMessages(2);
            filterDirty = true;
            this.filterName = filterName;
        }
    }

    public void loadItem(String path, final String type, int mode) {
        // The GL thread draws with these handles, so a slot is swapped and its old item destroyed
        // only while it is not drawing.
        synchronized (renderer) {
            loadItemLocked(path, type, mode);
        }
    }

    /**
     * The caller must hold the renderer lock. An empty path returns before anything is recorded,
     * so the current item stays. Type "gesture" goes to slot 2, and any other type, null included,
     * goes to slot 1.
     */
    private void loadItemLocked(String path, final String type, int mode) {
        if (TextUtils.isEmpty(path)) return;
        // Recorded before loading, so a path that fails is also the one message 1 retries.
        itemPath = path;
        itemMode = mode;
        itemType = type;

        if (!TextUtils.isEmpty(type) && type.equals("gesture")) {
            try {
                InputStream fis = new FileInputStream(path);
                byte[] itemData = new byte[fis.available()];
                fis.read(itemData);
                fis.close();

                // Same create-then-destroy order as the filter swap.
                int tmp = items[2];
                items[2] = gestureItem = faceunity.fuCreateItemFromPackage(itemData);
                faceunity.fuItemSetParam(items[2], "isAndroid", 1.0);
                if (tmp != 0) {
                    faceunity.fuDestroyItem(tmp);
                }
            } catch (IOException e) {
                // An unreadable path still empties the slot: the current gesture item is destroyed
                // and slot 2 is set to 0.
                int tmp = items[2];
                if (tmp != 0) {
                    faceunity.fuDestroyItem(tmp);
                }
                items[2] = gestureItem = 0;
                e.printStackTrace();
            }
        } else {
            try {
                InputStream fis = new FileInputStream(path);
                byte[] itemData = new byte[fis.available()];
                fis.read(itemData);
                fis.close();

                int tmp = items[1];
                items[1] = stickerItem = faceunity.fuCreateItemFromPackage(itemData);
                faceunity.fuItemSetParam(stickerItem, "isAndroid", 1.0);
                if (tmp != 0) {
                    faceunity.fuDestroyItem(tmp);
                }
            } catch (IOException e) {
                // Likewise a failed sticker load destroys the current sticker and empties slot 1.
                int tmp = items[1];
                if (tmp != 0) {
                    faceunity.fuDestroyItem(tmp);
                }
                items[1] = stickerItem = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * These setters only store values; the next drawn frame sends them to the beauty item.
     */
    public void setColorLevel(float colorLevel) {
        this.colorLevel = colorLevel;
    }

    public void setBlurLevel(float blurLevel) {
        this.blurLevel = blurLevel;
    }

    public void setCheckThin(float cheekThinning) {
        this.cheekThinning = cheekThinning;
    }

    public void setEnlargeEye(float eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }

    public void setRuddy(float redLevel) {
        this.redLevel = redLevel;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }


    /**
     * Needs the recorder and eglContext, both set in onSurfaceCreated. Before that, or when start
     * returns false, a failure is logged and recording stays false. On success every drawn frame
     * is encoded.
     */
    public synchronized void startRecording(String path, VideoRecorder.Listener listener) {
        if (recorder != null && recorder.start(path, AppApplication.videoWidth,
                AppApplication.videoHeight, 20,
                eglContext,
                angle,
                listener, 1, angle == 90)) {
            recording = true;
            LogUtils.loge("开始录制！");
        }else {
            LogUtils.loge("开始录制失败！");
        }
    }

    /**
     * Returns the value recorder.stop gives, or 0 with no recorder; the recording flag is left for
     * stopEncoding to clear.
     */
    public synchronized int stopRecording(int timeInMs) {
        LogUtils.loge("结束录制");
        int duration = 0;
        if (recorder != null) {
            duration = recorder.stop(timeInMs);
        }
        return duration;
    }

    // stops feeding frames to the recorder without stopping it
    public void stopEncoding() {
        recording = false;
    }

    /**
     * Must be called while no surface size is known, before onSurfaceChanged or after
     * surfaceDestroyed; otherwise it throws after the value is already stored.
     */
    public void setPreviewRotation(int previewRotation) {
        this.previewRotation = previewRotation;
        if (viewWidth * viewHeight != 0) {
            throw new IllegalStateException("please invoke setPreviewRotation before setPreviewSize");
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes onMeasure apply the new ratio; 0 or less brings back normal
        // measuring.
        requestLayout();
    }

    public void setCameraSurfaceListener(CameraSurfaceListener cameraSurfaceListener) {
        // Set it before the surface is created to receive onCameraSurfaceCreate.
        this.cameraSurfaceListener = cameraSurfaceListener;
    }
}
