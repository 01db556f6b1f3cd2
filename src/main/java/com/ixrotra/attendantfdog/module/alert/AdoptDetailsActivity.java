/*
 * Adoption detail screen that gives the base activity the activity_adoptdetail layout and adds
 * nothing to its initView.
 */
package com.ixrotra.attendantfdog.module.alert;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

/**
 *  采纳的详情界面
 */
public class AdoptDetailsActivity extends BaseCustomTouchActionbarActivity{
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adoptdetail;
    }
}
