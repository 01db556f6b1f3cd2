/*
 * Draws a full-viewport quad textured with a given texture id: the quad's vertex and
 * texture-coordinate arrays come from a Drawable2d, and they are passed with a 4x4 texture matrix
 * to an IFilter that issues the GL calls.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.gles;

import android.opengl.Matrix;

import com.ixrotra.attendantfdog.module.lvbroadcasting.filter.IFilter;

/**
 * A viewport-sized rect that is rendered with a texture through the current filter.
 */
public class FullFrameRect {
    private final Drawable2d drawable;
    private IFilter filter;

    public FullFrameRect(IFilter filter) {
        drawable = new Drawable2d();
        this.filter = filter;

        // The texMatrix field initializer runs before this body, so the array already exists;
        // starting as identity means the texture is sampled untransformed until a caller writes
        // into the public matrix.
        Matrix.setIdentityM(texMatrix, 0 );
    }

    /**
     * With false, only the reference is dropped and no GL call is made; with true, the filter's
     * program is released first.
     */
    public void release(boolean doEglCleanup) {
        if (filter != null) {
            if (doEglCleanup) {
                filter.releaseProgram();
            }

            filter = null;
        }
    }

    public IFilter getFilter() {
        return filter;
    }

    public void setFilter(IFilter filter) {
        // The outgoing filter's program is released before the new filter is stored.
        this.filter.releaseProgram();
        this.filter = filter;
    }

    public final float[] texMatrix = new float[16];

    /**
     * Draws a viewport-filling rect, texturing it with the specified texture object.
     */
    public void draw(int texId) {
        // Every vertex of the drawable is drawn, starting at index 0; texMatrix is read on each
        // call, so edits to it show up on the next draw.
        filter.onDraw( texMatrix, drawable.getVertexArray(), 0, drawable.getVertexCount(), drawable.getCoordsPerVertex(),
                drawable.getVertexStride(), drawable.getTexCoordArray(), texId, drawable.getTexCoordStride() );
    }
}
