/*
 * Loads the member's notices with a GET and keeps them as MIncidentRow items for a list view. The
 * handler made in the constructor parses each reply with a new Gson. On return code "000" it
 * replaces the rows with the reply's custom template notice list and calls refresh.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MIncidentManageResp;
import com.ixrotra.attendantfdog.module.homepage.bean.MIncidentRow;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 事件管理
 *
 */
public class IncidentManagePresenter {

    private CtmJsonHttpRespHandler responseHandler;
    private Context context;
    private IBaseRefresh refreshView;

    /**
     * Refilled in place, so a reference from getIncidentRows stays current; after setIncidentRows,
     * the next reply fills the new list instead.
     */
    private List<MIncidentRow> incidentRows = new ArrayList<>();

    public List<MIncidentRow> getIncidentRows() {
        return incidentRows;
    }

    public void setIncidentRows(List<MIncidentRow> incidentRows) {
        this.incidentRows = incidentRows;
    }

    public IncidentManagePresenter(Context context, final IBaseRefresh refresh) {
        this.context = context;
        this.refreshView = refresh;
        responseHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                MIncidentManageResp jsonResp = new Gson().fromJson(response.toString(), MIncidentManageResp.class);
                // Other return codes keep the old rows and skip the refresh.
                if ("000".equals(jsonResp.getReturnCode())) {

                    incidentRows.clear();
                    incidentRows.addAll(jsonResp.getCustomTemplateNoticeList());

                    // Calls the refresh passed to the constructor directly, which is the same
                    // object stored in refreshView.
                    refresh.refresh();
                }
            }
        };

    }

    public void loadIncidents() {
        HttpUtil.get(CommConstants.loadNoticeToFillUrl, CommParamsCreateUtil.memberParams(), (AsyncHttpResponseHandler) responseHandler);
    }


}
