/*
 * Loads home-page content over HTTP and keeps it as an MHomePageNewData, which the view reads
 * through getHomePageData after each onDataLoaded callback. loadHomePage, also reached through
 * refresh, fetches the full page. loadNotices and loadSubList fetch only the notice list or the
 * auditorium list, splice it into the stored full response homePageResp, then rebuild homePageData
 * from it. All requests reuse the three handlers built once in the constructor. Each handler
 * parses the JSON with Gson and acts only when the return code is the string "000".
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.app.Activity;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MHomePageNewData;
import com.ixrotra.attendantfdog.module.homepage.bean.MHomePageResp;
import com.ixrotra.attendantfdog.module.homepage.interf.IHomeRecommend;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class OldHomeRecommendPresenter {
    private Activity activity;
    /**
     * Last full response. The notice and auditorium handlers edit its lists in place, so until a
     * full load succeeds they merge into the empty object created here.
     */
    private MHomePageResp homePageResp = new MHomePageResp();//老版首页对象包装
    /**
     * Replaced by a new object on every successful load, so callers must re-read it through
     * getHomePageData rather than keep an old reference.
     */
    private MHomePageNewData homePageData = new MHomePageNewData();//新首页数据，现用数据
    private IHomeRecommend view;
    private CtmJsonHttpRespHandler recommendHandler;
    private CtmJsonHttpRespHandler noticeHandler;
    private CtmJsonHttpRespHandler auditoriumHandler;

    public MHomePageNewData getHomePageData() {
        return homePageData;
    }

    public OldHomeRecommendPresenter(Activity activity, IHomeRecommend presenter) {
        this.view = presenter;
        this.activity = activity;

        recommendHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WickToastUtil.customToast(OldHomeRecommendPresenter.this.activity, "没有网络，汪星人无法到达地球...");
                OldHomeRecommendPresenter.this.view.onLoadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MHomePageResp pageResp = new Gson().fromJson(response.toString(), MHomePageResp.class);
                // Any other return code leaves both stored objects unchanged and sends no callback
                // to the view.
                if ("000".equals(pageResp.getReturnCode())) {
                    homePageData = new MHomePageNewData(pageResp);
                    OldHomeRecommendPresenter.this.view.onDataLoaded();
                    homePageResp = pageResp;
                }
            }
        };

        noticeHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MHomePageResp pageResp = new Gson().fromJson(response.toString(), MHomePageResp.class);
                // If the reply has no notice list, the old notices stay. Otherwise the stored list
                // is replaced as a whole, not appended to.
                if ("000".equals(pageResp.getReturnCode()) && pageResp.getNoticeList() != null) {
                    homePageResp.getNoticeList().clear();
                    homePageResp.getNoticeList().addAll(pageResp.getNoticeList());
                    homePageData = new MHomePageNewData(homePageResp);
                    OldHomeRecommendPresenter.this.view.onDataLoaded();
                }
                // Closes the waiting dialog opened by loadNotices whatever the return code was.
                WaitingDialogUtil.closeWaitingDialog();
            }
        };

        auditoriumHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MHomePageResp pageResp = new Gson().fromJson(response.toString(), MHomePageResp.class);
                // Same merge as for notices, applied to the auditorium list, but no dialog is
                // involved.
                if ("000".equals(pageResp.getReturnCode()) && pageResp.getAuditoriumList() != null) {
                    homePageResp.getAuditoriumList().clear();
                    homePageResp.getAuditoriumList().addAll(pageResp.getAuditoriumList());
                    homePageData = new MHomePageNewData(homePageResp);
                    OldHomeRecommendPresenter.this.view.onDataLoaded();
                }
            }
        };
    }

    /**
     * Reloads the full page, whose reply replaces any lists merged in by loadNotices or
     * loadSubList.
     */
    public void refresh() {
        loadHomePage();
    }

    public void loadHomePage() {
        //老版首页
        HttpUtil.get(CommConstants.homePageUrl, CommParamsCreateUtil.dogSessionParams(), recommendHandler);
    }

    public void loadNotices() {
        //加载提醒列表
        WaitingDialogUtil.createAndShowWaitingDialog(activity, "获取提醒...");
        // POSTs the same session parameters that the full-page GET sends, after showing a waiting
        // dialog that the notice handler closes.
        HttpUtil.post(CommConstants.homeNoticeUrl, CommParamsCreateUtil.dogSessionParams(),
                (AsyncHttpResponseHandler) noticeHandler);
    }

    /**
     * urlNo goes into the request parameters; the reply replaces only the auditorium list of the
     * stored page.
     */
    public void loadSubList(String urlNo) {
        //加载观众席列表
        HttpUtil.post(CommConstants.homeSubListUrl, CommParamsCreateUtil.createSubListParams(urlNo),
                (AsyncHttpResponseHandler) auditoriumHandler);
    }
}
