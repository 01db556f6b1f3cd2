/*
 * Drives a news detail screen: a web view fragment shows the article and can be swapped for a
 * comment list fragment in the same container. A bottom function bar offers back, share, read
 * comments, write comment and collect actions. Writing a comment opens a comment area with an
 * emoticon pager and an image grid fed by the camera or a picker. Sending posts the text and, once
 * the server answers, adds a locally built comment to the list and bumps the counter. Touch
 * dispatch hides the keyboard and shows or hides the function bar by swipe direction, and the back
 * key closes the comment area first. Share, coin and camera results return through
 * onActivityResult, where a camera photo is rotated and re-saved on a background task before it
 * joins the image grid.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MComment;
import com.ixrotra.attendantfdog.entity.MGroupCommentResp;
import com.ixrotra.attendantfdog.entity.ShareNews;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionPagerAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.ExpandGridView;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.ixrotra.attendantfdog.utils.SDCardImageLoader;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the state shared by the touch, click and result handlers: the news id and content type,
 * the member a comment is addressed to, the comment awaiting the server, and the attached image
 * paths.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class NewsDetailActivity extends BaseActionbarActivity implements View.OnClickListener {
    // Intent extra key under which the share picker's result carries one of the SHARE_TO_ values;
    // onActivityResult reads it with -1 as the default, which matches no case.
    public static final String sharePlatformExtra = "sharePlatform";
    // Upper bound on attached images, checked before the camera or the picker is opened; being
    // non-final, a change at run time affects every instance.
    public static int maxImageCount = 3;
    // Request code for the camera capture; onActivityResult handles it before its null-data check.
    public static final int cameraRequestCode = 1;
    // Each capture overwrites this one temporary file, so TakePictureTask copies the photo to a
    // new, time-stamped name before attaching it.
    public static final String tempImageName = "tmp.j";
    // Request code whose result carries a "coins" extra; a successful result opens the comment
    // list and prefills the input.
    public static final int coinsRequestCode = 101;

    // Values the share picker returns under sharePlatformExtra; each selects one branch of the
    // switch in onActivityResult, and any other value does nothing there.
    public static final int SHARE_TO_CHAT = 0;
    public static final int SHARE_TO_WEIXIN = 1;
    public static final int SHARE_TO_WEIXIN_CIRCLE = 2;
    public static final int SHARE_TO_QQ = 3;
    public static final int SHARE_TO_QZONE = 4;

    public static final String newsDetailAction = "com.ixrotra.attendantfdog.NEWS_DETAIL";

    private ImageButton collectBtn;
    private String newsId;
    private String contentType;
    private int pendingCount;

    private CtmJsonHttpRespHandler commentReplyHandler;
    private CtmJsonHttpRespHandler collectHandler;
    private WebViewFragment webViewFragment;
    private NewsCommentFragment commentFragment;
    // Member the next comment is addressed to; each showCommentInput call overwrites it, with null
    // when no target is given, and the send branch posts it with the text.
    private String atMemberId;
    // Comment built locally when sending; the reply handler gives it the server's reply id and
    // inserts it, so it must be set before the request is posted. A second send before the first
    // answer replaces it.
    private MComment pendingComment;
    private TextView commentsCountView;
    // Local copy of the displayed count, so increaseCommentsCount can add one without re-reading
    // the text view.
    private int commentsCount;
    // Names ee_1 to ee_N built once from the SmileUtils emoticon count and split across the two
    // emoticon pages.
    private List<String> emoticonNames;
    private MyPopupWindow popupWindow;
    private SDCardImageLoader imageLoader;

    private ImageView addImageBtn;
    private GridView imageGridView;

    // Y of the last ACTION_DOWN, compared on ACTION_UP to tell an upward swipe from other
    // gestures.
    private float touchDownY;

    @BindView(R.id.vPager)
    ViewPager expressionViewpager;

    @BindView(R.id.ll_face_container)
    View faceView;

    @BindView(R.id.iv_emoticons_checked)
    ImageButton iv_emoticons_checked;

    @BindView(R.id.iv_emoticons_normal)
    ImageButton iv_emoticons_normal;

    private RelativeLayout funcArea;
    private View commentArea;
    private View commentLayout;
    private EditText commentEdit;
    private ImageButton sendMsgBtn;
    private ImageButton commentBackBtn;
    private ImageButton commentShareBtn;
    private ImageButton commentReadBtn;
    private ImageButton commentWriteBtn;

    // Paths of attached images backing imageAdapter; every change must be followed by
    // notifyDataSetChanged so the grid and the delete-button tags stay in step.
    private List<String> selectedImages = new ArrayList<String>();

    // Grid adapter over selectedImages; positions map one to one onto list indexes, and getItemId
    // returns the position itself.
    private BaseAdapter imageAdapter = new BaseAdapter() {
        @Override
        public Object getItem(int position) {
            return getPathAt(position);
        }

        @Override
        public int getCount() {
            return selectedImages.size();
        }

        public String getPathAt(int position) {
            return selectedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view = null;
            ViewHolder holder = null;

            // A fresh cell inflates the layout and wires its delete button to the activity once; a
            // recycled cell reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(
                        R.layout.layout_thum_image_show_item, null);
                holder.thumbImage = (ImageView) view
                        .findViewById(R.id.thumImageItem);
                holder.deleteBtn = (ImageButton) view
                        .findViewById(R.id.deleteBtn);
                holder.deleteBtn.setOnClickListener(NewsDetailActivity.this);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Tags are reset on every bind because a recycled cell can show another position; the
            // thumbnail gets its path and the delete button its index, which onClick reads back to
            // remove the entry.
            holder.thumbImage.setTag(selectedImages.get(position));
            imageLoader.displayImage(
                    3,
                    selectedImages.get(position), holder.thumbImage);
            holder.deleteBtn.setTag(Integer.valueOf(position));
            return view;
        }
    };

    public String getAtMemberId() {
        return atMemberId;
    }

    public void setAtMemberId(String atMemberId) {
        this.atMemberId = atMemberId;
    }

    // Runs before normal dispatch, so the keyboard and function-bar logic applies to every touch,
    // even one a child view consumes.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = event.getY();
            View v = getCurrentFocus();
            // A press outside both the input and the send button hides the keyboard for whichever
            // view has focus; a press on either of them keeps it open.
            if (isOutsideView(commentEdit, event)
                    && isOutsideView(sendMsgBtn, event)) {
                // 如果点击的区域不在commentArea区域，则关闭软键盘
                if (inputMethodManager != null && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && null != funcArea) {
            // Pressing at y=500 and lifting at y=300 gives 300 < 500, an upward swipe, so the bar
            // hides. A release at or below the press shows the bar unless the comment area is
            // visible, which keeps the bar and the input from showing together.
            if (event.getY() < touchDownY) {
                // 上滑，隐藏功能区
                funcArea.setVisibility(View.GONE);
            } else if (null == commentArea){
                funcArea.setVisibility(View.VISIBLE);
            }else {
                funcArea.setVisibility(commentArea.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
            }
        }
        // Same fallback as the default Activity dispatch: the window's view tree gets the event
        // first and onTouchEvent runs only if nothing consumed it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }

        return onTouchEvent(event);
    }

    /**
     * 屏蔽返回键默认的行为，修改为关闭评论区
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The false argument keeps the typed draft, so reopening the input shows it again;
        // returning true stops the key from reaching the default handling that would finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && commentArea.getVisibility() == View.VISIBLE) {
            hideCommentInput(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initSystemServices() {
        // Reads the news id and content type from the launching intent and builds the emoticon
        // names, image loader and both response handlers; createExpressionPage in initViews reads
        // emoticonNames, so that list must exist before the views are built.
        super.initSystemServices();
        Intent intent = getIntent();
        newsId = intent.getStringExtra("newsId");
        contentType = intent.getStringExtra("contentType");

        emoticonNames = createEmoticonNames(SmileUtils.emoticons.values().size());
        imageLoader = new SDCardImageLoader(ScreenUtils.getScreenW(),
                ScreenUtils.getScreenH());
        // Handles the answer to a posted comment: on success it closes and clears the input,
        // inserts pendingComment with the reply id into the comment list if that fragment exists,
        // adds one to the counter and hides the keyboard.
        commentReplyHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject rspJson) {
                super.onSuccess(statusCode, headers, rspJson);
                MGroupCommentResp rsp = gson.fromJson(
                        rspJson.toString(), MGroupCommentResp.class);
                // Only a return code of "000" takes the success path; any other code shows the
                // login failure message and leaves the input and pendingComment as they are.
                if ("000".equals(rsp.getReturnCode())) {
                    hideCommentInput(true);
                    WickToastUtil.customToast(NewsDetailActivity.this, R.string.comment_success);
                    // pendingComment must be non-null here; the send branch of onClick sets it
                    // right before posting.
                    pendingComment.setId(rsp.getReplyId());
                    if (null != commentFragment) {
                        commentFragment.addComment(pendingComment, rsp.getReplyId());
                    }
                    resetCommentInput(true, null);
                    increaseCommentsCount();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(
                                commentEdit.getWindowToken(), 0);
                    }
                } else {
                    WickToastUtil.customToast(NewsDetailActivity.this, R.string.login_failure);
                }
            }
        };

        // Marks the collect button selected only when the server returns "000", otherwise shows
        // the server's suggested message; onClick sends no new request once the button is
        // selected.
        collectHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject rspJson) {
                super.onSuccess(statusCode, headers, rspJson);
                MBaseResponse rsp = gson.fromJson(rspJson.toString(), MBaseResponse.class);
                if ("000".equals(rsp.getReturnCode())) {
                    collectBtn.setSelected(true);
                    WickToastUtil.customToast(NewsDetailActivity.this, R.string.collect_success);
                } else {
                    WickToastUtil.customToast(NewsDetailActivity.this, rsp.getReturnAppSugMsg());
                }
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViews() {
        super.initViews();
        // The annotated fields stay null until this bind against contentView, so nothing above may
        // touch them.
        ButterKnife.bind(this, contentView);
        List<View> views = new ArrayList<View>();
        // The emoticon set is split over two pager pages; createExpressionPage decides which names
        // each page gets.
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));

        commentArea = findViewById(R.id.commentArea);
        sendMsgBtn = (ImageButton) commentArea.findViewById(R.id.sendMsgBtn);
        sendMsgBtn.setOnClickListener(this);
        commentEdit = (EditText) commentArea.findViewById(R.id.commentEt);
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceView.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
            }
        });
        // The function bar holds the back, share, read, write and collect buttons plus the comment
        // count; all five buttons route their clicks to onClick.
        funcArea = (RelativeLayout) findViewById(R.id.fucArea);
        commentLayout = funcArea.findViewById(R.id.commentLayout);
        commentBackBtn = (ImageButton) funcArea
                .findViewById(R.id.commentBackBtn);
        commentBackBtn.setOnClickListener(this);
        commentShareBtn = (ImageButton) funcArea
                .findViewById(R.id.commentShareBtn);
        commentShareBtn.setOnClickListener(this);
        commentReadBtn = (ImageButton) funcArea
                .findViewById(R.id.commentReadBtn);
        commentReadBtn.setOnClickListener(this);
        commentWriteBtn = (ImageButton) funcArea
                .findViewById(R.id.commentWriteBtn);
        commentWriteBtn.setOnClickListener(this);
        collectBtn = (ImageButton) funcArea
                .findViewById(R.id.commentCollectBtn);
        collectBtn.setOnClickListener(this);
        commentsCountView = (TextView) funcArea
                .findViewById(R.id.commentsCount);

        // Starts with the comment area hidden and the function bar shown; the draft is cleared
        // only if the area was visible.
        hideCommentInput(true);

        imageGridView = (GridView) findViewById(R.id.centerArea);
        imageGridView.setAdapter(imageAdapter);
        addImageBtn = (ImageButton) findViewById(R.id.imageBtn);
        addImageBtn.setOnClickListener(this);

        initWebViewFragment();
    }

    // Opens the input with no prefilled text and no addressed member, so any earlier atMemberId is
    // cleared.
    public void showCommentInput(boolean clearText) {
        showCommentInput(clearText, null, null);
    }

    public void showCommentInput(boolean clearText, String atMemberId) {
        showCommentInput(clearText, null, atMemberId);
    }

    // Shows the comment area, focuses the input and asks for the keyboard, then optionally clears
    // and prefills the text. For example showCommentInput(true, "hi", null) empties the box,
    // writes "hi" and clears the addressed member; the function bar is hidden so only the input
    // bar shows.
    public void showCommentInput(boolean clearText, String content,
                                 String atMemberId) {
        if (commentArea.getVisibility() == View.GONE) {
            commentArea.setVisibility(View.VISIBLE);
        }

        commentEdit.requestFocus();
        inputMethodManager.showSoftInput(commentEdit, 0);
        resetCommentInput(clearText, content);
        setAtMemberId(atMemberId);
        hideFuncArea();
    }

    // Clearing runs first, then content replaces the whole text; with clearText false and content
    // null the draft is left untouched.
    private void resetCommentInput(boolean clearText, String content) {
        if (clearText) {
            commentEdit.getText().clear();
        }
        if (null != content) {
            commentEdit.setText(content);
        }
    }

    // Clears only when the area was actually open, but always brings the function bar back, so
    // calling it with the area already hidden still shows the bar.
    public void hideCommentInput(boolean clearText) {
        if (commentArea.getVisibility() == View.VISIBLE) {
            commentArea.setVisibility(View.GONE);
            resetCommentInput(clearText, null);
        }
        showFuncArea();
    }

    public void showFuncArea() {
        if (funcArea.getVisibility() == View.GONE) {
            funcArea.setVisibility(View.VISIBLE);
        }
    }

    public void hideFuncArea() {
        if (funcArea.getVisibility() == View.VISIBLE) {
            funcArea.setVisibility(View.GONE);
        }
    }

    public void hideCommentLayout() {
        if (commentLayout.getVisibility() != View.GONE) {
            commentLayout.setVisibility(View.GONE);
        }
    }

    // The show animation plays only when the layout changes from hidden or invisible to visible,
    // so repeated calls don't restart it.
    public void showCommentLayout() {
        if (commentLayout.getVisibility() != View.VISIBLE) {
            commentLayout.setVisibility(View.VISIBLE);
            Animation show = AnimationUtils.loadAnimation(this, R.anim.floating_action_button_show);
            commentLayout.startAnimation(show);
        }
    }

    @Override
    protected void setup() {
        // Closes the comment input without clearing the draft and shows the function bar.
        super.setup();
        hideCommentInput(false);
    }

    @Override
    public void onClick(View view) {
        // One listener serves every click wired to this activity, told apart by view id: the
        // function bar, the send button, the image button, the grid delete buttons and the media
        // popup buttons.
        switch (view.getId()) {
            case R.id.commentWriteBtn: {
                showCommentInput(false);
                hideFuncArea();
                break;
            }

            case R.id.commentBackBtn: {
                popBackStackOrFinish(this);
                break;
            }

            case R.id.commentReadBtn: {
                // If the comment fragment already fills the content container, tapping again just
                // scrolls it to the top; otherwise it is shown in place of the web view fragment.
                if (fragmentManager.findFragmentById(R.id.newsDetailContent).equals(commentFragment)) {
                    commentFragment.scrollToTop();
                } else {
                    initCommentFragment();
                }
                break;
            }

            case R.id.commentShareBtn: {
                // The share picker opens only once the web view fragment has share data; its
                // choice returns through onActivityResult under request code 0.
                ShareNews shareNews = webViewFragment.getShareNews();
                if (null != shareNews) {
                    Intent intent = new Intent(this, SharePlatformActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            }

            case R.id.commentCollectBtn: {
                // Collecting is one-way here: a selected button ignores taps, and the button only
                // becomes selected when the server confirms.
                if (collectBtn.isSelected()) {
                    break;
                }
                RequestParams params = CommParamsCreateUtil.operateNewsParams(newsId, Session
                        .getInstance().getMemberId2(), "C");
                HttpUtil.post(CommConstants.operateNewsUrl, params, collectHandler);
                break;
            }

            case R.id.sendMsgBtn: {
                // The emoticon panel closes on send whether or not the text is empty.
                String msgEdit = commentEdit.getText().toString();
                faceView.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);

                // Builds the comment locally with the current user's name, avatar and member id
                // and a "just now" time, and keeps it in pendingComment so the reply handler can
                // insert it without reloading the list; a waiting dialog covers the request.
                if (!StringUtils.isEmptyString(msgEdit)) {
                    String displayName = Session.getInstance().getDisplayName();
                    RequestParams params = CommParamsCreateUtil.commentParams(newsId, Session
                            .getInstance().getMemberId2(), contentType, msgEdit, atMemberId);
                    MComment comment = new MComment();
                    comment.setAtMemberId(atMemberId);
                    comment.setAtMenberName(atMemberId);
                    comment.setContent(msgEdit);
                    comment.setAvatar(Session.getInstance().getCurDogAvatar());
                    comment.setMemberId(Session.getInstance().getMemberId2());
                    comment.setName(displayName);
                    comment.setTime(getResources().getString(R.string.just_now));
                    pendingComment = comment;
                    WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
                    HttpUtil.post(CommConstants.replyUrl, params, commentReplyHandler);
                } else {
                    WickToastUtil.customToast(this, R.string.input_comment_please);
                }
                break;
            }

            case R.id.imageBtn: {
                // Each tap inflates a fresh popup with camera and album buttons routed back to
                // this onClick; the popup is kept in popupWindow so cancelBtn can dismiss it.
                View contentView = layoutInflater.inflate(R.layout.layout_obtain_media, null);

                Button cameraBtn = (Button) contentView
                        .findViewById(R.id.cameraBtn);
                cameraBtn.setOnClickListener(this);

                Button albumBtn = (Button) contentView
                        .findViewById(R.id.albumBtn);
                albumBtn.setOnClickListener(this);
                popupWindow = new MyPopupWindow(this, this, contentView,
                        1);
                popupWindow
                        .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation(this.contentView, Gravity.BOTTOM, 0,
                        0);
                break;
            }

            case R.id.deleteBtn: {
                // The tag is cast to Integer and unboxed into an int, so List.remove(int) removes
                // by index rather than looking for an equal object. Removing index 1 from three
                // images leaves two, and notifyDataSetChanged rebinds their tags to 0 and 1.
                int deletePosion = (Integer) view.getTag();
                selectedImages.remove(deletePosion);

                // The grid is hidden once the last image is gone; addSelectedImages shows it
                // again.
                if (selectedImages.size() == 0) {
                    imageGridView.setVisibility(View.GONE);
                }
                imageAdapter.notifyDataSetChanged();
                break;
            }

            case R.id.cameraBtn: {
                // With maxImageCount (3) images already attached, the limit message appears and
                // the camera is not opened.
                if (selectedImages != null
                        && selectedImages.size() >= maxImageCount) {
                    Toast.makeText(
                            NewsDetailActivity.this,
                            getString(R.string.image_limit_msg,
                                    maxImageCount), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                // The same ImageUtil.getImageUri(tempImageName) value is read again in TakePictureTask, so
                // both places must use tempImageName.
                ImageUtil.prepareImageFile(tempImageName);
                // EXTRA_OUTPUT makes the camera write the full image to that file instead of
                // returning it in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getImageUri(tempImageName));
                // The result arrives in onActivityResult under cameraRequestCode, where an OK
                // result starts TakePictureTask.
                startActivityForResult(intent, cameraRequestCode);
                break;
            }

            case R.id.albumBtn: {
                if (selectedImages != null
                        && selectedImages.size() >= maxImageCount) {
                    Toast.makeText(
                            NewsDetailActivity.this,
                            getString(R.string.image_limit_msg,
                                    maxImageCount), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The picker is started with startActivity, not for a result, and receives the
                // limit as mode, the current count as picNo, and this screen's action string as
                // callBackAction.
                Intent intent = new Intent(NewsDetailActivity.this,
                        PhotoWallActivity.class);

                intent.putExtra("mode", maxImageCount);
                intent.putExtra("picNo", selectedImages.size());
                intent.putExtra("callBackAction", resources.getString(
                        R.string.action_activity_news_detail));
                startActivity(intent);
                break;
            }

            case R.id.cancelBtn: {
                // popupWindow is set only by the imageBtn branch, so this expects that popup to
                // have been opened.
                popupWindow.dismiss();
                break;
            }

            case R.id.iv_emoticons_normal: // 点击显示表情框
                faceView.setVisibility(View.VISIBLE);
                iv_emoticons_normal.setVisibility(View.INVISIBLE);
                iv_emoticons_checked.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_emoticons_checked: // 点击隐藏表情框
                faceView.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
    }

    public View getFuncArea() {
        return funcArea;
    }

    public View getCommentArea() {
        return commentArea;
    }

    public void initWebViewFragment() {
        // Adds the article fragment into newsDetailContent under the tag that initCommentFragment
        // later names as the fragment to replace.
        webViewFragment = (WebViewFragment) addWebViewFragment("webViewFragTag", R.id.newsDetailContent, this);
    }

    public void initCommentFragment() {
        // Shows the comment fragment in the same container with an animation, passing the web view
        // fragment's tag and its own; the field is refreshed on every call.
        commentFragment = (NewsCommentFragment) showFragmentWithAnimation("webViewFragTag",
                "newsCommentFragTag", R.id.newsDetailContent);
    }

    public void setCollected(boolean collected) {
        collectBtn.setSelected(collected);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch runs before the null check because the photo is read from the temp
        // file, not from data, and a capture that used EXTRA_OUTPUT may return no intent. A
        // cancelled capture starts nothing.
        if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                new TakePictureTask().execute();
            }
            return;
        }
        // Every path below needs the result intent, so a result without one is dropped.
        if (null == data) {
            return;
        }
        // A coins value of -1 means the extra was missing. With coins 5 the comment list is
        // brought up or scrolled to the top, and the input is cleared and prefilled with the
        // formatted message containing 5, addressed to no member.
        if (requestCode == coinsRequestCode && resultCode == RESULT_OK) {
            int coins = data.getIntExtra("coins", -1);
            if (coins != -1) {
                if (fragmentManager.findFragmentById(R.id.newsDetailContent).equals(commentFragment)) {
                    commentFragment.scrollToTop();
                } else {
                    initCommentFragment();
                }
                showCommentInput(true, String.format("太精彩了！本汪刚刚打赏了%d管家币！", coins), null);
            }
        } else {
            // Any other result that carries data is treated as a share choice, including request
            // code 0 from the share picker.
            ShareNews shareNews = webViewFragment.getShareNews();
            switch (data.getIntExtra(sharePlatformExtra, -1)) {
                // Forwards the article to the chat list with its title, abstract, URL, picture
                // (commImageBaseUrl prefixed to the stored path), news id and content type;
                // CLEAR_TOP removes any activities above an existing chat list.
                case SHARE_TO_CHAT: {
                    Intent intent =
                            new Intent(NewsDetailActivity.this, ChatListActivity.class);
                    intent.putExtra("response_news_url", shareNews.getUrl());
                    intent.putExtra("response_news_name", shareNews.getTitle());
                    intent.putExtra("response_news_des", shareNews.getAbstr());
                    intent.putExtra("response_news_pic",
                            CommConstants.commImageBaseUrl + shareNews.getPic());
                    intent.putExtra("response_news_id", newsId);
                    intent.putExtra("response_news_content_type", contentType);
                    intent.putExtra("sendMsg", 104);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }

                // The remaining cases hand the same share data to UMShareUtil with the matching
                // SHARE_MEDIA platform.
                case SHARE_TO_WEIXIN: {
                    UMShareUtil.getInstance().shareToPlatform(this,
                            shareNews.toShareInfo(), SHARE_MEDIA.WEIXIN);
                    break;
                }

                case SHARE_TO_WEIXIN_CIRCLE: {
                    UMShareUtil.getInstance().shareToPlatform(this,
                            shareNews.toShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                }

                case SHARE_TO_QQ: {
                    UMShareUtil.getInstance().shareToPlatform(this,
                            shareNews.toShareInfo(), SHARE_MEDIA.QQ);
                    break;
                }

                case SHARE_TO_QZONE: {
                    UMShareUtil.getInstance().shareToPlatform(this,
                            shareNews.toShareInfo(), SHARE_MEDIA.QZONE);
                    break;
                }

                default: {
                    break;
                }
            }
            // Every such result, matched or not, is also forwarded to the share library so its own
            // callbacks can finish.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setCommentsCount(String commentsCountStr) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string; the text
        // view shows the parsed number.
        commentsCount = Integer.valueOf(commentsCountStr);
        commentsCountView.setText(commentsCount + "");
    }

    @SuppressLint("SetTextI18n")
    public void increaseCommentsCount() {
        // Pre-increments before display: a count of 7 shows 8. The reply handler calls this after
        // each successful comment.
        commentsCountView.setText(++commentsCount + "");
    }

    /**
     * 根据页码来决定当前GridView要显示的表情
     * 1为第一组0-19，2为第二组20-emoticons.size()
     */
    private View createExpressionPage(int page) {
        // 得到要显示的表情
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Needs at least 20 names, or subList throws. With 35 names, page 1 gets ee_1 to ee_20 and
        // page 2 gets ee_21 to ee_35.
        if (page == 1) {
            list.addAll(emoticonNames.subList(0, 20));
        } else if (page == 2) {
            list.addAll(emoticonNames.subList(20, emoticonNames.size()));
        }
        // The delete key is appended last, so it is always the final cell of each page.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter= new ExpressionAdapter(this,
                1, list);
        gv.setAdapter(expressionAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils");
                        // Looks up a public static field on SmileUtils named after the cell; its
                        // value becomes smiley text appended at the end of the input, not at the
                        // cursor. A missing field throws and is caught below.
                        Field field = clz.getField(filename);
                        commentEdit.append(SmileUtils.getSmiledText(NewsDetailActivity.this, (String) field.get(null)));
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(commentEdit.getText())) {
                            int selectionStart = commentEdit.getSelectionStart();// 获取光标的位置
                            // Nothing is deleted with the cursor at position 0.
                            if (selectionStart > 0) {
                                String body = commentEdit.getText().toString().substring(0, selectionStart);
                                int lastIndex = body.lastIndexOf("[");// 获取最后一个表情的位置
                                // Deletion removes a whole emoticon code when the text from the
                                // last "[" up to the cursor is a SmileUtils key, otherwise one
                                // character. With "ab[x]" and the cursor at 5, "[x]" goes in one
                                // step if it is a key; otherwise only "]" goes.
                                if (lastIndex != -1) {
                                    CharSequence cs = body.substring(lastIndex, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString())) {
                                        commentEdit.getEditableText().delete(lastIndex, selectionStart);
                                    } else {
                                        commentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                } else {
                                    commentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception ee) {
                    // Reflection or edit failures are printed and the tap is ignored.
                    ee.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * 创建表情名称数组
     *
     * @param size 数组大小
     * @return 表情名称数组
     */
    public List<String> createEmoticonNames(int size) {
        // Numbers run from 1 to size inclusive: size 3 gives ee_1, ee_2, ee_3, and size 0 gives an
        // empty list.
        List<String> comList = new ArrayList<>();
        for (int x = 1; x <= size; x++) {
            comList.add("ee_" + x);
        }
        return comList;
    }

    private void addSelectedImages(Intent intent) {
        // Appends every path from the "paths" extra, which must be present, without checking
        // maxImageCount, then shows or hides the grid by the resulting size and refreshes it.
        ArrayList<String> mSelectedImages = intent.getStringArrayListExtra("paths");
        selectedImages.addAll(mSelectedImages);

        if (selectedImages.size() == 0) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();
    }

    // Turns the camera's temp file into a separate, upright image and attaches it; the heavy work
    // runs off the main thread, while the dialog is opened and closed on it.
    class TakePictureTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            WaitingDialogUtil.createAndShowWaitingDialog(NewsDetailActivity.this, R.string.wait_please);
        }

        protected String processPhoto(Void... params) {
            // Reads the same temp file the capture intent wrote to.
            String newPhotoFileName = ImageUtil.getImageUri(tempImageName).getPath();

            if (!StringUtils.isEmptyString(newPhotoFileName)) {
                Matrix m = new Matrix();
                // The rotation is the degree ImageUtil.readPictureDegree reports for the file; 0
                // leaves the picture as it is.
                m.setRotate(ImageUtil.readPictureDegree(newPhotoFileName));
                Bitmap sourceBitmap = ImageUtil.decodeBitmap(newPhotoFileName);
                Bitmap newPhotoBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
                // Bitmap.createBitmap can return the source itself when the transform changes
                // nothing, so the source is recycled only when a different bitmap came back;
                // recycling the shared object would break the save below.
                if (sourceBitmap != newPhotoBitmap) {
                    if (!sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                        sourceBitmap = null;
                    }
                }
                // A millisecond time stamp gives each photo its own file, so the next capture
                // through tempImageName does not overwrite images already attached.
                String dest8080 = System.currentTimeMillis() + ".j";
                newPhotoFileName = ImageUtil.saveBitmap(dest8080, newPhotoBitmap, 80);
                // The bitmap is freed once saved; only the returned path is passed on to the grid.
                if (!newPhotoBitmap.isRecycled()) {
                    newPhotoBitmap.recycle();
                    newPhotoBitmap = null;
                }
                return newPhotoFileName;
            }
            // An empty path yields null, which onPhotoSaved skips.
            return null;
        }

        @Override
        protected String doInBackground(Void... p) {
            return processPhoto(p);
        }

        protected void onPhotoSaved(String path) {
            // Wraps the single path in an intent under "paths" so the same addSelectedImages can
            // attach it; the waiting dialog closes whether or not a path was saved.
            if (!StringUtils.isEmptyString(path)) {
                ArrayList<String> mSelectedImages = new ArrayList<String>();
                mSelectedImages.add(path);
                Intent intent = new Intent();
                intent.putExtra("code", 100);
                intent.putStringArrayListExtra("paths",
                        mSelectedImages);
                addSelectedImages(intent);
            }

            WaitingDialogUtil.closeWaitingDialog();
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread, where touching the grid and its adapter is allowed.
            onPhotoSaved(path);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    // Caches the two child views of a grid cell so recycled cells skip findViewById.
    private class ViewHolder {
        ImageView thumbImage;
        ImageButton deleteBtn;
    }
}
