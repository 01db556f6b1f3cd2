/*
 * Backs an incident detail screen. confirmNotice and optimize POST through HttpUtil and
 * loadGroupId sends a GET, each with its own handler built in the constructor, and every handler
 * reports back through IIncidentDetailActivity. A confirmation reply either signals a conflict, or
 * stores the returned topic and reports the confirmation. An optimization reply with code "000"
 * also reports confirmation, while a group reply shows a toast on the activity and passes the
 * group info to the view. start does nothing, so requests happen only when the screen calls these
 * methods.
 */
package com.ixrotra.attendantfdog.module.homepage.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetHelpGroupIdResp;
import com.ixrotra.attendantfdog.module.homepage.iview.IIncidentDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 事件详情
 *
 */
public class IncidentDetailPresenter extends BasePresenter {

    private IIncidentDetailActivity view;
    private Context context;
    private Activity activity;
    private CtmJsonHttpRespHandler confirmHandler;
    private CtmJsonHttpRespHandler optimizeHandler;
    private CtmJsonHttpRespHandler groupHandler;
    /**
     * Set by the latest non-conflicting confirmation reply or by setTopic; getTopic returns null
     * before either happens.
     */
    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * The context serves the handlers and the error toast; the activity is used only for the
     * success toast of the group request.
     */
    public IncidentDetailPresenter(Context context, IIncidentDetailActivity view, Activity activity) {
        this.activity = activity;
        this.context = context;
        this.view = view;

        confirmHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                super.onSuccess(arg0, arg1, response);
                MHomePageInfoResp result = gson.fromJson(response.toString(), MHomePageInfoResp.class);
                if ("000".equals(result.getReturnCode())) {
                    // Exactly "Y" means conflict: the topic is not updated and onConfirmed is not
                    // called.
                    if (result.getIsConflict().equals("Y")) {
                        view.showConflict();
                    } else {
                        // Assigned before onConfirmed, so the view can read it through getTopic
                        // inside that callback.
                        topic = result.getTopic();
                        view.onConfirmed();
                    }
                } else {
                    // Any code other than "000" shows the server's suggested message and calls no
                    // view method.
                    Toast.makeText(IncidentDetailPresenter.this.context, result.getReturnAppSugMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        optimizeHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                super.onSuccess(arg0, arg1, response);
                MBaseResponse result = gson.fromJson(response.toString(), MBaseResponse.class);
                if ("000".equals(result.getReturnCode())) {
                    // Success reports through the same onConfirmed callback as a notice
                    // confirmation, so the view receives the same signal for both requests.
                    view.onConfirmed();
                }
            }
        };
        groupHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                super.onSuccess(arg0, arg1, response);
                MGetHelpGroupIdResp result = gson.fromJson(response.toString(), MGetHelpGroupIdResp.class);
                // On any other code neither the toast nor showGroupInfo happens.
                if ("000".equals(result.getReturnCode())) {
                    WickToastUtil.customToast(activity, R.string.success_add_group);
                    view.showGroupInfo(result.getGroupInfo());
                }
            }
        };
    }

    public void confirmNotice(long noticeId) {
        // The notice id goes as its decimal string, for example 1007L as "1007", together with the
        // current dog id from Session.
        HttpUtil.post(CommConstants.confirmNoticeUrl, CommParamsCreateUtil.alertSignParams(Session.getInstance().getCurDogId(), String.valueOf(noticeId), null), confirmHandler);
    }


    public void loadGroupId(long noticeId) {
        // A GET whose only parameter set is built from the notice id; its reply goes to
        // groupHandler.
        HttpUtil.get(CommConstants.noticeGroupIdUrl, CommParamsCreateUtil.idParams(noticeId), (AsyncHttpResponseHandler) groupHandler);
    }

    /**
     * 提交成长日记的优化
     */
    public void optimize() {
        HttpUtil.post(CommConstants.optimizationUrl, CommParamsCreateUtil.dogOnlyParams(Session.getInstance().getCurDogId()), optimizeHandler);
    }

    @Override
    public void start() {

    }
}
