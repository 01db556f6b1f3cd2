/*
 * Guide screen: a paged indicator view plus login and register buttons that each open their own
 * screen for a result. Both results go through handleLoginResult, which moves on to
 * TabMainActivity and closes the guide only on a confirmed login.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorPagerAdapter;

/**
 * 引导页
 */
public class GuideActivity extends BaseFragmentActivity implements OnClickListener {

	private IndicatorViewPager indicatorViewPager;
	LayoutInflater inflater;
	private Button loginButton;
	/** 注册*/
	private Button registButton;
	private IndicatorPagerAdapter pagerAdapter = new GuidePagerAdapter(this);

	/**登录请求码*/
	private static final int loginRequestCode = 0;
	/**注册请求码*/
	private static final int registRequestCode = 1;

	/**
	 * The login and register request codes are handled the same way, since a successful
	 * registration also reports through the "login" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case loginRequestCode: // 登录请求
				handleLoginResult(resultCode, data);
				break;
			case registRequestCode: // 注册请求
				handleLoginResult(resultCode, data);
				break;
		}
	}

	private void handleLoginResult(int resultCode, Intent data) {
		switch (resultCode) {
			case RESULT_OK: // 返回登录成功
				// The screen only moves on when the result is RESULT_OK and the "login" extra is
				// true; a cancel, other result codes or a missing intent leave the guide open.
				if (data != null && data.getBooleanExtra("login", false)) {
					startActivity(new Intent(this, TabMainActivity.class));
					// Closes the guide so that back from the main screen does not return here.
					finish();
				}
				break;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initSystemServices() {
		super.initSystemServices();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void initViews() {
		super.initViews();
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// Uses the application context instead of the activity for this inflater.
		inflater = LayoutInflater.from(getApplicationContext());
		// The adapter is created when the field is initialised, so it already exists when it is
		// attached here.
		indicatorViewPager.setAdapter(pagerAdapter);


		loginButton = (Button) findViewById(R.id.gotoLoginBtn);
		loginButton.setOnClickListener(this);
		registButton = (Button) findViewById(R.id.gotoRegistBtn);
		registButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Sends each click by view id to the matching screen, with the request code that
		// onActivityResult dispatches on.
		switch (v.getId()) {
			case R.id.gotoLoginBtn: // 登录
				startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
				break;
			case R.id.gotoRegistBtn: // 注册
				startActivityForResult(new Intent(this, RegistActivity.class), registRequestCode);
				break;
		}
	}
}
