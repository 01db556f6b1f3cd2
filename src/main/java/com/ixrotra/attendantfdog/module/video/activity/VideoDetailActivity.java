package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ecloud.pulltozoomview.demo.PinneZoomRecyclerViewEx;
import com.ecloud.pulltozoomview.demo.recyclerview.ILoadMore;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.show.bean.MCreateVideoResponse;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionPagerAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.ExpandGridView;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.module.video.adapter.VideoDetailAdapter;
import com.ixrotra.attendantfdog.module.video.bean.MCommentBody;
import com.ixrotra.attendantfdog.module.video.bean.MCommentListModel;
import com.ixrotra.attendantfdog.module.video.bean.MCommentModel;
import com.ixrotra.attendantfdog.module.video.bean.MCommentResponse;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.module.video.interf.IVideoDetail;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 视频详情: plays one short video and lists its publisher, description, topics, praises, products
 * and comments. The user can praise, share and comment; tapping a comment quotes it in the reply.
 */
public class VideoDetailActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener,
        IVideoDetail, ILoadMore {

    public static final String EXTRA_VIDEO_ID = "videoId";
    private static final int REQUEST_SHARE = 1;

    @BindView(R.id.recycler_view)
    PinneZoomRecyclerViewEx recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.commentEt)
    EditText editText;
    @BindView(R.id.ll_face_container)
    View faceView;
    @BindView(R.id.iv_emoticons_normal)
    ImageButton iv_emoticons_normal;
    @BindView(R.id.iv_emoticons_checked)
    ImageButton iv_emoticons_checked;
    @BindView(R.id.vPager)
    ViewPager expressionViewpager;
    @BindView(R.id.back)
    Button backBtn;
    @BindView(R.id.noVideo)
    TextView noVideoTv;

    private VideoView videoView;
    private VideoDetailAdapter adapter;
    private String videoId;
    private MShortVideoModel video = new MShortVideoModel();
    /**
     * Comment paging cursor; empty means no further pages.
     */
    private String nextStr;
    /**
     * Set by openVideoDetail: the quoted comment and its commenter, sent with the next comment.
     */
    private String replyQuote;
    private String replyMemberId;
    private List<String> emoticonNames;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        emoticonNames = createEmoticonNames(SmileUtils.emoticons.values().size());
    }

    @Override
    protected void initView() {
        super.initView();
        getSupportActionBar().hide();
        ButterKnife.bind(this, rootView);
        adapter = new VideoDetailAdapter(this, video, this, this);
        recyclerView.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(this));
        View headerView = View.inflate(this, R.layout.layout_video_detail_header, null);
        videoView = (VideoView) headerView.findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        recyclerView.setHeaderView(headerView);
        recyclerView.setDp(ScreenUtils.getScreenDensity());
        recyclerView.setIntface(this);

        List<View> views = new ArrayList<View>();
        views.add(createExpressionPage(1));
        views.add(createExpressionPage(2));
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFaceView();
            }
        });
        backBtn.setOnClickListener(this);
        findViewById(R.id.sendMsgBtn).setOnClickListener(this);
        loadVideo();
    }

    private void loadVideo() {
        httpManager.httpService.getVideoDetail(videoId, Session.getInstance().getMemberId2()).enqueue(new Callback<MCreateVideoResponse>() {
            @Override
            public void onResponse(Response<MCreateVideoResponse> response, Retrofit retrofit) {
                progressBar.setVisibility(View.GONE);
                if (response.body() == null || !"000".equals(response.body().getReturnCode())
                        || StringUtils.isEmptyString(response.body().getData().getUrl())) {
                    noVideoTv.setVisibility(View.VISIBLE);
                    return;
                }
                video = response.body().getData();
                adapter.setVideo(video);
                recyclerView.notifyChanged();
                videoView.setVideoPath(video.getUrl());
                videoView.start();
                loadComments();
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                WickToastUtil.customToast(VideoDetailActivity.this, "加载失败");
            }
        });
    }

    private void loadComments() {
        httpManager.httpService.getComments(videoId).enqueue(new Callback<MCommentResponse>() {
            @Override
            public void onResponse(Response<MCommentResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MCommentListModel model = response.body().getData();
                    adapter.setComments(model.getCommentList());
                    nextStr = model.getNextStr();
                    recyclerView.notifyChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Appends the next page of comments.
     */
    @Override
    public void loadMore(int page) {
        if (StringUtils.isEmptyString(nextStr)) {
            return;
        }
        httpManager.httpService.getCommentsPage(videoId, nextStr).enqueue(new Callback<MCommentResponse>() {
            @Override
            public void onResponse(Response<MCommentResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MCommentListModel model = response.body().getData();
                    adapter.getComments().addAll(model.getCommentList());
                    nextStr = model.getNextStr();
                    recyclerView.notifyChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WickToastUtil.customToast(VideoDetailActivity.this, "加载失败");
            }
        });
    }

    /**
     * Called by the adapter when a comment is tapped: quote holds "//@nick:comment" and memberId
     * the commenter, who is addressed by the next comment.
     */
    @Override
    public void openVideoDetail(String quote, String memberId) {
        replyQuote = quote;
        replyMemberId = memberId;
        editText.setHint(quote);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
    }

    private void sendComment() {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            WickToastUtil.customToast(this, "评论内容不能为空");
            return;
        }
        final MMemberModel user = Session.getInstance().getLoginModel().getUser();
        String atName = replyQuote == null ? null : replyQuote.substring(3, replyQuote.indexOf(":"));
        final String content = replyQuote == null ? text : text + replyQuote;
        MCommentBody body = new MCommentBody(replyMemberId, atName, user.getMemberId(), user.getNickname(), content);
        httpManager.httpService.postComment(videoId, body).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MCommentModel comment = new MCommentModel();
                    comment.setCommenter(user);
                    comment.setComment(content);
                    comment.setAtMemberId(replyMemberId);
                    comment.setTime("刚刚");
                    adapter.addComment(comment);
                    video.setCommentCount(video.getCommentCount() + 1);
                    recyclerView.notifyChanged();
                    replyQuote = null;
                    replyMemberId = null;
                    editText.setText("");
                    editText.setHint("说点什么吧");
                    hideFaceView();
                    hideInput(editText);
                } else {
                    WickToastUtil.customToast(VideoDetailActivity.this, "评论失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WickToastUtil.customToast(VideoDetailActivity.this, "评论失败");
            }
        });
    }

    /**
     * Praising is one way: a praised video stays praised.
     */
    private void praiseVideo() {
        if (video.isPraised()) {
            WickToastUtil.customToast(this, "已经赞过了");
            return;
        }
        httpManager.httpService.praiseVideo(videoId, Session.getInstance().getMemberId2()).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    video.setPraised(true);
                    video.setPraiseCount(video.getPraiseCount() + 1);
                    video.getPraiseList().add(0, Session.getInstance().getLoginModel().getUser());
                    adapter.notifyDataChanged();
                    recyclerView.notifyChanged();
                } else {
                    WickToastUtil.customToast(VideoDetailActivity.this, "点赞失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WickToastUtil.customToast(VideoDetailActivity.this, "点赞失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sendMsgBtn:
                sendComment();
                break;
            case R.id.groupPraise:
                praiseVideo();
                break;
            case R.id.groupShare:
                startActivityForResult(new Intent(this, SharePlatformActivity.class), REQUEST_SHARE);
                break;
            case R.id.iv_emoticons_normal: // 点击显示表情框
                hideInput(editText);
                faceView.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.INVISIBLE);
                iv_emoticons_checked.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_emoticons_checked: // 点击隐藏表情框
                hideFaceView();
                break;
            default:
                break;
        }
    }

    private void hideFaceView() {
        faceView.setVisibility(View.GONE);
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.INVISIBLE);
    }

    /**
     * The share picker answers with "sharePlatform": 0 in-app chat, 1 to 4 the SHARE_MEDIA targets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK && data != null) {
            switch (data.getIntExtra("sharePlatform", -1)) {
                case 0:
                    Intent intent = new Intent(this, ChatListActivity.class);
                    intent.putExtra("response_video_name", video.getContent());
                    intent.putExtra("response_video_des", video.getContent());
                    intent.putExtra("response_video_pic", video.getThumbnail());
                    intent.putExtra("response_video_url", video.getUrl());
                    intent.putExtra("response_video_id", video.getId());
                    intent.putExtra("sendMsg", 106);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 1:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 3:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QQ);
                    break;
                case 4:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QZONE);
                    break;
                default:
                    break;
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public ShareInfo buildShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("【狗管家视频】");
        shareInfo.setContent(video.getContent());
        shareInfo.setImageUrl(video.getThumbnail());
        shareInfo.setLinkUrl(video.getUrl());
        return shareInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Page 1 holds emoticons 0-19, page 2 the rest; each page ends with the delete key.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (page == 1) {
            list.addAll(emoticonNames.subList(0, 20));
        } else {
            list.addAll(emoticonNames.subList(20, emoticonNames.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
                        Field field = SmileUtils.class.getField(filename);
                        editText.append(SmileUtils.getSmiledText(VideoDetailActivity.this, (String) field.get(null)));
                    } else if (!TextUtils.isEmpty(editText.getText())) { // 删除文字或者表情
                        int selectionStart = editText.getSelectionStart();
                        if (selectionStart > 0) {
                            String body = editText.getText().toString().substring(0, selectionStart);
                            int lastIndex = body.lastIndexOf("[");
                            if (lastIndex != -1 && SmileUtils.containsKey(body.substring(lastIndex, selectionStart))) {
                                editText.getEditableText().delete(lastIndex, selectionStart);
                            } else {
                                editText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private List<String> createEmoticonNames(int size) {
        List<String> names = new ArrayList<>();
        for (int x = 1; x <= size; x++) {
            names.add("ee_" + x);
        }
        return names;
    }
}
