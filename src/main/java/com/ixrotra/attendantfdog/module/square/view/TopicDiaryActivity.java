package com.ixrotra.attendantfdog.module.square.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.square.adapter.TopicDiaryAdapter;
import com.ixrotra.attendantfdog.module.square.interf.ITopicDiary;
import com.ixrotra.attendantfdog.module.square.presenter.TopicDiaryPresenter;

/**
 * 话题日记: 显示带"topic_name"话题的日记, 下拉刷新, 滑到底加载更多
 */
public class TopicDiaryActivity extends BaseCustomTouchActionbarActivity implements ITopicDiary {

    private String topicName;
    private TopicDiaryPresenter presenter;
    private TopicDiaryAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_diary;
    }

    @Override
    protected void initData() {
        super.initData();
        topicName = getIntent().getStringExtra("topic_name");
        presenter = new TopicDiaryPresenter(this, this);
        adapter = new TopicDiaryAdapter(this, presenter.getDiaries(), layoutInflater, this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle(topicName);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停在最后一条时加载更多
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    presenter.loadMore(topicName);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(topicName);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        presenter.refresh(topicName);
    }

    @Override
    public void onDiaryLoaded() {
        adapter.setNewsList(presenter.getDiaries());
        adapter.notifyDataSetChanged();
    }
}
