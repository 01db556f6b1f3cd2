package com.ixrotra.attendantfdog.doginfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.presenter.RegionPresenter;
import com.ixrotra.attendantfdog.doginfo.presenter.RegionPresenter.RegionCallback;
import com.ixrotra.attendantfdog.doginfo.entity.Region;
import com.ixrotra.attendantfdog.tools.EventCenter.OnEventListener;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

/**
 * Second step of the region picker. It lists the cities of the province passed in and forwards the
 * chosen city to the district screen.
 */
public class RegionCityActivity extends BaseActionbarActivity implements RegionCallback, OnEventListener {
	String provinceCode;
	String provinceName;
	RegionPresenter regionLoader;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_common_region;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initToolbar();
		Bundle bundle = getIntent().getExtras();
		// The extras must carry provinceCode and provinceName. With no extras at all, getExtras()
		// returns null and this line throws.
		provinceCode = bundle.getString("provinceCode");
		provinceName = bundle.getString("provinceName");
		// A province code with a null city code. The province screen passes two nulls, and the
		// district screen passes both codes.
		regionLoader = new RegionPresenter(this, provinceCode, null, this);
		regionLoader.loadRegions();
	}
	
	@Override
	protected void initSystemServices() {
		super.initSystemServices();
		// Registered here and removed in onDestroy. "CloseCommonRegion" lets the whole picker
		// chain close at once.
		AttendantFDogApp.getInstance().getEventCenter().register("CloseCommonRegion", this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		regionLoader.release();
		AttendantFDogApp.getInstance().getEventCenter().unregister("CloseCommonRegion",this);
	}
	
	@Override
	public void onRegionSelected(Region region) {
		Bundle bundle = new Bundle();
		// The province is carried forward so the district screen has every level.
		bundle.putString("provinceCode", provinceCode);
		bundle.putString("provinceName", provinceName);
		bundle.putString("cityCode", region.getCode());
		bundle.putString("cityName", region.getName());
		Intent intent = new Intent(RegionCityActivity.this,RegionDistrictActivity.class);
		intent.putExtras(bundle);
		this.startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void onEvent(String event, Object... args) {
		if("CloseCommonRegion".equals(event)){
			back();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDownEvent = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			isDownEvent = super.onKeyDown(keyCode, event);
		}
		return isDownEvent;
	}
	
	private void back() {
		// The isFinishing check stops finish and the transition from running twice when the back
		// key and the close event both arrive.
		if (!isFinishing()) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
}
