package com.alnenia.GLRenderLayout;

import android.opengl.Matrix;

import com.alnenia.GLRenderLayout.Camera.MyCamera;

/**
 * Keeps position, rotation and scale, rebuilds the model matrix in drawView only while the dirty
 * flag is set, and rebuilds the MVP matrix on every drawView.
 */
public abstract class ATransformable3D {
    protected float[] mModelMatrix;
    protected float[] mPosition;
    protected float[] mRotation;
    protected float[] mScale;
    protected float[] mMVPMatrix;
    protected boolean mISModelDity = false;//模型matrix是否修改
    private boolean mIs3D = true;
    private float[] mTempMatrix = new float[16];

    public ATransformable3D() {
        mMVPMatrix = new float[16];
        mModelMatrix = new float[16];
        mPosition = new float[3];
        mRotation = new float[3];
        mScale = new float[]{1.0f, 1.0f, 1.0f};
        Matrix.setIdentityM(mModelMatrix, 0);   //mModelMatrix初始化为单位矩阵
        Matrix.setIdentityM(mTempMatrix, 0);
        // Starts dirty so the first drawView builds the MVP even if no transform was ever set.
        mISModelDity = true;
    }
    public void translate(float x, float y, float z) {
        mPosition[0] = x;                       //移动到指定位置。
        mPosition[1] = y;
        mPosition[2] = z;
        mISModelDity = true;
    }

    public void rotate(float x, float y, float z) {
        mRotation[0] = x;                       //旋转到指定角度。
        mRotation[1] = y;
        mRotation[2] = z;
        mISModelDity = true;
    }

    public void scale(float x, float y, float z) {
        mScale[0] = x;                          //缩放至指定比例。
        mScale[1] = y;
        mScale[2] = z;
        mISModelDity = true;
    }

    public void drawView(){
        if(mISModelDity) {                      //如果模型matrix被修改了
            Matrix.setIdentityM(mModelMatrix, 0); //初始化模型矩阵为单位矩阵
            // rotateM and translateM post-multiply, so model = Rx * Ry * Rz * T. A vertex is
            // translated first and then rotated. Angles are in degrees.
            Matrix.rotateM(mModelMatrix, 0, mRotation[0], 1.0f, 0.0f, 0.0f);    //为模型矩阵翻转角度。
            Matrix.rotateM(mModelMatrix, 0, mRotation[1], 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(mModelMatrix, 0, mRotation[2], 0.0f, 0.0f, 1.0f);

            Matrix.translateM(mModelMatrix, 0, mPosition[0], mPosition[1], mPosition[2]);//移动到指定位置。
            Matrix.scaleM(mModelMatrix, 0, mScale[0], mScale[1], mScale[2]);
            mISModelDity = false;
        }
        // The camera is read on every draw, so a camera change alone is picked up.
        Matrix.multiplyMM(mMVPMatrix, 0, MyCamera.getInstance().getFrustrum(), 0, mModelMatrix, 0);
    }
}
