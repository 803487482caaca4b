/*
 * Keeps one shared camera. createCamera builds a look-at view matrix and a perspective frustum,
 * multiplies them, and pairs the view with a fixed orthographic matrix. Getters return the
 * internal arrays themselves, so callers see whatever the latest createCamera wrote, and all zeros
 * before the first call.
 */
package com.alnenia.GLRenderLayout.Camera;

import android.opengl.Matrix;

/**
 * 相机
 */
public class MyCamera {
    /**
     * Created eagerly, so the null check in getInstance never fires.
     */
    private static MyCamera mInstance = new MyCamera();
    private final float[] mOrthroMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] mvMatrix = new float[16];
    private float[] moMatrix = new float[16];


    public static MyCamera getInstance() {
        if (mInstance == null) {
            mInstance = new MyCamera();
        }
        return mInstance;
    }


    /**
     * 创建矩阵。
     */
    public void createCamera(float[] eye, float[] center, float left,
                             float right, float bottom, float top, float near, float far) {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setLookAtM(viewMatrix, 0, eye[0], eye[1], eye[2], center[0],
                center[1], center[2], 0f, 1.0f, 0.0f);

        //计算透视矩阵。
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);

        //将视角变化和透视变结合。
        //结果直接赋值给mvMatrix。
        Matrix.setIdentityM(mvMatrix, 0);
        // The product is projection × view, so points pass through the view transform first.
        Matrix.multiplyMM(mvMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // Maps the cube from -1 to 1 on every axis.
        Matrix.orthoM(mOrthroMatrix, 0, -1, 1, -1, 1, -1, 1);

        //将二维用的orthom和视角变化结合，结果直接复制给moMatrix。
        Matrix.setIdentityM(moMatrix, 0);
        Matrix.multiplyMM(moMatrix, 0, mOrthroMatrix, 0, viewMatrix, 0);
    }

    public void create2DCamera() {

    }
    /**
     @return mOrthroMatrix 2D变换矩阵
     **/
    public float[] getOrthoMatrix() {
        return mOrthroMatrix;
    }

    /**
     * Returns the combined projection-view matrix, not the frustum alone.
     */
    public float[] getFrustrum() {
        return mvMatrix;
    }

    /**
     * 相机视角矩阵。
     */
    public float[] getViewMatrix() {
        return viewMatrix;
    }
}
