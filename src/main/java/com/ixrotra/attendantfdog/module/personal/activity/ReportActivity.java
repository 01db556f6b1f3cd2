/*
 * Lets the user report another member: initData reads the reported member's id from the extra
 * reportedMemberId, and the submit button sends the checked reason's text as one report request. A
 * waiting dialog covers the request; a reply whose return code is "000" shows a success toast and
 * closes the page, while any other reply or a network failure shows a failure toast and leaves the
 * page open.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MReportBody;
import com.ixrotra.attendantfdog.common.bean.MReportResponse;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 举报用户: 选择原因后提交, 被举报人由reportedMemberId传入
 */
public class ReportActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener {

    private String reportedMemberId;
    private RadioGroup reasonGroup;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MReportResponse> reportCall;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initData() {
        super.initData();
        reportedMemberId = getIntent().getStringExtra("reportedMemberId");
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle("举报");
        reasonGroup = (RadioGroup) findViewById(R.id.reasonGroup);
        Button submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The reason sent is the visible label of the checked radio button, so changing the button
        // texts changes what the server receives.
        RadioButton reasonBtn = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
        MReportBody body = new MReportBody();
        body.setReason(reasonBtn.getText().toString());
        WaitingDialogUtil.createAndShowWaitingDialog(this, "提交中...");
        // The reporter is the logged-in member from Session; enqueue runs the call asynchronously
        // and delivers the result to the callback below.
        reportCall = httpManager.httpService.submitReport(Session.getInstance().getMemberId2(), reportedMemberId, body);
        reportCall.enqueue(new Callback<MReportResponse>() {
            @Override
            public void onResponse(Response<MReportResponse> response, Retrofit retrofit) {
                WaitingDialogUtil.closeWaitingDialog();
                // A null body counts as failure, as does any return code other than "000".
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    WickToastUtil.customToast(ReportActivity.this, "举报成功");
                    finish();
                } else {
                    WickToastUtil.customToast(ReportActivity.this, "举报失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The dialog is closed on both callback paths so a failed request does not leave
                // it showing.
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(ReportActivity.this, "举报失败");
            }
        });
    }
}
