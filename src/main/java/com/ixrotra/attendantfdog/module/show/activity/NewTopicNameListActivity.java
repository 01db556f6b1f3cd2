/*
 * Lets the user choose a topic by name; VideoEditorActivity starts it for a result and reads the
 * chosen name and id under this class's extra keys. The member's topic list loads into a
 * RecyclerView when the views are built and on pull-to-refresh. A SearchView in the action bar
 * opens as soon as the menu is created and searches as the user types. loadTopics and searchTopics
 * fill one shared adapter and cancel each other's pending call, and search callbacks drop replies
 * from superseded calls, so the newest request decides what the list shows. A waiting dialog shown
 * on submit is closed by whichever callback answers, and collapsing the search field closes the
 * screen.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.app.SearchManager;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.show.adapter.NewTopicNameListAdapter;
import com.ixrotra.attendantfdog.module.show.bean.MTopicListResponse;
import com.ixrotra.attendantfdog.module.video.bean.MSearchResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NewTopicNameListActivity extends BaseCustomTouchActionbarActivity {

    /**
     * Extra keys for a topic's id and name; VideoEditorActivity reads both under these names, from
     * its own launch intent and from the result of this screen.
     */
    public static final String TOPIC_ID_EXTRA = "topic_id";
    public static final String TOPIC_NAME_EXTRA = "topic_name";
    /**
     * Longest search text accepted; onQueryTextChange puts the previous query back when new text
     * would pass it.
     */
    private static final int MAX_QUERY_LENGTH = 15;
    private NewTopicNameListAdapter adapter;
    private RetrofitAndOKHttpManager httpManager;
    /**
     * Holds the latest list request so that searchTopics can cancel it before a search starts.
     */
    private Call<MTopicListResponse> topicListCall;
    private boolean loading = false;
    /**
     * Last search text that was accepted; restored into the field when typed text is over the
     * limit.
     */
    private String query;
    /**
     * Chooses the list endpoint in loadTopics: "original" calls getTopicList, and any other value
     * is passed to getFilteredTopicList as the filter.
     */
    private String topicFilter = "original";
    /**
     * The one search allowed to update the list; callbacks of any earlier search see a different
     * value here and return. loadTopics sets it to null, which also silences a search still in
     * flight.
     */
    private Call<MSearchResponse> searchCall;
    private SwipeRefreshLayout refreshLayout;

    public NewTopicNameListActivity() {
        httpManager = RetrofitAndOKHttpManager.getInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with an empty list; initView attaches this adapter, and the callbacks of
        // loadTopics and searchTopics replace its topics.
        adapter = new NewTopicNameListAdapter(this, this, new ArrayList<MTopicModel>());
    }

    @Override
    protected void initView() {
        super.initView();

        showBackButton(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.orange, R.color.common_green,
                R.color.blue);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                NewTopicNameListActivity.this.onLoadMore(query);
            }
        });

        // Pull-to-refresh reloads the full topic list through loadTopics, which also cancels and
        // forgets any pending search.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics();
                refreshLayout.setRefreshing(false);
            }
        });
        // The first load runs as soon as the views are built, before any search text exists.
        loadTopics();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_view, menu);
        MenuItem item = menu.findItem(R.id.search_view);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.requestFocus();

        if (searchView != null) {
            // Ties the SearchView to this activity's searchable configuration obtained from
            // SearchManager.
            SearchManager searchManager = (SearchManager) getApplicationContext().getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                private int selectionStart;
                private int selectionEnd;

                // Submitting stores the text as the current query and shows a waiting dialog; the
                // search callback for this text closes it, and clearing focus leaves the field
                // once the search is sent.
                @Override
                public boolean onQueryTextSubmit(String newText) {
                    query = newText;
                    WaitingDialogUtil.createAndShowWaitingDialog(NewTopicNameListActivity.this,
                            R.string.wait_please);
                    searchTopics(newText);
                    searchView.clearFocus();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Example: with 15 characters shown, typing a sixteenth gives a length of 16,
                    // so the field is reset to the stored query without submitting, a toast shows
                    // the limit of 15, and query keeps its old value.
                    if (newText.length() > MAX_QUERY_LENGTH) {
                        searchView.setQuery(query, false);
                        WickToastUtil.customToast(
                                NewTopicNameListActivity.this,
                                String.format(context.getString(R.string.can_not_out_of_count), MAX_QUERY_LENGTH));
                        return false;
                    }
                    query = newText;
                    // Each change that leaves text starts a new search, which cancels the previous
                    // one; emptying the field reloads the full list instead.
                    if (!StringUtils.isEmptyString(query)) {
                        searchTopics(query);
                    } else {
                        loadTopics();
                    }
                    return false;
                }
            });
            // Expanding here opens the search field at once; collapsing it later finishes the
            // screen, and returning true lets the collapse go ahead.
            MenuItemCompat.expandActionView(item);
            MenuItemCompat.setOnActionExpandListener(item,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return false;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            finish();
                            return true;
                        }
                    });

        }
        return true;
    }

    /**
     * Reloads the topic list for the session's member. Any search is cancelled and forgotten
     * first, so a late search reply can't overwrite this list. Only a non-null body with return
     * code "000" replaces the adapter's topics; any reply or failure closes the waiting dialog.
     */
    public void loadTopics() {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if ("original".equals(topicFilter)) {
            topicListCall = httpManager.httpService.getTopicList(
                    Session.getInstance().getMemberId2());
        } else {
            topicListCall = httpManager.httpService.getFilteredTopicList(
                    Session.getInstance().getMemberId2(), topicFilter);
        }
        topicListCall.enqueue(new Callback<MTopicListResponse>() {

            @Override
            public void onResponse(Response<MTopicListResponse> response, Retrofit retrofit) {
                WaitingDialogUtil.closeWaitingDialog();
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    adapter.setTopics(response.body().getData().getTopicList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WaitingDialogUtil.closeWaitingDialog();
            }
        });
    }

    /**
     * Searches for the text wrapped in '#' on both sides, so "dog" is sent as "#dog#". The
     * previous search and the list request are both cancelled first, leaving one request at a time
     * able to fill the list.
     */
    public void searchTopics(String query) {
        if (searchCall != null) {
            searchCall.cancel();
        }
        if (topicListCall != null) {
            topicListCall.cancel();
        }
        final Call<MSearchResponse> call = httpManager.httpService.searchContent(
                Session.getInstance().getMemberId2(), "#" + query + "#", "T");
        // Storing the call here lets the callbacks recognise the newest search; a reply to an
        // earlier call finds a different searchCall and returns without touching the dialog or the
        // list.
        searchCall = call;
        searchCall.enqueue(new Callback<MSearchResponse>() {

            @Override
            public void onResponse(Response<MSearchResponse> response, Retrofit retrofit) {
                if (call != searchCall) {
                    return;
                }
                WaitingDialogUtil.closeWaitingDialog();
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    adapter.setTopics(response.body().getData().getTopicList());
                    // Offer the typed text as a new topic unless the first result matches it exactly
                    if (response.body().getData().getTopicCount() > 0) {
                        // Example for "dog": if the first result is "#dogs#", "#dog#" is appended
                        // through addTopic; if it is "#dog#", nothing is added; a topic count of
                        // zero always adds "#dog#". The query used here is this method's
                        // parameter, not the field.
                        if (!response.body().getData().getTopicList().get(0).getTopic().equals("#" + query + "#")) {
                            MTopicModel topic = new MTopicModel();
                            topic.setTopic("#" + query + "#");
                            adapter.addTopic(topic);
                        }
                    } else {
                        MTopicModel topic = new MTopicModel();
                        topic.setTopic("#" + query + "#");
                        adapter.addTopic(topic);
                    }
                    // One refresh covers both setTopics and the optional addTopic.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (call != searchCall) {
                    return;
                }
                WaitingDialogUtil.closeWaitingDialog();
            }
        });
    }

    public void onLoadMore(String query) {

    }

    /**
     * The home button closes the screen; every item still goes to the superclass, whose return
     * value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_name_list;
    }
}
