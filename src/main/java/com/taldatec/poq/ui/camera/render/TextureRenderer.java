package com.taldatec.poq.ui.camera.render;

/**
 * Draws a texture onto the full-screen rectangle with the given program and matrix.
 */
public class TextureRenderer {
    private final RectangleShape rectangle = new RectangleShape(RectangleShape.RectangleType.FULL_RECTANGLE);
    private TextureProgram renderer;


    public TextureRenderer(TextureProgram renderer) {
        this.renderer = renderer;
    }


    public int getTextureId() {
        return renderer.getTextureId();
    }


    public void draw(int textureId, float[] mvpMatrix) {
        // With no program set, draw does nothing. Vertices are drawn from index 0 over the
        // rectangle's full vertex count.
        if (renderer != null) {
            renderer.draw(GlProgram.textureTarget,
                    rectangle.getVertexArray(),
                    0,
                    rectangle.getVertexCount(),
                    rectangle.getCoordsPerVertex(),
                    rectangle.getVertexStride(),
                    mvpMatrix,
                    rectangle.getTexCoordArray(),
                    textureId,
                    rectangle.getTexStride());
        }
    }
}
