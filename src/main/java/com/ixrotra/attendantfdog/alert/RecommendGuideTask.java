/*
 * Shows a long toast telling the user how to add and cancel reminders.
 */
package com.ixrotra.attendantfdog.alert;

import android.widget.Toast;

/**
 * 第一次看到推荐列表时提示怎样添加提醒
 */
class RecommendGuideTask implements Runnable {

    private final RecommendAlertActivity activity;

    RecommendGuideTask(RecommendAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posting to the activity's handler lets run be called from any thread, while the toast is
        // shown on the handler's own thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "点击右边的“+”添加提醒，再点一下可以取消", Toast.LENGTH_LONG).show();
            }
        });
    }
}
