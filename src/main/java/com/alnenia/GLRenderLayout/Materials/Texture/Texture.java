/*
 * Diffuse texture built from a name and an integer resource id passed to setResourceId.
 */
package com.alnenia.GLRenderLayout.Materials.Texture;

public class Texture extends ASingleTexture {
    public Texture(String textureName, int resourceId) {//普通图片
        super(TextureType.DIFFUSE, textureName);
        setResourceId(resourceId);
    }
}
