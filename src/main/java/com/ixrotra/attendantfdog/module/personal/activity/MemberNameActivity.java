/*
 * Lets the user change their nickname, starting from the nickname held in the session and sending
 * the edited value to the member-info update endpoint from the submit menu entry. initView expects
 * nickname to already hold the session value; the empty-string default keeps setText and
 * setSelection working if it does not. When the reply carries the success code, the session is
 * updated and the new nickname goes back to the caller as the "name" extra with RESULT_OK, and
 * then the activity finishes.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MMemberInfoBody;
import com.ixrotra.attendantfdog.common.bean.MMemberResponse;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MemberNameActivity extends BaseCustomTouchActionbarActivity {
    @BindView(R.id.nameEdit)  EditText nameEt;
    /**
     * Starts as an empty string rather than null, so length() in initView always has a value to
     * work on.
     */
    private String nickname = "";
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * The most recent update request from the submit action; each submit replaces it.
     */
    private Call<MMemberResponse> updateCall;

    @Override protected int getLayoutId() {
        return R.layout.activity_member_name;
    }
    @Override protected void initData() {
        super.initData();
        nickname = Session.getInstance().getLoginModel().getUser().getNickname();
    }
    @Override protected void initView() {
        super.initView();
        this.showBackButton(true);
        ButterKnife.bind(this, rootView);
        nameEt.setText(nickname);
        // Puts the cursor after the pre-filled text, for example at index 3 for a three-character
        // nickname.
        nameEt.setSelection(nickname.length());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Clears any entries the superclass added, so the menu shows only the submit entry.
        menu.clear();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_submit, menu);
        return true;
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: this.finish(); break;
            case R.id.submitText:
                // The field is overwritten before validation, so the callback stores and returns
                // exactly the text that was sent.
                nickname = nameEt.getText().toString();
                // Empty input shows a prompt toast and sends no request.
                if(StringUtils.isEmptyString(nickname)) {
                    WickToastUtil.customToast(MemberNameActivity.this, R.string.input_nickName);
                    break;
                }
                // The body carries only the nickname, so this request changes no other member
                // field.
                MMemberInfoBody body = new MMemberInfoBody();
                body.setNickname(nickname);
                updateCall = httpManager.httpService.updateMemberInfo(Session.getInstance().getMemberId2(), body);
                updateCall.enqueue(new Callback<MMemberResponse>() {
                    @Override public void onResponse(Response<MMemberResponse> response, Retrofit retrofit) {
                        WaitingDialogUtil.closeWaitingDialog();
                        // Success needs both a parsed body and the return code "000"; a null body
                        // or any other code takes the failure toast.
                        if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                            // 如果修改用户信息事件发生，同步更新Session
                            Session.getInstance().setUserNickname(nickname);
                            Intent intent = new Intent(MemberNameActivity.this, MemberSettingActivity.class);
                            // MemberSettingActivity reads this "name" extra in its
                            // REQUEST_CODE_NAME branch.
                            intent.putExtra("name", nickname);
                            setResult(RESULT_OK, intent);
                            finish();
                            WickToastUtil.customToast(MemberNameActivity.this, "提交成功");
                        } else {
                            WickToastUtil.customToast(MemberNameActivity.this, "提交失败");
                        }
                    }
                    @Override public void onFailure(Throwable t) {
                        WaitingDialogUtil.closeWaitingDialog();
                        WickToastUtil.customToast(MemberNameActivity.this, "提交失败");
                    }
                });
                break;
            default: break;
        }
        // Every case, including home and submit, still passes the item on to the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }
}
