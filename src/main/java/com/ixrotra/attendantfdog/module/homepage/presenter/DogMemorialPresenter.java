/*
 * Loads the member's memorial list over HTTP and keeps it in one list that a view reads after
 * being told to refresh. loadMemorials sends a GET with member page parameters, and the handler
 * built in the constructor parses the JSON reply with Gson. Only a return code of "000" replaces
 * the list contents and calls the IBaseRefresh view.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.square.bean.MDogMemorialResp;
import com.ixrotra.attendantfdog.module.square.bean.MMemorial;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取我的纪念册数据
 *
 */
public class DogMemorialPresenter {
    private CtmJsonHttpRespHandler responseHandler;
    private Context context;
    private IBaseRefresh refreshView;

    /**
     * Cleared and refilled in place, so a reference obtained from getMemorialList shows each new
     * load without being fetched again.
     */
    private List<MMemorial> memorialList = new ArrayList<>();

    public List<MMemorial> getMemorialList() {
        return memorialList;
    }

    /**
     * The handler reads this field when a reply arrives, so a list set here is the one cleared and
     * filled by the next successful load.
     */
    public void setMemorialList(List<MMemorial> memorialList) {
        this.memorialList = memorialList;
    }

    public DogMemorialPresenter(final IBaseRefresh refresh, Context context) {
        this.refreshView = refresh;
        this.context = context;

        responseHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MDogMemorialResp jsonResp = new Gson().fromJson(response.toString(), MDogMemorialResp.class);
                // Any other return code leaves the list untouched and the view is not told to
                // refresh.
                if ("000".equals(jsonResp.getReturnCode())) {
                    memorialList.clear();
                    memorialList.addAll(jsonResp.getMemorialList());

                    refreshView.refresh();
                }
            }
        };

    }

    public void loadMemorials() {
        HttpUtil.get(CommConstants.memorialListUrl, CommParamsCreateUtil.memberPageParams(), (AsyncHttpResponseHandler) responseHandler);
    }
}
