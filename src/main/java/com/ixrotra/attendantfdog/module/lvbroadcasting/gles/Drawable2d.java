/*
 * Builds two direct float buffers, one for positions and one for texture coordinates, once per
 * instance. It reports the vertex count and byte strides a draw call needs for them.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The full-viewport rectangle as a triangle strip, with texture coordinates that map the whole
 * texture onto it.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;
    /**
     * Order is bottom-left, bottom-right, top-left, top-right, which a triangle strip draws as two
     * triangles covering clip space.
     */
    private static final float[] RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer vertexArray = createFloatBuffer(RECTANGLE_COORDS);
    private final FloatBuffer texCoordArray = createFloatBuffer(RECTANGLE_TEX_COORDS);

    /**
     * GL reads vertex data from direct memory in native byte order; position(0) rewinds after put
     * so reading starts at the first value.
     */
    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        buffer.position(0);
        return buffer;
    }

    /**
     * Returns the same buffer on every call, so a caller that moves its position moves it for
     * every other reader.
     */
    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    /**
     * Eight values at two per vertex gives four vertices.
     */
    public int getVertexCount() {
        return RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    /**
     * Two floats of four bytes each, so 8 bytes from one vertex to the next; texture coordinates
     * use the same stride.
     */
    public int getVertexStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    public int getTexCoordStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }
}
