/*
 * Plays a live stream in a PLVideoView and wraps it with the stream's chat room, gift animations,
 * a heart (praise) counter, sharing, reporting and a member profile dialog. onCreate reads gift
 * definitions from an asset JSON into awardMap, sets up the player, and asks the presenter for the
 * live detail and the coin balance. Presenter callbacks such as onLiveDetailLoaded, showCoins,
 * showPersonal and onAwardSuccess, together with the superclass hooks refreshMessages,
 * refreshMessageList and updateMessageList, drive the screen after that. Most handlers dereference
 * presenter.liveDetail, so they expect the detail to have loaded first. Incoming gift messages
 * wait in the inherited messages list, and animationHandler plays them one at a time.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.integration.activity.RechargeCoinActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.LiveEasyMobActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAward;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAwardList;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.ChatRoomAdapter;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.chatroom.ChatRoomFragment;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult.LiveResultActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.videoinfo.VideoInfoFragment;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.widget.AwardGridAdapter;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.widget.MediaController;
import com.ixrotra.attendantfdog.module.lvbroadcasting.ui.PeriscopeLiveLayout;
import com.ixrotra.attendantfdog.module.personal.activity.ReportActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.google.gson.Gson;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.common.Util;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LiveDetailActivity extends LiveEasyMobActivity
        implements ChatRoomAdapter.IChatRoomAdapter,
        LiveDetailPresenter.ILiveDetailPresenter, ChatRoomFragment.OnFragmentInteractionListener,
        AwardGridAdapter.IAwardGridAdapter, UMShareListener {

    /**
     * Intent extra key for the live id. onCreate reads it, and the id is then passed to the
     * presenter for loading, membership, gifts and praise, and written into the result and share
     * intents.
     */
    public static final String EXTRA_LIVE_ID = "liveId";
    private static final String LOG_TAG = "LiveDetailActivity";
    /**
     * Value that reconnectDelay is reset to in onResume, in the completion listener and in
     * onCloseMessage.
     */
    private static final int DEFAULT_RECONNECT_DELAY = 2000;
    /**
     * Request code that onActivityResult routes to addContact, using the "reason" extra of an OK
     * result.
     */
    public static final int ADD_CONTACT_REQUEST_CODE = 2001;
    /**
     * Flags value passed to hideSoftInputFromWindow in hiddenKeyBoard.
     */
    private static final int DEFAULT_INT_VALUE = 0;
    /**
     * Container whose layout params are resized on every orientation change; it also holds the
     * media controller overlay.
     */
    @BindView(R.id.aspect_layout)
    ViewGroup mAspectLayout;
    /**
     * Controller overlay view. onConfigurationChanged removes it and adds a freshly inflated copy,
     * so references taken to the old view become stale.
     */
    @BindView(R.id.media_controller)
    ViewGroup mediaController;
    @BindView(R.id.video_view)
    PLVideoView mVideoView;
    /**
     * Chat list used only in landscape. Portrait chat lives in chatFragment, and
     * getMessageListView picks between the two.
     */
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.more_menu_area)
    View mMoreMenuArea;
    /**
     * Bottom gift banner that showAwardAnimation reveals and animationHandler hides again three
     * seconds later.
     */
    @BindView(R.id.award_anim_little)
    View mAwardAnimLittle;
    @BindView(R.id.gif_image_view_large)
    GifImageView mGifImageViewBig;
    @BindView(R.id.award_image)
    ImageView mAwardImage;
    @BindView(R.id.award_btn)
    ImageButton mAwardBtn;
    /**
     * Overlay area that the clean-screen button hides and restores.
     */
    @BindView(R.id.clear_area)
    View clearArea;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.switch_btn)
    ImageButton mSwitchBtn;
    @BindView(R.id.watcher_count_view)
    TextView watcherCountView;
    @BindView(R.id.anchor_avatar_view)
    ImageView anchorAvatarView;
    @BindView(R.id.anchor_name_view)
    TextView anchorNameView;
    @BindView(R.id.avatar_view)
    ImageView avatarView;
    @BindView(R.id.nick_name_view)
    TextView nickNameView;
    @BindView(R.id.description_view)
    TextView despView;
    /**
     * Screen resolution from Util.getResolution: first is the width and second is the height, both
     * used when sizing for landscape.
     */
    private Pair<Integer, Integer> resolution;
    private ViewGroup.LayoutParams layoutParams;
    MediaController playerController;
    /**
     * Award id chosen in confirmAward. showGiftConfirmDialog reads it for the dialog text and for
     * the id sent to the presenter.
     */
    private String selectedAwardId;
    /**
     * This field and the profile dialog views below are null until showPersonal builds the dialog
     * for the first time.
     */
    ImageView masterAvatarView;
    ImageView dogAvatarView;
    ImageView vipBadgeView;
    TextView ageView;
    TextView nameView;
    TextView addressView;
    TextView identifyView;
    TextView friendView;
    TextView creditView;
    TextView awardValueView;
    Button addFriendButton;
    Button gotoHomepageButton;
    TextView reportTextView;
    ImageButton closeImageButton;
    @BindView(R.id.btn_scroll)
    ImageButton scrollIv;
    @BindView(R.id.praiseBtn)
    ImageView praiseBtn;
    @BindView(R.id.praiseCount)
    TextView praiseCountTv;
    @BindView(R.id.favorView)
    PeriscopeLiveLayout favorView;
    @BindView(R.id.vip_view)
    View tagVipView;

    /**
     * Player position captured in onPause.
     */
    private long savedPosition = 0;
    /**
     * Forced to true in onCreate, so the live-stream player options and controller mode are always
     * the ones used.
     */
    private boolean isLiveStream = false;

    private int reconnectDelay = DEFAULT_RECONNECT_DELAY;
    private String videoUrl;
    /**
     * Tracks the current orientation. It decides which chat list, heart view and back-button
     * behaviour apply.
     */
    private boolean isLandscape;
    private Runnable pendingTask;
    private boolean isRestarting = false;
    /**
     * Gift definitions keyed by award id, filled once in onCreate. A lookup with an unknown id
     * returns null.
     */
    private Map<String, MAward> awardMap = new HashMap<String, MAward>();
    private GifDrawable gifDrawable;
    private PopupWindow awardPopup;
    /**
     * Last toast shown by showToast. It is cancelled before the next one is shown, so error
     * messages replace each other instead of queuing.
     */
    private Toast toast;

    private ChatRoomAdapter chatAdapter;
    /**
     * Set by onRoomDestroyed so that the completion listener stops restarting playback after the
     * room is gone.
     */
    private boolean isStreamEnded = false;
    private MAwardList awardList;
    /**
     * Current coin balance from updateCoinCount. confirmAward compares gift prices against it.
     */
    private int coinCount;
    /**
     * True while the gift animation chain is running. startAwardQueue checks it so only one chain
     * of handler messages exists at a time.
     */
    private boolean isShowingAward;

    private LiveDetailPresenter presenter;
    private ShareInfo shareInfo;
    private String liveId;
    TextView awardCreditView;
    private RecyclerView awardRecyclerView;
    /**
     * Chat tab fragment, assigned when the pager adapter creates it. It is null before
     * setupViewPager runs and the first page is built.
     */
    private ChatRoomFragment chatFragment;
    private VideoInfoFragment videoInfoFragment;
    /**
     * Built lazily on the first insufficient-balance case and then reused.
     */
    private MaterialDialog rechargeDialog;
    private AlertDialog personDialog;
    private AwardGridAdapter awardAdapter;
    /**
     * Updated by the landscape list's scroll listener: true when the list is within one item of
     * its end.
     */
    private boolean isAtBottom;
    /**
     * False until the first praise. That first praise also posts a chat text message.
     */
    private boolean hasPraised = false;
    /**
     * Local heart total. It is raised by doPraise, seeded from the live detail, and moved up by
     * onPraiseCount.
     */
    private int praiseCount = 0;

    /**
     * Drives the gift queue. Message 0 hides the banner and the large GIF, then schedules message
     * 1 one second later. Message 1 shows the next queued gift, or clears isShowingAward when the
     * queue is empty. With two queued gifts, A shows at 0 s and hides at 3 s; B shows at 4 s and
     * hides at 7 s; at 8 s the queue is empty and the flag resets.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Message message;
            switch (msg.what) {
                case 0:
                    //底部小礼物动画隐藏
                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_award_hiden);
                    mAwardAnimLittle.setAnimation(anim);
                    mAwardAnimLittle.setVisibility(View.GONE);
                    //屏幕中的大动画也结束了
                    mGifImageViewBig.setVisibility(View.GONE);
                    message = new Message();
                    message.what = 1;
                    animationHandler.sendMessageDelayed(message, 1000);
                    break;

                case 1:
                    // messages is the inherited list of queued gift messages; showAwardAnimation
                    // consumes its head.
                    if (messages.size() > 0) {
                        showAwardAnimation();
                    } else {
                        isShowingAward = false;
                    }
                    break;

            }
        }
    };

    /**
     * Only logs; playback start is triggered by explicit start() calls elsewhere.
     */
    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer) {
            Log.d(LOG_TAG, "onPrepared ! ");
        }
    };

    /**
     * Logs info events and returns false, so it does not claim them as handled.
     */
    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            Log.d(LOG_TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };

    /**
     * Turns player error codes into short toasts. IO errors are dropped silently; every other
     * code, known or not, shows a message.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(LOG_TAG, "Error happened, errorCode = " + errorCode);
            // showToast switches to the UI thread itself, so this listener can call it whichever
            // thread reports the error.
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    showToast("Invalid URL !");
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    showToast("404 resource not found !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    showToast("Connection refused !");
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    showToast("Connection timeout !");
                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    showToast("Empty playlist !");
                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    showToast("Stream disconnected !");
                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    break;
                case PLMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    showToast("unknown error !");
                    break;
                default:
                    showToast("unknown error !");
                    break;
            }
            // Return true means the error has been handled
            return true;
        }
    };


    /**
     * When playback completes and the room has not been destroyed, playback is started again on
     * the same view with the reconnect delay reset. After onRoomDestroyed sets isStreamEnded,
     * completion leaves the player stopped.
     */
    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            if (!isStreamEnded) {
                reconnectDelay = DEFAULT_RECONNECT_DELAY;
                if (mVideoView != null) {
                    mVideoView.onStartTemporaryDetach();
                    mVideoView.start();
                }
            }
        }
    };


    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {

        }
    };



    private PLMediaPlayer.OnSeekCompleteListener seekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

        }
    };


    private PLMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            Log.d(LOG_TAG, "onVideoSizeChanged: " + width + "," + height);
        }
    };


    /**
     * Sets up views, gift data and player options, then starts the two presenter loads whose
     * results arrive in onLiveDetailLoaded and showCoins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        ButterKnife.bind(this);
        /* Layout change */
        isLandscape = !ScreenUtils.isScreenOriatationPortrait(getApplicationContext());
        presenter = new LiveDetailPresenter(this);
        // The gift list is parsed with Gson and indexed by id. If two entries share an id, the
        // later one overwrites the earlier one in awardMap.
        final String awardJsonString = AttendantFDogApp.getInstance().readAssetFile("award_gif.json");
        awardList = new Gson().fromJson(awardJsonString, MAwardList.class);
        for (MAward mAward : awardList.getAwardList()) {
            awardMap.put(mAward.getId(), mAward);
        }
        // In landscape the gift button is visible and the switch button shows its selected state;
        // portrait only clears the selection.
        if (isLandscape) {
            mAwardBtn.setVisibility(View.VISIBLE);
            mSwitchBtn.setSelected(true);
        } else {
            mSwitchBtn.setSelected(false);
        }

        // videoUrl is still null here; it is set once the live detail loads.
        Log.i(LOG_TAG, "mVideoPath:" + videoUrl);

        // With isLiveStream forced true, the controller is created with VOD false and live true.
        isLiveStream = true;
        boolean isVodVideo = !isLiveStream;
        boolean isLiveStreaming = isLiveStream;
        playerController = new MediaController(this, isVodVideo, isLiveStreaming);
        playerController.setMediaPlayer(mVideoView);
        AVOptions options = new AVOptions();
        // Software decoding is selected for every stream.
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);

        Log.i(LOG_TAG, "mIsLiveStream:" + isLiveStream);


        // Live-only tuning: an RTMP buffer of 1000, a frame timeout of 10 * 1000 = 10000,
        // no-buffer fflags and the live-streaming flag. Because isLiveStream is true, this block
        // always runs.
        if (isLiveStream) {
            options.setInteger("rtmp_buffer", 1000);
            options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
            options.setString(AVOptions.KEY_FFLAGS, AVOptions.VALUE_FFLAGS_NOBUFFER);
            options.setInteger(AVOptions.KEY_LIVE_STREAMING, 1);
        }
        mVideoView.setAVOptions(options);
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnInfoListener(infoListener);
        mVideoView.setOnVideoSizeChangedListener(videoSizeListener);
        mVideoView.setOnBufferingUpdateListener(bufferingListener);
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnSeekCompleteListener(seekCompleteListener);
        mVideoView.setOnErrorListener(errorListener);

        // The video fills its parent using the paved aspect mode instead of letterboxing.
        mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);

        mVideoView.requestFocus();
        // The second argument "S" is passed through to the presenter unchanged.
        liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        presenter.loadLiveDetail(liveId, "S");
        presenter.loadObtainCoins();
    }


    /**
     * Restarts playback whenever the screen returns to the foreground. On the first resume
     * videoUrl is still empty, so only start() is called; after the detail loads, the path is
     * re-applied first. The screen is also kept on.
     */
    @Override
    public void onResume() {
        super.onResume();
        reconnectDelay = DEFAULT_RECONNECT_DELAY;
        if (mVideoView != null) {
            if (!TextUtils.isEmpty(videoUrl)) {
                mVideoView.setVideoPath(videoUrl);
            }
            mVideoView.start();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Saves the position, pauses, and lets the screen sleep again, mirroring onResume.
     */
    @Override
    public void onPause() {
        if (mVideoView != null) {
            savedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Dismisses the gift popup so its window does not outlive the activity, then reports room
     * membership with a count of 1 for the loaded chat group.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (awardPopup != null && awardPopup.isShowing()) awardPopup.dismiss();

        if (presenter != null) {
            presenter.sendRoomMembership(
                    presenter.liveDetail.getData().getChatGroupId(),
                    1,
                    liveId);
        }
    }


    /* ************************************************************* */
    /*                        Button Click Events
    /* ************************************************************* */

    /**
     * 滚动到底部
     */
    @OnClick(R.id.btn_scroll)
    protected void scrollToBottom(View v) {
        // Hides the jump button and selects the last row of the landscape chat list.
        scrollIv.setVisibility(View.GONE);
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * The heart button and the heart count both trigger the same doPraise flow.
     */
    @OnClick(R.id.praiseBtn)
    protected void praise(View view) {
        doPraise();
    }


    @OnClick(R.id.praiseCount)
    protected void clickPraise(View view) {
        doPraise();
    }


    /**
     * Toggles the overlay area. The button's selected state is true exactly while the overlay is
     * hidden.
     */
    @OnClick(R.id.btn_clean_screen)
    protected void cleanScreen(View view) {
        if (clearArea.getVisibility() == View.VISIBLE) {
            clearArea.setVisibility(View.GONE);
            view.setSelected(true);
        } else {
            clearArea.setVisibility(View.VISIBLE);
            view.setSelected(false);
        }
    }

    /**
     * On the first press the popup is null, so it is created and then shown at the right edge,
     * vertically centred. On later presses the existing popup is dismissed and immediately shown
     * again at the same place.
     */
    @OnClick(R.id.award_btn)
    protected void award() {

        toggleAwardPopup();
        awardPopup.showAtLocation((View) findViewById(R.id.root), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);

    }


    /**
     * Toggles the extra menu row between visible and gone.
     */
    @OnClick(R.id.more_menu_btn)
    protected void moreMenu() {
        if (mMoreMenuArea.getVisibility() == View.VISIBLE) {
            mMoreMenuArea.setVisibility(View.GONE);
        } else {
            mMoreMenuArea.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the opposite sensor orientation. The layout switch itself happens in
     * onConfigurationChanged when the rotation is delivered.
     */
    @SuppressLint("SetTextI18n")
    @OnClick(R.id.switch_btn)
    protected void switchScreen() {
        final boolean orientationP = ScreenUtils.isScreenOriatationPortrait(getApplicationContext());

        if (orientationP) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }


    /**
     * Loads the anchor's profile; the result arrives in showPersonal.
     */
    @OnClick(R.id.btn_click_avatar)
    protected void onAvatarClick() {
        requestPersonInfo(presenter.liveDetail.getData().getAnchor().getMemberId());
    }


    /**
     * Request code 1 falls into the share branch of onActivityResult, which reads the chosen
     * platform index.
     */
    @OnClick(R.id.share_btn)
    protected void onShareClick() {
        startActivityForResult(new Intent(this, SharePlatformActivity.class), 1);
    }


    @OnClick(R.id.btn_report)
    protected void report() {
        // The presenter reports the anchor's member id; the outcome arrives in onReportResult.
        presenter.reportLive(presenter.liveDetail.getData().getAnchor().getMemberId());
    }


    /**
     * Hides the keyboard using the video view's window token. sendChatMessage also calls it after
     * each message.
     */
    @OnClick(R.id.root)
    protected void hiddenKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mVideoView.getWindowToken(), DEFAULT_INT_VALUE);
        }
    }


    /**
     * In landscape, back only rotates to portrait. In portrait it leaves the chat room, deletes
     * the room's local conversation (passing false for the last argument) and finishes.
     */
    @OnClick(R.id.back_btn)
    void onClickBackBtn() {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            EMChatManager.getInstance().leaveChatRoom(chatRoomId);
            if (conversation != null) {
                EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), false);
            }
            finish();
        }
    }


    /**
     * Routes results by request code: 0 comes from the recharge screen and reloads the balance;
     * ADD_CONTACT_REQUEST_CODE adds the anchor with the returned reason; any other code is treated
     * as a share choice. A null intent in the share branch returns early, which also skips the
     * forward to the share SDK at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            presenter.loadObtainCoins();
        } else if (ADD_CONTACT_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                String reason = data.getStringExtra("reason");
                addContact(reason);
            }
        } else {
            if (data == null) return;

            // Index 0 shares inside the app through ChatListActivity; 1 to 4 go to the external
            // SHARE_MEDIA targets. A missing extra gives -1, which falls to the default and does
            // nothing.
            int sharePlatform = data.getIntExtra("sharePlatform", -1);
            switch (sharePlatform) {
                case 0:
                    // buildShareInfo refreshes the shareInfo field, which the extras below read.
                    buildShareInfo();

                    Intent intent = new Intent(this, ChatListActivity.class);
                    intent.putExtra("response_live_name", shareInfo.getContent());
                    intent.putExtra("response_live_pic", shareInfo.getImageUrl());
                    intent.putExtra("response_live_url", shareInfo.getLinkUrl());
                    intent.putExtra("response_live_id", liveId);
                    intent.putExtra("sendMsg", 109);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 1:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN, this);
                    break;
                case 2:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE, this);
                    break;
                case 3:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QQ, this);
                    break;
                case 4:
                    UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QZONE, this);
                    break;
                default:
                    break;
            }
        }

        // Forwards every result that reaches this line to the share SDK so its own platform
        // callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Refuses to add yourself, or someone already in the contact map (with a separate message if
     * they are blacklisted). Otherwise it sends the request on a background thread. Contact-map
     * and blacklist lookups use the lower-cased member id; the self check compares the id as
     * given.
     */
    private void addContact(final String reason) {
        final String username = presenter.liveDetail.getData().getAnchor().getMemberId();
        if (AttendantFDogApp.getInstance().getHxUsername().equals(username)) {
            String str = getResources().getString(R.string.not_add_myself);
            startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", str));
            return;
        }

        if (AttendantFDogApp.getInstance().getUsers().containsKey(username.toLowerCase())) {
            if (EMContactManager.getInstance().getBlackListUsernames().contains(username.toLowerCase())) {
                startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String strin = getResources().getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", strin));
            return;
        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.Is_sending_a_request));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // The contact request runs off the main thread. Both outcomes go back to the UI thread to
        // dismiss the progress dialog and show a toast; the failure toast appends the exception
        // message.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMContactManager.getInstance().addContact(username, reason);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(LiveDetailActivity.this, s1, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(LiveDetailActivity.this, s2 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Rebuilds the UI for the new orientation. A fresh controller layout replaces the old one, and
     * ButterKnife.bind runs again so the bound fields point at views in the new layout.
     * onRoomReady then refills the anchor header. Portrait uses full width by 200dp and hides the
     * landscape list. Landscape uses the full resolution, shows the list and builds a new chat
     * adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mAspectLayout.removeView(mediaController);
        mediaController = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.layout_demon_media_controller, null, false);

        mAspectLayout.addView(mediaController);
        ButterKnife.bind(this);

        onRoomReady();
        resolution = Util.getResolution(this);
        layoutParams = mAspectLayout.getLayoutParams();

        final boolean orientationP = ScreenUtils.isScreenOriatationPortrait(this);
        if (orientationP) {
            // Portrait shows the heart count with a highlighted label prefix; landscape, below,
            // shows the bare number.
            layoutParams.width = resolution.first;
            layoutParams.height = ScreenUtils.dp2px(200);
            praiseCountTv.setText(StringSetColorUtil
                    .highlightText("爱心：" + String.valueOf(praiseCount),
                            "爱心：", ContextCompat.getColor(this, R.color.white)));
            isLandscape = false;
            mSwitchBtn.setSelected(false);
            mListView.setVisibility(View.GONE);
        } else {
            praiseCountTv.setText(String.valueOf(praiseCount));
            layoutParams.width = resolution.first;
            layoutParams.height = resolution.second;
            isLandscape = true;
            mSwitchBtn.setSelected(true);
            mListView.setVisibility(View.VISIBLE);
            // setupChatRoom creates a new ChatRoomAdapter on every switch to landscape. The extra
            // notify redraws it straight away.
            setupChatRoom(presenter.liveDetail.getData().getChatGroupId());

            chatAdapter.notifyDataSetChanged();
        }
        // The same params object is applied to both the container and the player controller, so
        // the two stay the same size.
        mAspectLayout.setLayoutParams(layoutParams);
        playerController.setLayoutParams(layoutParams);
    }


    /**
     * Back in landscape is consumed to rotate to portrait, so onBackPressed only runs from
     * portrait.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Leaves the chat room and deletes its local conversation after the default back handling has
     * started finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EMChatManager.getInstance().leaveChatRoom(chatRoomId);
        if (conversation != null) {
            EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), false);
        }
    }


    /* ************************************************************* */
    /*                      Private Methods
    /* ************************************************************* */

    /**
     * 初始化TAB滑动界面
     */
    private void setupViewPager() {
        // Installs a two-tab adapter: chat first, anchor info second. getItem keeps a reference to
        // each fragment it creates, and the rest of the activity uses those references. This
        // method runs on each successful detail load, so every call installs a new adapter.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private String[] titles = {"聊天", "主播"};

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    chatFragment = new ChatRoomFragment(chatRoomId);
                    return chatFragment;
                } else {
                    videoInfoFragment = new VideoInfoFragment();
                    return videoInfoFragment;
                }
            }


            @Override
            public int getCount() {
                return titles.length;
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * 初始化聊天室
     */
    private void setupChatRoom(String chatRoomId) {
        // Sends on the IME send action or on an Enter key event, then clears the field. Returning
        // true consumes only those two cases. The chatRoomId parameter shadows the inherited
        // field.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //send data
                    sendChatMessage(v.getText().toString());
                    mEditText.setText("");
                    return true;
                }

                return false;
            }
        });
        chatAdapter = new ChatRoomAdapter(this, this, true, chatRoomId, presenter.liveDetail.getData().getAnchor().getMemberId());
        mListView.setAdapter(chatAdapter);
        // When scrolling stops, the jump-to-bottom button shows unless the last row is visible.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        scrollIv.setVisibility(View.GONE);
                    } else {
                        scrollIv.setVisibility(View.VISIBLE);
                    }
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A list counts as at the bottom when within one row of the end. For example, with
                // first 5, visible 10 and total 16, the test is 15 < 15, which is false, so the
                // list is at the bottom. With a total of 17, 15 < 16 is true, so it is not.
                if (firstVisibleItem + visibleItemCount < totalItemCount - 1) {
                    isAtBottom = false;
                } else {
                    isAtBottom = true;
                }
            }
        });

        // Loads the existing messages into the new adapter.
        chatAdapter.refreshAll();
    }


    /**
     * Builds the gift picker as a focusable PopupWindow: a two-column grid with grey dividers, a
     * close button and a recharge button. Its width is 200dp and its height is
     * ScreenUtils.getScreenW() minus the top of the visible frame. The transparent background plus
     * outside-touchable lets taps outside the popup dismiss it.
     */
    protected void createAwardPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.live_award_land, null, false);
        ImageButton closeBtn = (ImageButton) contentView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (awardPopup.isShowing()) awardPopup.dismiss();
            }
        });

        Button rechargeBtn = (Button) contentView.findViewById(R.id.recharge_btn);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecharge();
            }
        });
        awardCreditView = (TextView) contentView.findViewById(R.id.award_credit_view);
        awardRecyclerView = (RecyclerView) contentView.findViewById(R.id.award_recycler_view);
        awardRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
        awardRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.write_grey_rank_6))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin_0)
                .build());
        awardRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.write_grey_rank_6))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_left_margin_0, R.dimen.divider_right_margin_0)
                .build());

        awardAdapter = new AwardGridAdapter(this, awardList, true, this);

        awardRecyclerView.setAdapter(awardAdapter);
        awardRecyclerView.setHasFixedSize(true);

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        awardPopup = new PopupWindow(contentView, ScreenUtils.dp2px(200), ScreenUtils.getScreenW() - statusBarHeight, true);
        awardPopup.setAnimationStyle(R.style.AnimationFade);
        awardPopup.setOutsideTouchable(true);
        awardPopup.setFocusable(true);
        awardPopup.setTouchable(true);
        awardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        awardPopup.setOutsideTouchable(true);
        awardPopup.update();
    }


    /**
     * With no popup yet, it creates one and writes the balance label. If a popup already exists,
     * it only dismisses it. award() shows the popup straight after in both cases.
     */
    private void toggleAwardPopup() {
        if (awardPopup != null) {
            awardPopup.dismiss();
            return;
        } else {
            createAwardPopup();
            // The colour span starts at index 4, after the four-character prefix, so only the
            // number is tinted. A balance of 25 gives a length of 6 and tints characters 4 to 6.
            SpannableString managerText = new SpannableString(String.format("管家币:%d", coinCount));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_theme));
            managerText.setSpan(colorSpan, 4, managerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            awardCreditView.setText(managerText);
        }
    }


    /**
     * Starts the handler chain only when it is idle. Later gifts join the queue and are picked up
     * by message 1.
     */
    private void startAwardQueue() {
        if (!isShowingAward) {
            isShowingAward = true;
            Message message = new Message();
            message.what = 1;
            animationHandler.sendMessage(message);
        }
    }


    //播放礼物动画
    private void showAwardAnimation() {
        // Takes the oldest queued gift message and reads its sender, avatar and award id
        // attributes. If an attribute read throws, the remaining values stay null. An unknown
        // award id leaves the image name null, so the default drawable is shown.
        EMMessage message = messages.get(0);
        String awardId = null;
        String fromNickName = null;
        String fromAvatarUrl = null;
        String imgResourceName = null;
        int awardPrice;
        String gifResource;
        String awardDescription = null;

        try {
            awardId = message.getStringAttribute("award_id");
            fromNickName = message.getStringAttribute("from_nick_name");
            fromAvatarUrl = message.getStringAttribute("from_avatar");
            MAward award = awardMap.get(awardId);
            if (award != null) {
                imgResourceName = award.getImageName();
                awardPrice = award.getPrice();
                gifResource = award.getGifName();
                awardDescription = award.getDescription();
            }

        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        nickNameView.setText(fromNickName);
        UserUtils.setUserAvatar(this, "", fromAvatarUrl, avatarView);
        despView.setText(String.format("送了一个%s", awardDescription));
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_award_show);
        mAwardAnimLittle.setAnimation(anim);
        mAwardAnimLittle.setVisibility(View.VISIBLE);
        int id = imgResourceName == null ? R.drawable.default_image : LoadResUtil.loadByName(this, imgResourceName, "drawable", getPackageName(), R.drawable.default_image);
        mAwardImage.setImageResource(id);
        // Removing the head after display lets message 1 see the next gift or an empty queue.
        messages.remove(0);
        Message msg = new Message();
        msg.what = 0;
        // Each gift banner stays up for 3000 ms before message 0 hides it.
        animationHandler.sendMessageDelayed(msg, 3000);
    }


    /**
     * Safe to call from any thread because the toast work is posted to the UI thread.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(LiveDetailActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }


    /**
     * Profile loads are asynchronous; the presenter answers through showPersonal.
     */
    private void requestPersonInfo(String memberId) {
        presenter.loadPersonal(memberId);
    }

    /* ************************************************************* */
    /*             Communicate with Presenter interface
    /* ************************************************************* */


    @Override
    public void onRoomReady() {
        // Fills the anchor header and the viewer count. The count is the chat room's affiliation
        // count, or 0 when the room is not known to the chat manager. The verified tag follows the
        // anchor's authentication flag.
        MMemberModel anchorModel = presenter.liveDetail.getData().getAnchor();
        UserUtils.setUserAvatar(this, anchorModel.getMemberId(), anchorModel.getAvatar(), anchorAvatarView);
        anchorNameView.setText(anchorModel.getNickname());
        EMChatRoom chatRoom = EMChatManager.getInstance().getChatRoom(presenter.liveDetail.getData().getChatGroupId());
        if (chatRoom == null) {
            memberCount = 0;
        } else {
            memberCount = chatRoom.getAffiliationsCount();
        }
        watcherCountView.setText(String.format("%d个观众", memberCount));
        tagVipView.setVisibility(anchorModel.isAuthenticated() ? View.VISIBLE : View.GONE);
    }



    /**
     * Plays one heart animation: on the landscape overlay, or through the chat fragment in
     * portrait if the fragment exists.
     */
    @Override
    public void onStreamStopped() {
        if (isLandscape) {
            if (favorView != null) {
                favorView.addFavor();
            }
        } else if (chatFragment != null) {
            chatFragment.addFavorAnimation();
        }
    }



    /**
     * Stores the balance and writes the same tinted label into the popup's credit view and the
     * chat fragment's credit view, wherever they exist.
     */
    private void updateCoinCount(final int coinCount) {
        this.coinCount = coinCount;
        if (awardCreditView != null) {
            SpannableString managerText = new SpannableString(String.format("管家币:%d", this.coinCount));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_theme));
            managerText.setSpan(colorSpan, 4, managerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            awardCreditView.setText(managerText);
        }

        if (chatFragment != null && chatFragment.getCreditView() != null) {
            SpannableString managerText = new SpannableString(String.format("管家币:%d", this.coinCount));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_theme));
            managerText.setSpan(colorSpan, 4, managerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatFragment.getCreditView().setText(managerText);
        }
    }


    /**
     * Asks for confirmation using the selected gift's description. Confirming sends the gift with
     * the given price through the presenter, which answers with onAwardSuccess or onAwardFailed;
     * cancelling does nothing.
     */
    private void showGiftConfirmDialog(final int coinPrice) {
        new MaterialDialog.Builder(this)
                .content(String.format("确定打赏\"%s\"吗?",
                        awardMap.get(selectedAwardId).getDescription()))
                .positiveText("确认")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        presenter.sendAward(liveId, selectedAwardId, coinPrice);
                    }
                }).negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                    }
                }).build()
                .show();
    }


    /* 刷新消息,如果聊天室没有建立需要建立一个 */
    @Override
    protected void refreshMessages() {
        // Re-evaluates the room by the live detail's status. "V", "P" and "B" open the result
        // screen with the live's stats and finish. "E" only refreshes whichever chat lists exist.
        // "L" rebuilds the room, tabs and player and shows a toast. Any other status shows a toast
        // and finishes.
        final String status = presenter.liveDetail.getData().getStatus();
        if ("V".equals(status)) {
            Intent intent4 = new Intent(getBaseContext(), LiveResultActivity.class);
            intent4.putExtra("liveId", liveId);
            intent4.putExtra("ownerId", presenter.liveDetail.getData().getAnchor().getMemberId());
            intent4.putExtra("watcherNum", presenter.liveDetail.getData().getWatchersCount());
            intent4.putExtra("shareTitle", presenter.liveDetail.getData().getTitle());
            intent4.putExtra("shareImageLink", presenter.liveDetail.getData().getThumbnail());
            startActivity(intent4);
            finish();
        } else if ("E".equals(status)) {
            if (chatAdapter != null) {
                chatAdapter.requestRefresh();
            }

            if (chatFragment != null) {
                chatFragment.refreshChatList();
            }

        } else if ("L".equals(status)) {

            initRoom(presenter.liveDetail.getData().getChatGroupId(),
                    presenter.liveDetail.getData().getAnchor().getMemberId(),
                    presenter.liveDetail.getData().getSysMsgList());
            setupViewPager();

            videoUrl = presenter.liveDetail.getData().getLiveUrl();
            mVideoView.setVideoPath(videoUrl);
            mVideoView.start();

            if (videoInfoFragment != null) videoInfoFragment.setLiveDetail(presenter.liveDetail.getData());

            Toast.makeText(LiveDetailActivity.this, "主播暂时离开!", Toast.LENGTH_SHORT).show();
        } else if ("P".equals(status) || "B".equals(status)) {
            Intent intent3 = new Intent(getBaseContext(), LiveResultActivity.class);
            intent3.putExtra("liveId", liveId);
            intent3.putExtra("ownerId", presenter.liveDetail.getData().getAnchor().getMemberId());
            intent3.putExtra("watcherNum", presenter.liveDetail.getData().getWatchersCount());
            intent3.putExtra("shareTitle", presenter.liveDetail.getData().getTitle());
            intent3.putExtra("shareImageLink", presenter.liveDetail.getData().getThumbnail());
            startActivity(intent3);
            finish();
        } else {
            Toast.makeText(LiveDetailActivity.this, "直播还未开始!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void refreshMessageList() {
        // Moves to the UI thread because the queue flag and animationHandler are used from there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startAwardQueue();
            }
        });
    }


    @Override
    protected void scrollToBottom2() {
        // Refreshes the landscape adapter on the UI thread. The fragment is asked separately to
        // update when ready.
        if (chatAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.refreshMessages();
                }
            });
        }

        if (chatFragment != null) {
            chatFragment.updateChatListIfReady();
        }
    }


    @Override
    protected void updateMessageList() {
        // Does a full adapter refresh and notifies the chat fragment; both are skipped while they
        // are null.
        if (chatAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.refreshAll();
                }
            });
        }

        if (chatFragment != null) {
            chatFragment.notifyChatUpdated();
        }
    }


    @Override
    public ListView getMessageListView() {
        // Returns the list for the current orientation, or null in portrait before the chat
        // fragment exists.
        if (isLandscape) {
            return mListView;
        } else if (chatFragment != null) {
            return chatFragment.mListView;
        }
        return null;
    }


    @Override
    public TextView getViewerCountView() {
        return watcherCountView;
    }

    @Override
    public void onRoomJoined() {
        // Configures the fragment's chat with the room and the anchor id, then refreshes the
        // header.
        String chatRoomId = presenter.liveDetail.getData().getChatGroupId();
        if (chatFragment != null) {
            chatFragment.setupChatRoom(chatRoomId, presenter.liveDetail.getData().getAnchor().getMemberId());
        }
        onRoomReady();
    }


    @Override
    public void onRoomDestroyed() {
        // isStreamEnded is set before anything else so the completion listener will not restart
        // playback. Then the result screen opens, the player pauses and the activity finishes.
        isStreamEnded = true;
        Intent intent3 = new Intent(getBaseContext(), LiveResultActivity.class);
        intent3.putExtra("liveId", liveId);
        intent3.putExtra("ownerId", presenter.liveDetail.getData().getAnchor().getMemberId());
        intent3.putExtra("watcherNum", presenter.liveDetail.getData().getWatchersCount());
        intent3.putExtra("shareTitle", presenter.liveDetail.getData().getTitle());
        intent3.putExtra("shareImageLink", presenter.liveDetail.getData().getThumbnail());
        startActivity(intent3);
        if (mVideoView != null) {
            mVideoView.pause();
        }
        finish();
    }


    @Override
    public void onCloseMessage() {
        // Reloads the stored URL and restarts the player on the UI thread, with the reconnect
        // delay reset and the screen kept on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reconnectDelay = DEFAULT_RECONNECT_DELAY;

                if (mVideoView != null) {
                    mVideoView.setVideoPath(videoUrl);
                    mVideoView.start();
                }

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }


    @Override
    public void onMessageCount(final String roomId, final int newMsgCount) {
        // Passes the room's new message count to the presenter along with the live id.
        presenter.sendRoomMembership(roomId, newMsgCount, liveId);
    }

    /**
     * 点赞回调
     *
     * @param count 爱心总数
     */
    @Override
    public void onPraiseCount(final int count) {
        // A count of -1 means one more heart: the local total rises and the label is updated with
        // no animation. Otherwise count is a total that is applied only when it is larger. For
        // example, with a local 5 and an incoming 8, the total becomes 8 and three heart
        // animations are posted, each 100 ms later. Totals not above the local one are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count == -1) praiseCount++;
                else if (praiseCount >= count) {
                    return;
                } else {
                    int difference = count - praiseCount;
                    praiseCount = count;
                    final boolean orientationP = ScreenUtils.isScreenOriatationPortrait(getApplicationContext());

                    if (orientationP) {
                        praiseCountTv.setText(StringSetColorUtil
                                .highlightText("爱心：" + String.valueOf(praiseCount),
                                        "爱心：", ContextCompat.getColor(LiveDetailActivity.this, R.color.white)));
                    } else {
                        praiseCountTv.setText(String.valueOf(praiseCount));
                    }
                    Handler handler = new Handler();
                    // Every animation is posted with the same 100 ms delay, so the burst plays
                    // together rather than staggered.
                    for (int i = 0; i < difference; i++) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onStreamStopped();
                            }
                        }, 100);
                    }
                    return;

                }
                final boolean orientationP;
                orientationP = ScreenUtils.isScreenOriatationPortrait(getApplicationContext());
                if (orientationP) {
                    praiseCountTv.setText(StringSetColorUtil
                            .highlightText("爱心：" + String.valueOf(praiseCount),
                                    "爱心：", ContextCompat.getColor(LiveDetailActivity.this, R.color.white)));
                } else {
                    praiseCountTv.setText(String.valueOf(praiseCount));
                }
            }
        });


    }

    private boolean isValidStreamUrl(String metaInfo) {
        return metaInfo.startsWith("rtmp://")
                || (metaInfo.startsWith("http://") && metaInfo.endsWith(".m3u8"))
                || (metaInfo.startsWith("http://") && metaInfo.endsWith(".flv"));
    }


    @Override
    public void onAwardSelected(String awardId) {
        // Grid taps go through the same balance check and confirmation as confirmAward.
        confirmAward(awardId);
    }


    /* 重新载入直播详情 */
    @Override
    public void onLiveDetailLoaded() {
        // Handles the first detail load. "E" and "L" both build the room, tabs and player. "E"
        // also seeds praiseCount from the server and writes the highlighted label; "L" shows a
        // toast instead. "V", "P" and "B" open the result screen and finish; any other status
        // shows a toast and finishes.
        final String status = presenter.liveDetail.getData().getStatus();
        if ("V".equals(status)) {
            Intent intent4 = new Intent(getBaseContext(), LiveResultActivity.class);
            intent4.putExtra("liveId", liveId);
            intent4.putExtra("ownerId", presenter.liveDetail.getData().getAnchor().getMemberId());
            intent4.putExtra("watcherNum", presenter.liveDetail.getData().getWatchersCount());
            intent4.putExtra("shareTitle", presenter.liveDetail.getData().getTitle());
            intent4.putExtra("shareImageLink", presenter.liveDetail.getData().getThumbnail());
            startActivity(intent4);
            finish();
        } else if ("E".equals(status)) {
            initRoom(presenter.liveDetail.getData().getChatGroupId(),
                    presenter.liveDetail.getData().getAnchor().getMemberId(),
                    presenter.liveDetail.getData().getSysMsgList());
            setupViewPager();
            praiseCount = presenter.liveDetail.getData().getPraiseCount();

            videoUrl = presenter.liveDetail.getData().getLiveUrl();
            mVideoView.setVideoPath(videoUrl);
            mVideoView.start();
            praiseCountTv.setText(StringSetColorUtil
                    .highlightText("爱心：" + String.valueOf(praiseCount),
                            "爱心：", ContextCompat.getColor(LiveDetailActivity.this, R.color.white)));
            if (videoInfoFragment != null) videoInfoFragment.setLiveDetail(presenter.liveDetail.getData());

        } else if ("L".equals(status)) {

            initRoom(presenter.liveDetail.getData().getChatGroupId(),
                    presenter.liveDetail.getData().getAnchor().getMemberId(),
                    presenter.liveDetail.getData().getSysMsgList());
            setupViewPager();

            videoUrl = presenter.liveDetail.getData().getLiveUrl();
            mVideoView.setVideoPath(videoUrl);
            mVideoView.start();

            if (videoInfoFragment != null) videoInfoFragment.setLiveDetail(presenter.liveDetail.getData());
            Toast.makeText(LiveDetailActivity.this, "主播暂时离开!", Toast.LENGTH_SHORT).show();
        } else if ("P".equals(status) || "B".equals(status)) {
            Intent intent3 = new Intent(getBaseContext(), LiveResultActivity.class);
            intent3.putExtra("liveId", liveId);
            intent3.putExtra("ownerId", presenter.liveDetail.getData().getAnchor().getMemberId());
            intent3.putExtra("watcherNum", presenter.liveDetail.getData().getWatchersCount());
            intent3.putExtra("shareTitle", presenter.liveDetail.getData().getTitle());
            intent3.putExtra("shareImageLink", presenter.liveDetail.getData().getThumbnail());
            startActivity(intent3);
            finish();
        } else {
            Toast.makeText(LiveDetailActivity.this, "直播还未开始!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onAwardSuccess(String awardId) {
        // For a known gift, sends the gift message to the room and makes sure the animation queue
        // is running. The balance is reloaded whether or not the id was found.
        MAward awardObj = awardMap.get(awardId);
        if (awardObj != null) {
            sendGiftMessage(awardObj.getId());
            startAwardQueue();
        }

        // 更新管家币
        presenter.loadObtainCoins();
    }


    @Override
    public void onAwardFailed() {
        WickToastUtil.customToast(this, "打赏失败");
    }


    @Override
    public void showPersonal(MPersonalModel mPersonalModel) {
        // The dialog and its views are built once. The click handlers read the member id from view
        // tags, so they act on whichever profile was shown last. Later calls only refill data.
        if (personDialog == null) {
            View view = getLayoutInflater()
                    .inflate(R.layout.dialog_live_person, null, false);

            personDialog = new AlertDialog.Builder(this, R.style.dialog)
                    .setCustomTitle(view)
                    .create();

            masterAvatarView = (ImageView) ButterKnife.findById(view, R.id.master_avatar_view);
            masterAvatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳转主页
                    String memberId = (String) v.getTag();

                    Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
                    intent.putExtra("ownerMemberId", memberId);
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    LiveDetailActivity.this.startActivity(intent);

                }
            });

            dogAvatarView = (ImageView) ButterKnife.findById(view, R.id.dog_avatar_view);
            vipBadgeView = (ImageView) ButterKnife.findById(view, R.id.vip_view);
            closeImageButton = (ImageButton) ButterKnife.findById(view, R.id.close_image_btn);
            closeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (personDialog != null) personDialog.dismiss();
                }
            });

            reportTextView = (TextView) ButterKnife.findById(view, R.id.report_text_view);
            reportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reportedMemberId = (String) v.getTag();
                    Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
                    intent.putExtra("reportedMemberId", reportedMemberId);
                    LiveDetailActivity.this.startActivity(intent);
                }
            });
            ageView = (TextView) ButterKnife.findById(view, R.id.age_view);
            nameView = (TextView) ButterKnife.findById(view, R.id.name_view);
            addressView = (TextView) ButterKnife.findById(view, R.id.address_view);
            identifyView = (TextView) ButterKnife.findById(view, R.id.identify_view);
            friendView = (TextView) ButterKnife.findById(view, R.id.friend_view);
            creditView = (TextView) ButterKnife.findById(view, R.id.credit_view);
            awardValueView = (TextView) ButterKnife.findById(view, R.id.award_value_view);
            addFriendButton = (Button) ButterKnife.findById(view, R.id.add_friend_btn);
            addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            gotoHomepageButton = (Button) ButterKnife.findById(view, R.id.goto_homepage_btn);
            gotoHomepageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转主页
                    String memberId = (String) v.getTag();

                    Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
                    intent.putExtra("ownerMemberId", memberId);
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    LiveDetailActivity.this.startActivity(intent);
                }
            });
        }
        // The dialog is shown before its fields are filled, so on reuse the previous profile is
        // briefly visible until the code below overwrites it.
        personDialog.show();

        // Only the first dog is shown; an empty list, a null list or a null first entry hides the
        // dog avatar.
        if (mPersonalModel.getUser().getDogList() == null || mPersonalModel.getUser().getDogList().size() == 0) {
            dogAvatarView.setVisibility(View.GONE);
        } else {
            MBaseDogModel dogModel = mPersonalModel.getUser().getDogList().get(0);
            if (dogModel != null) {
                UserUtils.setDogAvatar(this, mPersonalModel.getUser().getMemberId(), dogModel.getAvatar(), dogAvatarView);
                dogAvatarView.setVisibility(View.VISIBLE);
            } else {
                dogAvatarView.setVisibility(View.GONE);
            }
        }


        UserUtils.setUserAvatar(this, mPersonalModel.getUser().getMemberId(), mPersonalModel.getUser().getAvatar(), masterAvatarView);
        masterAvatarView.setTag(mPersonalModel.getUser().getMemberId());
        // The report link is hidden when the profile is the signed-in member's own.
        if (Session.getInstance().getMemberId2().equals(mPersonalModel.getUser().getMemberId())) {
            reportTextView.setVisibility(View.GONE);
        } else {
            reportTextView.setVisibility(View.VISIBLE);
        }
        reportTextView.setTag(mPersonalModel.getUser().getMemberId());

        nameView.setText(mPersonalModel.getUser().getNickname());

        ageView.setText(String.format("%d岁", mPersonalModel.getUser().getAge()));

        // The colour span covers the number plus the following character, and the 18dp size span
        // covers the number only. With 12 friends, indexOf("个") is 2, so the colour covers 0 to 3
        // and the size covers 0 to 2.
        String friendText = String.format("%d个\n好友", mPersonalModel.getUser().getFriendsNum());
        SpannableString friendSpanString = new SpannableString(friendText);
        friendSpanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_theme)), 0, friendText.indexOf("个") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        friendSpanString.setSpan(sizeSpan, 0, friendText.indexOf("个"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendView.setText(friendSpanString, TextView.BufferType.SPANNABLE);

        // The coin figure is taken from getGrade. The same sizeSpan instance is applied again
        // here.
        String creditText = String.format("%d个\n管家币", mPersonalModel.getUser().getGrade());
        SpannableString creditSpanString = new SpannableString(creditText);
        creditSpanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_theme)), 0, creditText.indexOf("个") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        creditSpanString.setSpan(sizeSpan, 0, creditText.indexOf("个"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        creditView.setText(creditSpanString);

        if (mPersonalModel.getUser().isAuthenticated()) {
            identifyView.setText(String.format("管家认证:%s", mPersonalModel.getUser().getAuthentication()));
            identifyView.setVisibility(View.VISIBLE);
            vipBadgeView.setVisibility(View.VISIBLE);

        } else {
            identifyView.setVisibility(View.GONE);
            vipBadgeView.setVisibility(View.GONE);
        }

        gotoHomepageButton.setTag(mPersonalModel.getUser().getMemberId());

        // The colour spans from just after "出" up to "管", which is the number. With 300 coins,
        // indexOf("出") is 1 and indexOf("管") is 5, so indices 2 to 5 ("300") are tinted.
        String awardValueText = String.format("送出%d管家币", mPersonalModel.getUser().getGiveAwayCoins());
        SpannableString awardValueSpanString = new SpannableString(awardValueText);
        awardValueSpanString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_theme)),
                awardValueText.indexOf("出") + 1,
                awardValueText.indexOf("管"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardValueView.setText(awardValueSpanString);

    }


    @Override
    public void showCoins(int coins) {
        // The presenter's balance result updates every credit label.
        updateCoinCount(coins);
    }


    @Override
    public void onReportResult(boolean isSuccess) {
        // Shows one of two fixed toasts depending on the report outcome.
        if (isSuccess) {
            WickToastUtil.customToast(this, "举报成功");
        } else {
            WickToastUtil.customToast(this, "举报失败");
        }
    }


    @Override
    public void sendChatMessage(String content) {
        // Sends the text with type argument "0", the same one doPraise uses, then hides the
        // keyboard.
        sendTextMessage(content, "0");
        hiddenKeyBoard();
    }


    @Override
    public MAwardList getAwardList() {
        return awardList;
    }


    @Override
    public void confirmAward(String awardId) {
        // A price above the balance opens the recharge prompt. Recharging uses request code 0, so
        // the balance reloads on return. A price equal to the balance proceeds: with a price of 10
        // and a balance of 10, the confirmation dialog shows. The id is stored in both branches.
        MAward awardObj = awardMap.get(awardId);
        if (awardObj.getPrice() > coinCount) {//余额不足
            selectedAwardId = awardId; //记住这个值
            if (rechargeDialog == null) {
                rechargeDialog = new MaterialDialog.Builder(this)
                        .content("管家币不足")
                        .positiveText("去充值")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                Intent intent = new Intent(getBaseContext(), RechargeCoinActivity.class);
                                startActivityForResult(intent, 0);
                            }
                        }).negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            }
                        }).build();
            }

            rechargeDialog.show();

        } else {//正常的打赏

            this.selectedAwardId = awardId;

            showGiftConfirmDialog(awardObj.getPrice());

        }
    }


    @Override
    public void onUserClicked(String memberId) {
        // Chat user taps open the same profile dialog as the avatar button.
        requestPersonInfo(memberId);
    }

    // 跳转到 活动详情
    @Override
    public void onActiveClicked(String activeId, String type) {
        // Opens the detail screen through an implicit intent action, passing the id and content
        // type.
        Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
        intent.putExtra("newsId", activeId);
        intent.putExtra("contentType", type);
        startActivity(intent);
    }


    @Override
    public MAward getAward(String awardId) {
        // Returns null for ids missing from the gift asset.
        return awardMap.get(awardId);
    }


    @Override
    public void onPraiseClicked() {
        // Taps on hearts from the adapters count exactly like the on-screen heart button.
        doPraise();
    }


    @Override
    public void openRecharge() {
        // Uses request code 0 so onActivityResult reloads the balance after recharging.
        Intent intent = new Intent(LiveDetailActivity.this, RechargeCoinActivity.class);
        startActivityForResult(intent, 0);
    }


    @Override
    public long getCoinCount() {
        // The int balance is widened to long for the interface.
        return coinCount;
    }


    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // On share success, posts a notice to the room built from the signed-in user's nickname
        // and a platform label. Platforms outside the four listed get an empty label.
        String session = Session
                .getInstance()
                .getLoginModel()
                .getUser()
                .getNickname();
        String platFormName;
        switch (share_media) {
            case QQ:
                platFormName = "QQ";
                break;
            case QZONE:
                platFormName = "QQ空间";
                break;

            case WEIXIN:
                platFormName = "微信";
                break;

            case WEIXIN_CIRCLE:
                platFormName = "朋友圈";
                break;

            default:
                platFormName = "";
                break;
        }
        sendCommandNotice(String.format("%s分享了该直播到%s", session, platFormName));
    }


    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Share errors and cancellations only show a toast containing the platform name.
        Toast.makeText(this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(this, share_media + " 分享取消啦", Toast.LENGTH_SHORT).show();
    }


    @SuppressLint("StringFormatMatches")
    public ShareInfo buildShareInfo() {
        // With no live title, the content comes from a string resource: the anchor's nickname plus
        // the location description when one exists. With a title, the title is appended to the
        // share title and also used as the content. The link is the share URL constant plus the
        // live id, and the image is the formatted thumbnail. The result is also stored in
        // shareInfo, which onActivityResult's in-app branch reads.
        String shareTitle = "狗管家，用直播带“它”看世界！";
        String shareContent = "";
        if (TextUtils.isEmpty(presenter.liveDetail.getData().getTitle())) {
            if (TextUtils.isEmpty(presenter.liveDetail.getData().getLoc().getDesc())) {
                shareContent = String.format(getResources().getString(R.string.share_live_social_1), presenter.liveDetail.getData().getAnchor().getNickname());
            } else {
                shareContent = String.format(getResources().getString(R.string.share_live_social_0), presenter.liveDetail.getData().getAnchor().getNickname(), presenter.liveDetail.getData().getLoc().getDesc());
            }
        } else {
            shareTitle = "狗管家，用直播带“它”看世界！" + presenter.liveDetail.getData().getTitle();
            shareContent = presenter.liveDetail.getData().getTitle();
        }

        String shareLiveUrl = CommConstants.shareWatchLiveUrl + presenter.liveDetail.getData().getId();

        shareInfo = new ShareInfo(shareTitle,
                shareContent,
                shareLiveUrl,
                String.format(CommConstants.imageApp184Format, presenter.liveDetail.getData().getThumbnail()),
                null);

        return shareInfo;
    }


    private void doPraise() {
        // Raises the local total, reports it to the presenter, and updates the label in the
        // current orientation's style. Each praise sends a praise message and plays a heart
        // animation. Only the first praise also posts a chat text, which is sent before the praise
        // message.
        praiseCount++;
        presenter.sendLiveStatus(liveId, praiseCount);
        final boolean orientationP = ScreenUtils.isScreenOriatationPortrait(getApplicationContext());
        if (orientationP) {
            praiseCountTv.setText(StringSetColorUtil
                    .highlightText("爱心：" + String.valueOf(praiseCount),
                            "爱心：", ContextCompat.getColor(LiveDetailActivity.this, R.color.white)));
        } else {
            praiseCountTv.setText(String.valueOf(praiseCount));
        }
        if (hasPraised) {
            onStreamStopped();
            sendPraise(praiseCount);
        } else {
            sendTextMessage("我点亮了", "0");
            sendPraise(praiseCount);
            hasPraised = true;
            onStreamStopped();
        }
    }



    /**
     * Fragment interaction callbacks need no handling here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * No action is taken when a share starts; only the result, error and cancel callbacks respond.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }
}
