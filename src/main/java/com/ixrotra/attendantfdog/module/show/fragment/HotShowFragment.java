/*
 * Shows a two-column staggered grid of short videos for the playlist type passed in arguments,
 * loading it page by page through Retrofit. A cursor held in pageCursor drives paging: initData
 * starts the first load, scrolling near the end appends the next page, and pull-to-refresh fetches
 * again and puts the results before the current items. Each page's items pass through
 * filterSelected, which drops non-top videos whose ids appear in the session's local records,
 * before the adapter gets the merged list and is notified.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.annotation.SuppressLint;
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
import com.ixrotra.attendantfdog.common.bean.MLocalDatas;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.show.adapter.HotShowAdapter;
import com.ixrotra.attendantfdog.module.show.bean.MSelectedModel;
import com.ixrotra.attendantfdog.module.show.bean.MShowListModel;
import com.ixrotra.attendantfdog.module.show.bean.MShowListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 推荐的小视频列表展示
 */
public class HotShowFragment extends BaseToolBarFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    ShowRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private HotShowAdapter adapter;
    /**
     * Holds the most recent request; each loadShows call overwrites it.
     */
    private Call<MShowListResponse> call;
    /**
     * "original" marks the first page and selects getHotShows; any other value is the server's
     * next cursor for getMoreHotShows, and once isEmptyString reports it empty, loadShows does
     * nothing.
     */
    private String pageCursor = "original";   // 获取第几页起始记录
    private String playlistType;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        setHasOptionsMenu(true);
        adapter = new HotShowAdapter(getActivityContext());
        // Arguments must be set before this runs, since getArguments() is dereferenced; without a
        // "type" entry the playlist defaults to "HOT".
        playlistType = getArguments().getString("type", "HOT");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_video_list);
        // The annotated fields are null until this bind runs, so it must come before any use of
        // the views below.
        ButterKnife.bind(this, contentView);
        // Two columns laid out vertically; the same manager is given to the scroll listener so it
        // can tell when the end of the list is near.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Paging from scroll always appends, so it passes false.
                loadShows(false);
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the listener's paging state so scrolling can ask for more again after a
                // refresh.
                scrollListener.resetState(0, false);
                // The cursor is not reset here, so once a first page has loaded, a refresh asks
                // getMoreHotShows for the page at pageCursor and places its items before the
                // existing ones.
                loadShows(true);
                // The request is asynchronous, so the spinner is hidden at once rather than when
                // the response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setAdapter(adapter);
        loadShows(true);
    }

    /**
     * 分页获取视频列表
     * isRefresh,true:新内容加在列表前面,false:表示加载更多(追加在后面)
     */
    public void loadShows(final boolean isRefresh) {

        // An empty cursor means the server gave no next page; every later call, refresh included,
        // stops here.
        if (StringUtils.isEmptyString(pageCursor)) return;
        if ("original".equals(pageCursor)) {
            call = httpManager.httpService.getHotShows(Session.getInstance().getMemberId2(), playlistType);
        } else {
            call = httpManager.httpService.getMoreHotShows(Session.getInstance().getMemberId2(), playlistType, pageCursor);
        }
        call.enqueue(new Callback<MShowListResponse>() {
            @Override
            public void onResponse(Response<MShowListResponse> response, Retrofit retrofit) {
                progressBar.setVisibility(View.GONE);
                // Only a non-null body with return code "000" changes the list; any other response
                // just hides the progress bar.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MShowListModel selectedModel = response.body().getData();
                    List<MSelectedModel> filterSelected;
                    // Refresh: the new filtered items come first, followed by every item already
                    // shown, and the live list is replaced by the response's. Example: shown [A,
                    // B] with filtered page [C] becomes [C, A, B].
                    if(isRefresh){
                        List<MLiveDetailModel> models = selectedModel.getLiveList();
                        filterSelected = filterSelected(selectedModel.getList(), isRefresh);
                        filterSelected.addAll(adapter.getSelectedModels());
                        adapter.setLiveModels(models);
                    }else {
                        // Load more: the adapter's own list has the filtered page appended in
                        // place and is then set back, e.g. [A, B] plus [C] becomes [A, B, C].
                        filterSelected = adapter.getSelectedModels();
                        filterSelected.addAll(filterSelected(selectedModel.getList(), isRefresh));
                    }
                    adapter.setSelectedModels(filterSelected);
                    // Example: a nextStr of "x" makes the next scroll call getMoreHotShows with
                    // "x".
                    pageCursor = selectedModel.getNextStr();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                // The fragment may be detached by the time the request fails, and the toast needs
                // an activity.
                if (getActivity() == null) return;
                WickToastUtil.customToast(getActivity(), "加载失败");
            }
        });
    }

    /**
     * 过滤已经看过的 精选集,
     */
    @SuppressLint("DefaultLocale")
    public List<MSelectedModel> filterSelected(List<MSelectedModel> selectedModels, boolean result) {
        // Without local records nothing is filtered and the same list instance is returned, so in
        // the refresh branch addAll grows the response's own list.
        MLocalDatas localDatas = Session.getInstance().getLocalDatas();
        if (localDatas == null)
        {
            if (selectedModels.size() == 0)
                WickToastUtil.customToastBottom(getActivity(), "主人休息一下，暂时没有更新，过会再试试哦~");
            else if(result)
                WickToastUtil.customToastBottom(getActivity(), String.format("狗管家为您推荐了%d条短视频更新",selectedModels.size()));
            return selectedModels;
        }
        List<MSelectedModel> filterSelected = new ArrayList<>();  // 精选集
        for (MSelectedModel selectedModel : selectedModels) {
            // Only items of type "V" that are not top are checked; other types and top videos
            // always pass, and a "V" item must have a non-null video here.
            if ("V".equals(selectedModel.getType()) && !(selectedModel.getVideo().isTop())) {     // 过滤已经看过的 并且非置顶视频
                String id = selectedModel.getVideo().getId();
                // Seen ids are the keys of getIds(). Example: input [V a seen, V b top and seen,
                // other type] keeps b and the other item, so a refresh toasts a count of 2.
                if(localDatas.getIds().containsKey(id)){
                    continue;
                }
            }
            filterSelected.add(selectedModel);
        }
        // An empty result shows the no-updates toast on any load; the count toast appears only
        // when result is true, which loadShows passes for a refresh.
        if(filterSelected.size() == 0)
            WickToastUtil.customToastBottom(getActivity(), "主人休息一下，暂时没有更新，过会再试试哦~");
        else if(result)
            WickToastUtil.customToastBottom(getActivity(), String.format("狗管家为您推荐了%d条短视频更新",filterSelected.size()));
        return filterSelected;
    }

}
