/*
 * Pages through the question list for a view implementing IBaseRefresh. loadQuestions sets
 * nextPageToken to the "original" marker and requests the first page. loadMoreQuestions requests
 * the page named by the token saved from the last reply. questionHandler serves both: while the
 * token is still "original" it clears the list before appending, then saves the reply's next token
 * and calls refresh.
 */
package com.ixrotra.attendantfdog.module.square.presenter;

import android.content.Context;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.homepage.bean.MInterlocution;
import com.ixrotra.attendantfdog.module.square.bean.MQuestionListResp;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionListPresenter {
    private IBaseRefresh refreshView;
    private Context context;
    private CtmJsonHttpRespHandler questionHandler;
    private CtmJsonHttpRespHandler listHandler;
    /**
     * Cursor sent as the page parameter; "original" asks for the first page and makes the next
     * reply replace the list.
     */
    private String nextPageToken;

    private List<MInterlocution> questions = new ArrayList<>();

    public List<MInterlocution> getQuestions() {
        return questions;
    }

    public void setQuestions(List<MInterlocution> questions) {
        this.questions = questions;
    }

    public QuestionListPresenter(IBaseRefresh refreshView, Context context) {
        this.refreshView = refreshView;
        this.context = context;

        questionHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Gson gson = new Gson();
                MQuestionListResp resp = gson.fromJson(response.toString(), MQuestionListResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    if ("original".equals(nextPageToken)) {
                        questions.clear();
                    }
                    // A null qaList leaves the token unchanged and skips refresh, so the next
                    // load-more asks for the same page again.
                    if (resp.getQaList() != null) {
                        questions.addAll(resp.getQaList());
                        nextPageToken = resp.getNextStr();
                        QuestionListPresenter.this.refreshView.refresh();
                    }
                }
            }
        };
    }

    public void loadMoreQuestions(String keyword) {
        // Sends nothing while StringUtils.isEmptyString reports the token empty, which ends paging
        // once a reply supplies an empty next token.
        if (!StringUtils.isEmptyString(nextPageToken)) {
            HttpUtil.get(CommConstants.questionListUrl, CommParamsCreateUtil.chatGroupParams(nextPageToken, keyword), questionHandler);
        }
    }

    public void loadQuestions(String keyword) {
        // Setting the marker before the request makes the reply clear the old questions; the
        // keyword is sent with the first page and with later pages alike.
        nextPageToken = "original";
        HttpUtil.get(CommConstants.questionListUrl, CommParamsCreateUtil.chatGroupParams(nextPageToken, keyword), questionHandler);
    }
}
