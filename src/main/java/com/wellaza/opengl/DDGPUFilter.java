package com.wellaza.opengl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alnenia.GLRenderLayout.graphics.PostProcess.RenderTarget;
import com.taldatec.poq.ui.camera.render.GlProgram;
import com.taldatec.poq.ui.camera.render.RectangleShape;
import com.taldatec.poq.ui.camera.render.TextureProgram;

/**
 * Draws a 2D texture over the whole viewport, optionally rotated, mirrored and cropped, either to
 * the bound surface or into its own frame buffer.
 */
public class DDGPUFilter {
    private final RectangleShape rectangle = new RectangleShape(RectangleShape.RectangleType.FULL_RECTANGLE);
    private final float[] texMatrix = new float[16];
    private TextureProgram program;
    private boolean hasFrameBuffer;
    private RenderTarget target;
    private int outputWidth;
    private int outputHeight;

    public DDGPUFilter() {
        Matrix.setIdentityM(texMatrix, 0);
    }

    /**
     * Builds the GL program; runs on the GL thread.
     */
    public void init() {
        program = new TextureProgram(TextureProgram.TextureKind.TEXTURE_2D);
    }

    public void setHasFrameBuffer(boolean hasFrameBuffer) {
        this.hasFrameBuffer = hasFrameBuffer;
    }

    /**
     * Size of the frame buffer drawn into, created or resized here when it changed.
     */
    public void onOutputSizeChanged(int width, int height) {
        if (!hasFrameBuffer || (target != null && width == outputWidth && height == outputHeight)) {
            return;
        }
        outputWidth = width;
        outputHeight = height;
        if (target == null) {
            target = new RenderTarget("DDGPUFilter", width, height);
        } else {
            target.setWAndH(width, height);
        }
        target.reLoad();
    }

    /**
     * Sets how the texture is laid out: a width x height picture is cropped in the middle to the
     * aspect ratio (width / height) and to clip {left, top, right, bottom} in texture coordinates
     * when given, mirrored as asked, and turned by rotation degrees.
     */
    public void scaleClipAndRotate(int width, int height, int rotation, float[] clip, float ratio,
                                   boolean flipX, boolean flipY) {
        float aspect = (float) width / height;
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.translateM(texMatrix, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(texMatrix, 0, rotation, 0, 0, 1);
        Matrix.scaleM(texMatrix, 0, flipX ? -1 : 1, flipY ? -1 : 1, 1);
        Matrix.scaleM(texMatrix, 0, aspect > ratio ? ratio / aspect : 1, aspect > ratio ? 1 : aspect / ratio, 1);
        Matrix.translateM(texMatrix, 0, -0.5f, -0.5f, 0);
        if (clip != null) {
            Matrix.translateM(texMatrix, 0, clip[0], clip[1], 0);
            Matrix.scaleM(texMatrix, 0, clip[2] - clip[0], clip[3] - clip[1], 1);
        }
    }

    /**
     * Draws into the bound frame buffer, over the current viewport.
     */
    public void onDrawFrame(int textureId) {
        program.draw(GlProgram.IDENTITY_MATRIX, rectangle.getVertexArray(), 0, rectangle.getVertexCount(),
                rectangle.getCoordsPerVertex(), rectangle.getVertexStride(), texMatrix,
                rectangle.getTexCoordArray(), textureId, rectangle.getTexStride());
    }

    /**
     * Draws into this filter's frame buffer and returns that buffer's texture.
     */
    public int onDrawToTexture(int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.getFrameBufferHandle());
        onDrawFrame(textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target.getTextureId();
    }

    public void destroy() {
        if (target != null) {
            target.release();
            target = null;
        }
    }
}
