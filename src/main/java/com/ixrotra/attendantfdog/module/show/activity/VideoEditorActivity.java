/*
 * Lets the user describe a recorded video, attach topics and a cover image, and publish it. The
 * recording result in the launch intent supplies the video file and the image paths, the first
 * image being the default cover; topics come back from NewTopicNameListActivity and covers from
 * VideoImageSelectActivity through onActivityResult. Selected topic ids live in topicIds, written
 * by initContent and onActivityResult, removed by tag clicks and read at publish time. Publishing
 * chains callbacks: fetch upload tokens, upload the video, upload the cover, register the video
 * with the server, then open VideoSuccessActivity and share to the toggled platforms one after
 * another through the share listener callbacks.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.personal.bean.MTopicModel;
import com.ixrotra.attendantfdog.module.show.bean.MCreateVideoResponse;
import com.ixrotra.attendantfdog.module.show.bean.MPublishVideoResponse;
import com.ixrotra.attendantfdog.module.show.bean.MTokenModel;
import com.ixrotra.attendantfdog.module.show.bean.MTokenResponse;
import com.ixrotra.attendantfdog.module.show.bean.MVideoBody;
import com.ixrotra.attendantfdog.module.show.utils.RecordResult;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.view.WordWrapView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class VideoEditorActivity extends BaseCustomTouchActionbarActivity
        implements View.OnClickListener, UMShareListener {

    public static final String TOPIC_ID_EXTRA = "topic_id";
    /**
     * Extra key under which VideoImageSelectActivity returns the chosen cover image path.
     */
    public static final String IMAGE_PATH_EXTRA = "image_path";
    /**
     * Description limit; the text watcher trims input past it, and the counter shows the length
     * over this number, for example "12/140".
     */
    private static final int MAX_CONTENT_LENGTH = 140;
    /**
     * Request codes onActivityResult uses to tell a returned topic from a returned cover image.
     */
    private static final int REQUEST_TOPIC = 100;
    private static final int REQUEST_IMAGE = 101;
    /**
     * ButterKnife fills these view fields in initView; they stay null until that bind call.
     */
    @BindView(R.id.gridView)
    WordWrapView gridLayout;
    @BindView(R.id.sizeNum)
    TextView sizeTv;
    @BindView(R.id.thumbnail)
    ImageView thumbnailIv;
    @BindView(R.id.editText)
    EditText contentEt;
    /**
     * Share toggles: a button's selected state marks a platform to share to after a successful
     * publish, and shareToSelectedPlatform clears each one as it shares.
     */
    @BindView(R.id.sharePengyouquan)
    ImageButton PYQBtn;
    @BindView(R.id.shareQQ)
    ImageButton QQBtn;
    @BindView(R.id.shareWeixin)
    ImageButton WXBtn;
    /**
     * Calls of the publish chain; tokenCall starts it and createCall registers the uploaded video.
     */
    private Call<MTokenResponse> tokenCall;
    private Call<MPublishVideoResponse> publishCall;
    private String pendingText = "";
    private Call<MCreateVideoResponse> createCall;
    /**
     * Image paths from the recording result; the first is shown as the thumbnail and is the
     * default cover.
     */
    private String[] recordPaths;
    private ImageLoader imageLoader;
    private RetrofitAndOKHttpManager httpManager;
    private QupaiServiceAndQiniuManager qiniuManager;
    /**
     * Upload keys, set when the token reply arrives. Both are the member id, a slash and a
     * millisecond timestamp, and thumbUrl adds "/thumb"; for member 42 at time 123 they are
     * "42/123/thumb" and "42/123". Share info and the success screen put the media host in front
     * of them.
     */
    private String thumbUrl;
    private String videoUrl;
    /**
     * Local recorded video file, uploaded under the key in videoUrl.
     */
    private String videoFilePath;
    /**
     * Maps a topic's key to its id. A key is the map's size at the moment the topic is added, or
     * the next unused number above it, so the first topic is 0 and the next is 1.
     */
    private HashMap<Integer, String> topicIds;
    /**
     * Cover image to upload; starts as recordPaths[0] and is replaced by any path returned from
     * VideoImageSelectActivity.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_editor;
    }

    public VideoEditorActivity() {
        imageLoader = ImageLoader.getInstance();
        httpManager = RetrofitAndOKHttpManager.getInstance();
        qiniuManager = QupaiServiceAndQiniuManager.getInstance();
        topicIds = new HashMap<Integer, String>();
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the paths from the launch intent; at least one image path is expected, since
        // recordPaths[0] is taken right away.
        RecordResult result = new RecordResult(getIntent());
        recordPaths = result.getImagePaths();
        videoFilePath = result.getVideoPath();
        imagePath = recordPaths[0];
    }

    @Override
    protected void initView() {
        super.initView();
        // Custom touch handling is turned off and the action bar hidden; the back control is
        // handled in onClick instead.
        setCustomTouchEnabled(false);
        getSupportActionBar().hide();
        // Binding has to come before the listener and initContent below, which use the bound
        // views.
        ButterKnife.bind(this, rootView);
        // beforeTextChanged keeps the CharSequence, and afterTextChanged checks that kept
        // sequence's length against the limit. When over it, the range from one before the
        // selection start up to the selection end is deleted, the text written back and the cursor
        // put at the old selection start; under the limit only the counter changes.
        contentEt.addTextChangedListener(new TextWatcher() {
            private CharSequence s;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {
                this.s = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentEt.getSelectionStart();
                selectionEnd = contentEt.getSelectionEnd();
                if (this.s.length() > MAX_CONTENT_LENGTH) {
                    WickToastUtil.customToast(
                            VideoEditorActivity.this,
                            String.format(context.getString(R.string.can_not_out_of_count),
                                    MAX_CONTENT_LENGTH));

                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    contentEt.setText(s);
                    contentEt.setSelection(tempSelection);
                }
                // The counter is refreshed after every edit, trimmed or not.
                sizeTv.setText(s.toString().length() + "/"
                        + String.valueOf(MAX_CONTENT_LENGTH));
            }
        });
        initContent();
    }
    @SuppressLint("SetTextI18n")
    public void initContent() {
        // The preview is set only when the first image file exists; otherwise the ImageView keeps
        // whatever the layout gives it.
        if (new File(recordPaths[0]).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(recordPaths[0]);
            thumbnailIv.setImageBitmap(bitmap);
        }
        sizeTv.setText(contentEt.getText().toString().length() + "/"
                + String.valueOf(MAX_CONTENT_LENGTH));
        // When launched with a topic name extra, that topic is preselected under key
        // topicIds.size(), which is 0 on the fresh map; addTopicView and put use the same size
        // value, so the tag and the map entry share one key. The id comes from the topic id extra
        // and is null if that extra is absent.
        if (!StringUtils.isEmptyString(getIntent().getStringExtra(
                NewTopicNameListActivity.TOPIC_NAME_EXTRA))) {
            MTopicModel topic = new MTopicModel();
            topic.setTopic(getIntent().getStringExtra(
                    NewTopicNameListActivity.TOPIC_NAME_EXTRA));
            topic.setId(getIntent().getStringExtra(
                    NewTopicNameListActivity.TOPIC_ID_EXTRA));
            addTopicView(topic.getTopic(), topicIds.size());
            topicIds.put(topicIds.size(), topic.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Topic picking runs through NewTopicNameListActivity; the chosen topic comes back to
            // onActivityResult under REQUEST_TOPIC.
            case R.id.partyTopic:
                Intent intent = new Intent(VideoEditorActivity.this,
                        NewTopicNameListActivity.class);
                startActivityForResult(intent, REQUEST_TOPIC);
                break;
            case R.id.publish:
                // An empty description stops publishing with a toast before any network call.
                if (StringUtils.isEmptyString(contentEt.getText().toString())) {
                    WickToastUtil.customToast(this, "请写下您的视频描述！");
                    return;
                }
                // The waiting dialog stays open through the whole chain; each failure branch below
                // closes it, and success closes it before opening the success screen.
                WaitingDialogUtil.createAndShowWaitingDialog(this, "请等待...");
                tokenCall = httpManager.httpService.getUploadToken();
                tokenCall.enqueue(new Callback<MTokenResponse>() {

                    @Override
                    public void onResponse(
                            Response<MTokenResponse> response,
                            Retrofit retrofit) {
                        // Success at every server step needs a non-null body with return code
                        // "000"; anything else ends the chain with a toast.
                        if (response.body() != null && "000"
                                .equals(response.body().getReturnCode())) {

                            // The token data holds separate tokens for the video upload and the
                            // cover upload.
                            final MTokenModel tokenModel = response.body()
                                    .getData();
                            // One millisecond timestamp names both uploaded objects, keeping the
                            // video and its cover under the same key prefix.
                            String fileUrl = String.valueOf(System
                                    .currentTimeMillis());
                            videoUrl = Session.getInstance().getMemberId2() + "/"
                                    + fileUrl;
                            thumbUrl = Session.getInstance().getMemberId2() + "/"
                                    + fileUrl + "/thumb";
                            // Upload the video first, then its thumbnail, then register the video
                            qiniuManager.uploadManager.put(videoFilePath, videoUrl,
                                            tokenModel.getVideoToken(),
                                            new UpCompletionHandler() {
                                                @Override
                                                public void complete(
                                                        String key,
                                                        ResponseInfo info,
                                                        JSONObject response) {
                                                    // A failed video upload ends the chain here; the
                                                    // cover is not uploaded and the server is not
                                                    // called.
                                                    if (!info.isOK()) {
                                                        WaitingDialogUtil
                                                                .closeWaitingDialog();
                                                        WickToastUtil
                                                                .customToast(
                                                                        VideoEditorActivity.this,
                                                                        "发布失败");
                                                    } else {
                                                        // The cover uploaded is whatever imagePath holds
                                                        // now, the first recorded image or the one chosen
                                                        // later.
                                                        qiniuManager.uploadManager.put(
                                                                        imagePath,
                                                                        thumbUrl,
                                                                        tokenModel
                                                                                .getPicToken(),
                                                                        new UpCompletionHandler() {
                                                                            @Override
                                                                            public void complete(
                                                                                    String key,
                                                                                    ResponseInfo info,
                                                                                    JSONObject response) {
                                                                                if (info
                                                                                        .isOK()) {
                                                                                    // Topic ids are read from the map's values; a
                                                                                    // HashMap keeps no particular order, so the list
                                                                                    // sent need not follow the order in which tags were
                                                                                    // added.
                                                                                    List<String> key_topicId = new ArrayList<String>();
                                                                                    for (String topicId : topicIds
                                                                                            .values()) {
                                                                                        key_topicId.add(topicId);
                                                                                    }
                                                                                    // createVideo gets the member id, the current dog id
                                                                                    // and a body holding the full cover URL, the
                                                                                    // description text twice, the topic id list and the
                                                                                    // bare video key without the host.
                                                                                    createCall = httpManager.httpService
                                                                                            .createVideo(
                                                                                                    Session.getInstance()
                                                                                                            .getMemberId2(),
                                                                                                    Session.getInstance()
                                                                                                            .getCurDogId(),
                                                                                                    new MVideoBody(
                                                                                                            "http://media.example/"
                                                                                                                    + thumbUrl,
                                                                                                            contentEt
                                                                                                                    .getText()
                                                                                                                    .toString(),
                                                                                                            contentEt
                                                                                                                    .getText()
                                                                                                                    .toString(),
                                                                                                            key_topicId,
                                                                                                            videoUrl));
                                                                                    createCall
                                                                                            .enqueue(new Callback<MCreateVideoResponse>() {
                                                                                                @Override
                                                                                                public void onResponse(
                                                                                                        Response<MCreateVideoResponse> response,
                                                                                                        Retrofit retrofit) {
                                                                                                    if (response
                                                                                                            .body() != null
                                                                                                            && "000"
                                                                                                            .equals(response
                                                                                                                    .body()
                                                                                                                    .getReturnCode())) {
                                                                                                        WaitingDialogUtil
                                                                                                                .closeWaitingDialog();
                                                                                                        // The success screen receives the full cover URL,
                                                                                                        // the description, the full video URL and the id the
                                                                                                        // server returned for the new video.
                                                                                                        Intent intent = new Intent(
                                                                                                                VideoEditorActivity.this,
                                                                                                                VideoSuccessActivity.class);
                                                                                                        intent.putExtra("image",
                                                                                                                "http://media.example/"
                                                                                                                        + thumbUrl);
                                                                                                        intent.putExtra("content",
                                                                                                                contentEt
                                                                                                                        .getText()
                                                                                                                        .toString());
                                                                                                        intent.putExtra("url",
                                                                                                                "http://media.example/"
                                                                                                                        + videoUrl);
                                                                                                        intent.putExtra("videoId", response.body().getData().getId());
                                                                                                        startActivity(intent);
                                                                                                        // finish runs before sharing and clears topicIds;
                                                                                                        // sharing reads only the toggles, the description
                                                                                                        // and the upload keys, none of which finish clears.
                                                                                                        finish();
                                                                                                        // Starts the first selected share; the share
                                                                                                        // listener callbacks go on with the rest.
                                                                                                        shareToSelectedPlatform();
                                                                                                        WickToastUtil
                                                                                                                .customToast(
                                                                                                                        VideoEditorActivity.this,
                                                                                                                        "发布成功");
                                                                                                    } else {
                                                                                                        WaitingDialogUtil
                                                                                                                .closeWaitingDialog();
                                                                                                        WickToastUtil
                                                                                                                .customToast(
                                                                                                                        VideoEditorActivity.this,
                                                                                                                        "发布失败");
                                                                                                    }
                                                                                                }

                                                                                                @Override
                                                                                                public void onFailure(
                                                                                                        Throwable t) {
                                                                                                    WaitingDialogUtil
                                                                                                            .closeWaitingDialog();
                                                                                                    // On a network failure the toast also shows the
                                                                                                    // exception text.
                                                                                                    WickToastUtil
                                                                                                            .customToast(
                                                                                                                    VideoEditorActivity.this,
                                                                                                                    "发布失败 +"
                                                                                                                            + t.toString());
                                                                                                }
                                                                                            });
                                                                                } else {
                                                                                    WaitingDialogUtil
                                                                                            .closeWaitingDialog();
                                                                                    WickToastUtil
                                                                                            .customToast(
                                                                                                    VideoEditorActivity.this,
                                                                                                    "发布失败");
                                                                                }
                                                                            }
                                                                        }, null);
                                                    }
                                                }
                                            }, null);

                        } else {
                            // Reached when the token reply has no body or another return code;
                            // nothing has been uploaded yet.
                            WaitingDialogUtil.closeWaitingDialog();
                            WickToastUtil.customToast(VideoEditorActivity.this,
                                    "发布失败");

                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        WaitingDialogUtil.closeWaitingDialog();
                        WickToastUtil.customToast(VideoEditorActivity.this,
                                "发布失败");
                    }
                });
                break;
            // Toggles only flip their selected state; nothing is shared until publishing succeeds.
            case R.id.sharePengyouquan:
                PYQBtn.setSelected(!PYQBtn.isSelected());
                break;
            case R.id.shareQQ:
                QQBtn.setSelected(!QQBtn.isSelected());
                break;
            case R.id.shareWeixin:
                WXBtn.setSelected(!WXBtn.isSelected());
                break;
            // Reuses this screen's launch intent, which still carries the recording result, and
            // redirects it to VideoImageSelectActivity; the chosen path returns under
            // IMAGE_PATH_EXTRA.
            case R.id.thumbnail:
                Intent i = getIntent();
                i.setClass(this, VideoImageSelectActivity.class);
                startActivityForResult(i, REQUEST_IMAGE);
                break;
            default:
                break;
        }
    }

    /**
     * Topic and cover results are handled only with RESULT_OK, and data is then expected to be
     * non-null. Every result, whatever its code or request, is also passed on to UMShareAPI at the
     * end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TOPIC) {
                MTopicModel topic = new MTopicModel();
                topic.setTopic(data.getStringExtra(
                        NewTopicNameListActivity.TOPIC_NAME_EXTRA));
                topic.setId(data.getStringExtra(
                        NewTopicNameListActivity.TOPIC_ID_EXTRA));
                // The keyboard is hidden and the description loses focus before the new tag is
                // added.
                this.hideInput(contentEt);
                contentEt.clearFocus();
                // A topic whose id is already selected is ignored, so picking the same topic twice
                // leaves one tag.
                if (!topicIds.containsValue(topic.getId())) {
                    // Keys start at the map size and move up past taken ones. Example: keys 0, 1
                    // and 2, then tapping tag 0 leaves 1 and 2; size is 2, 2 is taken, so the new
                    // topic gets key 3.
                    int key = topicIds.size();
                    while (topicIds.containsKey(key)) {
                        key++;
                    }
                    addTopicView(topic.getTopic(), key);
                    topicIds.put(key, topic.getId());
                }
            } else if (requestCode == REQUEST_IMAGE) {
                // The returned path replaces imagePath even if the file is missing; only the
                // preview depends on the file existing, and publishing uploads imagePath either
                // way.
                this.imagePath = data.getStringExtra(IMAGE_PATH_EXTRA);
                if (new File(imagePath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    thumbnailIv.setImageBitmap(bitmap);
                }
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * position is the key in topicIds. The view is appended to the end of gridLayout.
     */
    public void addTopicView(String topicStr, final int position) {
        final TextView topicView = new TextView(this);
        topicView.setBackgroundResource(R.drawable.shape_topic_name_bg);
        topicView.setTextColor(getResources().getColor(R.color.common_theme));
        // Text size 13 is in scaled pixels, the unit setTextSize uses by default.
        topicView.setTextSize(13);
        topicView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        topicView.setText(topicStr);
        topicView.setClickable(true);
        // Tapping a topic removes it from the selection
        topicView.setOnClickListener(new View.OnClickListener() {
            // position is captured per tag, so a tap removes exactly the map entry created with
            // that tag and leaves other keys as they were; this gap is why onActivityResult
            // searches upward for a free key.
            @Override
            public void onClick(View v) {
                topicIds.remove(position);
                gridLayout.removeView(topicView);
            }
        });
        gridLayout.addView(topicView);
    }

    /**
     * Returns FileInputStream.available() for an existing file, and -1 when the path does not
     * exist or opening or reading throws an IOException; the stream is closed in finally on every
     * path. A missing path gives -1 without opening anything.
     */
    public int getFileSize(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                return fis.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Shares to at most one platform per call, checking SHARE_MEDIA.QQ, then WEIXIN, then
     * WEIXIN_CIRCLE, and clears that toggle first. onResult, onError and onCancel call this again,
     * so the selections are worked off one by one. Example: with QQ and WEIXIN_CIRCLE selected,
     * the first call shares to QQ, its callback shares to WEIXIN_CIRCLE, and the next callback
     * finds nothing selected and stops.
     */
    public void shareToSelectedPlatform() {
        if (QQBtn.isSelected()) {
            QQBtn.setSelected(false);
            UMShareUtil.getInstance().shareToPlatform(VideoEditorActivity.this, buildShareInfo(),
                    SHARE_MEDIA.QQ, VideoEditorActivity.this);
        } else if (WXBtn.isSelected()) {
            WXBtn.setSelected(false);
            UMShareUtil.getInstance().shareToPlatform(VideoEditorActivity.this,
                    buildShareInfo(), SHARE_MEDIA.WEIXIN, VideoEditorActivity.this);
        } else if (PYQBtn.isSelected()) {
            PYQBtn.setSelected(false);
            UMShareUtil.getInstance().shareToPlatform(VideoEditorActivity.this, buildShareInfo(),
                    SHARE_MEDIA.WEIXIN_CIRCLE, VideoEditorActivity.this);
        }
    }

    /**
     * Built anew on each share from the current description and upload keys: the image is the host
     * plus thumbUrl and the link the host plus videoUrl, under a fixed title. The result is also
     * written to the debug log.
     */
    public ShareInfo buildShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(contentEt.getText().toString());
        shareInfo.setTitle("【狗管家视频】");
        shareInfo.setImageUrl("http://media.example/" + thumbUrl);
        shareInfo.setLinkUrl("http://media.example/" + videoUrl);
        Log.d("test", shareInfo.toString());
        return shareInfo;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * Each share outcome, success, error or cancel, shows a toast and then moves on to the next
     * selected platform.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        shareToSelectedPlatform();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        shareToSelectedPlatform();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        shareToSelectedPlatform();
    }

    @Override
    public void finish() {
        super.finish();
        // The selected topic map is emptied whenever the screen finishes, including right after a
        // successful publish and before the shares run.
        topicIds.clear();
    }
}
