/*
 * Loads one of three personal lists for a view, chosen once by the type given to the constructor:
 * a growth grid of courses (0), a diary news feed (1), or for any other value a question list.
 * requestList resets the paging state and sends the first GET, and fetchNextPage reuses the cursor
 * that the matching response handler stored. Each handler accepts a body only when its return code
 * is "000". It then fills the list that the getters expose and tells the view how many items exist
 * and that loading is done. Next-page calls depend on state left behind by requestList and the
 * handlers.
 */
package com.ixrotra.attendantfdog.module.personal.presenter;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.personal.bean.MCourse;
import com.ixrotra.attendantfdog.module.personal.bean.MGetPersonInfoResp;
import com.ixrotra.attendantfdog.module.personal.bean.MLoadMyQuestionResp;
import com.ixrotra.attendantfdog.module.personal.view.IMy;
import com.ixrotra.attendantfdog.module.question.bean.MQuestion;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPresenter extends BasePresenter {

    /**
     * 成长
     */
    public static final int MODE_GROWTH = 0;
    /**
     * 日记
     */
    public static final int MODE_DAIRY = 1;
    /**
     * 问题
     */
    public static final int MODE_QUESTION = 2;

    private IMy view;

    private Context context;

    private List<MCourse> courses = new ArrayList<>();

    private List<MNews> news = new ArrayList<>();

    private List<MQuestion> questions = new ArrayList<>();

    private CtmJsonHttpRespHandler growthHandler;
    private CtmJsonHttpRespHandler newsHandler;
    private CtmJsonHttpRespHandler questionHandler;

    /**
     * Picks the endpoint and handler in requestList and fetchNextPage; any value other than
     * MODE_GROWTH or MODE_DAIRY falls to the question list.
     */
    private int type;

    /**
     * Reset to -1 for each first page and overwritten only by the growth handler; fetchNextPage
     * refuses to page when it is 0.
     */
    private long requestTime;
    /**
     * Paging cursor: "original" marks a first-page request, so a handler clears its list before
     * appending, then replaces the cursor with the server's value.
     */
    private String nextCursor;

    /**
     * Last parsed growth response, kept whatever its return code.
     */
    private MGetPersonInfoResp personInfo;

    public List<MCourse> getCourses() {
        return courses;
    }

    public List<MNews> getNews() {
        return news;
    }

    public List<MQuestion> getQuestions() {
        return questions;
    }

    public MyPresenter(Context context, IMy view, int type) {
        this.context = context;
        this.view = view;
        this.type = type;

        // Growth results replace the course list outright instead of appending.
        growthHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                personInfo = gson.fromJson(response.toString(), MGetPersonInfoResp.class);
                if ("000".equals(personInfo.getReturnCode())) {
                    requestTime = personInfo.getRequestTimeStr();
                    courses.clear();
                    courses.addAll(personInfo.getFinishedList());
                    view.showNoContent(courses.size());
                    // Background follows course-count parity, e.g. 4 courses give #f2f2f2 and 3
                    // give #ffffff.
                    view.setRefreshBackground(Color.parseColor(courses.size() % 2 == 0 ? "#f2f2f2" : "#ffffff"));
                    view.onLoadFinished();
                }
            }
        };

        newsHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MLoadNewsResp resp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    if ("original".equals(nextCursor)) {
                        news.clear();
                    }
                    news.addAll(resp.getDataList());
                    // The page's minimum id becomes the cursor for the next diary request.
                    nextCursor = resp.getMinId();
                    view.showNoContent(news.size());
                    view.onLoadFinished();
                } else {
                    // On a failed code the current list is kept, but the view still gets its size
                    // and loading is ended.
                    view.showNoContent(news.size());
                    view.onLoadFinished();
                }
            }
        };

        questionHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MLoadMyQuestionResp resp = gson.fromJson(response.toString(), MLoadMyQuestionResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    if ("original".equals(nextCursor)) {
                        questions.clear();
                    }
                    questions.addAll(resp.getQuestionList());
                    // For questions the server's next string becomes the cursor.
                    nextCursor = resp.getNextStr();
                    view.showNoContent(questions.size());
                    view.onLoadFinished();
                } else {
                    // Unlike the diary branch, a failed code here only shows the server message
                    // and calls neither showNoContent nor onLoadFinished.
                    Toast.makeText(context, resp.getReturnAppSugMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Starts a fresh first-page load for the configured type; the growth request carries a
     * requestTime of -1 and the others carry the "original" cursor.
     */
    public void requestList(String memberId, String sessionId) {
        requestTime = -1;
        nextCursor = "original";
        switch (type) {
            case MODE_GROWTH:
                HttpUtil.get(CommConstants.growthGridUrl,
                        CommParamsCreateUtil.accessTimeParams(sessionId, memberId, requestTime), growthHandler);
                break;
            case MODE_DAIRY:
                HttpUtil.get(CommConstants.dairyListUrl,
                        CommParamsCreateUtil.accessParams(sessionId, memberId, nextCursor), newsHandler);
                break;
            default:
                HttpUtil.get(CommConstants.questionListV8Url,
                        CommParamsCreateUtil.accessNextParams(sessionId, memberId, nextCursor), questionHandler);
                break;
        }
    }

    @Override
    public void start() {
        requestList(Session.getInstance().getMemberId2(), Session.getInstance().getMemberId2());
    }

    public void loadMore(String memberId) {
        fetchNextPage(memberId, Session.getInstance().getMemberId2());
    }

    /**
     * Fetches the next page from the remote data source.
     */
    public void fetchNextPage(String memberId, String sessionId) {
        // Stops with a toast when no cursor is left or requestTime is 0; e.g. after a diary first
        // page requestTime stays -1, so paging goes on while the cursor is non-empty.
        if (StringUtils.isEmptyString(nextCursor) || requestTime == 0) {
            view.showNoContentToast();
            return;
        }
        switch (type) {
            case MODE_GROWTH:
                // Growth mode sends nothing here; its list is loaded only by requestList.
                break;
            case MODE_DAIRY:
                HttpUtil.get(CommConstants.dairyListUrl,
                        CommParamsCreateUtil.accessParams(sessionId, memberId, nextCursor), newsHandler);
                break;
            default:
                HttpUtil.get(CommConstants.questionListV8Url,
                        CommParamsCreateUtil.accessNextParams(sessionId, memberId, nextCursor), questionHandler);
                break;
        }
    }

}
