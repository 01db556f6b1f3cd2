/*
 * Shows a pull-to-refresh list of items for one contentType, taken from the arguments, with a
 * page-loading footer. Its load, refresh and load-more requests each have their own handler. The
 * cursor field carries the paging position between requests. In onResume it registers a broadcast
 * receiver, which onDestroy unregisters. After a diary is written through WriteDiaryActivity with
 * the expected result code, the list is refreshed again.
 */
package com.ixrotra.attendantfdog.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SearchView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.StringVerifyUtil;
import com.dortaza.wick.ui.view.RefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.news.WriteDiaryActivity;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.adapter.NewsListAdapter;

public class NewsModuleFragment extends BaseToolBarFragment implements AdapterView.OnItemClickListener,
        RefreshListView.IRefreshListViewListener {

    private SearchView searchView;

    /**
     * Built with this fragment, and active only between onResume and onDestroy.
     */
    private BroadcastReceiver freshReceiver = new FreshDataReceiver(this);

    /**
     * The result code WriteDiaryActivity must return to trigger the reload in onActivityResult.
     */
    public static final int RESULT_DIARY_WRITTEN = 112;

    public static final int REQUEST_WRITE_DIARY = 211;
    RefreshListView refreshListView;
    String contentType;

    NewsListAdapter newsAdapter;

    /**
     * Next page position for loadmorenews. It stays null until a refresh or load-more completes.
     */
    String cursor;

    private CtmJsonHttpRespHandler loadHandler, refreshHandler, loadMoreHandler;
    View noNetworkView;

    private View reTryArea;

    private Button reTryBtn;

    private IntentFilter refreshFilter;

    /**
     * Stops repeated onResume calls from registering the same receiver twice.
     */
    private boolean receiverRegistered;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshFilter = new IntentFilter("FDOG_APPdairy_fresh_tag");
        // The missing-argument default of "A" gives the news list. "D" switches item clicks to the
        // diary detail screen.
        contentType = getArguments().getString("contentType", "A");
        // Asks the host to rebuild its options menu so the parent can show the menu for the
        // current tab.
        getActivity().invalidateOptionsMenu();
        newsAdapter = new NewsListAdapter(hostActivity, imageLoader, contentType);
        loadHandler = new NewsLoadHandler(this, hostActivity);
        refreshHandler = new NewsRefreshHandler(this, hostActivity);
        loadMoreHandler = new NewsLoadMoreHandler(this, hostActivity);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        inflateLayout(R.layout.fragment_refresh_listview);
        noNetworkView = findViewInLayout(R.id.noNetworkView);
        reTryArea = findViewInLayout(R.id.reTryArea);
        reTryBtn = (Button) findViewInLayout(R.id.reTryBtn);
        reTryBtn.setOnClickListener(new RetryClickListener(this));
        refreshListView = (RefreshListView) findViewInLayout(R.id.refreshListView);
        refreshListView.setPullLoadEnable(true);
        refreshListView.setXListViewListener(this);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setVerticalScrollBarEnabled(true);
        refreshListView.setAdapter(newsAdapter);
        // The first load happens as soon as the view exists, with the signed-in member's id.
        loadNews(contentType, UserSession.getInstance().getMemberId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!"D".equals(contentType)) {
            // Position 0 is skipped and the rest are shifted by one, so list item n sits at
            // position n+1.
            if (position > 0) {
                MNews mNews = (MNews) newsAdapter.getNewsList().get(position - 1);
                Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                intent.putExtra("newsId", mNews.getNewsId());
                // News items pass their own contentType. Diary items below always pass "D" plus
                // the author's avatar.
                intent.putExtra("contentType", mNews.getContentType());
                hostActivity.startActivity(intent);
            }
        } else if (position > 0) {
            MNews news = newsAdapter.getNews(position - 1);
            Intent intent = new Intent(hostActivity, TopicDetailActivity.class);
            intent.putExtra("newsId", news.getNewsId());
            intent.putExtra("contentType", "D");
            intent.putExtra("avatar", news.getAvatar());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A pull with data already shown asks for newer items. An empty list falls back to a full
        // load.
        if (!newsAdapter.isEmpty()) {
            refreshNews(contentType, UserSession.getInstance().getMemberId());
        } else {
            loadNews(contentType, UserSession.getInstance().getMemberId());
        }
    }

    private void onRefreshDone(String fTime, String nCursor) {
        // An empty cursor from a refresh keeps the current paging position.
        if (!StringUtils.isEmptyString(nCursor))
            cursor = nCursor;
        refreshListView.stopRefresh();
        // fTime must be a decimal number string. Long.valueOf throws NumberFormatException for
        // null or other text.
        fTime = DateFormatUtil.formatTimeStr(Long.valueOf(fTime));
        refreshListView.setRefreshTime(fTime);
    }

    private void onLoadMoreDone(String nCursor) {
        // Unlike a refresh, this always replaces the cursor. For example, an empty one gives state
        // 3, which ends paging.
        cursor = nCursor;
        boolean hasMoreData = StringVerifyUtil.isNotEmpty(cursor);
        // 0: more data can be loaded, 3: nothing more to load
        int state = hasMoreData ? 0 : 3;
        refreshListView.stopLoadMore(state);
    }

    @Override
    public void onLoadMore() {
        // Before any response has set the cursor, this sends a null cursor.
        loadMoreNews(contentType, cursor);
    }

    final void loadNews(String contentType, String memberId) {
        ApiClient.request("https://www.fdog.cn/api/loadnews.htm",
                ParamsBuilder.loadNewsParams(contentType, memberId), loadHandler);
    }

    final void refreshNews(String contentType, String memberId) {
        ApiClient.request("https://www.fdog.cn/api/refreshnews.htm",
                ParamsBuilder.refreshNewsParams(contentType, memberId), refreshHandler);
    }

    private void loadMoreNews(String contentType, String cursor) {
        ApiClient.request("https://www.fdog.cn/api/loadmorenews.htm",
                ParamsBuilder.loadMoreNewsParams(contentType, cursor), loadMoreHandler);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.writeDiary:
                Intent intent = new Intent(hostActivity, WriteDiaryActivity.class);
                startActivityForResult(intent, REQUEST_WRITE_DIARY);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFilter.addAction("FDOG_APPdairy_fresh_tag");
        // The flag keeps this to one registration no matter how often the fragment resumes.
        if (!receiverRegistered) {
            getActivity().registerReceiver(freshReceiver, refreshFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onResume.
        getActivity().unregisterReceiver(freshReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_WRITE_DIARY:
                // Other result codes leave the list alone. The same rule as onRefresh picks
                // refresh or full load.
                if (resultCode == RESULT_DIARY_WRITTEN) {
                    if (!newsAdapter.isEmpty()) {
                        refreshNews(contentType, UserSession.getInstance().getMemberId());
                    } else {
                        loadNews(contentType, UserSession.getInstance().getMemberId());
                    }
                }
                break;
        }
    }
}
