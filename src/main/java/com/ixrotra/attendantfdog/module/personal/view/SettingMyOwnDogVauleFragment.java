/*
 * Shows a list that loads more entries on pull-up, with its source chosen by the "contentType"
 * argument, which defaults to "A". With "D" it binds newsAdapter and pages through dairyListUrl
 * using newsHandler. Any other value binds myDogAdapter, pages through getExeNoticeUrl using
 * growHistoryHandler and opens a detail screen when an item is tapped. Both paths share cursor and
 * hasLoadedFirstPage. cursor starts empty and becomes a server-supplied marker after each
 * non-empty page; hasLoadedFirstPage decides whether a page replaces or extends the adapter's
 * list. initData relies on the adapters, handlers and contentType set in initFragmentManagers, and
 * passes list scroll positions to a listener set from outside.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MDogGrowHistory;
import com.ixrotra.attendantfdog.entity.MDogGrowHistoryResp;
import com.ixrotra.attendantfdog.entity.MLoadNewsResp;
import com.ixrotra.attendantfdog.entity.MNews;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.AdoptForAlertDetail;
import com.ixrotra.attendantfdog.module.square.adapter.NewsAdapter;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.adapter.MyOwnDogAdapter;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class SettingMyOwnDogVauleFragment extends BaseSupportFragment {

    public static final String POSITION_KEY = "position";
    public static final String NOTICE_POINT_KEY = "noticepoint";
    public static final String MODE_KEY = "mode";
    private MyOwnDogAdapter myDogAdapter;
    private NewsAdapter newsAdapter;

    private PullToRefreshListView refreshListView;
    private Resources resources;
    private CtmJsonHttpRespHandler growHistoryHandler;
    /**
     * Paging marker sent with every request; "" asks for the first page. After each non-empty page
     * it becomes the value the server returned, and a null reply leads to the end-of-list branch
     * in both handlers.
     */
    private String cursor = "";
    private int pageIndex;
    private String contentType;
    private CtmJsonHttpRespHandler newsHandler;

    /**
     * Stays false until the first non-empty page arrives; that page clears the adapter list and
     * sets it, and later pages are appended. Nothing in this fragment sets it back to false.
     */
    private boolean hasLoadedFirstPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragmentManagers() {

        super.initFragmentManagers();
        this.resources = activity.getResources();
        // A missing "contentType" argument gives "A"; getArguments() must return a bundle here, or
        // this line throws a NullPointerException.
        this.contentType = getArguments().getString("contentType", "A");
        this.myDogAdapter = new MyOwnDogAdapter(activity, resources, layoutInflater);
        this.newsAdapter = new NewsAdapter(activity, layoutInflater, this.contentType);
        // Handles responses for the notice list backed by myDogAdapter; loadExeNotice sends its
        // requests through it.
        growHistoryHandler = new CtmJsonHttpRespHandler(activity) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Each failure variant still ends the pull-up indicator, so the list does not stay
                // in its refreshing state after an error.
                super.onFailure(statusCode, headers, responseString, throwable);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                final MDogGrowHistoryResp dogHistoryResp = gson.fromJson(response.toString(), MDogGrowHistoryResp.class);
                // "000" is the success code; any other code shows the server's suggested message
                // and leaves the list and cursor unchanged.
                if ("000".equals(dogHistoryResp.getReturnCode())) {

                    // A null cursor means the previous page returned no further marker, so this
                    // response only shows the no-more toast. An empty page with a non-null cursor
                    // changes nothing and shows no toast.
                    if (cursor != null) {

                        if (dogHistoryResp.getMDogHistoryList().size() > 0) {

                            if (hasLoadedFirstPage) {
                                myDogAdapter.addGrowHistories(dogHistoryResp.getMDogHistoryList());
                            } else {
                                myDogAdapter.clearHistories();
                                myDogAdapter.setGrowHistories(dogHistoryResp.getMDogHistoryList());
                                hasLoadedFirstPage = true;
                            }

                            myDogAdapter.notifyDataSetChanged();
                            // The cursor moves to the page's requestTimeStart, which the next
                            // loadExeNotice sends; a first page that returns "T1" makes the next
                            // request ask from "T1".
                            cursor = dogHistoryResp.getRequestTimeStart();
                        }

                    } else {
                        WickToastUtil.customToast(activity, getResources().getString(R.string.noMoreMessage));
                    }


                } else {
                    WickToastUtil.customToast(activity, dogHistoryResp.getReturnAppSugMsg());
                }
                // Runs at the end of every success branch so the pull-up indicator stops.
                refreshListView.onRefreshComplete();
            }

        };

        // Handles responses for the news list backed by newsAdapter; loadGrowHistory sends its
        // requests through it in mode "D".
        newsHandler = new CtmJsonHttpRespHandler(activity) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                final MLoadNewsResp loadNewsResp = gson.fromJson(response.toString(), MLoadNewsResp.class);
                List<MNews> mNewses;
                // Read before the return-code check, but used only inside the success branch.
                mNewses = loadNewsResp.getDataList();
                if ("000".equals(loadNewsResp.getReturnCode())) {

                    if (cursor != null) {

                        if (mNewses.size() > 0) {

                            if (hasLoadedFirstPage) {
                                // Appends the new page at the current end of the news list.
                                newsAdapter.insertNewsList(newsAdapter.getNewsList().size(), mNewses);
                                newsAdapter.notifyDataSetChanged();
                            } else {
                                newsAdapter.clearNews();
                                newsAdapter.addAllNews(mNewses);
                                newsAdapter.notifyDataSetChanged();
                                hasLoadedFirstPage = true;  //第一页加载完成
                            }

                            myDogAdapter.notifyDataSetChanged();
                            // The next request uses this page's minId as its cursor.
                            cursor = loadNewsResp.getMinId();
                        } else {
                            // Unlike the notice handler, an empty page here shows the no-more
                            // toast.
                            WickToastUtil.customToast(activity, getResources().getString(R.string.noMoreMessage));
                        }

                    } else {
                        WickToastUtil.customToast(activity, getResources().getString(R.string.noMoreMessage));
                    }


                } else {
                    WickToastUtil.customToast(activity, loadNewsResp.getReturnAppSugMsg());
                }
                refreshListView.onRefreshComplete();
            }
        };

    }


    /**
     * Callback that receives the list's raw scroll positions on every scroll event.
     */
    public interface onFlingDistanceListener {
        void onFlingDistance(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public void setFlingDistanceListener(onFlingDistanceListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * Must be set before the list scrolls, because onScroll calls it without a null check.
     */
    onFlingDistanceListener flingListener = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_setting_doggrowvaule);
        refreshListView = (PullToRefreshListView) findContentView(R.id.setting_DogVaule_RefreshList);
        // Only pull-up loading is enabled, and onPullDownToRefresh does nothing.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);



        // Mode "D" binds the news list; any other value binds the notice list.
        if (contentType.equals("D")) {
            refreshListView.setAdapter(newsAdapter);
        } else {
            refreshListView.setAdapter(myDogAdapter);
        }


        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Same mapping as the first load below: "D" pages news through loadGrowHistory,
                // and other values page notices through loadExeNotice.
                if (contentType.equals("D")) {
                    loadGrowHistory();
                } else {
                    loadExeNotice();
                }

            }
        });
        // The first page is requested as soon as the view is set up, while cursor is still "".
        if (contentType.equals("D")) {
            loadGrowHistory();
        } else {
            loadExeNotice();
        }

        // Item taps apply only to the notice list.
        if (!contentType.equals("D")) {
            bindItemClickListener();
        }

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                flingListener.onFlingDistance(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    private void bindItemClickListener() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is shifted down by one before indexing the adapter's list, so list
                // position 1 opens the first history entry.
                MDogGrowHistory obj = myDogAdapter.getGrowHistories().get(position - 1);

                // Sub-type "W" opens the adoption list screen with type 5 and waits for a result;
                // every other sub-type opens the alert detail screen with the entry's flags.
                if (obj.getNoticeSubType().equals("W")) {
                    Intent intent;
                    intent = new Intent(getActivity(), MyOwnAdoptActivity.class);
                    intent.putExtra("TYPE_MYOWNADOPT", 5);
                    startActivityForResult(intent, 0);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {//告诉我类  是要跳到详情页面的
                    Intent intent;
                    intent = new Intent(activity, AdoptForAlertDetail.class);

                    Bundle bundle = new Bundle();
                    intent.putExtra("alertId", Long.valueOf(obj.getAlertId()));

                    intent.putExtra("hasAnimation", obj.getHasAnimitation());
                    intent.putExtra("isNative", obj.getIsNative());
                    intent.putExtra("isOffical", obj.getIsOfficial());
                    intent.putExtra("isKonwlege", obj.getIsKonwledge());
                    // An empty bundle is passed under "data_from_mainpage".
                    intent.putExtra("data_from_mainpage", bundle);
                    intent.putExtra("subType", obj.getNoticeSubType());
                    intent.putExtra(NOTICE_POINT_KEY, obj.getNoticePoint());  //通报评价还是回应评价的标识
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                }
            }
        });
    }

    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }

    /**
     * Requests the next notice page for the session's current dog, starting from cursor;
     * growHistoryHandler receives the result and fills myDogAdapter.
     */
    private void loadExeNotice() {
        HttpUtil.get(CommConstants.getExeNoticeUrl,
                CommParamsCreateUtil.dogRequestTimeParams(Session.getInstance().getCurDogId(), cursor),
                (AsyncHttpResponseHandler) growHistoryHandler);
    }

    /**
     * Requests the next news page for the current dog, content type and cursor; newsHandler
     * receives the result and fills newsAdapter.
     */
    private void loadGrowHistory() {
        HttpUtil.get(CommConstants.dairyListUrl,
                CommParamsCreateUtil.accessParams(Session.getInstance().getCurDogId(), contentType, cursor),
                (AsyncHttpResponseHandler) newsHandler
        );
    }


}
