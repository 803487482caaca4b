/*
 * Draws a texture over the FULL_RECTANGLE shape through a TextureProgram. It passes the identity
 * matrix as the vertex transform and the caller's texture matrix for sampling.
 */
package com.taldatec.poq.ui.camera.render;

public class TextureRenderer {
    private final RectangleShape rectangle = new RectangleShape(RectangleShape.RectangleType.FULL_RECTANGLE);
    private TextureProgram program;


    public TextureRenderer(TextureProgram program) {
        this.program = program;
    }


    public int getTextureId() {
        return program.getTextureId();
    }


    public void draw(int textureId, float[] texMatrix) {
        // With no program nothing is drawn; otherwise every vertex of the rectangle is drawn,
        // starting at index 0.
        if (program != null) {
            program.draw(GlProgram.IDENTITY_MATRIX,
                    rectangle.getVertexArray(),
                    0,
                    rectangle.getVertexCount(),
                    rectangle.getCoordsPerVertex(),
                    rectangle.getVertexStride(),
                    texMatrix,
                    rectangle.getTexCoordArray(),
                    textureId,
                    rectangle.getTexStride());
        }
    }
}
