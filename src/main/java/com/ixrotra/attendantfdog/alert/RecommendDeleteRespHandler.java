/*
 * Handles the server reply to leaving a reminder. On return code "000" the row at the activity's
 * clickedIndex is marked "N" and the list is refreshed. On any other code, or on failure, only the
 * waiting dialog is closed.
 */
package com.ixrotra.attendantfdog.alert;

import android.app.Activity;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 退出一个提醒后, 把列表中点击的那条标为未加入
 */
class RecommendDeleteRespHandler extends CtmJsonHttpRespHandler {

    private final RecommendAlertActivity activity;

    RecommendDeleteRespHandler(Activity context, RecommendAlertActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        WaitingDialogUtil.closeWaitingDialog();
        MBaseResponse resp = gson.fromJson(response.toString(), MBaseResponse.class);
        if ("000".equals(resp.getReturnCode())) {
            // clickedIndex is read when the reply arrives, not when the request was sent, so it
            // must still point at the same row. The reply itself does not say which row it belongs
            // to.
            activity.alerts.get(activity.clickedIndex).setIsJoined("N");
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        WaitingDialogUtil.closeWaitingDialog();
    }
}
