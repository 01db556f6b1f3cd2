package com.ixrotra.attendantfdog.module.lvbroadcasting.filter;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture over the geometry it is given (see gles.FullFrameRect).
 */
public interface IFilter {

    void onDraw(float[] texMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount, int coordsPerVertex,
                int vertexStride, FloatBuffer texBuffer, int textureId, int texStride);

    void releaseProgram();
}
