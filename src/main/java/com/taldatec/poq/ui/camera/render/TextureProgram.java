/*
 * Compiles one shader program for a texture target and draws a textured triangle strip with it.
 * The constructor picks the GL target and fragment shader from TextureKind and caches attribute
 * and uniform locations. getTextureId creates one texture for that target on first use. draw binds
 * a texture on unit 0, feeds the two matrices and the vertex and texture-coordinate buffers, then
 * restores GL state. All calls need the GL context current on the calling thread.
 */
package com.taldatec.poq.ui.camera.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alnenia.GLRenderLayout.graphics.ParticleNode.ShaderUtil;

import java.nio.FloatBuffer;

/**
 * GL program that draws one texture, either a plain 2D texture or an external (camera / video
 * SurfaceTexture) one.
 */
public class TextureProgram {

    public enum TextureKind {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * Positions go through uMVPMatrix and texture coordinates through uTexMatrix, so a
     * SurfaceTexture transform or the identity can be applied without changing the buffers.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    /**
     * The extension line must come first, and samplerExternalOES is needed to sample a
     * GL_TEXTURE_EXTERNAL_OES texture.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    private final int target;
    private final int program;
    /**
     * Locations are looked up once; a name the linked program lacks gives -1.
     */
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;
    private final int positionLoc;
    private final int textureCoordLoc;
    /**
     * 0 means not created yet; glGenTextures never returns 0, which GL reserves.
     */
    private int textureId;

    /**
     * Must be created on the thread that holds the GL context.
     */
    public TextureProgram(TextureKind kind) {
        // The bind target must match the sampler type declared by the chosen fragment shader.
        target = kind == TextureKind.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        program = ShaderUtil.createProgram(VERTEX_SHADER,
                kind == TextureKind.TEXTURE_EXT ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_2D);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /**
     * A texture of this program's kind, created on the first call.
     */
    public int getTextureId() {
        if (textureId == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(target, textureId);
            // Minification is nearest, magnification linear.
            GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // External textures allow only clamp-to-edge wrapping, and 2D ones get the same.
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        return textureId;
    }

    /**
     * Draws vertexCount vertices from firstVertex as a triangle strip, sampling textureId through
     * texMatrix.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // sTexture is never set, so it keeps its default of 0, which is why the texture must go on
        // unit 0.
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        // Texture coordinates are always read two floats per vertex, whatever coordsPerVertex is.
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        // Attributes, texture and program are unbound afterward, so later GL code starts from a
        // clear state.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }
}
