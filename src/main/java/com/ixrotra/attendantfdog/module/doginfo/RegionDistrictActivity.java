/*
 * Last screen of the region picker, which also saves the choice. It loads the districts for the
 * province and city in its extras. When the user picks one, only the district code is sent to
 * updateDogInfo for the current member and dog while a waiting dialog is shown. On return code
 * "000" it fires "RegionSelect" with the full place name, then fires "CloseCommonRegion" so the
 * province and city screens finish, and then finishes itself. On failure or any other code the
 * dialog closes and the list stays open.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MDogBody;
import com.ixrotra.attendantfdog.common.bean.MDogCreditResponse;
import com.ixrotra.attendantfdog.module.doginfo.controller.RegionController;
import com.ixrotra.attendantfdog.module.doginfo.entity.Region;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RegionDistrictActivity extends BaseCustomTouchActionbarActivity implements RegionController.Action {
    /**
     * All four values arrive as extras from RegionCityActivity; the names are kept to build the
     * combined label.
     */
    String provinceCode, provinceName, cityCode, cityName;
    private RegionController controller;
    private CtmJsonHttpRespHandler responseHandler;
    private Call<MDogCreditResponse> creditCall;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();

    @Override
    protected void initData() {
        super.initData();
        showBackButton(true);
        Bundle bundle = getIntent().getExtras();
        provinceCode = bundle.getString("provinceCode");
        provinceName = bundle.getString("provinceName");
        cityCode = bundle.getString("cityCode");
        cityName = bundle.getString("cityName");
        // Both codes are passed, so the controller is asked for the districts of one city.
        controller = new RegionController(this, provinceCode, cityCode, this);
        controller.loadAddresses();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.detach();
    }

    @Override
    public void onRegionSelected(final Region region) {
        // 只发区的编码, 成功后关闭选择地区的各级页面, 新地区交给DogInfoActivity显示
        MDogBody body = new MDogBody();
        // Only the district id is set, so the request body carries no other dog fields.
        body.setDistrictId(region.getCode());
        WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
        // The member and dog ids are read from the Session at tap time, so the update targets
        // whichever dog is current then.
        creditCall = httpManager.httpService.updateDogInfo(Session.getInstance().getMemberId2(),
                Session.getInstance().getCurDogId(), body);
        creditCall.enqueue(new Callback<MDogCreditResponse>() {
            @Override
            public void onResponse(Response<MDogCreditResponse> response, Retrofit retrofit) {
                WaitingDialogUtil.closeWaitingDialog();
                // Success needs both a body and return code "000"; a missing body or a code such
                // as "001" only closes the dialog.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    // The label is a plain concatenation with no separator; province "A", city "B"
                    // and district "C" give "ABC".
                    AttendantFDogApp.getInstance().getKvo().fire("RegionSelect", provinceName + cityName + region.getName());
                    // This screen is not a CloseCommonRegion observer, so it still calls back()
                    // itself on the next line.
                    AttendantFDogApp.getInstance().getKvo().fire("CloseCommonRegion");
                    back();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the user on the list to try again.
                WaitingDialogUtil.closeWaitingDialog();
            }
        });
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
