/*
 * Shows the help list of recommended notices and notice columns, with pull-to-refresh, endless
 * scrolling and an optional search box. initView uses the presenter created in initData, so
 * initData must run first. refreshData, the IHelpActivity callback, redraws the list and header,
 * rebuilds the menu and stops the refresh spinner. In chat-topic mode the adapter is told so, and
 * search submits go to the topic search screen instead of the general one.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.module.question.adapter.HelpAdapter;
import com.ixrotra.attendantfdog.module.question.presenter.HelpActivityPresenter;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.TopicSearchActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

public class HelpActivity extends BaseActionbarActivity implements IHelpActivity {

    private HelpAdapter adapter;

    /**
     * Use-type value that switches this screen into chat-topic mode.
     */
    public static final String CHAT_TOPIC_TYPE = "chatTopic";
    public static final String EXTRA_USE_TYPE = "useType";
    private HelpActivityPresenter presenter;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String useTypeValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        useTypeValue = intent.getStringExtra(EXTRA_USE_TYPE);
        if (StringUtils.isEmptyString(useTypeValue)) {
            useTypeValue = "";
        }
        presenter = new HelpActivityPresenter(getApplicationContext(), this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);

        // 设置Adapter
        adapter = new HelpAdapter(getApplicationContext(), presenter.getRecommandNoticeList(), presenter.getNoticeColumnList(), useTypeValue.equals(CHAT_TOPIC_TYPE));

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.common_green, R.color.blue);

        // Any touch on the list hides the soft keyboard opened by the search box. Returning false
        // lets the list still scroll and handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && searchView != null) {
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                }
                return false;
            }
        });

        // The page number passed in is ignored. Each trigger simply asks the presenter for the
        // next batch.
        final EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // 加载更多
                presenter.loadMoreHelp();
            }
        };
        recyclerView.setOnScrollListener(scrollListener);
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the scroll listener to page 0 before reloading, so endless loading starts
                // over for the refreshed list.
                scrollListener.resetState(0, false);
                presenter.loadHelp();
            }
        });

        // First load. The results come back through refreshData.
        presenter.loadHelp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            //需要关注狗狗才可以查询
            getMenuInflater().inflate(R.menu.list_view, menu);
            final MenuItem searchItem = menu.findItem(R.id.search_view);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            if (searchView != null) {
                SearchManager searchManager = (SearchManager)
                        getApplicationContext().getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        WaitingDialogUtil.createAndShowWaitingDialog(HelpActivity.this, R.string.wait_please);

                        Intent intent;
                        if (useTypeValue.equals(CHAT_TOPIC_TYPE)) {
                            intent = new Intent(
                                    getApplicationContext(), TopicSearchActivity.class);
                            intent.putExtra("has_send", true);
                            intent.putExtra("searchContent", query);
                        } else {
                            intent = new Intent(
                                    getApplicationContext(), SearchActivity.class);
                            intent.putExtra("searchContent", query);
                        }
                        HelpActivity.this.startActivity(intent);
                        WaitingDialogUtil.closeWaitingDialog();
                        searchView.clearFocus();

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return false;
                    }
                });


                //默认展开searchview
                MenuItemCompat.expandActionView(searchItem);
                // The search view starts expanded, so collapsing it closes the whole screen.
                MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        HelpActivity.this.finish();
                        return true;
                    }
                });

            }
        }
        // Returns true even when no search item was added, so the menu is still shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home button finishes the screen, and the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshData() {
        invalidateOptionsMenu();// 刷新menu，如果添加了关注，出现search
        adapter.notifyDataSetChanged();
        adapter.refreshHead();
        // Stops the pull-to-refresh spinner once the list and header are redrawn.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Opens the alert type picker for a result with request code 0.
     */
    public void gotoClassify(View view) {
        Intent it = new Intent(this, AlertTypeChooseActivity.class);
        startActivityForResult(it, 0);
    }

}
