package com.alnenia.GLRenderLayout.graphics.Shape;

import android.content.Context;
import android.opengl.GLES20;

import com.alnenia.GLRenderLayout.Camera.MyCamera;
import com.taldatec.poq.ui.camera.render.TextureProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A flat rectangle in the 2D camera that shows a video or camera frame.
 */
public class Rect {
    private final boolean flipY;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private TextureProgram externalProgram;
    private TextureProgram program2d;

    /**
     * name only labels the rectangle; flipY turns the picture upside down.
     */
    public Rect(String name, boolean flipY, Context context) {
        this.flipY = flipY;
    }

    /**
     * Builds the rectangle centred at position (x, y, z) with size (width, height); mirror flips it
     * left to right. Runs on the GL thread.
     */
    public void create(float[] position, float[] size, boolean mirror) {
        float left = position[0] - size[0] / 2;
        float right = position[0] + size[0] / 2;
        float bottom = position[1] - size[1] / 2;
        float top = position[1] + size[1] / 2;
        float z = position[2];
        vertexBuffer = toBuffer(new float[]{left, bottom, z, right, bottom, z, left, top, z, right, top, z});
        float u0 = mirror ? 1 : 0;
        float u1 = 1 - u0;
        float v0 = flipY ? 1 : 0;
        float v1 = 1 - v0;
        texCoordBuffer = toBuffer(new float[]{u0, v0, u1, v0, u0, v1, u1, v1});
        externalProgram = new TextureProgram(TextureProgram.TextureKind.TEXTURE_EXT);
        program2d = new TextureProgram(TextureProgram.TextureKind.TEXTURE_2D);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Draws the external (SurfaceTexture) texture, or when that id is negative the 2D texture,
     * sampled through texMatrix; blend mixes it over what is drawn already by its alpha.
     */
    public void show(int externalTextureId, int textureId, float[] texMatrix, boolean blend) {
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        float[] mvp = MyCamera.getInstance().getOrthoMatrix();
        if (externalTextureId >= 0) {
            externalProgram.draw(mvp, vertexBuffer, 0, 4, 3, 12, texMatrix, texCoordBuffer, externalTextureId, 8);
        } else if (textureId >= 0) {
            program2d.draw(mvp, vertexBuffer, 0, 4, 3, 12, texMatrix, texCoordBuffer, textureId, 8);
        }
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
