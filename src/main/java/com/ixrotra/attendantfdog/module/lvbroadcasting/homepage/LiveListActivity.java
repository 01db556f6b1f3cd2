/*
 * Hosts the live home feed fragment and a live button that asks the server whether the member may
 * broadcast. Based on the answer it opens the cover setup screen, the camera streaming screen, or
 * the anchor request screen. permissionCall acts as both the in-flight request and a pending flag:
 * a click is ignored while it is set, each callback clears it, and onDestroy cancels it.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.SWCodecCameraStreamActivity;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LiveListActivity extends BaseCustomTouchActionbarActivity {
    private LiveHomeListFragment homeListFragment;
    private ImageView liveButton;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * Non-null exactly while a permission request is pending.
     */
    private Call<MLivePermissionsResponse> permissionCall;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        liveButton = (ImageView) findViewById(R.id.liveBtn);
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A click while a request is pending is ignored, so only one request runs at a
                // time and at most one screen opens.
                if (permissionCall != null) return;
                permissionCall = httpManager.httpService.getLivePermissions(Session.getInstance().getMemberId2());
                permissionCall.enqueue(new Callback<MLivePermissionsResponse>() {
                    @Override
                    public void onResponse(Response<MLivePermissionsResponse> response, Retrofit retrofit) {
                        // onDestroy sets the field to null when it cancels, so a callback that
                        // arrives afterwards returns here and opens nothing.
                        if (permissionCall == null) return;
                        // Cleared before the result is handled, so the button works again whatever
                        // the outcome.
                        permissionCall = null;
                        // A missing body or any return code other than "000" gives the same toast
                        // as a network failure.
                        if (response.body() != null && response.body().getReturnCode().equals("000")) {
                            MLivePermissionsModel permissionModel = response.body().getData();
                            if (permissionModel.isHasRight()) {
                                // When a cover is needed, the last cover is forwarded so the
                                // create screen can show it.
                                if (permissionModel.isNeedCover()) {
                                    Intent intent = new Intent(LiveListActivity.this, CreateLiveActivity.class);
                                    intent.putExtra("last_cover", permissionModel.getLastCover());
                                    startActivity(intent);
                                }else {
                                    // With no cover needed, streaming starts straight away under
                                    // the live id from the server.
                                    Intent intent = new Intent(LiveListActivity.this, SWCodecCameraStreamActivity.class);
                                    intent.putExtra("liveId", permissionModel.getLiveId());
                                    startActivity(intent);
                                }
                            } else {
                                // A member without the right is sent to apply as an anchor
                                // instead.
                                Intent intent = new Intent(LiveListActivity.this, AnchorRequestActivity.class);
                                startActivity(intent);
                            }

                        } else {
                            WickToastUtil.customToast(LiveListActivity.this, "暂时无法直播，请稍后再试!");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (permissionCall == null) return;
                        permissionCall = null;
                        WickToastUtil.customToast(LiveListActivity.this, "暂时无法直播，请稍后再试!");
                    }
                });
            }
        });


        // The feed fragment is added on every initView call without checking for one already in
        // the container.
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        homeListFragment = new LiveHomeListFragment();
        transaction.add(R.id.contentFl, homeListFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and clearing together stop a late response from starting a new activity after
        // this one is gone.
        if (permissionCall != null) {
            permissionCall.cancel();
            permissionCall = null;
        }
        super.onDestroy();
    }
}
