/*
 * A base for JSON request callbacks. Each overridden outcome first closes the shared waiting
 * dialog and then forwards to one of two hooks. Both failure shapes are reduced to the same
 * handleFailure signature, and the hooks do nothing unless a subclass overrides them.
 */
package com.ixrotra.attendantfdog.utils.tools;

import android.content.Context;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 自定义json请求回调: 请求结束时关闭等待框, 成功时交给 handleSuccessJsonObject, 失败时交给 handleFailure,
 * 子类可直接覆盖 onSuccess / onFailure, 用 gson 解析返回的json.
 */
public class CtmJsonHttpRespHandler extends JsonHttpResponseHandler {
    /**
     * Given to subclasses for mapping response JSON onto model classes.
     */
    protected Gson gson = new Gson();

    public CtmJsonHttpRespHandler(Context context) {
        super();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        WaitingDialogUtil.closeWaitingDialog();
        handleSuccessJsonObject(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        WaitingDialogUtil.closeWaitingDialog();
        // A failure whose body is not JSON arrives as text, so handleFailure gets that text and a
        // null JSONObject.
        handleFailure(statusCode, headers, responseString, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        WaitingDialogUtil.closeWaitingDialog();
        // For a JSON error body, the throwable's message fills the text slot and the parsed body
        // fills the JSONObject slot; a null throwable gives null text.
        handleFailure(statusCode, headers, throwable == null ? null : throwable.getMessage(), errorResponse);
    }

    protected void handleSuccessJsonObject(JSONObject response) {
    }

    /**
     * errorResponse holds either the raw response text or an exception message, depending on which
     * failure path called this.
     */
    protected void handleFailure(int statusCode, Header[] headers, String errorResponse, JSONObject e) {
    }
}
