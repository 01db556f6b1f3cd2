/*
 * Drives the home page fragment's network actions through four reply handlers that the constructor
 * creates once. loadPeriodList, confirmNotice and submitOptimization each POST through HttpUtil
 * with Session-based parameters and hand the reply to their own handler, and start delegates to
 * refreshData. A parsed home-page reply is kept as pageData, which getDataProvider exposes and
 * confirmNotice indexes by list position. A notice confirmation ends either in the fragment's
 * special popup, or in a toast and a refreshData call, followed by a jump to RemindEditorActivity
 * when the server supplies a topic.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dortaza.wick.tools.StringUtils;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.common.data.AbstractDataProvider;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.module.homepage.activity.RemindEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetPeriodListResp;
import com.ixrotra.attendantfdog.module.homepage.bean.MHomePageNewData;
import com.ixrotra.attendantfdog.module.homepage.bean.MHomePageResp;
import com.ixrotra.attendantfdog.module.homepage.bean.MIncident;
import com.ixrotra.attendantfdog.module.homepage.fragment.IHomePageFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

/**
 * HomePagePresenter
 * 处理HomePage相关Http请求
 */

public class HomePagePresenter extends BasePresenter {

    private Context context;
    private IHomePageFragment fragment;
    private CtmJsonHttpRespHandler homePageHandler;
    private CtmJsonHttpRespHandler periodListHandler;
    private CtmJsonHttpRespHandler confirmNoticeHandler;
    private CtmJsonHttpRespHandler optimizeHandler;
    /**
     * Topic from the latest successful, non-conflicting notice confirmation; it becomes the
     * editor's "content" extra.
     */
    private String topic;
    /**
     * Null until homePageHandler parses a reply with return code "000"; each such reply replaces
     * it with a new MHomePageNewData.
     */
    private MHomePageNewData pageData;

    public HomePagePresenter(Context context, IHomePageFragment fragment) {
        this.fragment = fragment;
        this.context = context;
        initHandlers();
    }

    @Override
    public void start() {
        refreshData();
    }

    /**
     * Each request method passes one of these handlers to HttpUtil, so this must run first; the
     * constructor calls it once, and every request of a kind shares one handler.
     */
    private void initHandlers() {

        periodListHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, JSONObject response) {
                super.onSuccess(statusCode, arg1, response);
                MGetPeriodListResp result = gson.fromJson(response.toString(), MGetPeriodListResp.class);
                "000".equals(result.getReturnCode());
            }
        };

        homePageHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, JSONObject response) {
                super.onSuccess(statusCode, arg1, response);
                MHomePageResp result = gson.fromJson(response.toString(), MHomePageResp.class);
                if ("000".equals(result.getReturnCode())) {
                    // Built from the whole response, so earlier page data is dropped rather than
                    // merged.
                    pageData = new MHomePageNewData(result);
                }
            }

        };

        confirmNoticeHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, JSONObject response) {
                super.onSuccess(statusCode, arg1, response);
                MHomePageInfoResp result = gson.fromJson(response.toString(), MHomePageInfoResp.class);
                if ("000".equals(result.getReturnCode())) {
                    // A conflict flag of exactly "Y" stops here with the special popup: there is
                    // no completed toast, no refresh and no editor launch.
                    if (result.getIsConflict().equals("Y")) {
                        fragment.showSpecialPopup();
                    } else {
                        topic = result.getTopic();
                        Toast.makeText(context, R.string.prompt_completed, Toast.LENGTH_SHORT).show();
                        refreshData();
                        // An empty topic only produces the toast and the refresh; a topic such as
                        // "walk" also opens RemindEditorActivity with content set to "walk".
                        if (!StringUtils.isEmptyString(topic)) {
                            Intent intent = new Intent(context, RemindEditorActivity.class);
                            intent.putExtra("content", topic);
                            context.startActivity(intent);
                        }

                    }
                } else {
                    // Any code other than "000" shows the server's suggested message instead of
                    // the completed prompt.
                    Toast.makeText(context, result.getReturnAppSugMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        };

        optimizeHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, JSONObject response) {
                super.onSuccess(statusCode, arg1, response);
                MBaseResponse result = gson.fromJson(response.toString(), MBaseResponse.class);
                // Only a "000" reply triggers refreshData; other codes are ignored without any
                // message.
                if ("000".equals(result.getReturnCode())) {
                    refreshData();
                }
            }
        };
    }

    /**
     * 初始化swip类型
     */
    private void updateSwipeTypes(List<MIncident> pageDatas) {
        // Every item is set in place: no swipe when isNeedFill() is true, otherwise a swipe to the right.
        for (MIncident incidentData : pageDatas) {
            if (incidentData.isNeedFill()) {
                incidentData.setSwipReactionType(RecyclerViewSwipeManager.REACTION_CAN_NOT_SWIPE_BOTH);
            } else {
                incidentData.setSwipReactionType(RecyclerViewSwipeManager.REACTION_CAN_SWIPE_RIGHT);
            }
        }
    }

    public void loadPeriodList() {
        HttpUtil.post(CommConstants.periodListUrl, CommParamsCreateUtil.dogSessionParams(), periodListHandler);
    }

    /**
     * Returns pageData as is, so callers get null before the first successful home-page reply.
     */
    public AbstractDataProvider getDataProvider() {
        return pageData;
    }

    public void refreshData() {
    }

    /**
     * 确认通知
     */
    public void confirmNotice(int position) {
        // Precondition: pageData is loaded and the item at position is an MIncident; otherwise the
        // call or the cast throws.
        MIncident incidentData = (MIncident) pageData.getItem(position);
        // Sends the current dog id from Session and the incident id as a string, for example id 42
        // as "42", with the third argument left null.
        HttpUtil.post(CommConstants.confirmNoticeUrl, CommParamsCreateUtil.alertSignParams(Session.getInstance().getCurDogId(), String.valueOf(incidentData.getId()), null), confirmNoticeHandler);
    }

    /**
     * 提交成长日记的优化
     */
    public void submitOptimization() {
        HttpUtil.post(CommConstants.optimizationUrl, CommParamsCreateUtil.dogOnlyParams(Session.getInstance().getCurDogId()), optimizeHandler);
    }
}
