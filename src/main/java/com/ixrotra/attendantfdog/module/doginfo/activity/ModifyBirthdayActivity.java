/*
 * Hosts DogBirthDayFragment as the whole content of a screen for editing an existing dog's
 * birthday. It adds the fragment once in initData with an "isModify" flag set to true, so the
 * fragment can tell this edit use apart from other hosts.
 */
package com.ixrotra.attendantfdog.module.doginfo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.doginfo.fragment.DogBirthDayFragment;

/**
 * 狗狗生日
 */
public class ModifyBirthdayActivity extends BaseCustomTouchActionbarActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // fragmentManager comes from the base activity; the fragment fills R.id.contentLayout of
        // activity_modify_birthday.
        FragmentTransaction mFT = fragmentManager.beginTransaction();
        Fragment dogBirthDayFragment = new DogBirthDayFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this argument to switch into modify mode.
        bundle.putBoolean("isModify", true);
        dogBirthDayFragment.setArguments(bundle);
        mFT.add(R.id.contentLayout, dogBirthDayFragment);
        mFT.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_birthday;
    }
}
