/*
 * ViewPager whose finger paging can be turned off and whose one-argument setCurrentItem can skip
 * the scroll animation. Both switches are flags that the overridden touch and page methods read on
 * each call.
 */
package com.ixrotra.attendantfdog.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指滑动、禁止切换动画的ViewPager
 */
public class DemonViewpager extends ViewPager {

    private boolean canScroll = true;
    private boolean forceNoSmooth = false;

    public DemonViewpager(Context context) {
        super(context);
    }

    public DemonViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 为false时手指不能滑动切换页面, 只能用setCurrentItem
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 当前页两边至少预先准备prepareNumber页
     */
    public void setPrepareNumber(int prepareNumber) {
        // Only raises the offscreen page limit, never lowers it.
        if (prepareNumber > getOffscreenPageLimit()) {
            setOffscreenPageLimit(prepareNumber);
        }
    }

    /**
     * 为true时setCurrentItem直接切换, 没有滑动动画
     */
    public void setForceNoSmooth(boolean forceNoSmooth) {
        this.forceNoSmooth = forceNoSmooth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When canScroll is false, super is never called, so the pager neither intercepts nor
        // handles drags.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload reads forceNoSmooth; calling setCurrentItem(item, smooth) directly
        // bypasses the flag.
        super.setCurrentItem(item, !forceNoSmooth);
    }
}
