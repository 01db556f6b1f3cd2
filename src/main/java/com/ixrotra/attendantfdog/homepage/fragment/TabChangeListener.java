/*
 * Page change listener that refreshes RemindFragment's pages through showTabPage.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 切到"已完成"标签时刷新各页, 让刚完成的提醒出现在已完成里
 */
class TabChangeListener implements IndicatorViewPager.OnIndicatorPageChangeListener {

    private final RemindFragment fragment;

    TabChangeListener(RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // Only index 2 triggers a refresh; switching to any other tab leaves its pages as they
        // were.
        if (currentItem == 2) {
            fragment.showTabPage(currentItem, 0);
        }
    }
}
