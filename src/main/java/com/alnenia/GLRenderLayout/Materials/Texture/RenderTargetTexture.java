/*
 * Render-target texture type whose add has an empty body.
 */
package com.alnenia.GLRenderLayout.Materials.Texture;

public class RenderTargetTexture extends ATexture {

    @Override
    void add() {
    }
}
