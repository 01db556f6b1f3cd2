package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.content.Intent;

import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MAdoptWebViewResultResp;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 申请加入提醒的结果: 成功时带着参与id关闭页面; 时间冲突或忌口时请用户确认后重新提交
 */
class FillInfoCallbackHandler extends CtmJsonHttpRespHandler {

    private final Activity context;
    private final FillInfoActivity activity;

    FillInfoCallbackHandler(Activity context, FillInfoActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        MAdoptWebViewResultResp resp = gson.fromJson(response.toString(), MAdoptWebViewResultResp.class);
        if ("000".equals(resp.getReturnCode())) {
            if ("Y".equals(resp.getIsConflict())) {
                // 时间冲突, 确认后重新提交
                confirmAndResubmit(resp.getTips() + "<font color='red'>" + resp.getSuggestDate() + "</font>", false);
            } else {
                Intent data = new Intent();
                data.putExtra("PARTICIPATEID", resp.getParticipateId());
                data.putExtra("NOWITEM_POSITION", activity.itemPosition);
                activity.setResult(activity.joinedResultCode, data);
                Utility.showToast(context, "加入成功");
                activity.finish();
            }
        } else if ("20212".equals(resp.getReturnCode())) {
            // 忌口提示, 确认后重新提交
            confirmAndResubmit(resp.getTaboosl(), true);
        } else {
            Utility.showToast(context, response.optString("returnAppSugMsg"));
        }
    }

    private void confirmAndResubmit(String message, final boolean taboos) {
        TtPopWindow popWindow = new TtPopWindow();
        popWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {
            @Override
            public void onConfirmClick(MyPopupWindow window) {
                window.dismiss();
                if (taboos) {
                    activity.isSigned = "Y";
                } else {
                    activity.isAgreed = "Y";
                }
                activity.applyNotice(activity.pendingMessage);
            }

            @Override
            public void onCancelClick(MyPopupWindow window) {
                window.dismiss();
            }
        });
        popWindow.show(context, activity.getWindow().getDecorView(), message);
        popWindow.setButtonTexts(context.getString(R.string.adopt_specialbutton_confirm), context.getString(R.string.adopt_specialbutton_cancle));
    }
}
