/*
 * Task that shows a long hint toast on the fragment's activity. It switches to the UI thread
 * itself, so it can be posted from any thread.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.app.Activity;
import android.widget.Toast;

/**
 * 第一次看到时间轴时提示可以左右滑动
 */
class TurnGuideRunnable implements Runnable {

    private final HomePageFragment fragment;

    TurnGuideRunnable(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Activity activity = fragment.getActivity();
        // getActivity() is null once the fragment is detached; the hint is then dropped instead of
        // failing in Toast.makeText.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "左右滑动时间轴，点一下可以查看狗狗这个时期的介绍", Toast.LENGTH_LONG).show();
            }
        });
    }
}
