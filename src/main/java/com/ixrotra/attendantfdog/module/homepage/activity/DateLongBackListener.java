package com.ixrotra.attendantfdog.module.homepage.activity;

import com.ixrotra.attendantfdog.utils.MyJsInterface;

import org.json.JSONException;

/**
 * 原生日期选择的结果, 作为下次执行日期放进待提交的表单
 */
class DateLongBackListener implements MyJsInterface.onDateLongBackListener {

    private final FillInfoActivity activity;

    DateLongBackListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateResult(String date) {
        if (activity.formJson == null) {
            return;
        }
        try {
            activity.formJson.put("nextExeDate", date);
            activity.pendingMessage = activity.formJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
