/*
 * Drag callback that clears the fragment's shared flinging flag.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import com.dortaza.wick.ui.view.draw.DragLayout;

/**
 * 面板滑到头(全开或全关)时结束滑动状态
 */
class DragSlideListener implements DragLayout.DragListner {

    private final HomePageFragment fragment;

    DragSlideListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrag(float offset) {
        // Exact float compares: only the end values clear the flag, so a drag that stops midway
        // leaves flinging set.
        if (offset == 0f || offset == 1f) {
            fragment.flinging = false;
        }
    }
}
