/*
 * Turns a touch point in screen pixels into a pick ray made of two world-space points, one on the
 * near plane and one on the far plane. A single shared instance holds the viewport size and
 * frustum extents. setData must be called before calculateABPosition. calculateABPosition maps the
 * touch into eye space and undoes the camera view matrix through fromPtoPreP. It stores the result
 * in the ray array that getRay returns, and also returns a separate copy.
 */
package com.alnenia.GLRenderLayout.util.Intersectant;

import android.opengl.Matrix;

import com.alnenia.GLRenderLayout.Camera.MyCamera;

/**
 * 功能：计算视线拾取
 */
public class IntersectantUtil {

    /**
     * One instance is shared by all callers, so the values given to setData stay in place for
     * every later pick.
     */
    private static IntersectantUtil mInstence = null;
    private float mWidth;
    private float mHeight;
    /**
     * These are the near-plane x and y extents reached at the screen edges; a touch at the right
     * edge gives aX equal to mLeft.
     */
    private float mLeft;
    private float mTop;
    private float mNear;
    private float mFar;
    private float[] ray = new float[6];    //视线射线，两点（x1,y1,z1,x2,y2,z2）

    private IntersectantUtil() {
    }

    public static IntersectantUtil getInstence() {
        if (mInstence == null) {
            mInstence = new IntersectantUtil();
        }
        return mInstence;
    }


    /**
     * A zero width, height or near value makes calculateABPosition divide by zero, which produces
     * infinite or NaN coordinates.
     */
    public void setData(float mWidth, float mHeight, float left, float top, float near, float far) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mLeft = left;
        this.mTop = top;
        this.mNear = near;
        this.mFar = far;
    }


    /**
     * @return                  pA[0],pA[1],pA[2],pB[0],pB[1],pB[2]
     */
    public float[] calculateABPosition(float x, float y) {
        //开始视线拾取
        //屏幕坐标系转变摄像头坐标系(获取新的坐标x,y),屏幕原点在左上角，需转移到中间
        // 左上屏幕点（0,0），右下屏幕点（mWidth，mHeight）;
        float cX = x - mWidth / 2;
        //下面一行代码取反，因越往下值应该越小
        float cY = mHeight / 2 - y;
        //摄像头坐标系转三维坐标系（获取A、B点）
        float aX = 2 * mLeft * cX / mWidth;
        // With width 1080, height 1920, left 0.5625 and top 1, a touch at (1080, 0) gives cX 540
        // and cY 960, so aX is 0.5625 and aY is 1, the top-right corner of the near plane.
        float aY = 2 * mTop * cY / mHeight;
        // Eye space looks down negative z, so the near plane lies at z = -near.
        float aZ = -mNear;
        // Scaling by far/near keeps B on the line from the eye through A; with near 1 and far 10,
        // an aX of 0.5625 gives a bX of 5.625.
        float bX = mFar / mNear * aX;
        float bY = mFar / mNear * aY;
        float bZ = -mFar;
        //三维坐标系转世界坐标系
        float[] pA = fromPtoPreP(aX, aY, aZ);
        float[] pB = fromPtoPreP(bX, bY, bZ);
        // The shared ray array is overwritten by each pick, while the returned array is new and
        // stays unchanged.
        ray[0] = pA[0];
        ray[1] = pA[1];
        ray[2] = pA[2];
        ray[3] = pB[0];
        ray[4] = pB[1];
        ray[5] = pB[2];

        return new float[]{pA[0], pA[1], pA[2], pB[0], pB[1], pB[2]};
    }

    public float[] caTouchXY(float x, float y) {
        return new float[0];
    }

    /**
     * 三维坐标转化世界坐标
     */
    private float[] fromPtoPreP(float cX, float cY, float cZ) {
        // The view matrix is fetched and inverted on every call. Each eye-space point is treated
        // as a position with w = 1, and the fourth result component is dropped without dividing by
        // it.
        float[] m = MyCamera.getInstance().getViewMatrix();
        float[] mInvert = new float[16];
        float[] correctResult = new float[]{cX, cY, cZ, 1};
        Matrix.invertM(mInvert, 0, m, 0);
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, mInvert, 0, correctResult, 0);
        float correctX = result[0];
        float correctY = result[1];
        float correctZ = result[2];
        return new float[]{correctX, correctY, correctZ};
    }


    public float[] getRay() {
        return ray;
    }
}
