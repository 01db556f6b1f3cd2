/*
 * Shows the live home feed in a swipe-to-refresh RecyclerView and pages through it with a
 * server-issued next-page key. loadData picks the first-page or next-page request from that key,
 * and a loading flag keeps only one request in flight. The first-page response replaces the head,
 * live and video lists, and later pages only append videos. Tapping a live item asks the server
 * for its status and opens the matching screen. Refresh, endless scroll, view creation and
 * onResume all funnel into loadData.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveHeadModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveListResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Receives item taps from LiveHomeListAdapter through onLiveClick.
 */
public class LiveHomeListFragment extends Fragment implements LiveHomeListAdapter.ILiveListAdapter {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private IRecyclerViewFragment recyclerViewFragment;

    public interface IRecyclerViewFragment {
        void scrollToTop();
        void refresh();
    }

    /**
     * Both managers come from the same getInstance call: this one serves the status request in
     * onLiveClick and liveHttpManager serves the feed requests.
     */
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MBookResponse> bookCall;
    /**
     * Holds the book entries followed by the live entries from the first page, and is the same
     * list object the adapter is built with.
     */
    private List<MLiveDetailModel> liveList = new ArrayList<MLiveDetailModel>();
    /**
     * Grows across pages, since every page adds its video list here and only a first-page response
     * clears it.
     */
    private List<MShortVideoModel> shortVideoList = new ArrayList<MShortVideoModel>();

    private LiveHomeListAdapter adapter;
    private int pageIndex;
    private List<MLiveHeadModel> headList = new ArrayList<MLiveHeadModel>();
    private List<MLiveDetailModel> liveDetailList = new ArrayList<MLiveDetailModel>();
    private RetrofitAndOKHttpManager liveHttpManager;
    // "original" requests the first page; otherwise holds the next-page key from the last response
    private String nextPageKey = "original";

    public static LiveHomeListFragment newInstance() {
        LiveHomeListFragment fragment = new LiveHomeListFragment();
        return fragment;
    }

    public LiveHomeListFragment(){
        liveHttpManager = RetrofitAndOKHttpManager.getInstance();
    }

    /**
     * Set before a request is enqueued and cleared in both callbacks, so scroll and refresh
     * triggers that arrive meanwhile are dropped by loadData.
     */
    private boolean loading = false;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewgroup = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        ButterKnife.bind(this, viewgroup);
        return viewgroup;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the key makes loadData send the first-page request, which then
                // replaces all lists instead of appending.
                nextPageKey = "original";
                loadData();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Each time the scroll listener calls onLoadMore, loadData runs; its currentPage argument
        // is ignored because the server key drives paging.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager){

            @Override
            public void onLoadMore(int currentPage) {
                loadData();
            }
        });

        mRecyclerView.setHasFixedSize(true);
        // The adapter receives the fragment's own headList and liveList objects, so those lists
        // are filled in place and the view is then notified.
        adapter = new LiveHomeListAdapter(headList, liveList,this, getContext());
        mRecyclerView.setAdapter(adapter);

        // Starts the first-page load; nextPageKey still holds "original" here.
        loadData();
    }

    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }

    private void loadData() {
        // An empty key stops paging: a response with no next-page string ends further loads until
        // a refresh or onResume resets the key.
        if (!StringUtils.isEmptyString(nextPageKey) && !loading){
            loading = true;
            Call<MLiveListResponse> call;
            // A first-page request sends only the member id; later pages also send the stored key.
            if ("original".equals(nextPageKey)){
                call = liveHttpManager.httpService.getLiveHomeList(Session.getInstance().getMemberId2());
            }else{
                call = liveHttpManager.httpService.getMoreLiveHomeList(Session.getInstance().getMemberId2(),nextPageKey);
            }
            final String requestKey = nextPageKey;
            call.enqueue(new Callback<MLiveListResponse>() {
                @Override
                public void onResponse(Response<MLiveListResponse> response, Retrofit retrofit) {
                    // The flag is cleared before the body is checked, so a failed or non-"000"
                    // response still lets the next trigger retry with the same key.
                    loading = false;
                    MLiveListResponse responseData = response.body();
                    // Only return code "000" changes data; any other response keeps the lists and
                    // key but still stops the spinners below.
                    if (responseData != null && responseData.getReturnCode().equals("000")){
                        // requestKey is the key this request was sent with; a refresh may have
                        // reset nextPageKey while a later page was on its way.
                        if (requestKey.equals("original")){
                            // Clearing and refilling the same list objects keeps the adapter's
                            // references valid.
                            liveList.clear();
                            headList.clear();
                            shortVideoList.clear();

                            headList.addAll(responseData.getData().getHeadList());
                            shortVideoList.addAll(responseData.getData().getVideoList());
                            // Book entries are added before live entries, so they appear first in
                            // the live list.
                            liveList.addAll(responseData.getData().getBookList());
                            liveList.addAll(responseData.getData().getLiveList());
                            adapter.setHeadList(headList);
                        }else{
                            // Pages after the first contribute only videos; head, book and live
                            // data come solely from the first page.
                            shortVideoList.addAll(responseData.getData().getVideoList());
                        }

                        adapter.setLiveList(liveList);
                        adapter.setVideoList(shortVideoList);
                        // Whatever key the server returns, including an empty one, decides whether
                        // the next loadData call sends a request.
                        nextPageKey = responseData.getData().getNextStr();
                        adapter.notifyDataSetChanged();
                    }
                    // Both the pull-to-refresh spinner and the initial progress bar are hidden
                    // whatever the result.
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable t) {
                    loading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onLiveClick(final MLiveDetailModel model) {
        // Kept in a field so onDestroy can cancel it; a new tap replaces the field, so only the
        // latest request is cancelled.
        bookCall = httpManager.httpService.getBookInfo(model.getId(),Session.getInstance().getMemberId2());
        bookCall.enqueue(new Callback<MBookResponse>() {
            @Override
            public void onResponse(Response<MBookResponse> response, Retrofit retrofit) {
                if (response.body()==null) return;
                if ("000".equals(response.body().getReturnCode())){
                    MBookModel bookModel = response.body().getData();
                    // Status "I" serializes the whole book model to JSON for AdvanceLiveActivity.
                    if ("I".equals(bookModel.getStatus())){
                        Intent intent = new Intent(getContext(),AdvanceLiveActivity.class);
                        Gson gson = new Gson();
                        intent.putExtra("advanceLiveJson",gson.toJson(bookModel));
                        startActivity(intent);
                    }else if ("E".equals(bookModel.getStatus())||"L".equals(bookModel.getStatus())){
                        Intent intent = new Intent(getContext(), LiveDetailActivity.class);
                        intent.putExtra("liveId",model.getId());
                        startActivity(intent);
                    }else{
                        // Any other status only shows a toast and opens nothing.
                        WickToastUtil.customToast(getActivity(), "该直播已结束了哦，可以观看其他精彩直播!");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WickToastUtil.customToast(getActivity(),"无法连接，请稍后再试！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is "original" only before the first response lands, so the first onResume does
        // not duplicate the load from onViewCreated; after that, each return to the screen reloads
        // page one.
        if (!"original".equals(nextPageKey)){
            nextPageKey = "original";
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A status answer that comes after the screen is gone opens nothing.
        if (bookCall != null) {
            bookCall.cancel();
        }
        super.onDestroy();
    }
}
