/*
 * Shows one topic's detail page: a header with the topic's counts, description and optional award,
 * above a two-column grid of the topic's short videos split into a hot tab and a time tab.
 * loadTopicAndVideos sends the topic request and the first video page request in parallel. The
 * shared initialLoadDone flag lets whichever of the two succeeds second hide the progress bar.
 * Each tab keeps its own video list and paging cursor, and loadMore appends the next page to the
 * tab on screen. Follow toggling, recording and sharing all read topic, which is filled only by a
 * successful topic reply.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ecloud.pulltozoomview.demo.PullToZoomRecyclerViewEx;
import com.ecloud.pulltozoomview.demo.recyclerview.ILoadMore;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.show.activity.VideoEditorActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.video.adapter.STopicDetailAdapter;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.module.video.bean.MTopicResponse;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListModel;
import com.ixrotra.attendantfdog.module.video.bean.MVideoListResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Serves as its own click listener for the action buttons and tab radios. It is also the ILoadMore
 * target registered on the recycler view, whose loadMore fetches the next page.
 */
public class STopicDetailActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, ILoadMore {

    /**
     * Request code for the recording page opened by the join button; onActivityResult treats any
     * other OK result as a share choice.
     */
    public static final int RECORD_REQUEST_CODE = 1240;
    public final static String EXTRA_ID = "id";
    /**
     * Int extra read in onActivityResult to pick one of the SHARE_* targets; when it is absent the
     * value is -1, which matches no case.
     */
    public final static String EXTRA_SHARE_PLATFORM = "sharePlatform";

    /**
     * Values of the sharePlatform extra: SHARE_CHAT opens the in-app chat list, and the others go
     * through UMShareUtil to the matching SHARE_MEDIA platform.
     */
    public static final int SHARE_CHAT = 0;
    public static final int SHARE_WEIXIN = 1;
    public static final int SHARE_WEIXIN_CIRCLE = 2;
    public static final int SHARE_QQ = 3;
    public static final int SHARE_QZONE = 4;

