/*
 * A ViewPager that, on every touch event it receives, asks its ancestors not to intercept it, so
 * an enclosing scrolling list cannot take over a swipe that starts on it.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表头部的ViewPager: 手指在上面时不让外层列表抢走横向滑动
 */
public class HeadViewPager extends ViewPager {

    public HeadViewPager(Context context) {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every event, including the first down, and it needs the pager to be
        // attached so that getParent is not null.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
