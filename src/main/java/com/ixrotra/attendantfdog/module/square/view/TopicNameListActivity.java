package com.ixrotra.attendantfdog.module.square.view;

import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.square.adapter.TopicNameListAdapter;
import com.ixrotra.attendantfdog.module.square.interf.ITopicName;
import com.ixrotra.attendantfdog.module.square.presenter.TopicNameListPresenter;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

/**
 * 写日记时选择话题: 按关键字查找话题, 点选后把"topic_name"返回给写日记界面
 */
public class TopicNameListActivity extends BaseCustomTouchActionbarActivity implements ITopicName {

    private TopicNameListPresenter presenter;
    private TopicNameListAdapter adapter;
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_name_list;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new TopicNameListPresenter(this, this);
        adapter = new TopicNameListAdapter(this, this, presenter.getTopics());
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadMoreTopics(keyword);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green, R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reloadTopics(keyword);
                refreshLayout.setRefreshing(false);
            }
        });
        presenter.reloadTopics(keyword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_result, menu);
        MenuItem item = menu.findItem(R.id.search_view);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    keyword = newText;
                    presenter.reloadTopics(keyword);
                    return false;
                }
            });
            MenuItemCompat.expandActionView(item);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onTopicNameLoaded() {
        adapter.setTopics(presenter.getTopics());
        adapter.notifyDataSetChanged();
    }
}