    @BindView(R.id.recycler_view)
    PullToZoomRecyclerViewEx recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.party)
    View partyBtn;
    @BindView(R.id.attention)
    View attentionBtn;
    @BindView(R.id.icon_attention)
    ImageView attentionIv;
    @BindView(R.id.str_attention)
    TextView attentionTv;
    @BindView(R.id.share)
    View shareBtn;

    private View awardAreaView;
    private TextView awardDescTv;
    private ImageView awardPicIv;
    private View descAreaView;

    private STopicDetailAdapter adapter;
    private RadioButton hotRadio;
    private RadioButton timeRadio;
    private TextView nameTv;
    private TextView commentTv;
    private TextView fansTv;
    private TextView readTv;
    private TextView descTv;

    private QupaiServiceAndQiniuManager qupaiManager = QupaiServiceAndQiniuManager.getInstance();
    /**
     * 0 hot
     * 1 time
     */
    private int tabIndex = 0;
    /**
     * Cursor that loadMore sends for the visible tab; each successful page copies it into
     * tabCursors[tabIndex]. When it is empty, further paging stops.
     */
    private String nextCursor = "original";
    // Each tab's own paging cursor, copied into nextCursor when that tab is shown.
    private String[] tabCursors = {"original", "original"};
    private String topicId;
    // Set after the first of the two parallel requests returns; the second one hides the progress bar
    private boolean initialLoadDone = false;
    /**
     * Null until the first successful topic reply; toggleAttention and the share button return
     * early while it is null.
     */
    private MTopicModel topic;
    /**
     * Each tab's own list. The first-page reply replaces the list object, loadMore appends to it,
     * and the adapter is handed that same list.
     */
    private List<MShortVideoModel> hotVideos = new ArrayList<>();//热门视频
    private List<MShortVideoModel> timeVideos = new ArrayList<>();//最新视频

    private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * Last call of each kind, kept so onDestroy can cancel it; first-page and more-page requests
     * both overwrite videoListCall.
     */
    private Call<MTopicResponse> topicCall;
    private Call<MVideoListResponse> videoListCall;
    private Call<MBaseResponse> attentionCall;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stopic_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter starts empty; video replies later swap in a tab's list through setVideos.
        adapter = new STopicDetailAdapter(this, new ArrayList<>());
        topicId = getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding targets rootView, so the @BindView fields are usable only after this line. The
        // header and zoom views inflated below are not in that tree and are searched by hand.
        ButterKnife.bind(this, rootView);
        partyBtn.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the flag means both fresh replies are counted again, and the second
                // one hides the progress bar. tabCursors are not reset here; the new first-page
                // reply overwrites the cursor of the tab that was shown.
                initialLoadDone = false;
                nextCursor = "original";
                loadTopicAndVideos();
                // Stops the swipe spinner right after the requests are queued, without waiting for
                // their replies.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setAdapterAndLayoutManager(adapter, mLayoutManager);
        recyclerView.setIntface(this);
        // The header view holds the topic info and the zoom view holds the hot/time radios. Both
        // go to the pull-to-zoom list, so their children are looked up on these inflated views.
        View header_view = View.inflate(this, R.layout.layout_header_stopic_detail, null);
        View zoom_view = View.inflate(this, R.layout.header_stopic_indicator, null);
        recyclerView.setHeaderView(header_view);
        recyclerView.setZoomView(zoom_view);
        recyclerView.setDp(ScreenUtils.getScreenDensity());
        hotRadio = (RadioButton) zoom_view.findViewById(R.id.radio0);
        timeRadio = (RadioButton) zoom_view.findViewById(R.id.radio1);
        nameTv = (TextView) header_view.findViewById(R.id.name);
        commentTv = (TextView) header_view.findViewById(R.id.comment);
        fansTv = (TextView) header_view.findViewById(R.id.fans);
        readTv = (TextView) header_view.findViewById(R.id.read);
        descTv = (TextView) header_view.findViewById(R.id.desc);
        awardAreaView = header_view.findViewById(R.id.awardArea);
        awardDescTv = (TextView) header_view.findViewById(R.id.awardDesc);
        awardPicIv = (ImageView) header_view.findViewById(R.id.awardPic);
        descAreaView = header_view.findViewById(R.id.descArea);


        // Initial state matches tabIndex 0: the hot radio is selected and black, the time radio
        // grey.
        hotRadio.setSelected(true);
        hotRadio.setTextColor(getResources().getColor(R.color.black));
        timeRadio.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
        loadTopicAndVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attention://关注、取消关注
                toggleAttention();
                break;
            case R.id.party://加入
                // Opens the recording page. Its result returns to onActivityResult under
                // RECORD_REQUEST_CODE and is sent on to the editor with this topic.
                qupaiManager.initQupaiService(STopicDetailActivity.this).showRecordPage(STopicDetailActivity.this, RECORD_REQUEST_CODE, true);
                break;
            case R.id.radio0://最热
                hotRadio.setTextColor(getResources().getColor(R.color.black));
                timeRadio.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
                hotRadio.setSelected(true);
                timeRadio.setSelected(false);
                recyclerView.restListener(0, false);
                tabIndex = 0;
                // Restores this tab's own cursor, so loadMore continues where this tab left off.
                nextCursor = tabCursors[0];
                // With no hot videos yet, a full reload fetches the topic and the hot first page.
                // The adapter keeps its current list until that reply arrives.
                if (hotVideos.isEmpty()) {
                    loadTopicAndVideos();
                    recyclerView.notifyChanged();
                    break;
                }
                adapter.setVideos(hotVideos);
                adapter.notifyDataSetChanged();
                recyclerView.notifyChanged();
                break;
            case R.id.radio1://最新
                hotRadio.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
                timeRadio.setTextColor(getResources().getColor(R.color.black));
                hotRadio.setSelected(false);
                timeRadio.setSelected(true);
                recyclerView.restListener(0, false);
                tabIndex = 1;
                nextCursor = tabCursors[1];
                // Unlike the hot branch, the adapter is first pointed at the empty time list, so
                // the grid clears while the reload runs.
                if (timeVideos.isEmpty()) {
                    adapter.setVideos(timeVideos);
                    adapter.notifyDataSetChanged();
                    loadTopicAndVideos();
                    recyclerView.notifyChanged();
                    break;
                }
                adapter.setVideos(timeVideos);
                adapter.notifyDataSetChanged();
                recyclerView.notifyChanged();
                break;
            case R.id.share:
                // Sharing needs the loaded topic's name, picture and id.
                if (topic == null) return;
                Intent it = new Intent(this, ChatListActivity.class);
                it.putExtra("response_subject_name", topic.getTopic());
                it.putExtra("response_subject_des", topic.getTopic());
                it.putExtra("response_subject_pic", String.format(CommConstants.imageApp184Format,topic.getPic()));
                it.putExtra("response_subject_id", topic.getId());
                it.putExtra("sendMsg", 107);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                break;
        }
    }

    /**
     * Sends two requests at once: topic detail, and the first video page of the current tab sorted
     * by hot or time. The first success sets initialLoadDone and the second clears it and hides
     * the bar, so the bar stays until both have arrived. Any failure or non-success body hides the
     * bar, clears the flag and shows a load-failed toast.
     */
    public void loadTopicAndVideos() {
        topicCall = apiManager.httpService.getTopicDetail(topicId, Session.getInstance().getMemberId2());
        topicCall.enqueue(new Callback<MTopicResponse>() {
            @Override
            public void onResponse(Response<MTopicResponse> response, Retrofit retrofit) {
                // A missing body or a return code other than "000" counts as failure.
                if (response.body() == null || !"000".equals(response.body().getReturnCode())) {
                    progressBar.setVisibility(View.GONE);
                    initialLoadDone = false;
                    WickToastUtil.customToast(STopicDetailActivity.this, "加载失败");
                    return;
                }
                if (initialLoadDone) {
                    initialLoadDone = false;
                    progressBar.setVisibility(View.GONE);
                } else
                    initialLoadDone = true;
                topic = response.body().getData();
                bindTopicInfo();
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                initialLoadDone = false;
                WickToastUtil.customToast(STopicDetailActivity.this, "加载失败");
            }
        });

        // Captured so the reply is filed under the tab that asked for it. Example: a request sent
        // on hot, then a switch to time; the reply still fills hotVideos and tabCursors[0], but
        // leaves the adapter and nextCursor alone.
        final int requestTab = tabIndex;
        videoListCall = apiManager.httpService.getTopicVideos(topicId, Session.getInstance()
                .getMemberId2(), tabIndex == 0 ? "hot" : "time");
        videoListCall.enqueue(new Callback<MVideoListResponse>() {

            @Override
            public void onResponse(Response<MVideoListResponse> response, Retrofit retrofit) {
                if (response.body() == null || !"000".equals(response.body().getReturnCode())) {
                    progressBar.setVisibility(View.GONE);
                    initialLoadDone = false;
                    WickToastUtil.customToast(STopicDetailActivity.this, "加载失败");
                    return;
                }
                MVideoListModel model = response.body().getData();
                if (initialLoadDone) {
                    initialLoadDone = false;
                    progressBar.setVisibility(View.GONE);
                } else
                    initialLoadDone = true;

                // The reply is filed under the tab selected when it was requested. loadMore later calls
                // addAll on this list, so getVideoList must return a mutable, non-null list.
                if (requestTab == 0)
                    hotVideos = model.getVideoList();
                else
                    timeVideos = model.getVideoList();
                tabCursors[requestTab] = model.getNextStr();
                if (requestTab == tabIndex) {
                    adapter.setVideos(model.getVideoList());
                    nextCursor = model.getNextStr();
                }
                // Also called when the reply was for a hidden tab; in that case the adapter's list
                // is unchanged.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                initialLoadDone = false;
                WickToastUtil.customToast(STopicDetailActivity.this, "加载失败");
            }
        });

    }

    /**
     * Does nothing until topic is loaded. The same followTopic request is sent for following and
     * unfollowing. On success the local state is flipped and the fan count moved by one, without
     * refetching the topic. Example: 10 fans while not followed becomes followed, and 11 is shown.
     */
    public void toggleAttention() {
        if (topic == null) return;

        WaitingDialogUtil.createAndShowWaitingDialog(this, "...");
        attentionCall = apiManager.httpService.followTopic(Session.getInstance().getMemberId2(), topicId);

        attentionCall.enqueue(new Callback<MBaseResponse>() {

            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
                // A non-success body only closes the dialog, with no toast and no state change.
                if (response.body() == null || !response.body().getReturnCode().equals("000")) {
                    WaitingDialogUtil.closeWaitingDialog();
                    return;
                }
                topic.setFollowed(!topic.isFollowed());
                if (topic.isFollowed()) {
                    topic.setFansCount(topic.getFansCount() + 1);
                    attentionIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_attention_topic));
                    attentionTv.setText("取消关注");
                    WickToastUtil.customToast(STopicDetailActivity.this, "关注成功");
                } else {
                    attentionIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_topic));
                    attentionTv.setText("关注");
                    topic.setFansCount(topic.getFansCount() - 1);
                    WickToastUtil.customToast(STopicDetailActivity.this, "已取消关注");
                }
                fansTv.setText(String.valueOf(topic.getFansCount()));
                WaitingDialogUtil.closeWaitingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(STopicDetailActivity.this, "操作失败");
            }
        });

    }

    /**
     * Fills the header from topic. The description area shows only when desc is non-empty. The
     * award area's visibility is set only inside that branch, so with an empty description it is
     * left as it was.
     */
    private void bindTopicInfo() {
        readTv.setText(String.valueOf(topic.getReadCount()));
        fansTv.setText(String.valueOf(topic.getFansCount()));
        // The comment field shows the topic's video count.
        commentTv.setText(String.valueOf(topic.getVideoCount()));
        nameTv.setText(topic.getTopic());
        if (topic.isFollowed()) {
            attentionIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_cancel_attention_topic));
            attentionTv.setText("取消关注");
        } else {
            attentionIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_attention_topic));
            attentionTv.setText("关注");
        }
        if (!TextUtils.isEmpty(topic.getDesc())) {
            descTv.setText(topic.getDesc());
            descAreaView.setVisibility(View.VISIBLE);
            if (topic.isAward()) {
                awardAreaView.setVisibility(View.VISIBLE);
                // The award value is put in front of its description, then highlighted in red
                // within the combined text.
                String temp = topic.getAward() + topic.getAwardDesc();
                awardDescTv.setText(StringSetColorUtil.highlightText(temp, topic.getAward(), ContextCompat.getColor(this, R.color.common_red)));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) awardPicIv.getLayoutParams();
                // Height is 8/13 of the screen width minus 108. Example: width 1080 gives 972 * 8
                // / 13 = 598, with integer division.
                params.height = (ScreenUtils.getScreenW() - 108) * 8 / 13;
                awardPicIv.setLayoutParams(params);
                ImageLoaderHelper.getInstance().displayImageWithDefaults(CommConstants.IMAGE_BASE_URL + topic.getAwardPic(), awardPicIv);
            } else {
                awardAreaView.setVisibility(View.GONE);
            }
        } else {
            descAreaView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the page after nextCursor for the current sort, and stops at once when the cursor
     * is empty. The reply is filed by tabIndex as read when it arrives. It appends to that tab's
     * list and stores the next cursor in both nextCursor and tabCursors.
     */
    @Override
    public void loadMore(int position) {
        if (StringUtils.isEmptyString(nextCursor))
            return;
        videoListCall = apiManager.httpService.getMoreTopicVideos(topicId, Session.getInstance().getMemberId2(),
                tabIndex == 0 ? "hot" : "time", nextCursor);

        videoListCall.enqueue(new Callback<MVideoListResponse>() {

            @Override
            public void onResponse(Response<MVideoListResponse> response, Retrofit retrofit) {

                if (response.body() == null || !"000".equals(response.body().getReturnCode())) {
                    WickToastUtil.customToast(STopicDetailActivity.this, "加载失败");
                    return;
                }
                MVideoListModel model = response.body().getData();
                nextCursor = model.getNextStr();
                tabCursors[tabIndex] = nextCursor;
                if (tabIndex == 0) {
                    // Appends to the list object that the first-page reply stored, which the
                    // adapter also holds.
                    hotVideos.addAll(model.getVideoList());
                    adapter.setVideos(hotVideos);
                } else {
                    timeVideos.addAll(model.getVideoList());
                    adapter.setVideos(timeVideos);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                WickToastUtil.customToast(STopicDetailActivity.this, "加载失败");
            }
        });
    }

    /**
     * For an OK result, the recording code forwards the returned intent to the video editor with
     * the topic's name and id. Any other request code is read as a share choice from the
     * sharePlatform extra and is then passed to UMShareAPI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and super is still called.
        if (resultCode == RESULT_OK) {
            if (requestCode == RECORD_REQUEST_CODE) {
                // Reuses the recorder's result intent, keeping its extras, and retargets it to the
                // editor.
                data.setClass(getApplicationContext(), VideoEditorActivity.class);
                data.putExtra("topic_name", topic.getTopic());
                data.putExtra("topic_id", topicId);
                startActivity(data);
            } else {
                int sharePlatform = data.getIntExtra(EXTRA_SHARE_PLATFORM, -1);
                switch (sharePlatform) {
                    case SHARE_CHAT:
                        Intent it = new Intent(this, ChatListActivity.class);
                        it.putExtra("response_subject_name", topic.getTopic());
                        it.putExtra("response_subject_des", topic.getTopic());
                        it.putExtra("response_subject_pic", String.format(CommConstants.imageApp184Format, topic.getPic()));
                        it.putExtra("response_subject_id", topic.getId());
                        it.putExtra("sendMsg", 107);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        break;
                    case SHARE_WEIXIN:
                        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN);
                        break;
                    case SHARE_WEIXIN_CIRCLE:
                        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case SHARE_QQ:
                        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QQ);
                        break;
                    case SHARE_QZONE:
                        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QZONE);
                        break;
                }
                // Runs for every OK result that is not a recording, whatever the platform value.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels the most recent call of each kind before the activity goes away.
        if (topicCall != null) topicCall.cancel();
        if (videoListCall != null) videoListCall.cancel();
        if (attentionCall != null) attentionCall.cancel();
        super.onDestroy();
    }

    /**
     * Builds share content from topic: description as text, name as title, and the picture path
     * cut at the first '?'. For example, "p.jpg?w=1" becomes "p.jpg", and a path without '?' is
     * kept whole.
     */
    public ShareInfo buildShareInfo() {
        ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.setContent(topic.getDesc());
        mShareInfo.setTitle(topic.getTopic());
        mShareInfo.setImageUrl(topic.getPic().split("\\?")[0]);
        mShareInfo.setLinkUrl("");
        Log.d("test", mShareInfo.toString());
        return mShareInfo;
    }
}
