// Stand-in for the Pili streaming SDK's watermark settings.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {

    public enum WATERMARK_LOCATION { SOUTH_WEST }

    public enum WATERMARK_SIZE { MEDIUM }

    public final int resourceId;
    public final WATERMARK_LOCATION location;
    public final WATERMARK_SIZE size;
    public final int alpha;

    /**
     * The context is ignored here, while the SDK loads the image resource through it.
     */
    public WatermarkSetting(Context context, int resourceId, WATERMARK_LOCATION location, WATERMARK_SIZE size, int alpha) {
        this.resourceId = resourceId;
        this.location = location;
        this.size = size;
        this.alpha = alpha;
    }
}
