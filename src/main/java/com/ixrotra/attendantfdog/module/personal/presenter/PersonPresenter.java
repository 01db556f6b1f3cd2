/*
 * Fetches a person's profile and hands it to the view. It passes along the requested user id and
 * whether that id, lowercased, is a key in the app-wide users map. loadPersonalInfo records the
 * user id before sending the GET because the response handler reads it when the reply arrives.
 * start repeats the request for the last recorded id, using the session's member id.
 */
package com.ixrotra.attendantfdog.module.personal.presenter;

import android.app.Activity;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.personal.bean.MGetPersonInfoResp;
import com.ixrotra.attendantfdog.module.personal.view.IPersonFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 个人页面Presenter
 */
public class PersonPresenter extends BasePresenter {

    private IPersonFragment view;

    private Activity activity;

    /**
     * Set by loadPersonalInfo; start and the handler both read it, so it has to be set before
     * either runs.
     */
    private String userId;

    private CtmJsonHttpRespHandler infoHandler;

    public PersonPresenter(Activity activity, IPersonFragment view) {
        this.view = view;
        this.activity = activity;
        infoHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MGetPersonInfoResp personInfo = gson.fromJson(response.toString(), MGetPersonInfoResp.class);
                // Replies with any other return code are ignored and the view is not called.
                if ("000".equals(personInfo.getReturnCode())) {
                    PersonPresenter.this.view.showPersonInfo(personInfo.getPersonalInfo(), userId,
                            AttendantFDogApp.getInstance().getUsers().containsKey(userId.toLowerCase()));
                }
            }
        };
    }

    /**
     * 加载个人信息
     */
    public void loadPersonalInfo(String memberId, String userId) {
        this.userId = userId;
        // The time parameter is fixed at 0 for profile lookups.
        HttpUtil.get(CommConstants.personalInfoUrl,
                CommParamsCreateUtil.accessTimeParams(memberId, userId, 0L), infoHandler);
    }

    @Override
    public void start() {
        loadPersonalInfo(Session.getInstance().getMemberId2(), userId);
    }
}
