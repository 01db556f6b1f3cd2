package com.ixrotra.attendantfdog.module.square.activity;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.square.adapter.QuestionListAdapter;
import com.ixrotra.attendantfdog.module.square.presenter.QuestionListPresenter;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

/**
 * 专家问答列表, 可按关键字搜索
 */
public class QuestionListActivity extends BaseCustomTouchActionbarActivity implements IBaseRefresh {

    private QuestionListPresenter presenter;
    private QuestionListAdapter adapter;
    private ProgressBar progressBar;
    /**
     * 当前搜索的关键字, 为空时为全部问答
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_list;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new QuestionListPresenter(this, this);
        adapter = new QuestionListAdapter(this, presenter.getQuestions(), keyword);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadMoreQuestions(keyword);
            }
        });
        presenter.loadQuestions(keyword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_result, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search_view));
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    keyword = query;
                    adapter.setSearchKeyword(keyword);
                    progressBar.setVisibility(View.VISIBLE);
                    presenter.loadQuestions(keyword);
                    searchView.clearFocus();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void refresh() {
        progressBar.setVisibility(View.GONE);
        adapter.setQuestions(presenter.getQuestions());
        adapter.notifyDataSetChanged();
    }
}
