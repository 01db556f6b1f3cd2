/*
 * Picks the personal page fragment from the intent's owner and visitor ids and adds it into
 * contentFl through the inherited fragmentManager.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.personal.fragment.MyPersonalFragment;
import com.ixrotra.attendantfdog.module.personal.fragment.OtherPersonalFragment;

/**
 * 个人主页: ownerMemberId是访问者自己时显示我的个人中心, 否则显示TA的个人中心
 */
public class PersonalActivity extends BaseCustomTouchActionbarActivity {

    private String ownerMemberId;
    private String visiterMemberId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initData() {
        super.initData();
        ownerMemberId = getIntent().getStringExtra("ownerMemberId");
        visiterMemberId = getIntent().getStringExtra("visiterMemberId");
    }

    @Override
    protected void initView() {
        super.initView();
        Fragment fragment;
        // Own page only when the owner id is non-null and equal to the visitor id;
        // MyPersonalFragment gets no arguments, while OtherPersonalFragment gets the owner id
        // under ARG_OWNER_ID, which is null when the extra is missing.
        if (ownerMemberId != null && ownerMemberId.equals(visiterMemberId)) {
            fragment = new MyPersonalFragment();
        } else {
            fragment = new OtherPersonalFragment();
            Bundle bundle = new Bundle();
            bundle.putString(OtherPersonalFragment.ARG_OWNER_ID, ownerMemberId);
            fragment.setArguments(bundle);
        }
        fragmentManager.beginTransaction().add(R.id.contentFl, fragment).commit();
    }
}
