/*
 * Touch listener that resets the fragment's shared flinging flag on every press.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下介绍区时清除上一次的滑动状态, 让这次点击能打开介绍
 */
class HelpTouchListener implements View.OnTouchListener {

    private final HomePageFragment fragment;

    HelpTouchListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.flinging = false;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
