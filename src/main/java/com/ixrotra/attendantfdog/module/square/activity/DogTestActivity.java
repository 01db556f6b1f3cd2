/*
 * Hosts a DogTestFragment in contentFl and forwards the launching intent's "mode" integer to it as
 * an argument under the same key.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.square.view.DogTestFragment;

/**
 *  测试
 */
public class DogTestActivity extends BaseCustomTouchActionbarActivity {

	private DogTestFragment testFragment;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		// The fragment is built here in initView rather than in initData, so initData adds nothing
		// beyond the superclass.
		testFragment  = new DogTestFragment();
		Bundle bundle = new Bundle();
		// A missing "mode" extra reaches the fragment as -1.
		bundle.putInt("mode",getIntent().getIntExtra("mode",-1));
		testFragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.contentFl,testFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wangxun;
	}
}
