/*
 * Shows a back button and a version label built from 版本号： and the version name that
 * AttendantFDogApp reports.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.widget.TextView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

/**
 * 关于我们: 显示应用名和版本号
 */
public class AboutUsActivity extends BaseCustomTouchActionbarActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		TextView versionTv = (TextView) findViewById(R.id.versionTv);
		// The label is set once in initView, and nothing updates it later.
		versionTv.setText("版本号：" + AttendantFDogApp.getInstance().getVersionName());
	}
}
