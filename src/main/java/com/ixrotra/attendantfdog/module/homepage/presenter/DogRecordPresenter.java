/*
 * Fetches the dog's growth records with a GET to the growth-record URL and holds them for a view.
 * The constructor builds the single reply handler. loadRecords may be called any number of times,
 * and each reply carrying return code "000" replaces the list's contents and then calls refresh on
 * the IBaseRefresh given at construction.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MDogRecordResp;
import com.ixrotra.attendantfdog.module.homepage.bean.MRecord;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 狗狗成长记录Presenter
 */
public class DogRecordPresenter {

    private CtmJsonHttpRespHandler responseHandler;
    private Context context;
    private IBaseRefresh refreshView;
    private List<MRecord> recordList;

    public List<MRecord> getRecords() {
        return recordList;
    }

    /**
     * The handler fills whatever list this field holds when the reply lands, so replacing it
     * before a load sends that load's records here.
     */
    public void setRecords(List<MRecord> recordList) {
        this.recordList = recordList;
    }

    public DogRecordPresenter(IBaseRefresh refresh, Context context) {
        this.refreshView = refresh;
        this.context = context;
        recordList = new ArrayList<>();

        responseHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MDogRecordResp jsonResp = new Gson().fromJson(response.toString(), MDogRecordResp.class);
                // Any other return code leaves the previous records and the view untouched.
                if ("000".equals(jsonResp.getReturnCode())) {
                    // Cleared and refilled rather than reassigned, so the list object handed out
                    // by getRecords keeps showing current data.
                    recordList.clear();
                    recordList.addAll(jsonResp.getGrowthRecordList());

                    refreshView.refresh();
                }
            }
        };

    }

    public void loadRecords() {
        HttpUtil.get(CommConstants.growthRecordListUrl, CommParamsCreateUtil.memberDefaultParams(), (AsyncHttpResponseHandler) responseHandler);
    }
}
