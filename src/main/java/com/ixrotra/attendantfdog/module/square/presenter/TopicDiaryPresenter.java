/*
 * Loads a topic's diary entries in pages for a view implementing ITopicDiary. refresh sets
 * nextMinId to the "original" marker and posts through refreshHandler, which replaces the list.
 * loadMore posts with the saved minId through diaryHandler, which appends; while the marker is
 * still set it uses refreshHandler instead. Both handlers store the reply's minId as the cursor
 * for the next request.
 */
package com.ixrotra.attendantfdog.module.square.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.square.interf.ITopicDiary;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicDiaryPresenter {
    private Context context;
    private CtmJsonHttpRespHandler refreshHandler;
    private CtmJsonHttpRespHandler diaryHandler;
    private ITopicDiary view;
    private Gson gson = new Gson();
    private List<MNews> diaries = new ArrayList<>();
    /**
     * Paging cursor: "original" for the first page, otherwise the minId of the last reply.
     */
    private String nextMinId;

    public TopicDiaryPresenter(Context context, ITopicDiary view) {
        this.view = view;
        this.context = context;

        diaryHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MLoadNewsResp resp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    // A reply that arrives while a refresh is pending belongs to an older page
                    // and is dropped.
                    if ("original".equals(nextMinId)) {
                        return;
                    }

                    // An empty page shows a toast without notifying the view, yet nextMinId still
                    // takes the reply's minId.
                    if (resp.getDataList().size() == 0) {
                        Toast.makeText(TopicDiaryPresenter.this.context, "没有更多内容", Toast.LENGTH_SHORT).show();
                    }else {
                    diaries.addAll(resp.getDataList());
                    TopicDiaryPresenter.this.view.onDiaryLoaded();
                    }
                    nextMinId = resp.getMinId();
                }
            }
        };

        refreshHandler = new CtmJsonHttpRespHandler(this.context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MLoadNewsResp resp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                if ("000".equals(resp.getReturnCode())) {
                    // Cleared before the size check, so an empty refresh empties the list and the
                    // view is still told.
                    diaries.clear();
                    if (resp.getDataList().size() == 0) {
                        Toast.makeText(TopicDiaryPresenter.this.context, "没有更多内容", Toast.LENGTH_SHORT).show();
                    } else {
                        diaries.addAll(resp.getDataList());
                    }
                    TopicDiaryPresenter.this.view.onDiaryLoaded();
                    nextMinId = resp.getMinId();
                }
            }
        };
    }

    /**
     * 加载更多话题日记
     */
    public void loadMore(String topicId){
        // Sends nothing while StringUtils.isEmptyString reports nextMinId empty.
        if (!StringUtils.isEmptyString(nextMinId)) {
            HttpUtil.post(CommConstants.queryTopicDairiesUrl, CommParamsCreateUtil.topicSearchParams(nextMinId, topicId),
                    "original".equals(nextMinId) ? refreshHandler : diaryHandler);
        }
    }

    /**
     * 刷新话题日记
     */
    public void refresh(String topicId){
        // Set before posting, so any loadMore call made before the reply arrives also requests the
        // first page through refreshHandler.
        nextMinId = "original";
        HttpUtil.post(CommConstants.queryTopicDairiesUrl, CommParamsCreateUtil.topicSearchParams(nextMinId, topicId), refreshHandler);
    }

    /**
     * Returns the live list that both handlers change; setDiaries swaps the object the handlers
     * write into.
     */
    public List<MNews> getDiaries() {
        return diaries;
    }

    public void setDiaries(List<MNews> diaries) {
        this.diaries = diaries;
    }
}
