/*
 * Adoption screen on the base activity with the activity_adopt layout. Its only own behaviour is
 * gotoClassify, a click handler that opens the type chooser and waits for a result.
 */
package com.ixrotra.attendantfdog.module.alert.activity;

import android.content.Intent;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;

/**
 *  采纳界面
 */
public class AdoptActivity extends BaseCustomTouchActionbarActivity{

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    public void gotoClassify(View v) {
        Intent intent = new Intent(this, AlertTypeChooseActivity.class);
        // Request code 0 identifies this launch when the chooser's result comes back.
        startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adopt;
    }
}
