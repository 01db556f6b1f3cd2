/*
 * Lists public stories page by page from the HTTP service, with pull-to-refresh, endless scrolling
 * for further pages, a button that opens the writing guide and a menu entry for the user's own
 * contributions. Paging state lives in nextStr: the sentinel "original" selects the first-page
 * request, any other non-empty value is the cursor for the next page, and an empty value means
 * there is nothing more to load. Each load stores its Call in call, and a response is applied only
 * if its request is still the latest one.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.personal.activity.MyContributeActivity;
import com.ixrotra.attendantfdog.module.square.adapter.PublicStoryListAdapter;
import com.ixrotra.attendantfdog.module.video.bean.MStoryListModel;
import com.ixrotra.attendantfdog.module.video.bean.MStoryListResponse;
import com.ixrotra.attendantfdog.module.video.bean.MStoryModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 显示所有公开的故事
 */
public class PublicStoryListActivity extends BaseCustomTouchActionbarActivity{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.draftBtn)
    Button draftBtn;


    private PublicStoryListAdapter adapter;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * Starting at "original" makes the first loadStories call fetch page one.
     */
    private String nextStr = "original";
    /**
     * Holds the most recently issued request; callbacks compare against it to drop outdated
     * responses.
     */
    private Call<MStoryListResponse> call;
    private MenuItem draftMenuItem;

    @Override
    protected void initData() {
        super.initData();
        adapter = new PublicStoryListAdapter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // The BindView fields stay null until this bind call, so every use of them in initView
        // must come after it.
        ButterKnife.bind(this, rootView);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadStories();
            }

        };
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the scroll listener and nextStr together makes the next load a fresh
                // first page, which replaces the list instead of appending to it.
                scrollListener.resetState(0, false);
                nextStr = "original";
                loadStories();
                // The spinner is stopped at once rather than when the response arrives, so it does
                // not show the reload's progress.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        draftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(PublicStoryListActivity.this,DraftWebActivity.class);
               startActivity(intent);
            }
        });

        loadStories();
    }

    /**
     * 全部故事
     */
    public void loadStories() {
        // Once the server has returned an empty cursor, further scroll triggers stop here without
        // sending a request.
        if (StringUtils.isEmptyString(nextStr)) {
            return;
        }

        if ("original".equals(nextStr)) {
            call = httpManager.httpService.getStoryList(Session.getInstance().getMemberId2());
        } else {
            call = httpManager.httpService.getMoreStoryList(Session.getInstance().getMemberId2(), nextStr);
        }

        // Captured per request so the callback can tell whether a newer load has since replaced
        // call, for example a refresh during an outstanding page load or a second scroll trigger.
        final Call<MStoryListResponse> requestCall = call;
        call.enqueue(new Callback<MStoryListResponse>() {
            @Override
            public void onResponse(Response<MStoryListResponse> response, Retrofit retrofit) {
                progressBar.setVisibility(View.GONE);
                // Any body without return code "000" leaves the list and nextStr unchanged; the
                // bar is hidden either way.
                // A response to a request that a later load has replaced is ignored.
                if (requestCall == call && response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MStoryListModel storyListModel = response.body().getData();
                    // nextStr still holds the value this request was built from: only a refresh or
                    // the latest response changes it, and a refresh also replaces call.
                    if ("original".equals(nextStr)) {
                        List<MStoryModel> models = new ArrayList<MStoryModel>();
                        models.addAll(storyListModel.getStoryList());
                        // Example: a page of 10 stories with recommandCount 2 gives an 11-item
                        // list whose first entry is the first recommended story; with a count of
                        // 0, only the 10 stories are shown.
                        if (storyListModel.getRecommandCount() != 0) {
                            //显示推荐的列表中的第一条数据
                            models.add(0, storyListModel.getRecommandList().get(0));
                        }
                        adapter.setStories(models);
                    } else {
                        // The new page is added after the stories the adapter already reports, so
                        // earlier pages keep their positions.
                        List<MStoryModel> models = adapter.getStories();
                        models.addAll(storyListModel.getStoryList());
                        adapter.setStories(models);
                    }
                    // An empty nextStr from the server stops further paging through the check at
                    // the top of loadStories.
                    nextStr = storyListModel.getNextStr();
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(Throwable t) {
                // A failure leaves nextStr and the list unchanged, so a later scroll or refresh
                // requests the same page again.
                progressBar.setVisibility(View.GONE);
                WickToastUtil.customToast(PublicStoryListActivity.this, "加载失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_story_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drafts,menu);
        draftMenuItem = menu.findItem(R.id.action_drafts);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_drafts){
            // Opens the user's own contributions; the call still falls through to the superclass.
            startActivity(new Intent(PublicStoryListActivity.this, MyContributeActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
