package com.ixrotra.attendantfdog.module.square.activity;

import android.support.v4.app.FragmentTransaction;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.square.view.WangxunFragment;

/**
 *  汪讯
 */
public class WangxunActivity extends BaseCustomTouchActionbarActivity {

	private WangxunFragment wangxunFragment;

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		wangxunFragment = new WangxunFragment();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.contentFl, wangxunFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wangxun;
	}
}
