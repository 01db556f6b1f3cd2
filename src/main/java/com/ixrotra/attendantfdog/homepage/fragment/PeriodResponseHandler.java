/*
 * HTTP callback for the home page that only tears down the loading UI. On success and on the
 * string-body failure, it first runs the base handler. It then closes both the fragment's progress
 * dialog and the shared waiting dialog. It does not parse the response itself.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.content.Context;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 请求结束后关闭首页的等待框
 */
class PeriodResponseHandler extends CtmJsonHttpRespHandler {

    private final HomePageFragment fragment;

    PeriodResponseHandler(HomePageFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        fragment.dismissProgressDialog();
        WaitingDialogUtil.closeWaitingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        fragment.dismissProgressDialog();
        WaitingDialogUtil.closeWaitingDialog();
    }
}
