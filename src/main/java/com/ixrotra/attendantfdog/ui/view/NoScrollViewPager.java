/*
 * A ViewPager whose swiping can be turned off and on at run time through setNoScroll.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的viewpager
 */

public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 返回是否禁止滑动
     * @return 是否禁止滑动
     */
    public boolean isNoScroll() {
        return noScroll;
    }

    /**
     * 设置是否禁止滑动
     * @param b    值
     */
    public void setNoScroll(boolean b) {
        noScroll = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // Returning false means the pager consumes no touch, so a swipe never changes the page.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning false means the pager never intercepts, so views inside the current page still
        // get every touch event.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

}
