/*
 * Pages through lecture data with a cursor string. Each POST to the highlights URL carries
 * nextStr, and one shared handler appends the reply's auditorium and highlight lists, stores the
 * reply's next cursor and refreshes the view. loadFirstPage resets the cursor to "original", which
 * tells the handler to clear both lists first, while loadNextPage sends whatever cursor the last
 * reply left.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.homepage.bean.MLectureNext;
import com.ixrotra.attendantfdog.module.square.bean.MLectureResp;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 讲座列表
 *
 */
public class LectureListPresenter {
    private CtmJsonHttpRespHandler responseHandler;
    private CtmJsonHttpRespHandler unusedHandler;
    private Context context;
    private Gson gson = new Gson();
    private IBaseRefresh refreshView;
    /**
     * Cursor for the next request. It changes only in loadFirstPage and when a "000" reply
     * arrives, so two loadNextPage calls made before a reply both send the same value.
     */
    private String nextStr;
    private List<MLecture> auditoriums;
    private List<MLectureNext> highlights;

    public List<MLectureNext> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<MLectureNext> highlights) {
        this.highlights = highlights;
    }

    public List<MLecture> getAuditoriums() {
        return auditoriums;
    }

    public void setAuditoriums(List<MLecture> auditoriums) {
        this.auditoriums = auditoriums;
    }

    public LectureListPresenter(final IBaseRefresh refresh, Context context) {
        this.refreshView = refresh;
        this.context = context;
        highlights = new ArrayList<>();
        auditoriums = new ArrayList<>();

        responseHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MLectureResp jsonResp = gson.fromJson(response.toString(), MLectureResp.class);
                if ("000".equals(jsonResp.getReturnCode())) {
                    // Example: loadFirstPage sets "original", so its reply clears and fills both
                    // lists and leaves a cursor such as "p2"; the next loadNextPage sends "p2",
                    // and that reply appends without clearing.
                    if ("original".equals(nextStr)) {
                        auditoriums.clear();
                        highlights.clear();
                    }
                    auditoriums.addAll(jsonResp.getAuditoriumList());
                    highlights.addAll(jsonResp.getHighlightList());
                    // Stored only after a "000" reply, so a failed page leaves the cursor where it
                    // was and the same page can be requested again.
                    nextStr = jsonResp.getNextStr();
                    refresh.refresh();
                }
            }
        };
    }

    public void loadFirstPage() {
        nextStr = "original";
        HttpUtil.post(CommConstants.highlightsUrl, CommParamsCreateUtil.nextStrPageParams(nextStr), responseHandler);
    }

    public void loadNextPage() {
        HttpUtil.post(CommConstants.highlightsUrl, CommParamsCreateUtil.nextStrPageParams(nextStr), responseHandler);
    }
}
