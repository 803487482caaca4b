package com.alnenia.GLRenderLayout.graphics;

import java.nio.Buffer;

/**
 * A GL buffer object and the client data it was made from.
 */
public class BufferInfo {
    public int bufferHandle;
    public Geometry.BufferType bufferType;
    public Buffer buffer;
    public int target;
    /** Bytes per component. */
    public int byteSize;
    public int usage;
}
