/*
 * Replaces the activity's reminder list with the templates from a successful query reply and
 * refreshes the adapter. The waiting dialog is closed on both success and failure.
 */
package com.ixrotra.attendantfdog.alert;

import android.app.Activity;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.entity.MQueryAlertResp;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 按标签查到的提醒, 放进RecommendAlertActivity的列表
 */
class RecommendQueryRespHandler extends CtmJsonHttpRespHandler {

    private final RecommendAlertActivity activity;

    RecommendQueryRespHandler(Activity context, RecommendAlertActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        WaitingDialogUtil.closeWaitingDialog();
        MQueryAlertResp resp = gson.fromJson(response.toString(), MQueryAlertResp.class);
        // The old rows stay when the code is not "000" or the template list is missing, but an
        // empty template list clears them. Clearing and refilling the same list object keeps the
        // adapter bound to it.
        if ("000".equals(resp.getReturnCode()) && resp.getTemplateList() != null) {
            activity.alerts.clear();
            activity.alerts.addAll(resp.getTemplateList());
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        WaitingDialogUtil.closeWaitingDialog();
    }
}
