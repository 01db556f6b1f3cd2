/*
 * Finishes the activity given at construction when clicked. BaseToolBarFragment uses it as the
 * default toolbar back action.
 */
package com.ixrotra.attendantfdog.ui;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar返回键点击: 关闭所在的Activity
 */
public class NavigationClickListener implements View.OnClickListener {

    private Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
