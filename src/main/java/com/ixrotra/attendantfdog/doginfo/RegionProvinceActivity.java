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
 * First step of the region picker. It lists provinces and opens the city screen for the chosen
 * one.
 */
public class RegionProvinceActivity extends BaseActionbarActivity implements RegionCallback, OnEventListener {
	RegionPresenter regionLoader;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_common_region;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initToolbar();
		// Two null codes ask the presenter for the top level.
		regionLoader = new RegionPresenter(this, null, null, this);
		regionLoader.loadRegions();
	}
	
	@Override
	protected void initSystemServices() {
		super.initSystemServices();
		// Registered here and removed in onDestroy, so a CloseCommonRegion event also closes this
		// screen.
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
		// The city screen reads these two keys from its extras.
		bundle.putString("provinceCode", region.getCode());
		bundle.putString("provinceName", region.getName());
		Intent intent = new Intent(RegionProvinceActivity.this,RegionCityActivity.class);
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
		// The isFinishing check stops a second close when the back key and the event both arrive.
		if (!isFinishing()) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
}
