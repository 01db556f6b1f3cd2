/*
 * Shows the headline category as an endlessly scrolling, pull-to-refresh list that pages through
 * the featured-list service with the type "TOPNEWS". The nextStr cursor drives every request.
 * "original" asks getShowList for the first page and replaces the list, any other value asks
 * getMoreShowList for the following page and appends to it, and an empty cursor stops loading.
 * initData sets the cursor to "original" and loads once. Later loads come from the scroll listener
 * near the list end or from a swipe refresh, and the latest call field lets a reply that a newer
 * request has superseded be dropped.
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
import com.ixrotra.attendantfdog.module.show.adapter.HeadlineAdapter;
import com.ixrotra.attendantfdog.module.show.bean.MSelectedModel;
import com.ixrotra.attendantfdog.module.show.bean.MShowListModel;
import com.ixrotra.attendantfdog.module.show.bean.MShowListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 爆头条 Fragment.
 */
public class HeadlineFragment extends BaseToolBarFragment{
        private ShowRecyclerView recyclerView;
        private SwipeRefreshLayout refreshLayout;
        private HeadlineAdapter adapter;
        /**
         * Paging cursor, set from each successful reply's nextStr and set back to "original" on
         * refresh.
         */
        private String nextStr;
        private Call<MShowListResponse> call;
        private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
        private ProgressBar progressBar;
        @Override
        protected void initFragmentManagers() {
            super.initFragmentManagers();
            adapter = new HeadlineAdapter(getContext());
        }

        @Override
        protected void initData(Bundle saved) {
            setContentLayout(R.layout.fragment_video_show);
            super.initData(saved);
            recyclerView = (ShowRecyclerView) findContentView(R.id.recycler_view);
            progressBar = (ProgressBar) findContentView(R.id.progressBar);
            refreshLayout = (SwipeRefreshLayout) findContentView(R.id.swipe_refresh_layout);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivityContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            refreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green, R.color.blue);
            final EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {

                    // The page number the listener passes in is ignored, because the nextStr
                    // cursor alone selects which page comes next.
                    loadData();

                }
            };
            recyclerView.addOnScrollListener(listener);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh spinner is hidden at once, and the progress bar stays the only
                    // loading indicator. The cursor is set back to "original" before loadData, so
                    // the request goes to getShowList and its reply replaces the list.
                    refreshLayout.setRefreshing(false);
                    listener.resetState(0, false);
                    nextStr = "original";
                    loadData();
                }
            });
            nextStr = "original";
            loadData();
        }

        public void loadData() {
            // Once a reply returns an empty cursor, every later scroll-triggered call stops here
            // without a request, until a refresh sets the cursor back to "original".
            if (StringUtils.isEmptyString(nextStr)) {
                return;
            }
            // The cursor decides the endpoint: the first page uses getShowList without a cursor,
            // and later pages send the cursor to getMoreShowList.
            if ("original".equals(nextStr)) {
                call = httpManager.httpService
                        .getShowList(Session.getInstance().getMemberId2(),
                                "TOPNEWS");
            } else {
                call = httpManager.httpService
                        .getMoreShowList(Session.getInstance().getMemberId2(),
                                "TOPNEWS", nextStr);
            }
            // Example: a refresh while a load-more is still pending reassigns call, so when the
            // older reply arrives its sentCall no longer equals call. sentCursor keeps the cursor
            // that this request was sent with, even after nextStr changes.
            final Call<MShowListResponse> sentCall = call;
            final String sentCursor = nextStr;
            call.enqueue(new Callback<MShowListResponse>() {
                @Override
                public void onResponse(Response<MShowListResponse> response, Retrofit retrofit) {
                    progressBar.setVisibility(View.GONE);
                    // A reply with no body, or with a return code other than "000", changes
                    // nothing except hiding the progress bar.
                    if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                        // A reply to a request that a newer one has superseded is ignored.
                        if (sentCall != call) {
                            return;
                        }
                        MShowListModel showListModel = response.body().getData();
                        List<MSelectedModel> list;
                        // sentCursor holds the cursor this request was sent with. "original"
                        // replaces the list, and anything else appends to the adapter's current
                        // list.
                        if ("original".equals(sentCursor)) {
                            list = showListModel.getList();
                        } else {
                            list = adapter.getModels();
                            list.addAll(showListModel.getList());
                        }
                        adapter.setModels(list);
                        // The cursor advances only after the list has been updated, and the next
                        // scroll-triggered load sends this new value.
                        nextStr = showListModel.getNextStr();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed request leaves the list and the cursor as they were, so a later
                    // scroll or refresh retries with the same cursor.
                    progressBar.setVisibility(View.GONE);
                    WickToastUtil.customToast(getActivity(),"加载失败");
                }
            });
        }
    }
