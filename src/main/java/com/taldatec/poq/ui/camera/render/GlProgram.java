package com.taldatec.poq.ui.camera.render;

import android.opengl.Matrix;

/**
 * Shared GL values of the texture renderers.
 */
public class GlProgram {

    /**
     * Identity matrix: the vertex transform when a texture fills the whole viewport.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }
}
