package com.ixrotra.attendantfdog.module.square.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.show.bean.MTopicListModel;
import com.ixrotra.attendantfdog.module.show.bean.MTopicListResponse;
import com.ixrotra.attendantfdog.module.square.adapter.TopicAttentionAdapter;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 我关注的话题, 按nextStr分页
 */
public class TopicAttentionActivity extends BaseCustomTouchActionbarActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ImageView noContentIv;

    private TopicAttentionAdapter topicAdapter;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MTopicListResponse> topicCall;
    /**
     * "original"为第一页, 为空时没有更多
     */
    private String pageCursor = "original";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_topic;
    }

    @Override
    protected void initData() {
        super.initData();
        topicAdapter = new TopicAttentionAdapter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noContentIv = (ImageView) findViewById(R.id.noContent);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(topicAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                loadTopics();
            }
        });
        loadTopics();
    }

    public void loadTopics() {
        if (StringUtils.isEmptyString(pageCursor)) {
            return;
        }
        if ("original".equals(pageCursor)) {
            topicCall = httpManager.httpService.getFollowedTopics(Session.getInstance().getMemberId2());
        } else {
            topicCall = httpManager.httpService.getFollowedTopicsPage(Session.getInstance().getMemberId2(), pageCursor);
        }
        topicCall.enqueue(new Callback<MTopicListResponse>() {
            @Override
            public void onResponse(Response<MTopicListResponse> response, Retrofit retrofit) {
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MTopicListModel listModel = response.body().getData();
                    List<MTopicModel> topics;
                    if ("original".equals(pageCursor)) {
                        topics = listModel.getTopicList();
                    } else {
                        topics = topicAdapter.getTopics();
                        topics.addAll(listModel.getTopicList());
                    }
                    noContentIv.setVisibility(topics.size() == 0 ? View.VISIBLE : View.GONE);
                    topicAdapter.setTopics(topics);
                    topicAdapter.notifyDataSetChanged();
                    pageCursor = listModel.getNextStr();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
