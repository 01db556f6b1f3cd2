/*
 * Callback for the dog info submission. On success it parses the JSON into MAddDogResp with the
 * inherited gson. A 000 code builds a minimal MBaseDogModel from the returned dog id and the
 * controller's entered name and sex, then makes it the session's current dog. It then opens
 * TabMainActivity with the sign-in task, the animation flag and the awarded score, and finishes
 * this screen. Any other code shows the server's suggestion text, and both failure overloads only
 * close the waiting dialog after the base handling.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.app.Activity;
import android.content.Intent;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.entity.MAddDogResp;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;
import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 完善狗狗资料的提交回调: 成功后新狗成为当前的狗, 回到首页并播放添加狗狗的积分动画
 */
public class DogInfoResponseHandler extends CtmJsonHttpRespHandler {

    private Activity activity;
    private IDogInfoController controller;

    public DogInfoResponseHandler(Activity activity, IDogInfoController controller) {
        super(activity);
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Closed before parsing, so an exception from gson cannot leave the dialog showing.
        WaitingDialogUtil.closeWaitingDialog();
        MAddDogResp resp = gson.fromJson(response.toString(), MAddDogResp.class);
        if ("000".equals(resp.getReturnCode())) {
            MDogInfo dogInfo = controller.getDogInfo();
            MBaseDogModel dog = new MBaseDogModel();
            // Only id, nickname and sex are known at this point; the other MBaseDogModel fields
            // keep their defaults.
            dog.setId(resp.getDogId());
            dog.setNickname(dogInfo.getDogName());
            dog.setSex(dogInfo.getSex());
            // Saved before the intent starts, so the new dog is already the session's current dog
            // when the main screen builds.
            Session.getInstance().setCurDogAndSave(dog, null);

            Intent intent = new Intent(activity, TabMainActivity.class);
            // CLEAR_TOP removes every activity above an existing TabMainActivity in the task, so
            // Back cannot return to this form.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(TabMainActivity.EXTRA_TASK, TabMainActivity.TASK_SIGN_IN);
            intent.putExtra(TabMainActivity.EXTRA_NEED_ANIM, true);
            // Passes on the inherited score, which reads 0 when the reply has none.
            intent.putExtra(TabMainActivity.EXTRA_SCORE, resp.getScore());
            activity.startActivity(intent);
            activity.finish();
        } else {
            WickToastUtil.customToast(activity, resp.getReturnAppSugMsg());
        }
    }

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
