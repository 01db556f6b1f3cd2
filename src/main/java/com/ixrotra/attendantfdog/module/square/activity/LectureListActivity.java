/*
 * Shows lectures in a paged list driven by LectureListPresenter. initData builds the presenter,
 * passing the activity as both arguments, and an adapter seeded from the presenter's highlights
 * and auditoriums. initView attaches the adapter, requests the first page, and asks for the next
 * page whenever scrolling nears the end. The presenter delivers new data through refresh, which
 * hides the loading bar and hands both lists to the adapter.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.adapter.LectureListAdapter;
import com.ixrotra.attendantfdog.module.homepage.presenter.LectureListPresenter;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

/**
 * 讲座列表界面
 */
public class LectureListActivity extends BaseCustomTouchActionbarActivity implements IBaseRefresh {
    private LectureListPresenter presenter;

    private LectureListAdapter adapter;
    private ProgressBar progressBar;

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        RecyclerView view = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Uses the adapter and presenter created in initData, so initData has to have run before
        // this.
        view.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        view.setLayoutManager(llm);
        view.setOnScrollListener(
                new EndlessRecyclerOnScrollListener(llm) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        // The page number supplied by the listener is not used; loadNextPage takes
                        // no argument.
                        presenter.loadNextPage();
                    }
                });
        presenter.loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_list;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new LectureListPresenter(this, this);
        adapter = new LectureListAdapter(this, presenter.getHighlights(), presenter.getAuditoriums());

    }

    @Override
    public void refresh() {
        // The bar is hidden on the first refresh and stays hidden while later pages load.
        progressBar.setVisibility(View.GONE);
        adapter.updateData(presenter.getAuditoriums(), presenter.getHighlights());
    }
}
