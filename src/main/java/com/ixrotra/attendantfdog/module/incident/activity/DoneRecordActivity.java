/*
 * Shows a screen with the done-record layout and a back button, and loads nothing beyond what the
 * base activity's initData does.
 */
package com.ixrotra.attendantfdog.module.incident.activity;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

public class DoneRecordActivity extends BaseCustomTouchActionbarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_done_record;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
    }
}
