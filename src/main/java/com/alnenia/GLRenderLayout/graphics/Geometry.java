/*
 * Keeps a mesh's vertex positions, normals, texture coordinates and short indices in direct
 * native-order NIO buffers, then uploads them to GL buffer objects. setData stores the arrays and
 * usages, fills each NIO buffer through its setter, and calls createBuffers when asked.
 * createBuffers hands each non-null buffer to createBuffer, which records the GL handle, element
 * size, target and usage in that attribute's BufferInfo. destroy deletes the GL buffers and drops
 * every buffer and BufferInfo, so setData cannot be called on the instance afterwards. Every
 * GLES20 call here needs a current GL context on the calling thread.
 */
package com.alnenia.GLRenderLayout.graphics;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class Geometry {
    /**
     * Width in bytes of one element of each type, used to size the direct buffers and the GL
     * uploads.
     */
    public final static int BYTE_SIZE_BYTES = 1;
    public final static int SHORT_SIZE_BYTES = 2;
    public final static int INT_SIZE_BYTES = 4;
    public final static int FLOAT_SIZE_BYTES = 4;
    protected ByteBuffer mIndicesByte;
    protected IntBuffer mIndicesInt;
    protected ShortBuffer mIndicesShort;
    protected FloatBuffer mVertices;
    protected FloatBuffer mNormals;
    protected FloatBuffer mTextureCoords;
    protected boolean mHaveCreatedBuffers;
    /**
     * Stays false in this code, so createBuffers uploads int indices whenever mIndicesInt is
     * non-null.
     */
    protected boolean mOnlyShortBufferSupported = false;
    protected boolean mHasNormals;
    protected boolean mHasTextureCoordinates;
    /**
     * Vertex count at three floats per vertex, set only when the vertex buffer is allocated.
     */
    protected int mNumVerices;
    /**
     * Set only when the short index buffer is first allocated; later setIndices calls leave it
     * unchanged.
     */
    protected int mNumIndices;
    protected Geometry mOriginalGeometry;

    /**
     * These hold the caller's arrays by reference, while put copies their contents into the NIO
     * buffers, so editing an array later does not change what is uploaded.
     */
    protected float[] mVerticleDate;
    protected float[] mTexCoorData;
    protected short[] mIndicesShortData;
    protected float[] mNormalsData;

    protected byte[] mIndicesByteData;
    /**
     * One BufferInfo per attribute holds its GL handle and upload settings; the index one is
     * shared by int and short indices.
     */
    protected BufferInfo mVertexBufferInfo = new BufferInfo();
    protected BufferInfo mIndexBufferInfo = new BufferInfo();
    protected BufferInfo mTexCoordBufferInfo = new BufferInfo();
    protected BufferInfo mNormalBufferInfo = new BufferInfo();

    /**
     * Uploads all four attributes with GL_STATIC_DRAW.
     */
    public void setData(float[] verticleData, float[] normalsData, float[] textCoorData, short[] indicesShortData, boolean shouldCreateBuffer) {
        setData(verticleData, GLES20.GL_STATIC_DRAW, normalsData, GLES20.GL_STATIC_DRAW,
                textCoorData, GLES20.GL_STATIC_DRAW, indicesShortData, GLES20.GL_STATIC_DRAW, shouldCreateBuffer);
    }

    public void setData(float[] verticleData, int vboUsage, float[] normalsData, int normalVboUsage,
                        float[] textCoorData, int textCoorVboUsage, short[] indicesShortData, int indexVboUsage, boolean shouldCreateBuffer) {
        // Usages are stored first so createBuffers, called at the end, reads them through the
        // four-argument createBuffer.
        mVertexBufferInfo.usage = vboUsage;
        mTexCoordBufferInfo.usage = textCoorVboUsage;
        mIndexBufferInfo.usage = indexVboUsage;
        mNormalBufferInfo.usage = normalVboUsage;
        mVerticleDate = verticleData;
        mTexCoorData = textCoorData;
        mIndicesShortData = indicesShortData;
        mNormalsData = normalsData;
        // verticleData must be non-null: its length sizes the vertex buffer and, below, the
        // default texture coordinates.
        setVertices(verticleData);
        // Null normals leave mNormals and mHasNormals untouched, so no normal buffer is uploaded
        // unless one was set earlier.
        if (normalsData != null) {
            setNormals(normalsData);
        }
        // Missing texture coordinates become zeros, two per vertex: 12 vertex floats give 4
        // vertices and 8 zero coordinates, so mHasTextureCoordinates always ends up true.
        if (textCoorData == null || textCoorData.length == 0) {
            textCoorData = new float[(verticleData.length / 3) * 2];
        }
        setTextureCoords(textCoorData);
        // indices must be non-null while mIndicesShort is still unallocated, since its length
        // sizes the buffer.
        setIndices(indicesShortData);
        // When false, the data stays in the NIO buffers until createBuffers is called.
        if (shouldCreateBuffer) {
            createBuffers();
        }
    }

    public void setVertices(float[] vertices) {
        setVertices(vertices, false);
    }

    /**
     * A new buffer is sized to the array on the first call or when override is true. Otherwise the data
     * is written at the current position, which is then left at the end. mNumVerices stays
     * unchanged, and an array longer than the remaining space throws BufferOverflowException.
     */
    public void setVertices(float[] vertices, boolean override) {
        if (mVertices == null || override) {
            if (mVertices != null) {
                mVertices.clear();
                mVertices = null;
            }
            ByteBuffer vertexByteBuf = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE_BYTES);
            vertexByteBuf.order(ByteOrder.nativeOrder());
            mVertices = vertexByteBuf.asFloatBuffer();
            mVertices.put(vertices);
            mVertices.position(0);
            mNumVerices = vertices.length / 3;
        } else {
            mVertices.put(vertices);
        }
    }

    /**
     * Unlike the other setters, reuse writes from index 0 and rewinds afterwards, so repeated
     * calls with arrays of the original length keep replacing the same normals; a longer array
     * throws BufferOverflowException.
     */
    public void setNormals(float[] normals) {
        if (normals != null) {
            if (mNormals == null) {
                ByteBuffer normalByteBuf = ByteBuffer.allocateDirect(normals.length * FLOAT_SIZE_BYTES);
                normalByteBuf.order(ByteOrder.nativeOrder());
                mNormals = normalByteBuf.asFloatBuffer();
                mNormals.put(normals);
                mNormals.position(0);
            } else {
                mNormals.position(0);
                mNormals.put(normals);
                mNormals.position(0);
            }
            mHasNormals = true;
        }
    }

    public void setTextureCoords(float[] textureCoords) {
        if (textureCoords != null) {
            if (mTextureCoords == null) {
                ByteBuffer tcByteBuf = ByteBuffer.allocateDirect(textureCoords.length * FLOAT_SIZE_BYTES);
                tcByteBuf.order(ByteOrder.nativeOrder());
                mTextureCoords = tcByteBuf.asFloatBuffer();
                mTextureCoords.put(textureCoords);
                mTextureCoords.position(0);
            } else {
                // Written at the current position, which is left at the end: the first call
                // rewinds to 0, a second same-length call fills the buffer, and a third overflows.
                mTextureCoords.put(textureCoords);
            }
            mHasTextureCoordinates = true;
        }
    }

    public void setIndices(short[] indices) {
        if (mIndicesShort == null) {
            ByteBuffer indicesByteBuf = ByteBuffer.allocateDirect(indices.length * SHORT_SIZE_BYTES);
            indicesByteBuf.order(ByteOrder.nativeOrder());
            mIndicesShort = indicesByteBuf.asShortBuffer();
            mIndicesShort.put(indices).position(0);
            mNumIndices = indices.length;
        } else {
            // Appended at the current position like the texture coordinates, and mNumIndices is
            // not recomputed.
            mIndicesShort.put(indices);
        }
    }

    public void createBuffers() {
        if (mVertices != null) {
            // compact moves the elements between position and limit to the front; at position 0,
            // or with the buffer filled to its end, nothing moves, and the position is then reset
            // to 0 for the upload.
            mVertices.compact();
            mVertices.position(0);
            createBuffer(mVertexBufferInfo, BufferType.FLOAT_BUFFER, mVertices, GLES20.GL_ARRAY_BUFFER);
        }
        if (mNormals != null) {
            mNormals.compact();
            mNormals.position(0);
            createBuffer(mNormalBufferInfo, BufferType.FLOAT_BUFFER, mNormals, GLES20.GL_ARRAY_BUFFER);
        }


        if (mTextureCoords != null) {
            mTextureCoords.compact();
            mTextureCoords.position(0);
            createBuffer(mTexCoordBufferInfo, BufferType.FLOAT_BUFFER, mTextureCoords, GLES20.GL_ARRAY_BUFFER);
        }

        // The int upload runs first; when short indices also exist, the next upload deletes its
        // handle in the shared mIndexBufferInfo, so the short indices are what remain.
        if (mIndicesInt != null && !mOnlyShortBufferSupported) {
            mIndicesInt.compact();
            mIndicesInt.position(0);
            createBuffer(mIndexBufferInfo, BufferType.INT_BUFFER, mIndicesInt, GLES20.GL_ELEMENT_ARRAY_BUFFER);
        }

        if (mIndicesShort != null) {
            mIndicesShort.compact();
            mIndicesShort.position(0);
            createBuffer(mIndexBufferInfo, BufferType.SHORT_BUFFER, mIndicesShort, GLES20.GL_ELEMENT_ARRAY_BUFFER);
        }

        // Leaves no element or array buffer bound after the uploads.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        mHaveCreatedBuffers = true;

    }

    /**
     * Uses the usage already in the BufferInfo, which setData sets for all four attributes.
     */
    public void createBuffer(BufferInfo buffer, BufferType bufferType, Buffer data, int target) {
        createBuffer(buffer, bufferType, data, target, buffer.usage);
    }

    /**
     * Re-uploads from the type, data, target and usage a BufferInfo already holds from an earlier
     * full createBuffer call.
     */
    public void createBuffer(BufferInfo bufferInfo) {
        createBuffer(bufferInfo, bufferInfo.bufferType, bufferInfo.buffer, bufferInfo.target, bufferInfo.usage);
    }

    public void createBuffer(BufferInfo buffer, BufferType bufferType, Buffer data, int target, int usage) {
        // INT_BUFFER and FLOAT_BUFFER both take this four-byte default.
        int bytesPerComponent = FLOAT_SIZE_BYTES;
        if (bufferType == BufferType.SHORT_BUFFER) {
            bytesPerComponent = SHORT_SIZE_BYTES;
        } else if (bufferType == BufferType.BYTE_BUFFER) {
            bytesPerComponent = BYTE_SIZE_BYTES;
        }
        // byteSize is the size of one element, not of the whole buffer.
        buffer.byteSize = bytesPerComponent;

        final int[] bufferId = new int[1];
        // A non-zero handle means this BufferInfo already owns a GL buffer; deleting it before
        // generating a new one makes a repeat upload replace the buffer rather than add another.
        if (buffer.bufferHandle != 0) {
            bufferId[0] = buffer.bufferHandle;
            GLES20.glDeleteBuffers(1, bufferId, 0);
        }
        GLES20.glGenBuffers(1, bufferId, 0);
        final int bufferHandle = bufferId[0];
        // With null data a handle is still generated and recorded, but no storage is allocated for
        // it.
        if (data != null) {
            // glBufferData reads from the buffer's current position, so it is rewound first.
            data.rewind();
            GLES20.glBindBuffer(target, bufferHandle);
            // The whole capacity is uploaded, whatever the position or limit: 6 short indices give
            // 2 × 6 = 12 bytes.
            int dataSize = bytesPerComponent * data.capacity();
            GLES20.glBufferData(target, dataSize, data, usage);
            GLES20.glBindBuffer(target, 0);
        }
        buffer.buffer = data;
        buffer.bufferHandle = bufferHandle;
        buffer.bufferType = bufferType;
        buffer.target = target;
        buffer.usage = usage;
    }

    public void destroy() {
        // glDeleteBuffers ignores a handle of 0, so slots for buffers that were never created can
        // be passed along with the rest.
        int[] ids = new int[4];

        if (mVertexBufferInfo != null) {
            ids[0] = mVertexBufferInfo.bufferHandle;
        }

        if (mTexCoordBufferInfo != null) {
            ids[1] = mTexCoordBufferInfo.bufferHandle;
        }

        if (mIndexBufferInfo != null) {
            ids[2] = mIndexBufferInfo.bufferHandle;
        }

        if (mNormalBufferInfo != null) {
            ids[3] = mNormalBufferInfo.bufferHandle;
        }
        GLES20.glDeleteBuffers(ids.length, ids, 0);

        // clear resets only position and limit; it does not zero the data.
        if (mVertices != null) {
            mVertices.clear();
        }

        if (mTextureCoords != null) {
            mTextureCoords.clear();
        }

        if (mIndicesShort != null) {
            mIndicesShort.clear();
        }

        if (mIndicesInt != null) {
            mIndicesInt.clear();
        }

        if (mNormals != null) {
            mNormals.clear();
        }

        mVertices = null;
        mTextureCoords = null;
        mIndicesShort = null;
        mIndicesInt = null;
        mNormals = null;

        // A source geometry, if set, is destroyed together with this one.
        if (mOriginalGeometry != null) {
            mOriginalGeometry.destroy();
        }
        mOriginalGeometry = null;

        if (mVertexBufferInfo != null && mVertexBufferInfo.buffer != null) {
            mVertexBufferInfo.buffer.clear();
            mVertexBufferInfo.buffer = null;
        }

        if (mNormalBufferInfo != null && mNormalBufferInfo.buffer != null) {
            mNormalBufferInfo.buffer.clear();
            mNormalBufferInfo.buffer = null;
        }

        if (mIndexBufferInfo != null && mIndexBufferInfo.buffer != null) {
            mIndexBufferInfo.buffer.clear();
            mIndexBufferInfo.buffer = null;
        }

        if (mTexCoordBufferInfo != null && mTexCoordBufferInfo.buffer != null) {
            mTexCoordBufferInfo.buffer.clear();
            mTexCoordBufferInfo = null;
        }

        // With every BufferInfo null, a later setData, which writes their usage fields, throws
        // NullPointerException.
        mNormalBufferInfo = null;
        mVertexBufferInfo = null;
        mIndexBufferInfo = null;
        mTexCoordBufferInfo = null;

    }

    public BufferInfo getVertexBufferInfo() {
        return mVertexBufferInfo;
    }

    public BufferInfo getIndexBufferInfo() {
        return mIndexBufferInfo;
    }

    public BufferInfo getTexCoordBufferInfo() {
        return mTexCoordBufferInfo;
    }

    public enum BufferType {
        FLOAT_BUFFER, INT_BUFFER, SHORT_BUFFER,BYTE_BUFFER
    }

}
