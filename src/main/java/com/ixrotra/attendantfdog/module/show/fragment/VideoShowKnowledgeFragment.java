/*
 * Shows a one-column list of videos for one show type, loaded page by page. initData builds the
 * list, a scroll listener that loads more and a pull-to-refresh that resets the cursor, then loads
 * the first page. loadVideos picks the first or next page from pageCursor and keeps only the
 * answer to the latest call. The first page replaces the adapter's list, later pages are appended,
 * and the cursor from each answer becomes the next one.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.show.adapter.VideoShowKnowledgeAdapter;
import com.ixrotra.attendantfdog.module.show.bean.MSelectedModel;
import com.ixrotra.attendantfdog.module.show.bean.MShowListModel;
import com.ixrotra.attendantfdog.module.show.bean.MShowListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 知识 channel: a one-column list of videos, paged like VideoShowFragment.
 */
public class VideoShowKnowledgeFragment extends BaseSupportFragment {

    private ProgressBar progressBar;
    private ShowRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private VideoShowKnowledgeAdapter adapter;
    /**
     * The latest request; answers to earlier calls are dropped by comparing against it.
     */
    private Call<MShowListResponse> call;
    /**
     * "original" asks for the first page, an empty value means no more pages, and any other value
     * is the cursor for the next page.
     */
    private String pageCursor = "original";
    private String showType;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        adapter = new VideoShowKnowledgeAdapter(getActivityContext());
        // Without a type argument the knowledge channel is shown.
        showType = getArguments().getString(ChoiceShowFragment.KEY_TYPE, ChoiceShowFragment.TYPE_KNOWLEDGE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_video_show);
        progressBar = findContentView(R.id.progressBar);
        recyclerView = findContentView(R.id.recycler_view);
        swipeRefreshLayout = findContentView(R.id.swipe_refresh_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        recyclerView.setLayoutManager(layoutManager);
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadVideos();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page. Resetting the scroll listener lets
                // load-more fire again, and the spinner is hidden at once rather than when the
                // answer arrives.
                pageCursor = "original";
                loadVideos();
                scrollListener.resetState(0, false);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        loadVideos();
    }

    /**
     * "original" asks for the first page, which replaces the list; an empty cursor ends paging.
     */
    public void loadVideos() {
        if (StringUtils.isEmptyString(pageCursor)) return;
        if ("original".equals(pageCursor)) {
            call = httpManager.httpService.getHotShows(Session.getInstance().getMemberId2(), showType);
        } else {
            call = httpManager.httpService.getMoreHotShows(Session.getInstance().getMemberId2(), showType, pageCursor);
        }
        // Captured when the request is sent, because a refresh or a later load-more can change
        // call and pageCursor before the answer. For example, if the user refreshes while page 2
        // is loading, the page 2 answer is dropped.
        final Call<MShowListResponse> thisCall = call;
        final boolean firstPage = "original".equals(pageCursor);
        call.enqueue(new Callback<MShowListResponse>() {
            @Override
            public void onResponse(Response<MShowListResponse> response, Retrofit retrofit) {
                // The progress bar is hidden even for a dropped answer.
                progressBar.setVisibility(View.GONE);
                if (thisCall != call) return;
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MShowListModel showListModel = response.body().getData();
                    List<MSelectedModel> list;
                    if (firstPage) {
                        list = showListModel.getList();
                    } else {
                        // Later pages go into the adapter's existing list, which is then set back.
                        list = adapter.getSelectedModels();
                        list.addAll(showListModel.getList());
                    }
                    adapter.setSelectedModels(list);
                    // An empty cursor here stops further loading.
                    pageCursor = showListModel.getNextStr();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A failure shows a toast even when a newer call has replaced this one.
                WickToastUtil.customToast(getActivity(), "加载失败");
            }
        });
    }
}
