/*
 * Screen that shows the activity_personal_info layout; initData and initView only call the base
 * class, so the layout id is all this class supplies.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;

public class PersonalInfoActivity extends BaseActionbarActivity {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }


}
