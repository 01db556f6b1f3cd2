package com.ixrotra.attendantfdog.module.square.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.square.bean.MDraftBody;
import com.ixrotra.attendantfdog.module.square.bean.MSubmitDraftResponse;
import com.ixrotra.attendantfdog.session.Session;

import butterknife.BindView;
import butterknife.ButterKnife;
import jp.wasabeef.richeditor.RichEditor;
import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 投稿编辑: 标题和富文本正文, 可存为草稿或发布
 */
public class ContributeEditorActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener {

    @BindView(R.id.richEditor)
    RichEditor richEditor;
    @BindView(R.id.titleEditor)
    EditText titleEt;
    @BindView(R.id.publish)
    TextView publishTv;
    @BindView(R.id.save)
    ImageView saveIv;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * 第一次保存后服务器给的稿件id, 之后的保存改为更新这份稿件
     */
    private String draftId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribute_editor;
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        ButterKnife.bind(this, rootView);
        publishTv.setOnClickListener(this);
        saveIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                submit("D");
                break;
            case R.id.publish:
                submit("P");
                break;
        }
    }

    private void submit(final String status) {
        String title = titleEt.getText().toString();
        String content = richEditor.getHtml();
        if (StringUtils.isEmptyString(title) || StringUtils.isEmptyString(content)) {
            WickToastUtil.customToast(this, R.string.can_not_empty);
            return;
        }
        WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
        MDraftBody body = new MDraftBody(title, content, status);
        String memberId = Session.getInstance().getMemberId2();
        Call<MSubmitDraftResponse> call = draftId == null
                ? httpManager.httpService.submitDraft(memberId, body)
                : httpManager.httpService.updateDraft(memberId, body, draftId);
        call.enqueue(new Callback<MSubmitDraftResponse>() {
            @Override
            public void onResponse(Response<MSubmitDraftResponse> response, Retrofit retrofit) {
                WaitingDialogUtil.closeWaitingDialog();
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    if (response.body().getData() != null) {
                        draftId = response.body().getData().getId();
                    }
                    if ("P".equals(status)) {
                        WickToastUtil.customToast(ContributeEditorActivity.this, "投稿成功");
                        finish();
                    } else {
                        WickToastUtil.customToast(ContributeEditorActivity.this, "已保存到我的稿件");
                    }
                } else if (response.body() != null) {
                    WickToastUtil.customToast(ContributeEditorActivity.this, response.body().getReturnAppSugMsg());
                } else {
                    WickToastUtil.customToast(ContributeEditorActivity.this, "提交失败, 请重试");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(ContributeEditorActivity.this, "提交失败, 请重试");
            }
        });
    }
}
