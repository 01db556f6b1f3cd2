/*
 * Shows a two-column staggered grid of short videos of the type given under TYPE_ARG, loaded a
 * page at a time through Retrofit. pageCursor drives paging: "original" fetches the first page and
 * replaces the list, any other value fetches the next page and appends, and an empty cursor stops
 * loading. Pull-to-refresh resets the cursor to "original", and only the response to the latest
 * request is applied.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.show.adapter.VideoShowAdapter;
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
 * 推荐小视频列表
 */
public class VideoShowFragment extends BaseSupportFragment {

    /**
     * Argument key for the show type; without it "HOT" is used.
     */
    public static final String TYPE_ARG = "type";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    ShowRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private VideoShowAdapter adapter;
    /**
     * The latest request sent; callbacks compare against it to drop superseded responses.
     */
    private Call<MShowListResponse> call;
    /**
     * Starts as "original", then holds the next cursor from each applied response.
     */
    private String pageCursor = "original";
    private String showType;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        setHasOptionsMenu(true);
        adapter = new VideoShowAdapter(getActivityContext());
        // getArguments() must be non-null here.
        showType = getArguments().getString(TYPE_ARG, "HOT");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_video_list);
        ButterKnife.bind(this, contentView);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Uses pageCursor as it stands, so after a refresh this continues from the first
                // page's next cursor.
                loadVideos();
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes loadVideos request the first page and replace the list
                // rather than append.
                pageCursor = "original";
                loadVideos();
                // Clears the listener's paging state so scrolling can trigger loads again.
                scrollListener.resetState(0, false);
                // The request is asynchronous, so the spinner is hidden now.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setAdapter(adapter);
        loadVideos();
    }

    /**
     * 分页获取视频列表
     */
    public void loadVideos() {

        // An empty cursor means no further pages; every call returns here until a refresh resets
        // it.
        if (StringUtils.isEmptyString(pageCursor)) return;
        if ("original".equals(pageCursor)) {
            call = httpManager.httpService.getHotShows(Session.getInstance().getMemberId2(), showType);
        } else {
            call = httpManager.httpService.getMoreHotShows(Session.getInstance().getMemberId2(), showType, pageCursor);
        }
        // Captured at send time because pageCursor changes when responses arrive.
        final boolean firstPage = "original".equals(pageCursor);
        final Call<MShowListResponse> requestCall = call;
        call.enqueue(new Callback<MShowListResponse>() {
            @Override
            public void onResponse(Response<MShowListResponse> response, Retrofit retrofit) {
                // The progress bar is hidden even for a response that is then dropped.
                progressBar.setVisibility(View.GONE);
                // A response to a request that a newer one has replaced is ignored.
                if (requestCall != call) return;
                // Reaching here means this was the latest request; e.g. a load-more response that
                // arrives after a refresh was sent has already been dropped.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MShowListModel selectedModel = response.body().getData();
                    List<MSelectedModel> filterSelected;
                    // The cursor is read when the request is sent: "original" means a first page,
                    // so the list is replaced; any other value appends the items.
                    if(firstPage){
                        filterSelected = selectedModel.getList();
                    }else {
                        // The adapter's current list is appended to in place and then set back.
                        filterSelected = adapter.getSelectedModels();
                        filterSelected.addAll(selectedModel.getList());
                    }
                    adapter.setSelectedModels(filterSelected);
                    // The cursor comes only from the applied response; an empty next value ends
                    // paging.
                    pageCursor = selectedModel.getNextStr();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Failure leaves the list and cursor unchanged, so the next scroll or refresh asks
                // for the same page again.
                WickToastUtil.customToast(getActivity(), "加载失败");
            }
        });
    }

}
