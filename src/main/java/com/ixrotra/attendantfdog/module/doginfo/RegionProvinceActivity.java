/*
 * Entry screen of the three-level region picker. Its RegionController is given no province or city
 * code and lists provinces. A chosen province's code and name are passed to RegionCityActivity,
 * which then opens RegionDistrictActivity. This screen observes "CloseCommonRegion" on the app KVO
 * bus, so a successful district save finishes it along with the city screen. The observer is added
 * in initView and removed in onDestroy.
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

public class RegionProvinceActivity extends BaseCustomTouchActionbarActivity implements RegionController.Action, KVO.Observer {
    RegionController controller;

    @Override
    protected void initData() {
        super.initData();
        showBackButton(true);
        // Passing null for both codes is what separates this level from the city and district
        // screens.
        controller = new RegionController(this, null, null, this);
        controller.loadAddresses();
    }

    @Override
    protected void initView() {
        super.initView();
        AttendantFDogApp.getInstance().getKvo().addObserver("CloseCommonRegion", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.detach();
        AttendantFDogApp.getInstance().getKvo().removeObserver("CloseCommonRegion", this);
    }

    @Override
    public void onRegionSelected(Region region) {
        Bundle bundle = new Bundle();
        // These extra keys are exactly the ones RegionCityActivity reads in initData.
        bundle.putString("provinceCode", region.getCode());
        bundle.putString("provinceName", region.getName());
        Intent intent = new Intent(this, RegionCityActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onEvent(String eventName, Object... objs) {
        // Sent by the district screen after a successful save, so the whole picker closes
        // together.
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
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Guards against a second finish when the bus event and a back press both arrive.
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
