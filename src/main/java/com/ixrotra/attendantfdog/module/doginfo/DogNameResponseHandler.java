/*
 * Callback for the dog rename request. It closes the waiting dialog, then parses a plain
 * MBaseResponse. On 000 it stores the new name in the session, shows a success toast and calls
 * back() on DogNameActivity; otherwise it shows the server's suggestion text.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.app.Activity;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 修改狗狗名字的回调: 成功后保存新名字并关闭页面
 */
public class DogNameResponseHandler extends CtmJsonHttpRespHandler {

    private Activity activity;
    private DogNameActivity nameActivity;

    public DogNameResponseHandler(Activity activity, DogNameActivity nameActivity) {
        super(activity);
        this.activity = activity;
        this.nameActivity = nameActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        WaitingDialogUtil.closeWaitingDialog();
        MBaseResponse resp = gson.fromJson(response.toString(), MBaseResponse.class);
        if ("000".equals(resp.getReturnCode())) {
            // The name is read from nameEdit when the reply arrives, not from the sent request, so
            // the box must still hold the submitted text.
            Session.getInstance().setCurDogNickname(nameActivity.nameEdit.getText().toString());
            WickToastUtil.customToast(activity, R.string.modify_success);
            nameActivity.back();
        } else {
            WickToastUtil.customToast(activity, resp.getReturnAppSugMsg());
        }
    }

    /**
     * Failures only close the dialog after the base handling, and the activity stays open for
     * another try.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        WaitingDialogUtil.closeWaitingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        WaitingDialogUtil.closeWaitingDialog();
    }
}
