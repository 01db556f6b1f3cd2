/*
 * Shows a pull-to-refresh list of news items fetched over HTTP, or diary entries when the
 * contentType argument is "D". initFragmentManagers builds the adapter and four response handlers;
 * initData then wires the list to them and sends the first full load. A pull-down runs
 * refreshNews, or a full load when the list is empty, and onLoadMore, the list's load-more
 * callback, runs loadMoreNews. All paths share minId, the paging cursor that load-more requests
 * send, and loadingMore, which keeps at most one load-more request pending. The diary-refresh
 * broadcast, received only while the fragment is resumed, and a successful diary write both call
 * refreshNews.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.StringVerifyUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.RefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.square.adapter.NewsAdapter;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own item-click and refresh listener, so refreshListView calls onItemClick, onRefresh
 * and onLoadMore here.
 */
public class NewsModuleFragment extends BaseToolBarFragment implements AdapterView.OnItemClickListener, RefreshListView.IRefreshListViewListener {
    private RefreshListView refreshListView;
    private ProgressBar progressBar;
    private NewsAdapter newsAdapter;

    /**
     * Read from the arguments with "A" as default; "D" switches item clicks, refresh requests and
     * the broadcast to the diary paths.
     */
    private String contentType;
    /**
     * Paging cursor sent by each load-more request; finishRefresh sets it only from a non-empty
     * value, while finishLoadMore overwrites it even with null.
     */
    private String minId;
    private CtmJsonHttpRespHandler loadNewsHandler;
    private CtmJsonHttpRespHandler refreshNewsHandler;
    private CtmJsonHttpRespHandler loadMoreNewsHandler;
    /**
     * Set when a load-more request is sent and cleared when its response or failure arrives, so
     * later load-more calls are dropped until then.
     */
    private boolean loadingMore = false;
    /**
     * Handles diary refreshes, which can empty the list first when the response says so.
     */
    private CtmJsonHttpRespHandler refreshDiaryHandler;

    private View noNetworkView;
    private View reTryArea;
    private Button reTryButton;

    private ImageView freshImage;//新消息标识

    //搜索
    private SearchView searchView;

    /**
     * Request code for WriteDiaryActivity; onActivityResult refreshes only when this code comes
     * back together with RESULT_WRITE_DIARY_OK.
     */
    public static final int REQUEST_WRITE_DIARY =211;//写日记请求码
    public static final int RESULT_WRITE_DIARY_OK = 112;//写日记成功结果码
    //日记刷新广播
    private BroadcastReceiver freshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(contentType.equals("D")){
                refreshNews(contentType, Session.getInstance().getMemberId2());
                // 延时一秒后再刷新一次
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            refreshNews(contentType, Session.getInstance().getMemberId2());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    };
    private IntentFilter refreshFilter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化适配器与网络回调
     */
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        hasOptionsMenu();

        // Filter for the diary-refresh broadcast; freshReceiver is registered with it in onResume.
        refreshFilter = new IntentFilter("FDOG_APPdairy_fresh_tag");

