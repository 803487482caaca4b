/*
 * A GLSurfaceView that draws camera frames arriving on a SurfaceTexture through faceunity
 * beautification. It can also pass the processed texture to a FrameRecorder. On the GL thread,
 * CameraRenderer.onSurfaceCreated builds the input and output texture renderers, loads faceunity
 * and creates the SurfaceTexture, then calls ReadyCallback. Each new frame calls requestRender,
 * because the view only draws on demand. onDrawFrame then latches the frame, pushes the current
 * beauty settings, beautifies and draws, and feeds the recorder depending on its status. The
 * view's height is derived from its width by ratio.
 */
package com.taldatec.poq.ui.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.faceunity.wrapper.faceunity;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.camera.recorder.FrameRecorder;
import com.taldatec.poq.ui.camera.gles.GlTexture;
import com.taldatec.poq.ui.camera.gles.TextureRenderer;
import com.taldatec.poq.ui.camera.util.CameraConstants;
import com.taldatec.poq.ui.camera.util.FaceunityAuth;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GlSurfaceView负责显示OpenGL渲染结果，我们使用Renderer在自定义的GLSurfaceView
 * 中进行渲染
 */
public class RecorderView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {
    public String videoPath;

    /**
     * Created on the GL thread in onSurfaceCreated, so it is null before the surface exists;
     * surfaceDestroyed dereferences it.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Width divided by height; the 9/16 default is overwritten in the constructor by the styled
     * attribute, which falls back to 0.
     */
    private float ratio = 9f / 16;

    /**
     * Checked for null on every drawn frame; its status decides whether it gets the EGL context or
     * the beautified texture.
     */
    private FrameRecorder recorder;

    private TextureRenderer textureRenderer;

    /**
     * Faceunity相关参数
     */
    private int faceItem; // 美颜道具句柄
    /**
     * Incremented once per beautified frame and passed to fuBeautifyImage.
     */
    private int frameIndex; // 帧下标

    /**
     * These settings are sent to faceunity on every drawn frame, so a change such as setFilter
     * takes effect on the next render.
     */
    private String filterName = "nature";
    private float blurLevel = 2.0f;
    private float colorLevel = 0.1f;
    private float cheekThinning = 0.1f;
    private float eyeEnlarging = 0.1f;
    private float redLevel = 0.1f;

    private CameraRenderer renderer;

    public RecorderView(Context context) {
        this(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.CameraView);
            // Index 0 of the CameraView styleable gives the ratio when the attribute is set, else 0.
            ratio = array.getFloat(0, 0);
        } finally {
            if (array != null) array.recycle();
        }
        renderer = new CameraRenderer(this);
        // GLSurfaceView requires the client version before setRenderer, which starts the GL
        // thread.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames are drawn only after requestRender, which onFrameAvailable calls for each camera
        // frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // This applies the ratio read from the attribute. Until a positive ratio is set,
        // onMeasure passes the parent's specs through unchanged.
        setRatio(ratio);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Width 1080 with ratio 0.5625 forces an exact height of 1920; the height the parent
        // offered is ignored.
        if (ratio > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(
                    (int) (MeasureSpec.getSize(widthSpec) / ratio), MeasureSpec.EXACTLY
            );
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // The texture is released after the GL surface goes away and is recreated in the next
        // onSurfaceCreated.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Triggers a new measure pass so onMeasure applies the new ratio.
        requestLayout();
    }

    /**
     * Static with a weak reference so the GL thread does not keep the view alive; every callback
     * skips work once the view is gone.
     */
    private static class CameraRenderer implements Renderer {
        private WeakReference<RecorderView> viewRef;

        public CameraRenderer(RecorderView view) {
            viewRef = new WeakReference<RecorderView>(view);
        }

        /**
         * Draws faceunity's output as a 2D texture; textureId is the camera input texture owned by
         * the view's TEXTURE_EXT renderer.
         */
        private TextureRenderer renderer;
        private int textureId;


