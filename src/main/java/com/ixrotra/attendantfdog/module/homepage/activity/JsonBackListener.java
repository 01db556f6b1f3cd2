package com.ixrotra.attendantfdog.module.homepage.activity;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.entity.MAdoptWebViewResp;
import com.ixrotra.attendantfdog.utils.MyJsInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写页面提交的表单json: 有效时交给FillInfoActivity申请加入, 无效时提示页面给的错误
 */
class JsonBackListener implements MyJsInterface.onJsonBackListener {

    private final FillInfoActivity activity;

    JsonBackListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonResult(final String jsonResult) {
        final MAdoptWebViewResp resp = activity.gson.fromJson(jsonResult, MAdoptWebViewResp.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("N".equals(resp.getIsValid())) {
                    Utility.showToast(activity, resp.getErrMsg());
                    return;
                }
                try {
                    activity.formJson = new JSONObject(jsonResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 留着, 冲突确认后重新提交
                activity.pendingMessage = jsonResult;
                activity.applyNotice(jsonResult);
            }
        });
    }
}
