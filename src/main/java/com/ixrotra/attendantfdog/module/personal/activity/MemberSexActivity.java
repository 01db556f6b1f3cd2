/*
 * Lets the member pick a sex by tapping one of two animated images, and saves the choice to the
 * server straight away. initView binds the two image views and starts each one's frame animation.
 * onClick turns the tapped view into a code and posts it through the shared Retrofit service for
 * the session's member. On a '000' return code it stores the code in Session, hands it back to the
 * caller as the 'sex' extra with RESULT_OK, and closes the screen.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MMemberInfoBody;
import com.ixrotra.attendantfdog.common.bean.MMemberResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.MyAnimationUtils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @类说明 ：修改用户性别Activity
 */
public class MemberSexActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener {
    /**
     * Code sent to the server: 'M' for boy_1, 'W' for girl_1. The callback reads it again to
     * update Session and the result intent.
     */
    private String sex = "";

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MMemberResponse> submitCall;

    @BindView(R.id.boy_1)
    ImageView boyIv_1;
    @BindView(R.id.girl_1)
    ImageView girlIv_1;

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding must come before the animation calls, because the image fields stay null until
        // ButterKnife fills them from rootView.
        ButterKnife.bind(this, rootView);

        MyAnimationUtils.playFrameAnimation(boyIv_1, R.anim.anim_info_boy_1, false);
        MyAnimationUtils.playFrameAnimation(girlIv_1, R.anim.anim_info_girl_1, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_sex;
    }

    @Override
    public void onClick(View v) {
        // The view id picks the code; for any other id, sex keeps its previous value.
        if (v.getId() == R.id.boy_1) {
            sex = "M";

        } else if (v.getId() == R.id.girl_1) {
            sex = "W";
        }

        MMemberInfoBody memberInfoBody = new MMemberInfoBody();
        memberInfoBody.setSex(sex);
        submitCall = httpManager.httpService.updateMemberInfo(
                Session.getInstance().getMemberId2(), memberInfoBody);
        submitCall.enqueue(new Callback<MMemberResponse>() {
            @Override
            public void onResponse(Response<MMemberResponse> response, Retrofit retrofitInstance) {
                WaitingDialogUtil.closeWaitingDialog();
                // Success needs a non-null body with return code '000'. Any other body, including
                // a null one, shows the failure toast.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    Session.getInstance().setUserSex(sex);
                    Intent intent = new Intent(MemberSexActivity.this, MemberSettingActivity.class);
                    intent.putExtra("sex", sex);
                    // setResult is called before finish so the caller receives RESULT_OK with the
                    // 'sex' extra; the intent's target class plays no part in delivering a result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    WickToastUtil.customToast(MemberSexActivity.this, "提交成功");
                } else {
                    WickToastUtil.customToast(MemberSexActivity.this, "提交失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(MemberSexActivity.this, "提交失败");
            }
        });
    }
}
