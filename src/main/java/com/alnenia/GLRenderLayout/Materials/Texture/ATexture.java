/*
 * Base for textures: keeps a GL texture id, size, type and name. Subclasses implement the
 * package-private add to create the texture.
 */
package com.alnenia.GLRenderLayout.Materials.Texture;

public abstract class ATexture {
    /**
     * -1 until a subclass assigns an id.
     */
    protected int mTextureId = -1;
    protected int mWidth;
    protected int mHeight;
    protected TextureType mTextureType;
    protected String mTextureName;

    public ATexture() {
    }

    public ATexture(TextureType textureType, String textureName) {
        this();
        mTextureType = textureType;
        mTextureName = textureName;
    }

    //生成一个纹理
    abstract void add();


    public int getTextureId() {
        return mTextureId;
    }

    //纹理类型
    public enum TextureType {
        DIFFUSE,//漫反射
        VIDEO_TEXTURE,//视频纹理
        RENDER_TARGET,//渲染纹理
        CUBE_MAP,//立方体纹理
        SPECULAR//镜面反射
    }
}
