/*
 * Sends each camera frame through face beautification, then hands it to the renderer to be drawn
 * and saved. createScence must run first with a GL context current. It creates an external OES
 * texture, reloads the renderer's GL state, and loads the beauty library and filter item. After
 * that, each DrawOnTimeVideoEff call fetches the SurfaceTexture transform and applies the
 * renderer's current filter. It then beautifies the OES texture with a rising frame counter and
 * passes the output texture, matrix and timestamp to the renderer.
 */
package com.alnenia.MediaEffects;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.faceunity.wrapper.faceunity;
import com.alnenia.GLRenderLayout.graphics.MyRenderer;
import com.taldatec.poq.ui.camera.checksum.CameraUtils2;
import com.taldatec.poq.ui.camera.checksum.ChecksumTable;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class DrawVideoEffects {
    private MyRenderer mMyRenderer;
    /**
     * getTextureId returns -12345 until createTextureOESId replaces it with a generated name.
     */
    private int mTextureID = -12345;
    /**
     * This starts as identity and is refreshed from the SurfaceTexture on every frame.
     */
    private float[] mSTMatrix = new float[16];
    /**
     * The item handle stays 0 if loading the assets throws.
     */
    int filterItem;
    int mFrameId;
    public DrawVideoEffects(MyRenderer mMyRenderer) {
        this.mMyRenderer = mMyRenderer;
        Matrix.setIdentityM(mSTMatrix, 0);
    }

    public void createScence() {
        createTextureOESId();
        mMyRenderer.reLoadGLEnvironmentONSaveVideo();
        initBeauty();
    }

    private void createTextureOESId() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureID = textures[0];
        // Frames from a SurfaceTexture need the external OES target rather than GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    }

    public int getTextureId() {
        return mTextureID;
    }

    public void DrawOnTimeVideoEff(SurfaceTexture surfaceTexture, long timestamp) {

        surfaceTexture.getTransformMatrix(mSTMatrix);
        //Fu美颜效果
        faceunity.fuItemSetParam(filterItem, "filter_name", mMyRenderer.getCurFilter());
        int fuTexture = faceunity.fuBeautifyImage(mTextureID,
                33,
                CameraUtils2.previewWidth, CameraUtils2.previewHeight, mFrameId++
                , new int[]{filterItem});

        mMyRenderer.drawVideoEffAndSave(fuTexture,mSTMatrix,timestamp);
    }

    private void initBeauty() {
        try {
            // fuSetup must finish before the item is created from the second asset. Each asset is
            // read into a buffer sized by available(). An IOException is only printed.
            InputStream is = mMyRenderer.getContext().getAssets().open("v3.mp3");
            byte[] v3data = new byte[is.available()];
            is.read(v3data);
            is.close();
            faceunity.fuSetup(v3data, null, ChecksumTable.buildByteTable());

            is = mMyRenderer.getContext().getAssets().open("face_beautification.mp3");
            byte[] itemData = new byte[is.available()];
            is.read(itemData);
            is.close();

            filterItem = faceunity.fuCreateItemFromPackage(itemData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
