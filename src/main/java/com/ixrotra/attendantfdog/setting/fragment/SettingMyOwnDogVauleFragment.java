/*
 * Shows one list of a dog's records in a pull-to-refresh list, choosing between two modes from the
 * "contentType" argument. "D" lists the dog's published posts through NewsListAdapter and
 * loadPublished; any other value lists growth reminders through DogGrowAdapter and loadNotice, and
 * also enables item clicks. initData reads the argument and builds both adapters and both response
 * handlers, and initView then picks one of each, so initData must have run first. Requests go
 * through ApiClient with the current dog id from UserSession and searchKey, and each reply goes to
 * the matching handler.
 */
package com.ixrotra.attendantfdog.setting.fragment;

import android.content.res.Resources;
import android.os.Bundle;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.pulltorefreshlibrary.PullToRefreshBase;
import com.dortaza.wick.pulltorefreshlibrary.PullToRefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.adapter.DogGrowAdapter;
import com.ixrotra.attendantfdog.ui.adapter.NewsListAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class SettingMyOwnDogVauleFragment extends BaseSupportFragment {

    public final static String KEY_MODE = "mode";
    public final static String KEY_POSITION = "position";
    public final static String KEY_NOTICE_POINT = "noticepoint";
    private Resources resources;
    private CtmJsonHttpRespHandler noticeHandler;
    private CtmJsonHttpRespHandler publishedHandler;
    private int currentPosition;
    PullToRefreshListView listView;
    DogGrowAdapter growAdapter;
    NewsListAdapter publishedAdapter;
    String contentType;
    String searchKey = "";
    boolean loading = false;
    /**
     * Stays null until setOnValueSelectedListener is called; the host pager sets it right after
     * creating this fragment and giving it its arguments.
     */
    OnValueSelectedListener listener = null;

    public interface OnValueSelectedListener {
        public void onValueSelected(int position, int mode, int noticePoint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        resources = activity.getResources();
        // getArguments() must be non-null, so the fragment needs its Bundle before this runs. A
        // missing key and an explicit null both yield "A". For example, the host's first page
        // passes null, gets "A", and so runs in reminder mode.
        contentType = getArguments().getString("contentType", "A");
        growAdapter = new DogGrowAdapter(activity, resources, layoutInflater);
        publishedAdapter = new NewsListAdapter(activity, layoutInflater, contentType);
        noticeHandler = new NoticeRespHandler(this, activity);
        publishedHandler = new PublishedRespHandler(this, activity);
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_setting_doggrowvaule);
        listView = (PullToRefreshListView) findView(R.id.setting_DogVaule_RefreshList);
        // Only pulling up at the end of the list fires LoadMoreRefreshListener, so it works as
        // load-more rather than refresh-from-top.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        if (contentType.equals("D"))
            listView.setAdapter(publishedAdapter);
        else
            listView.setAdapter(growAdapter);
        listView.setOnRefreshListener(new LoadMoreRefreshListener(this));
        if (contentType.equals("D"))
            loadPublished();
        else {
            loadNotice();
        }
        if (!contentType.equals("D")) {
            bindItemClick();
        }
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    /**
     * 加载提醒列表
     */
    final void loadNotice() {
        // The reply goes to noticeHandler, which is built in initData. searchKey starts as an
        // empty string unless something in this package changes it.
        ApiClient.request("http://www.dogcare.example/api/getExeNotice.htm",
                ParamsBuilder.buildNoticeParams(UserSession.getInstance().getDogId(), searchKey),
                (AsyncHttpResponseHandler) noticeHandler);
    }

    /**
     * 加载我发布的日志内容
     */
    final void loadPublished() {
        ApiClient.request("http://www.dogcare.example/api/getMyPublishedContents.htm", ParamsBuilder.buildPublishedParams(
                UserSession.getInstance().getDogId(), contentType, searchKey), (AsyncHttpResponseHandler) publishedHandler);
    }

}
