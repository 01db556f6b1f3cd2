/*
 * Sends the requests behind a column (album) detail screen and turns each reply into a view update
 * or a screen change. The constructor builds one response handler per request kind. Each public
 * load or collect method posts to its own endpoint with the matching handler, so a caller only
 * picks the method. Replies whose return code is not "000" are ignored, except for favourite
 * actions, which show a failure toast. The collect type passed to collectTopic is kept in a field
 * and read again when that reply arrives.
 */
package com.ixrotra.attendantfdog.module.question.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetHelpGroupIdResp;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopicResp;
import com.ixrotra.attendantfdog.module.question.bean.MTopicCollectResp;
import com.ixrotra.attendantfdog.module.question.iview.ISpecialTopicDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 处理专辑详情
 */
public class SpecialTopicDetailPresenter extends BasePresenter {


    private CtmJsonHttpRespHandler topicHandler;
    private CtmJsonHttpRespHandler groupHandler;
    private Activity activity;
    private Context context;
    private ISpecialTopicDetailActivity view;
    private CtmJsonHttpRespHandler collectHandler;
    private CtmJsonHttpRespHandler favoriteHandler;
    /**
     * Set by collectTopic and read by favoriteHandler when the reply comes back. If calls overlap,
     * a reply is handled with the latest type, not the one sent with it.
     */
    private String collectType;


    public SpecialTopicDetailPresenter(Context context, ISpecialTopicDetailActivity view, Activity activity) {
        super();
        this.activity = activity;
        this.context = context;
        this.view = view;
        // On a "000" reply, opens the chat list with the column's id, name, problem text and
        // picture, plus sendMsg 100, as extras. Other codes do nothing.
        topicHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                MSpecialTopicResp specialTopicResp = gson.fromJson(object.toString(), MSpecialTopicResp.class);
                if ("000".equals(specialTopicResp.getReturnCode())) {
                    Intent it = new Intent(SpecialTopicDetailPresenter.this.context, ChatListActivity.class);
                    it.putExtra("response_topic_id", specialTopicResp.getColumn().getId());
                    it.putExtra("response_topic_name", specialTopicResp.getColumn().getNoticeName());
                    it.putExtra("response_topic_des", specialTopicResp.getColumn().getProblem());
                    it.putExtra("response_topic_pic", specialTopicResp.getColumn().getRecommandAndPic());
                    it.putExtra("sendMsg", 100);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(it);
                }
            }
        };
        // A failure shows the add-group failure toast. A "000" success shows the success toast and
        // passes the group info to the view.
        groupHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
                WickToastUtil.customToast(activity, R.string.failed_add_group);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                MGetHelpGroupIdResp response = gson.fromJson(object.toString(),
                        MGetHelpGroupIdResp.class);
                if ("000".equals(response.getReturnCode())) {
                    WickToastUtil.customToast(activity, R.string.success_add_group);
                    view.showGroupInfo(response.getGroupInfo());
                }
            }
        };

        // Passes the column's current collected flag to the view through showProgress.
        collectHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MTopicCollectResp collectResp = gson.fromJson(response.toString(), MTopicCollectResp.class);
                if ("000".equals(collectResp.getReturnCode())) {
                    view.showProgress(collectResp.isCollected());
                }
            }
        };
        // Only the exact type "C" counts as collecting. Any other type is treated as cancelling:
        // "X" gives the cancel toast and showProgress(false).
        favoriteHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MBaseResponse resp = gson.fromJson(response.toString(), MBaseResponse.class);
                if ("000".equals(resp.getReturnCode())) {
                    if ("C".equals(collectType)) {
                        WickToastUtil.customToast(activity, "成功收藏至管家-个人中心");
                        view.showProgress(true);
                    } else {
                        WickToastUtil.customToast(activity, "取消收藏成功");
                        view.showProgress(false);
                    }
                } else {
                    WickToastUtil.customToast(activity, "操作失败");
                }

            }
        };
    }


    @Override
    public void start() {

    }

    /**
     * Looks up the column's group by numeric id. The reply goes to groupHandler, which updates the
     * view.
     */
    public void loadGroupId(long columnId) {
        HttpUtil.post(CommConstants.columnGroupIdUrl,
                CommParamsCreateUtil.idParams(columnId), (AsyncHttpResponseHandler) groupHandler);
    }

    /**
     * Fetches the column detail. A "000" reply opens the chat list instead of updating this view.
     */
    public void loadTopic(String topicId) {
        HttpUtil.post(CommConstants.columnInfoUrl, CommParamsCreateUtil.detailParams(topicId), (AsyncHttpResponseHandler) topicHandler);
    }

    /**
     * The reply only sets the collected indicator through showProgress.
     */
    public void loadCollectState(String columnId) {
        HttpUtil.post(CommConstants.columnCollectUrl, CommParamsCreateUtil.detailParams(columnId), (AsyncHttpResponseHandler) collectHandler);
    }

    /**
     * 专辑收藏
     */
    public void collectTopic(String columnId, String collectType) {
        // Stored before posting so favoriteHandler can pick the toast and the state when the reply
        // arrives.
        this.collectType = collectType;
        HttpUtil.post(CommConstants.collectColumnUrl, CommParamsCreateUtil.operateIdParams(columnId, collectType), favoriteHandler);

    }
}
