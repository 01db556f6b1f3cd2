package com.ixrotra.attendantfdog.module.lvbroadcasting.gles;

import android.content.Context;

/**
 * The drawing step between the camera texture and the stream. No filter is applied, so each
 * frame's texture is handed on to the streamer as it is.
 */
public class FBO {

    public void initialize(Context context) {
    }

    public void updateSurfaceSize(int width, int height) {
    }

    /**
     * Returns the texture the streamer sends for this frame.
     */
    public int drawFrame(int texId, int texWidth, int texHeight) {
        return texId;
    }

    public void release() {
    }
}
