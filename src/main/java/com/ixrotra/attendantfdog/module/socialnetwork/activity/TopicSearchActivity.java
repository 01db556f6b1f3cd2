/*
 * Searches special topics for the searchContent extra and shows them in a RecyclerView with
 * endless scrolling. One shared handler serves the first request and every load-more request: the
 * firstPage flag tells it whether to replace or append, and it stores the nextStr cursor that the
 * scroll listener sends back. The first request, posted at the end of initView, uses
 * searchQueryParams; later pages use queryTypeParams with the cursor. An empty nextStr stops
 * paging, and the no-content image shows only while the accumulated list is empty.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.module.question.bean.MSearchResp;
import com.ixrotra.attendantfdog.module.question.bean.MSpecialTopic;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ShareSpecialTopicAdapter;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专辑(专题)搜索: 按"searchContent"搜索专辑, "has_send"为true时结果可发送到聊天
 */
public class TopicSearchActivity extends BaseCustomTouchActionbarActivity {

    private String searchContent;
    /**
     * The same list instance the adapter was built with; the handler changes it in place and then
     * notifies the adapter.
     */
    private List<MSpecialTopic> topics = new ArrayList<MSpecialTopic>();
    private ShareSpecialTopicAdapter adapter;
    private ProgressBar progressBar;
    private ImageView noContentIv;
    /**
     * 加载更多用, 为空时没有更多
     */
    private String nextStr;
    /**
     * Set just before each post and read inside the handler, so it must be assigned before the
     * request goes out.
     */
    private boolean firstPage;
    private CtmJsonHttpRespHandler searchHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_topic;
    }

    @Override
    protected void initData() {
        super.initData();
        searchContent = getIntent().getStringExtra("searchContent");
        adapter = new ShareSpecialTopicAdapter(this, this, topics, searchContent,
                getIntent().getBooleanExtra("has_send", false));
        searchHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.setVisibility(View.GONE);
                MSearchResp resp = gson.fromJson(response.toString(), MSearchResp.class);
                // A code other than "000" or a missing column leaves the list, nextStr and the
                // empty image as they were; only the progress bar is hidden.
                if ("000".equals(resp.getReturnCode()) && resp.getColumn() != null) {
                    if (firstPage) {
                        topics.clear();
                    }
                    if (resp.getColumn().getColumnList() != null) {
                        topics.addAll(resp.getColumn().getColumnList());
                    }
                    // Overwritten on every successful page, so a null or empty value from the
                    // server ends paging.
                    nextStr = resp.getColumn().getNextStr();
                    // The check uses the total list size: a first page with 0 items shows the
                    // image, and a later page adding 5 hides it.
                    noContentIv.setVisibility(topics.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle(searchContent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noContentIv = (ImageView) findViewById(R.id.noContent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // currentPage from the listener is not used; paging follows only the server's
                // nextStr cursor.
                if (!StringUtils.isEmptyString(nextStr)) {
                    firstPage = false;
                    HttpUtil.post(CommConstants.queryUrl,
                            CommParamsCreateUtil.queryTypeParams(searchContent, "C", nextStr), searchHandler);
                }
            }
        });
        // progressBar and noContentIv are looked up above, before this first post, because the
        // handler touches both of them.
        firstPage = true;
        HttpUtil.post(CommConstants.queryUrl, CommParamsCreateUtil.searchQueryParams(searchContent, "C"), searchHandler);
    }
}