        private final float[] transformMatrix = new float[16];

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d("CameraRenderer", "onSurfaceCreated");
            RecorderView view = viewRef.get();
            if (view != null) {
                renderer = new TextureRenderer(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
                view.textureRenderer = new TextureRenderer(new GlTexture(GlTexture.TextureTarget.TEXTURE_EXT));

                textureId = view.textureRenderer.getTextureId();

                // faceunity is set up here, on the GL thread with its context current, before the
                // SurfaceTexture starts delivering frames.
                view.initFaceunity();
                view.surfaceTexture = new SurfaceTexture(textureId);
                view.surfaceTexture.setOnFrameAvailableListener(view);
                // onReady fires on the GL thread each time the surface is created, and only if the
                // callback was set beforehand.
                if (view.callback != null) view.callback.onReady();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            RecorderView view = viewRef.get();
            // Until videoPath is non-empty nothing is latched or drawn.
            if (view != null && !TextUtils.isEmpty(view.videoPath)) {
                // Latches the newest camera frame into textureId; the transform matrix must be
                // read after this so it matches that frame.
                view.surfaceTexture.updateTexImage();
                view.surfaceTexture.getTransformMatrix(transformMatrix);

                // 将当前参数一次性提交
                faceunity.fuItemSetParam(view.faceItem, "color_level", view.colorLevel);
                faceunity.fuItemSetParam(view.faceItem, "blur_level", view.blurLevel);
                faceunity.fuItemSetParam(view.faceItem, "filter_name", view.filterName);
                faceunity.fuItemSetParam(view.faceItem, "cheek_thinning", view.cheekThinning);
                faceunity.fuItemSetParam(view.faceItem, "eye_enlarging", view.eyeEnlarging);
                faceunity.fuItemSetParam(view.faceItem, "face_shape", 2.0);
                faceunity.fuItemSetParam(view.faceItem, "face_shape_level", 1.0);
                faceunity.fuItemSetParam(view.faceItem, "red_level", view.redLevel);

                // Beautifies the camera texture at the preview size from CameraConstants with flag
                // value 33 as passed, returning a new texture id that is both drawn and recorded.
                int id = faceunity.fuBeautifyImage(textureId, 33, CameraConstants.previewWidth, CameraConstants.previewHeight, view.frameIndex++, new int[]{view.faceItem});
                renderer.draw(id, transformMatrix);
                // Status 2 gets the GL thread's current EGL context, so the recorder can share the
                // beautified texture; status 1 gets the texture and the frame's SurfaceTexture.
                if (view.recorder != null && view.recorder.isStatus(2)) {
                    view.recorder.setEglContext(EGL14.eglGetCurrentContext());
                }
                if (view.recorder != null && view.recorder.isStatus(1)) {
                    view.recorder.setTextureId(id);
                    view.recorder.frameAvailable(view.surfaceTexture);
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May run on any thread; requestRender only schedules a draw on the GL thread.
        this.requestRender();
    }


    public void setFilter(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Loads the setup package and the beautification item from assets, calls fuSetup with the auth
     * data, then stores the item handle; on IOException only the trace is printed and faceItem
     * stays 0.
     */
    private void initFaceunity() {


        try {
            InputStream authIs = getContext().getAssets().open("v3.mp3");
            byte[] bytes = new byte[authIs.available()];
            authIs.read(bytes);
            authIs.close();


            faceunity.fuSetup(bytes, null, FaceunityAuth.getAuthData());

            // 加载美颜道具
            InputStream beautyIs = getContext().getAssets().open("face_beautification.mp3");
            byte[] beautyBytes = new byte[beautyIs.available()];
            beautyIs.read(beautyBytes);
            beautyIs.close();
            faceItem = faceunity.fuCreateItemFromPackage(beautyBytes);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private ReadyCallback callback;

    /**
     * Must be set before the GL surface is created to receive onReady.
     */
    public void setCallBack(ReadyCallback callback) {
        this.callback = callback;
    }

    public interface ReadyCallback {
        void onReady();
    }
}
