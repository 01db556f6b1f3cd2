package com.ixrotra.attendantfdog.doginfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.presenter.RegionPresenter;
import com.ixrotra.attendantfdog.doginfo.presenter.RegionPresenter.RegionCallback;
import com.ixrotra.attendantfdog.doginfo.entity.Region;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.loopj.android.http.RequestParams;

/**
 * Last step of the region picker. Choosing a district posts it to the server together with the sex
 * and dog birthday from UserSession.
 */
public class RegionDistrictActivity extends BaseActionbarActivity implements RegionCallback {
	String provinceCode;
	String provinceName;
	String cityCode;
	String cityName;
	private RegionPresenter regionLoader;
	private CtmJsonHttpRespHandler responseHandler;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_common_region;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initToolbar();
		Bundle bundle = getIntent().getExtras();
		provinceCode = bundle.getString("provinceCode");
		provinceName = bundle.getString("provinceName");
		cityCode = bundle.getString("cityCode");
		cityName = bundle.getString("cityName");
		// Both codes are passed, so the presenter is given the selected province and city.
		regionLoader = new RegionPresenter(this, provinceCode, cityCode, this);
		regionLoader.loadRegions();
	}
	
	@Override
	protected void initSystemServices() {
		super.initSystemServices();
		responseHandler = new RegionResponseHandler(this, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is released when the screen goes away.
		regionLoader.release();
	}
	
	@Override
	public void onRegionSelected(Region region) {
		String sex = UserSession.getInstance().getSex();
		String dogBirthday = UserSession.getInstance().getDogBirthday();
		// Only the district code is sent; the province and city codes stay out of the request.
		String districtCode = region.getCode();
		RequestParams params = ParamsBuilder
				.buildDistrictParams(sex, dogBirthday, districtCode);
		// The waiting dialog is shown before the request starts, and responseHandler receives the
		// reply.
		WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
		ApiClient.post("https://www.petapp.example/api/setDogInfoV3.htm",
				params, responseHandler);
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
		// The back key closes the screen with the reverse slide.
		boolean isDownEvent = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else {
			isDownEvent = super.onKeyDown(keyCode, event);
		}
		return isDownEvent;
	}
	
	/**
	 * This screen does not listen for CloseCommonRegion, unlike the province and city screens. It
	 * closes only through this method.
	 */
	final void back() {
		if (!isFinishing()) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}
}
