// Stands in for the pullzoomview sample's PinneZoomRecyclerViewEx (the demo classes are in no served artifact).
package com.ecloud.pulltozoomview.demo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoom-header RecyclerView (see PullToZoomRecyclerViewEx) under the name the video detail
 * screen binds.
 */
public class PinneZoomRecyclerViewEx extends PullToZoomRecyclerViewEx {

    public PinneZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
