/*
 * Second screen of the three-level region picker. It reads the province code and name from its
 * launch extras and has a RegionController load the cities of that province. A selected city is
 * forwarded together with the province to RegionDistrictActivity. It also listens on the app-wide
 * KVO bus for "CloseCommonRegion", so it finishes when the district screen saves a region. The
 * listener is registered in initView and removed in onDestroy.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.doginfo.controller.RegionController;
import com.ixrotra.attendantfdog.module.doginfo.entity.Region;
import com.ixrotra.attendantfdog.utils.KVO;

public class RegionCityActivity extends BaseCustomTouchActionbarActivity implements RegionController.Action, KVO.Observer {
    RegionController controller;
    /**
     * Kept so they can be passed on unchanged to the district screen.
     */
    String provinceCode, provinceName;

    @Override
    protected void initData() {
        super.initData();
        showBackButton(true);
        // The activity must be started with extras, as RegionProvinceActivity does; without them
        // getExtras() returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        provinceCode = bundle.getString("provinceCode");
        provinceName = bundle.getString("provinceName");
        // The code pair passed here is (province, null), while the province screen passes (null,
        // null) and the district screen passes (province, city).
        controller = new RegionController(this, provinceCode, null, this);
        controller.loadAddresses();
    }

    @Override
    protected void initView() {
        super.initView();
        // Without this registration, a saved district would leave this screen on the back stack.
        AttendantFDogApp.getInstance().getKvo().addObserver("CloseCommonRegion", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.detach();
        // Unregistering stops the bus from calling back into a destroyed activity.
        AttendantFDogApp.getInstance().getKvo().removeObserver("CloseCommonRegion", this);
    }

    @Override
    public void onRegionSelected(Region region) {
        Bundle bundle = new Bundle();
        bundle.putString("provinceCode", provinceCode);
        bundle.putString("provinceName", provinceName);
        // City code and name are added to the carried-over province values, so the district screen
        // gets all four.
        bundle.putString("cityCode", region.getCode());
        bundle.putString("cityName", region.getName());
        Intent intent = new Intent(this, RegionDistrictActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onEvent(String eventName, Object... objs) {
        // Fired by RegionDistrictActivity after a successful save.
        if ("CloseCommonRegion".equals(eventName)) {
            back();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false after back() has already finished the activity with the reverse slide
            // animation.
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Both the bus event and a back press can reach here, and the guard keeps a second finish
        // and animation from running.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_region;
    }

}
