/*
 * Shows the guide images with a dot indicator and leaves through the start button. initViews binds
 * GuidePagerAdapter to the pager through IndicatorViewPager; onClick goes to LoginActivity or
 * TabMainActivity depending on Session's login state.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 首次安装同意隐私政策后的欢迎页: 滑动介绍图, "立即体验"后进入登录页或首页
 */
public class WelcomeActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initViews() {
		super.initViews();
		ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.welcome_indicator);
		new IndicatorViewPager(indicator, viewPager).setAdapter(new GuidePagerAdapter(this));
		findViewById(R.id.startBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 用户未登录时，启动登入界面，已登录时进入首页
		if (!Session.getInstance().isLoggedIn()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this, TabMainActivity.class));
		}
		// Finishing removes the welcome screen, so pressing back on the next screen does not
		// return here.
		finish();
	}
}