        // Set before the adapter is built, because the adapter takes the type.
        contentType = getArguments().getString("contentType", "A");
        getActivity().invalidateOptionsMenu();
        newsAdapter = new NewsAdapter(activity, layoutInflater, contentType);
        // Full load: on success with items it replaces the whole list instead of adding to it.
        loadNewsHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject object) {
                super.onFailure(statusCode, headers, t, object);
                progressBar.setVisibility(View.GONE);
                refreshListView.stopRefresh();
                WickToastUtil.customToast(getActivity(), R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.setVisibility(View.GONE);
                // Gson maps the JSON body; returnCode "000" is the only success code here, as in
                // every handler below.
                MLoadNewsResp loadNewsResp = gson.fromJson(response.toString(), MLoadNewsResp.class);

                if("000".equals(loadNewsResp.getReturnCode())) {
                    // An empty list leaves the adapter and the no-network view as they were, and
                    // only ends the pull.
                    if (loadNewsResp.getDataList().size() > 0) {
                        List<MNews> newsList = loadNewsResp.getDataList();
                        newsAdapter.clearNews();
                        newsAdapter.addAllNews(newsList);
                        newsAdapter.notifyDataSetChanged();
                        // finishRefresh keeps the old cursor if this response carries no minId,
                        // and shows accessTime as the refresh time.
                        finishRefresh(loadNewsResp.getAccessTime(), loadNewsResp.getMinId());

                        // Only a full load that returns items hides the no-network view and the
                        // new-message mark.
                        noNetworkView.setVisibility(View.GONE);
                        freshImage.setVisibility(View.GONE);
                    } else {
                        refreshListView.stopRefresh();
                    }
                } else {
                    // Any other return code shows the server's own suggestion message.
                    refreshListView.stopRefresh();
                    WickToastUtil.customToast(activity, loadNewsResp.getReturnAppSugMsg());
                }
            }
        };
        // Incremental refresh for non-diary lists: new items go in front of the existing ones,
        // while an empty result or another return code leaves the list unchanged and only shows a
        // toast.
        refreshNewsHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject object) {
                super.onFailure(statusCode, headers, t, object);
                progressBar.setVisibility(View.GONE);
                refreshListView.stopRefresh();
                WickToastUtil.customToast(getActivity(), R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.setVisibility(View.GONE);
                MLoadNewsResp loadNewsResp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                if("000".equals(loadNewsResp.getReturnCode())){
                    if(loadNewsResp.getDataList().size() > 0){
                        List<MNews> newsList = loadNewsResp.getDataList();
                        newsAdapter.insertNewsList(0, newsList);
                        newsAdapter.notifyDataSetChanged();
                        finishRefresh(loadNewsResp.getAccessTime(), loadNewsResp.getMinId());
                    } else {
                        refreshListView.stopRefresh();
                        WickToastUtil.customToast(activity, R.string.no_content);
                    }
                } else {
                    refreshListView.stopRefresh();
                    WickToastUtil.customToast(activity, R.string.login_failure);
                }
            }
        };
        refreshDiaryHandler=new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject object) {
                super.onFailure(statusCode, headers, t, object);
                progressBar.setVisibility(View.GONE);
                refreshListView.stopRefresh();
                WickToastUtil.customToast(getActivity(), R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.setVisibility(View.GONE);
                MLoadNewsResp loadNewsResp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                if("000".equals(loadNewsResp.getReturnCode())){
                    if(loadNewsResp.getDataList().size() > 0){
                        // With isClear set, the list is rebuilt from this response rather than
                        // having it put in front of the old items.
                        if(loadNewsResp.isClear())
                            newsAdapter.clearNews();
                        List<MNews> newsList = loadNewsResp.getDataList();
                        newsAdapter.insertNewsList(0, newsList);
                        newsAdapter.notifyDataSetChanged();
                        finishRefresh(loadNewsResp.getAccessTime(), loadNewsResp.getMinId());
                    } else {
                        refreshListView.stopRefresh();
                        WickToastUtil.customToast(activity, R.string.no_content);
                    }
                } else {
                    refreshListView.stopRefresh();
                    WickToastUtil.customToast(activity, R.string.login_failure);
                }
            }
        };
        // Appends the next page; every path through this handler clears loadingMore, so the next
        // onLoadMore can send again.
        loadMoreNewsHandler = new CtmJsonHttpRespHandler(activity) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject object) {
                super.onFailure(statusCode, headers, t, object);
                progressBar.setVisibility(View.GONE);
                WickToastUtil.customToast(getActivity(), R.string.network_error);
                // The footer comes back, so the same page can be asked for again.
                finishLoadMore(minId);
                loadingMore = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressBar.setVisibility(View.GONE);
                MLoadNewsResp loadNewsResp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                if("000".equals(loadNewsResp.getReturnCode())){
                    List<MNews> newsList = loadNewsResp.getDataList();
                    newsAdapter.addAllNews(newsList);
                    newsAdapter.notifyDataSetChanged();
                    // The new minId, which may be null, ends the footer through finishLoadMore and
                    // becomes the cursor for the next page.
                    finishLoadMore(loadNewsResp.getMinId());
                    minId = loadNewsResp.getMinId();
                    loadingMore = false;
                } else {
                    // A null cursor drops minId and makes finishLoadMore pass 3 instead of 0 to
                    // stopLoadMore.
                    finishLoadMore((String)null);
                    loadingMore = false;
                    WickToastUtil.customToast(activity, R.string.login_failure);
                }
            }
        };
    }

    /**
     * 初始化界面上的数据
     *
     * @param savedInstanceState 恢复的数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Sets the layout that the findContentView lookups below read from.
        setContentLayout(R.layout.fragment_refresh_listview);
        progressBar = (ProgressBar) findContentView(R.id.progressBar);
        freshImage = (ImageView)findContentView(R.id.freshImage);
        noNetworkView = findContentView(R.id.noNetworkView);
        reTryArea = findContentView(R.id.reTryArea);
        reTryButton = (Button) findContentView(R.id.reTryBtn);
        // Retry always runs a full load, whatever is already listed.
        reTryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestNews(contentType, Session.getInstance().getMemberId2());
            }
        });

        refreshListView = (RefreshListView) findContentView(R.id.refreshListView);
        refreshListView.setPullLoadEnable(true);
        refreshListView.setXListViewListener(this);
        refreshListView.setOnItemClickListener(this);
        refreshListView.setVerticalScrollBarEnabled(true);

        // Uses the adapter built in initFragmentManagers, so that method must have run first.
        refreshListView.setAdapter(newsAdapter);

        // First full load; only its success with items hides noNetworkView.
        requestNews(contentType, Session.getInstance().getMemberId2());
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List rows are one ahead of adapter indices, so position 0 is ignored and row n opens
        // item n-1; for example, tapping row 3 opens the item at index 2.
        if(!"D".equals(contentType)) {
            if (position > 0) {
                MNews news = newsAdapter.getNewsList().get(position - 1);
                // Non-diary items open through the implicit action and carry the item's own
                // content type.
                Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
                intent.putExtra("newsId", news.getNewsId());
                intent.putExtra("contentType", news.getContentType());
                activity.startActivity(intent);
            }
        }else if (position > 0) {
            MNews news = newsAdapter.getNews(position-1);
            // Diaries open TopicDetailActivity with the type fixed to "D", and the publish time
            // and avatar are passed along.
            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("newsId", news.getNewsId());
            intent.putExtra("contentType", "D");
            intent.putExtra("publishTime", news.getPubTimeStr());
            intent.putExtra("avatar", news.getAvatar());
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // An empty list has no newest item to refresh from, so a full load runs instead.
        if (newsAdapter.isEmpty()) {
            requestNews(contentType, Session.getInstance().getMemberId2());
        } else {
            refreshNews(contentType, Session.getInstance().getMemberId2());
        }
    }

    /**
     * 下拉刷新后通知列表
     */
    private void finishRefresh(String refreshTime, String minId) {
        // An empty minId keeps the cursor from the last load.
        if (!StringUtils.isEmptyString(minId))
            this.minId = minId;
        refreshListView.stopRefresh();
        // Long.valueOf throws NumberFormatException when refreshTime is null or not a number.
        refreshListView.setRefreshTime(DateFormatUtil.formatTimeStr(Long.valueOf(refreshTime)));
    }

    /**
     * 结束加载更多数据
     */
    private void finishLoadMore(String minId) {
        // Overwrites the cursor even with null, unlike finishRefresh.
        this.minId = minId;
        int hasMore = 0;
        // hasMore stays 0 unless StringVerifyUtil.isNotEmpty rejects minId, and then it becomes 3;
        // stopLoadMore only ever receives one of these two values.
        if (!StringVerifyUtil.isNotEmpty(minId))
            hasMore = 3;
        refreshListView.stopLoadMore(hasMore);
    }

    @Override
    public void onLoadMore() {
        // Sends the current cursor; a call made while a request is still pending is dropped in
        // loadMoreNews.
        loadMoreNews(contentType, minId);
    }

    private void requestNews(String contentType, String memberId) {
        // Full load of the first page for this content type and member; the response goes to
        // loadNewsHandler.
        HttpUtil.get(CommConstants.loadNewsUrl, CommParamsCreateUtil.contentListParams(contentType,memberId), (AsyncHttpResponseHandler) loadNewsHandler);
    }

    private void refreshNews(String contentType, String memberId) {
        if(contentType.equals("D")) {
            // Sends the id of the newest diary, item 0; with none loaded yet, a full load runs
            // instead.
            if (newsAdapter.isEmpty())
                requestNews(contentType, memberId);
            else
                HttpUtil.get(CommConstants.refreshDiaryUrl, CommParamsCreateUtil.maxDiaryIdParams(newsAdapter.getNews(0).getNewsId(), memberId), (AsyncHttpResponseHandler) refreshDiaryHandler);
        }else{
            HttpUtil.get(CommConstants.refreshNewsUrl, CommParamsCreateUtil.contentTypeParams(contentType, memberId), (AsyncHttpResponseHandler) refreshNewsHandler);
        }
    }

    private void loadMoreNews(String contentType, String minId) {
        if (!loadingMore) {
            // The flag is set right after sending and cleared on every path of
            // loadMoreNewsHandler, so at most one load-more request is pending.
            HttpUtil.get(CommConstants.loadMoreNewsUrl, CommParamsCreateUtil.minDiaryIdParams(contentType,minId), (AsyncHttpResponseHandler) loadMoreNewsHandler);
            loadingMore = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the write-diary item that onOptionsItemSelected handles.
        activity.getMenuInflater().inflate(R.menu.menu_new_diary, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.writeDiary) {
            // Writing a diary needs a current dog id; without one only a toast is shown.
            if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
                startActivityForResult(new Intent(activity, WriteDiaryActivity.class), REQUEST_WRITE_DIARY);
            } else {
                WickToastUtil.customToast(getActivity(), "没有狗不能晒图哦，快去“个人”页面添加吧~");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFilter.addAction("FDOG_APPdairy_fresh_tag");
        // Registered here and unregistered in onPause, so the broadcast reaches this fragment only
        // while it is resumed.
        getActivity().registerReceiver(freshReceiver, refreshFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(freshReceiver!=null){
            getActivity().unregisterReceiver(freshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity()!=null){
            // onPause has normally unregistered the receiver already, and Android throws
            // IllegalArgumentException for a receiver that is not registered, which is caught
            // here.
            try {
                getActivity().unregisterReceiver(freshReceiver);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful diary write refreshes the list, using the current content type.
        if(requestCode == REQUEST_WRITE_DIARY && resultCode == RESULT_WRITE_DIARY_OK){
            refreshNews(contentType,Session.getInstance().getMemberId2());
        }
    }
}
