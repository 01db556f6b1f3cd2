/*
 * Scroll listener on the horizontal period list that drives the process-wide
 * Utility.MAIN_CAN_SCROLL flag.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import com.dortaza.wick.tools.Utility;

import it.sephiroth.android.library.widget.AbsHListView;

/**
 * 横向滑动时间轴时, 首页不响应上下滑动
 */
class PeriodScrollListener implements AbsHListView.OnScrollListener {

    private final HomePageFragment fragment;

    PeriodScrollListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {
        // True only in SCROLL_STATE_IDLE. Touch scrolling and flinging both set it false until the
        // list settles.
        Utility.MAIN_CAN_SCROLL = scrollState == SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
