/*
 * Touch hook for the action-bar activity that passes each MotionEvent to the home fragment's
 * gestureDetector. It returns the detector's result as its intercept answer, so a recognized
 * gesture is reported as handled.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.view.MotionEvent;

import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

/**
 * 把整个页面的触摸交给首页的手势识别, 上下甩动时开合面板
 */
class ActionbarTouchInterceptor implements BaseActionbarActivity.TouchInterceptor {

    private final HomePageFragment fragment;

    ActionbarTouchInterceptor(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(MotionEvent ev) {
        return fragment.gestureDetector.onTouchEvent(ev);
    }
}
