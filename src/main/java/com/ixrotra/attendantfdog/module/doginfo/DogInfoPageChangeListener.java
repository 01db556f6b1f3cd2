package com.ixrotra.attendantfdog.module.doginfo;

import android.view.View;

import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 完善狗狗资料的翻页监听: 收起软键盘, 当前这一步的Toolbar成为ActionBar, 菜单随之重建
 */
public class DogInfoPageChangeListener implements IndicatorViewPager.OnIndicatorPageChangeListener {

    private PerfectDogInfoActivity activity;

    public DogInfoPageChangeListener(PerfectDogInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // Every step sets its own toolbar as the action bar when it is built, so the last page
        // built holds it until the page in view takes it back here.
        BaseDogInfoFragment fragment = activity.getStepFragment(currentItem);
        if (fragment != null && fragment.toolBar != null) {
            activity.setSupportActionBar(fragment.toolBar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.supportInvalidateOptionsMenu();
        }
    }
}
