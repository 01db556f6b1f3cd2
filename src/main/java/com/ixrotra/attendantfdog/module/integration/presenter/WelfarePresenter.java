/*
 * Presenter that fetches the auto-login welfare URL and passes it to an IWelfare view. The
 * constructor builds the single response handler. loadWelfareUrl sends member-id params through
 * IntegrationModel.fetchAutoLogin, and on return code "000" the handler calls onUrlLoaded.
 */
package com.ixrotra.attendantfdog.module.integration.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.module.integration.bean.MDuibaUrlResp;
import com.ixrotra.attendantfdog.module.integration.interf.IWelfare;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class WelfarePresenter {

    private Context context;
    private CtmJsonHttpRespHandler handler;
    private IWelfare welfareView;

    public WelfarePresenter(Context context, IWelfare welfareView) {
        this.context = context;
        this.welfareView = welfareView;

        handler = new CtmJsonHttpRespHandler(context){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MDuibaUrlResp duibaUrlResp = new Gson().fromJson(String.valueOf(response),MDuibaUrlResp.class);
                // Putting the constant first means a null return code counts as not "000"; any
                // other code produces no callback.
                if ("000".equals(duibaUrlResp.getReturnCode())) {
                   // Every backslash is removed from the URL before it is handed on, so "a\/b"
                   // becomes "a/b".
                   WelfarePresenter.this.welfareView.onUrlLoaded(duibaUrlResp.getUrl().replace("\\",""));
                }
            }
        };
    }

    /**
     * 获取自动登录地址
     */
    public void loadWelfareUrl(){
        IntegrationModel.fetchAutoLogin(CommParamsCreateUtil.memberIdParams(), handler);
    }
    
}
