/*
 * Holds the four corners of a full-viewport rectangle and their texture coordinates in direct
 * float buffers, along with the counts and byte strides that a texture program's draw call needs.
 */
package com.taldatec.poq.ui.camera.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates of a rectangle drawn as a triangle strip.
 */
public class RectangleShape {
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;

    public enum RectangleType {
        /** Covers the whole viewport, texture right side up. */
        FULL_RECTANGLE
    }

    /**
     * Ordered bottom-left, bottom-right, top-left, top-right, so as a triangle strip this makes
     * triangles 0-1-2 and 1-2-3, which cover the square.
     */
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Listed in the same corner order, so (0,0) of the texture lands on the bottom-left corner.
     */
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;

    public RectangleShape(RectangleType type) {
        vertexArray = toBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = toBuffer(FULL_RECTANGLE_TEX_COORDS);
    }

    private static FloatBuffer toBuffer(float[] coords) {
        // Direct and in native byte order because GL reads client arrays outside the Java heap;
        // position is reset to 0 so reading starts at the first float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    /**
     * Eight floats at two per vertex give 4.
     */
    public int getVertexCount() {
        return FULL_RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getVertexStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    public int getTexStride() {
        return 2 * SIZEOF_FLOAT;
    }
}
