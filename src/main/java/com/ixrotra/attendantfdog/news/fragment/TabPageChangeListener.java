/*
 * Keeps the news fragment's currentTab in step with the indicator pager and rebuilds the options
 * menu on each page change.
 */
package com.ixrotra.attendantfdog.news.fragment;

import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 切换标签时记下当前标签, 并重建菜单(搜索或写日记)
 */
public class TabPageChangeListener implements IndicatorViewPager.OnIndicatorPageChangeListener {

    private NewsFragment fragment;

    public TabPageChangeListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // The tab is stored before the menu is invalidated, so menu building reads the new tab
        // rather than the old one.
        fragment.currentTab = currentItem;
        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
