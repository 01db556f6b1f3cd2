/*
 * initView adds a LiveHomeListFragment to the content container and wires the floating button to
 * an asynchronous permission request for the session member. The reply picks one of three screens
 * and starts it. An unusable reply or a failed call shows the same toast instead.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.gc.materialdesign.views.ButtonFloat;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.SWCodecCameraStreamActivity;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 直播首页: the live list in the material pager, with a floating button that goes live after the
 * server has checked the member's live permissions.
 */
public class LiveHomePageActivity extends BaseCustomTouchActionbarActivity {
    @BindView(R.id.material_viewpager)
    MaterialViewPager mViewPager;
    @BindView(R.id.float_btn)
    ButtonFloat mFloatBtn;

    /**
     * Shared client from RetrofitAndOKHttpManager.getInstance; its httpService builds the
     * permission request.
     */
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_home_page;
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding must happen before mFloatBtn is used below, because the annotated fields stay
        // null until then.
        ButterKnife.bind(this);
        mFloatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLivePermissions();
            }
        });
        // The list fragment is added into contentFl, and commit schedules that change rather than
        // applying it at once.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.contentFl, new LiveHomeListFragment());
        transaction.commit();
    }

    /**
     * No right: the anchor request screen. With the right: CreateLiveActivity when a cover is
     * needed, otherwise streaming at once with the returned live id.
     */
    private void checkLivePermissions() {
        // The member id is read from the session at click time, and the request runs in the
        // background; the result arrives only through this callback.
        httpManager.httpService.getLivePermissions(Session.getInstance().getMemberId2()).enqueue(new Callback<MLivePermissionsResponse>() {
            @Override
            public void onResponse(Response<MLivePermissionsResponse> response, Retrofit retrofit) {
                // A null body, such as on an HTTP error status, or any return code other than
                // "000" falls through to the toast.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MLivePermissionsModel permissionModel = response.body().getData();
                    Intent intent;
                    // The right is checked first, so a member without it goes to the anchor
                    // request screen even when a cover is also flagged.
                    if (!permissionModel.isHasRight()) {
                        intent = new Intent(LiveHomePageActivity.this, AnchorRequestActivity.class);
                    } else if (permissionModel.isNeedCover()) {
                        intent = new Intent(LiveHomePageActivity.this, CreateLiveActivity.class);
                        // The extra keys "last_cover" and "liveId" must match what the started
                        // screens read.
                        intent.putExtra("last_cover", permissionModel.getLastCover());
                    } else {
                        intent = new Intent(LiveHomePageActivity.this, SWCodecCameraStreamActivity.class);
                        intent.putExtra("liveId", permissionModel.getLiveId());
                    }
                    startActivity(intent);
                } else {
                    WickToastUtil.customToast(LiveHomePageActivity.this, "暂时无法直播，请稍后再试!");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network or conversion failure shows the same toast as a rejected reply.
                WickToastUtil.customToast(LiveHomePageActivity.this, "暂时无法直播，请稍后再试!");
            }
        });
    }
}
