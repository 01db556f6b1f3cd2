package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

/**
 * 位置消息的详情: 显示地址和经纬度. extras: latitude, longitude (double), address
 */
public class BaiduMapActivity extends BaseCustomTouchActionbarActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_baidu_map;
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);
		((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
		((TextView) findViewById(R.id.tv_location)).setText(getString(R.string.location_lat_lng, latitude, longitude));
	}
}
