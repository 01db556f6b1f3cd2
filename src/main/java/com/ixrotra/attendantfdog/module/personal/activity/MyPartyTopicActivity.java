/*
 * Shows the member's party topics as a list that grows as the user scrolls. initView attaches the
 * adapter and an endless-scroll listener that calls loadTopics, then calls it once for the first
 * page. loadTopics picks the first-page or next-page request from pageCursor. Its callback either
 * takes the server list as it is or appends it to the adapter's current list, updates the empty
 * image, and then advances the cursor.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.personal.adapter.MyPartyTopicAdapter;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.show.bean.MTopicListModel;
import com.ixrotra.attendantfdog.module.show.bean.MTopicListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class MyPartyTopicActivity extends BaseCustomTouchActionbarActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noContent)
    ImageView noContentIv;

    private Call<MTopicListResponse> topicCall;

    private MyPartyTopicAdapter topicAdapter;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * "original" marks that the first page is still to be requested; after that it holds the
     * server's next-page token, and an empty value ends paging.
     */
    private String pageCursor = "original";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_party_topic;
    }

    @Override
    protected void initData() {
        super.initData();
        topicAdapter = new MyPartyTopicAdapter(this);
    }


    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        ButterKnife.bind(this, rootView);
        recyclerView.setAdapter(topicAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        RecyclerView.OnScrollListener scrollListener =
                new EndlessRecyclerOnScrollListener(manager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        loadTopics();
                    }
                };
        recyclerView.addOnScrollListener(scrollListener);
        loadTopics();
    }

    public void loadTopics() {
        // Once the cursor is empty, every later scroll event returns here without a request.
        if (StringUtils.isEmptyString(pageCursor)) {
            return;
        }
        if (pageCursor.equals("original")) {
            topicCall = httpManager.httpService.getPartyTopicList(Session.getInstance().getMemberId2());
        } else {
            topicCall = httpManager.httpService.getMorePartyTopicList(Session.getInstance().getMemberId2(), pageCursor);
        }

        topicCall.enqueue(new retrofit.Callback<MTopicListResponse>() {
            @Override public void onResponse(Response<MTopicListResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MTopicListModel listModel = response.body().getData();
                    List<MTopicModel> usingList;
                    // The cursor is still the one the request was sent with, because it is
                    // advanced only after the list is updated below; that is how the callback
                    // tells a first page from a later one.
                    if (pageCursor.equals("original")) {
                        usingList = listModel.getTopicList();
                    } else {
                        // Appends to the adapter's own list in place and hands the same list back,
                        // so the empty check sees the combined size; for example, 20 loaded plus
                        // 10 new gives 30.
                        usingList = topicAdapter.getTopicList();
                        usingList.addAll(listModel.getTopicList());
                    }
                    updateEmptyState(usingList.size());
                    topicAdapter.setTopicList(usingList);
                    topicAdapter.notifyDataSetChanged();
                    pageCursor = listModel.getNextStr();
                } else {
                    // Only logs; the list and cursor stay unchanged, so the next load-more event
                    // asks for the same page again.
                    Log.v("retrofitError --->", retrofit.toString());
                }
                // Hides the progress bar for any reply, whether it succeeded or returned an error
                // code.
                progressBar.setVisibility(View.GONE);
            }

            @Override public void onFailure(Throwable t) {
                // A failure changes neither list nor cursor, so the same page is requested on the
                // next scroll.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void updateEmptyState(int size) {
        if (size == 0) {
            noContentIv.setVisibility(View.VISIBLE);
        } else {
            noContentIv.setVisibility(View.GONE);
        }
    }

}
