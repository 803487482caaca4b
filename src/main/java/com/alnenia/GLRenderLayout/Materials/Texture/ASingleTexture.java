/*
 * Builds a GL 2D texture from an image resource. setResourceId stores the id and uploads it at
 * once through add, which decodes the resource with the context held by LQContext, so that context
 * must be set first. On success, the inherited texture id, width and height describe the new
 * texture.
 */
package com.alnenia.GLRenderLayout.Materials.Texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.alnenia.GLRenderLayout.util.LQContext;

/**
 * A texture made from one picture of the app's resources; setResourceId uploads it at once, so it
 * runs on the GL thread.
 */
public abstract class ASingleTexture extends ATexture {
    protected int mResourceId;

    public ASingleTexture(TextureType textureType, String textureName) {
        super(textureType, textureName);
    }

    public void setResourceId(int resourceId) {
        mResourceId = resourceId;
        add();
    }

    @Override
    void add() {
        Bitmap bitmap = BitmapFactory.decodeResource(LQContext.getInstence().getContext().getResources(), mResourceId);
        // A null bitmap, from an id that names no decodable image, returns early and leaves the
        // texture id and size as they were.
        if (bitmap == null) {
            return;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTextureId = ids[0];
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The pixels now live in the GL texture, so the bitmap's memory is freed right after the
        // upload.
        bitmap.recycle();
    }
}
