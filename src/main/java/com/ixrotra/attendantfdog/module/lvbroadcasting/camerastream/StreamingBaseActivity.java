/*
 * Runs the broadcaster side of a live show. It sets up camera, microphone and encoder settings for
 * the streaming manager, then loads the live's details through the presenter. When those arrive it
 * attaches the stream target, joins the chat room and reports the live as started. Streaming is
 * then scheduled when the manager reports READY and again when the server reports status "S". The
 * main-looper handler is the one place where start/stop, zoom, mute and beauty toggles run, and
 * where queued award messages are shown one at a time. Pause clears all pending handler work. A
 * server status of "E" sends the final praise count and opens the result screen.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortaza.wick.tools.LoadResUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.LiveEasyMobActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAward;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MAwardList;
import com.ixrotra.attendantfdog.module.lvbroadcasting.gles.FBO;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult.AnchorLiveResultActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.ui.PeriscopeLiveLayout;
import com.ixrotra.attendantfdog.module.lvbroadcasting.ui.RotateLayout;
import com.ixrotra.attendantfdog.module.personal.activity.ReportActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.google.gson.Gson;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Callbacks arrive from several sources: the presenter (live detail, personal info, live stats,
 * praise), the chat adapter (user and news clicks, award lookup), the preview view (tap and
 * pinch), and the streaming manager (state, audio, surface drawing). The messages queue,
 * memberCount, initRoom and sendTextMessage used below are not declared in this class, so they
 * come from the superclass.
 */
public class StreamingBaseActivity extends LiveEasyMobActivity
        implements View.OnLayoutChangeListener,
        CameraPreviewFrameView.Listener, CameraStreamPresenter.ICameraStreamPresenter
        ,ChatRoomAdapter.IChatRoomAdapter
        , AudioSourceCallback, StreamStatusCallback, StreamingPreviewCallback, StreamingSessionListener, StreamingStateChangedListener, SurfaceTextureCallback {
    private static final String TAG = "StreamingBaseActivity";
    /**
     * Spans are exclusive at both ends, so text inserted at a span edge stays unstyled. Every span
     * in the profile dialog uses these flags.
     */
    private final static int SPAN_FLAGS = Spanned
            .SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Message codes 0 and 1 are used as raw literals for start and stop streaming, so these named
     * codes begin at 2 to avoid colliding with them.
     */
    private static final int MSG_ZOOM = 2;
    private static final int MSG_MUTE = 3;
    private static final int MSG_CHECK_SCROLL = 4;
    private static final int MSG_HIDE_AWARD = 5;
    private static final int MSG_BEAUTY = 6;
    /**
     * The live id is read in onCreate and is also forwarded to the result screen under the same
     * key. The quality extra falls back to 10 when absent.
     */
    public static final String EXTRA_LIVE_ID = "liveId";
    public static final String EXTRA_LIVE_QUALITY = "liveQuality";
    private View rootView;
    protected static final int STATE_STOPPED = 0;
    protected static final int STATE_STARTED = 1;
    protected MediaStreamingManager streamingManager;
    protected StreamingProfile streamingProfile;
    protected MicrophoneStreamingSetting microphoneSetting;
    protected CameraStreamingSetting cameraSetting;
    protected JSONObject streamJson;
    /**
     * Written both from the start thread spawned by the handler and from setShutterPressed on the
     * UI thread. Pause resets it to false.
     */
    protected boolean isStreaming = false;
    private boolean muted = false;
    private boolean beautyOn = true;
    /**
     * Starts true but onCreate sets it to false before forcing landscape.
     * EncodingOrientationSwitcher flips it and applies the matching encoding and screen
     * orientation.
     */
    private boolean portraitEncoding = true;
    protected String stateText;
    protected String logText = "\n";
    /**
     * Set by EncodingOrientationSwitcher. When the SHUTDOWN state arrives while it is set, it is
     * cleared and streaming restarts, so the new encoding orientation takes effect.
     */
    private boolean pendingOrientationChange = false;
    /**
     * True only from the READY state until the next pause. Tap-to-focus and pinch zoom are ignored
     * while it is false.
     */
    protected boolean isReady = false;
    /**
     * maxZoom is read from the manager on READY. Before that it is 0, so any zoom factor computes
     * level 0.
     */
    private int zoomLevel = 0, maxZoom = 0;
    private String liveId;
    public static final CameraStreamingSetting.CAMERA_FACING_ID CAMERA_FACING_DEFAULT = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    private RotateLayout focusIndicatorLayout;
    /**
     * Owns the GL drawing of each preview frame. It is initialized, resized and released by the
     * surface callbacks below.
     */
    private FBO fbo = new FBO();
    private GifDrawable giftDrawable;
    @BindView(R.id.praiseCount) TextView praiseCountTv;
    /**
     * Local tally of praises shown in the label. It is sent to the server and to the result screen
     * when the live ends.
     */
    private int praiseCount = 0;
    /**
     * Bound to the main looper, so every case below runs on the UI thread. onPause removes all
     * pending messages and posted runnables from it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // startStreaming is called on a new thread so the main looper is not held during
                // the call. The shutter is disabled while the call runs and is re-enabled here
                // only on failure; on success the STREAMING state re-enables it.
                case 0:
                    // start streaming
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            setShutterEnabled(false);
                            boolean res = streamingManager.startStreaming();
                            // Set to true before the result is checked and reset to false on
                            // failure. setShutterPressed then posts the final value to the UI
                            // thread, writing isStreaming again there.
                            isStreaming = true;
                            Log.i(TAG, "res:" + res);
                            if (!res) {
                                isStreaming = false;
                                setShutterEnabled(true);
                            }
                            setShutterPressed(isStreaming);
                        }
                    }).start();
                    break;
                // Stop runs directly on the main thread. If stopStreaming fails, streaming is
                // assumed to continue, so isStreaming is forced true and the shutter re-enabled.
                // On success the flag is left as it was until the SHUTDOWN state sets the shutter
                // unpressed.
                case 1:
                    // stop streaming
                    setShutterEnabled(false);
                    if (!streamingManager.stopStreaming()) {
                        isStreaming = true;
                        setShutterEnabled(true);
                    }
                    setShutterPressed(isStreaming);
                    break;
                // Applies whatever zoomLevel holds when the message runs. onZoomScale keeps
                // updating the field while a message is pending, so the latest pinch value wins.
                case MSG_ZOOM:
                    streamingManager.setZoomValue(zoomLevel);
                    break;
                // The mute button only enqueues this when none is pending, so two taps before it
                // runs toggle once.
                case MSG_MUTE:
                    muted = !muted;
                    streamingManager.mute(muted);
                    refreshMuteState();
                    break;
                // Drives the award loop: while the queue has entries, show the next one, which
                // schedules a hide that comes back here. When the queue is empty, the flag is
                // cleared so the next requestNextAward can start the loop again.
                case MSG_CHECK_SCROLL:
                    if (messages.size() > 0) {
                        showAward();
                        break;
                    }
                    awardAnimating = false;
                    break;
                // Hides both award views, then checks the queue one second later. Each award
                // therefore occupies about 4000 ms: 3000 ms shown plus a 1000 ms gap.
                case MSG_HIDE_AWARD:
                    Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_award_hiden);
                    mAwardAnimLittle.setAnimation(animation);
                    mAwardAnimLittle.setVisibility(View.GONE);
                    mGifImageViewBig.setVisibility(View.GONE);
                    Message next = new Message();
                    next.what = MSG_CHECK_SCROLL;
                    handler.sendMessageDelayed(next, 1000L);
                    break;
                // Switches between the beauty filter and no filter. The button's selected state is
                // the inverse of beautyOn, so selected means beauty is off.
                case MSG_BEAUTY:
                    beautyOn = !beautyOn;
                    streamingManager.setVideoFilterType(beautyOn
                            ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                            : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                    refreshBeautyState();
                    break;
                default:
                    Log.e(TAG, "Invalid message");
                    break;
            }
        }
    };
    private int unusedCounter = 0;
    /**
     * Kept as single instances so handler.removeCallbacks can cancel a still-pending post of the
     * same runnable before reposting it.
     */
    private Screenshooter screenshooter = new Screenshooter();
    private EncodingOrientationSwitcher orientationSwitcher = new EncodingOrientationSwitcher();

    @BindView(R.id.fullscreen_content) View mContentView;
    @BindView(R.id.fullscreen_content_controls) View mControlsView;
    @BindView(R.id.avatar_view) ImageView avatarView;
    @BindView(R.id.nick_name_view) TextView nickNameView;
    @BindView(R.id.description_view) TextView despView;
    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.editText) EditText mEditText;
    @BindView(R.id.award_anim_little) View mAwardAnimLittle;
    @BindView(R.id.award_image) ImageView mAwardImage;
    @BindView(R.id.toggleRecording_button) ImageButton mShutterButton;
    @BindView(R.id.beauty_btn) ImageButton beautyBtn;
    @BindView(R.id.capture_btn) ImageButton mCaptureFrameBtn;
    @BindView(R.id.mute_btn) ImageButton mMuteButton;
    @BindView(R.id.torch_btn) ImageButton mTorchBtn;
    @BindView(R.id.camera_switch_btn) ImageButton mCameraSwitchBtn;
    @BindView(R.id.anchor_avatar_view) ImageView anchorAvatarView;
    @BindView(R.id.anchor_name_view) TextView anchorNameView;
    @BindView(R.id.watcher_count_view) TextView watcherCountView;
    @BindView(R.id.gif_image_view_large) GifImageView mGifImageViewBig;
    @BindView(R.id.favorView) PeriscopeLiveLayout favorView;
    @BindView(R.id.btn_scroll) ImageView scrollIv;
    /**
     * Views of the member profile dialog. They are created the first time onPersonalInfoLoaded
     * runs and reused on every later call.
     */
    ImageView masterAvatarView;
    ImageView dogAvatarView;
    ImageView vipView;
    AlertDialog personDialog;
    ImageButton closeImageButton;
    TextView reportTextView;
    Button gotoHomepageButton;
    TextView addressView;
    TextView nameView;
    TextView ageView;
    TextView identifyView;
    TextView friendCountView;
    TextView creditView;
    TextView awardValueView;
    Button addFriendButton;
    /**
     * Filled in onCreate from the bundled award JSON, keyed by award id. If an id repeats, the
     * later entry replaces the earlier one.
     */
    private Map<String, MAward> awardMap = new HashMap<>();
    private MAwardList awardList ;
    private ChatRoomAdapter chatRoomAdapter;
    /**
     * True while the award show/hide loop is running. It stops a second loop from starting when
     * more award messages arrive.
     */
    private boolean awardAnimating;
    private Context appContext;
    private CameraStreamPresenter cameraStreamPresenter;

    @OnClick(R.id.close_btn) void onClickCloseBtn() {
        confirmExit();
    }

    @OnClick(R.id.avatar_view) protected void onAvatarClick() {
        // Opens the profile dialog for the anchor, using the member id from the loaded live
        // detail.
        openMemberProfile(cameraStreamPresenter.liveDetail.getData().getAnchor().getMemberId());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, hides the soft keyboard if the touch lands outside the focused EditText,
        // then dispatches normally. Other actions skip Activity.dispatchTouchEvent and go straight
        // to the window and then onTouchEvent, which is the same path the default takes for
        // non-press events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Tests the event's X/Y against the view's rectangle in window coordinates. The bounds are
     * exclusive, so a touch exactly on an edge counts as outside. Example: an EditText at
     * (100,500) sized 300x80 spans 100<x<400 and 500<y<580, so a tap at (50,520) returns true. A
     * null or non-EditText focus returns false, which leaves the keyboard alone.
     */
    public boolean isTouchOutsideEditText(View curView, MotionEvent ev) {
        if (curView != null && curView instanceof EditText) {
            int[] location = {0, 0};
            curView.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + curView.getHeight(), right = left + curView.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into the exit confirmation. Only the dialog's confirm button
        // reaches onBackPressed and ends the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes first in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is visible during the broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Landscape encoding goes together with the forced landscape screen orientation on the
        // next line.
        portraitEncoding = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera_stream);
        ButterKnife.bind(this);
        cameraStreamPresenter = new CameraStreamPresenter(this);
        appContext = this;
        // Custom audio and video profiles: 96*1024 evaluates to 98304 and 1024*1000 to 1024000.
        // The two are bundled into one AV profile below.
        StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1024 * 1000, 48);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);

        streamingProfile = new StreamingProfile();
        // Video quality comes from the intent, defaulting to 10. The stream target itself is not
        // set here; onLiveDetailLoaded adds it once the server returns the stream JSON.
        streamingProfile
                .setVideoQuality(getIntent().getIntExtra(EXTRA_LIVE_QUALITY, 10))
                .setAudioQuality(11)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(buildDnsManager())
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        // Front camera, with the beauty filter on at start to match beautyOn. Continuous focus is
        // enabled, and a touch focus reverts after 3000 ms.
        cameraSetting = new CameraStreamingSetting();
        cameraSetting.setRecordingHint(false)
                .setCameraFacingId(CAMERA_FACING_DEFAULT)
                .setBuiltInFaceBeautyEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.4f, 0.6f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                .setContinuousFocusModeEnabled(true)
                .setResetTouchFocusDelayInMs(3000);
        microphoneSetting = new MicrophoneStreamingSetting();
        microphoneSetting.setBluetoothSCOEnabled(false);
        // Must run after ButterKnife.bind, because it wires the bound buttons, and after
        // cameraSetting exists, because initCameraState reads the requested camera id.
        StreamingBaseActivity.this.initViews();
        // Loads the award catalog from assets into awardMap. showAward and the chat adapter's
        // getAward both look up awards there.
        String result = AttendantFDogApp.getInstance().readAssetFile("award_gif.json");
        Gson gson = new Gson();
        awardList = gson.fromJson(result, MAwardList.class);
        for(MAward award : awardList.getAwardList()) {
            awardMap.put(award.getId(), award);
        }
        // Jumps the chat list to its last item and hides the button. The scroll listener in
        // setupChatRoom shows it again when the user settles away from the bottom.
        scrollIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollIv.setVisibility(View.GONE);;
                mListView.setSelection(mListView.getCount() - 1);
            }
        });

        // Requests the live detail with "S". The result arrives in onLiveDetailLoaded, which sets
        // the stream target and joins the chat room.
        liveId = getIntent().getStringExtra(EXTRA_LIVE_ID);
        cameraStreamPresenter.loadLiveDetail(liveId, "S");
        // Shows the starting praise count of 0, with the number highlighted in the yellow theme
        // color. onPraiseCount rebuilds the label the same way.
        praiseCountTv.setText(StringSetColorUtil.highlightText("爱心：" + String.valueOf(praiseCount), String.valueOf(praiseCount),
                ContextCompat.getColor(this, R.color.normal_yellow)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "tid:" + Thread.currentThread().getId());
        try {
            // A failure to resume the camera or device only shows a short toast; the activity
            // stays open.
            streamingManager.resume();
        } catch (Exception e) {
            Toast.makeText(this, "Device open error!", Toast.LENGTH_SHORT).show();
        }
        // onPause removed any pending hide message, so an award left on screen would otherwise
        // keep awardAnimating true and block all later awards. Sending the hide immediately
        // restarts the loop.
        if (awardAnimating) {
            handler.sendEmptyMessage(MSG_HIDE_AWARD);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets readiness and the streaming flag, pauses the manager, and drops every pending
        // handler message and posted runnable: starts, zoom, award steps, camera switch and
        // screenshot. It also stops listening for chat events.
        isReady = false;
        isStreaming = false;
        streamingManager.pause();
        handler.removeCallbacksAndMessages(null);
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the live as ended ("E") to the server before the manager is paused and
        // destroyed.
        cameraStreamPresenter.operateLive(liveId, "E");
        streamingManager.pause();
        streamingManager.destroy();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /**
     * Captures the current frame and saves it on a worker thread. The file name is made unique
     * with the current time in milliseconds.
     */
    private class Screenshooter implements Runnable {
        @Override
        public void run() {
            final String fileName = "PLStreaming_" + System.currentTimeMillis() + ".jpg";
            streamingManager.captureFrame(0, 0, new FrameCapturedCallback() {
                private Bitmap bitmap;

                @Override
                public void onFrameCaptured(Bitmap b) {
                    bitmap = b;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                saveFrameToFile(fileName, bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block recycles the bitmap even when saving throws.
                                // It also runs when saveFrameToFile returns early because external
                                // storage is not mounted.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                    bitmap = null;
                                }
                            }
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Schedules a stop and marks a restart as pending, then flips the encoding orientation and the
     * screen orientation together and notifies the manager. The restart triggered by the SHUTDOWN
     * state picks up the new profile. The pending flag is toggled rather than set, so two quick
     * runs cancel the restart.
     */
    private class EncodingOrientationSwitcher implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "isEncOrientationPort:" + portraitEncoding);
            stopStreamingDelayed();
            pendingOrientationChange = !pendingOrientationChange;
            portraitEncoding = !portraitEncoding;
            streamingProfile.setEncodingOrientation(portraitEncoding ? StreamingProfile.ENCODING_ORIENTATION.PORT :
                    StreamingProfile.ENCODING_ORIENTATION.LAND);
            streamingManager.setStreamingProfile(streamingProfile);
            setRequestedOrientation(portraitEncoding ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            streamingManager.notifyActivityOrientationChanged();
            onOrientationChangedHook();
            Toast.makeText(StreamingBaseActivity.this, "Encoding orientation had been changed. Stop streaming first and restart streaming will take effect", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "EncodingOrientationSwitcher -");
        }
    }

    /**
     * Posts to the UI thread and sets isStreaming there as well, so this is where the flag and the
     * button's pressed look are brought back in line.
     */
    protected void setShutterPressed(final boolean pressed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isStreaming = pressed;
                mShutterButton.setPressed(pressed);
            }
        });
    }

    /**
     * Sets focusable, clickable and enabled together, so a disabled shutter neither takes taps nor
     * keyboard focus.
     */
    protected void setShutterEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShutterButton.setFocusable(enabled);
                mShutterButton.setClickable(enabled);
                mShutterButton.setEnabled(enabled);
            }
        });
    }

    /**
     * Called from onRoomJoined once the chat group is joined. The IME send action or an Enter key
     * sends the text as type "1" and then clears the field.
     */
    private void setupChatRoom(String chatId) {
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendTextMessage(v.getText().toString(), "1");
                    mEditText.setText("");
                    return true;
                }
                return false;
            }
        });

        // The adapter gets this activity as both context and callback, the chat group id, and the
        // anchor's member id from the live detail.
        chatRoomAdapter = new ChatRoomAdapter(this, this, true, chatId, cameraStreamPresenter.liveDetail.getData().getAnchor().getMemberId());
        mListView.setAdapter(chatRoomAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling settles: the jump-to-bottom button shows unless the
                // last item is visible.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        scrollIv.setVisibility(View.GONE);
                    }
                    else {
                        scrollIv.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        chatRoomAdapter.refreshAll();
        // Returning false leaves every touch to the list's own scrolling and clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Clears pending start and stop requests first. Only the last start or stop within 50 ms
     * takes effect.
     */
    protected void startStreamingDelayed() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(0), 50);
    }

    /**
     * Same debounce as startStreamingDelayed.
     */
    protected void stopStreamingDelayed() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(1), 50);
    }

    /**
     * Starts the award loop only when it is idle. Awards that arrive during an animation just wait
     * in the queue and are picked up by the next MSG_CHECK_SCROLL.
     */
    private void requestNextAward() {
        if (!awardAnimating) {
            awardAnimating = true;
            Message message = new Message();
            message.what = MSG_CHECK_SCROLL;
            handler.sendMessage(message);
        }
    }

    /**
     * Shows the head of the queue. Sender name, avatar and award id are read from message
     * attributes; if reading throws, the values read so far are kept and the rest stay null, and
     * the award is still shown. An id missing from awardMap leaves the name null, which selects
     * the default image.
     */
    private  void showAward() {
        EMMessage message = messages.get(0);
        String awardID = null;
        String fromName = null,headImage = null;
        String awardDescription = null, awardName = null;

        try {
            awardID = message.getStringAttribute("award_id");
            fromName = message.getStringAttribute("from_nick_name");
            headImage = message.getStringAttribute("from_avatar");
            MAward award = awardMap.get(awardID);
            if (award != null) {
                awardName = award.getImageName();
                award.getPrice();
                award.getGifName();
                awardDescription = award.getDescription();
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        nickNameView.setText(fromName);
        UserUtils.setUserAvatar(this, "", headImage, avatarView);
        despView.setText(String.format("送了一个%s", awardDescription));

        Animation animation = AnimationUtils.loadAnimation(StreamingBaseActivity.this,
                R.anim.anim_award_show);
        mAwardAnimLittle.setAnimation(animation);
        mAwardAnimLittle.setVisibility(View.VISIBLE);
        // loadByName also falls back to default_image when no drawable matches the award's image
        // name.
        mAwardImage.setImageResource(awardName == null ? R.drawable.default_image : LoadResUtil.loadByName(this,
                awardName, "drawable", getPackageName(), R.drawable.default_image));

        // The head is removed only after it has been displayed, so the next check moves to the
        // following award.
        messages.remove(0);

        // Hides this award after 3000 ms; the hide step then checks the queue again.
        Message hideMessage = new Message();
        hideMessage.what = MSG_HIDE_AWARD;
        handler.sendMessageDelayed(hideMessage, 3000);
    }

    @Override
    public void onRoomReady() {
        MMemberModel anchorModel = cameraStreamPresenter.liveDetail.getData().getAnchor();
        UserUtils.setUserAvatar(StreamingBaseActivity.this, anchorModel.getMemberId(), anchorModel.getAvatar(), anchorAvatarView);
        anchorNameView.setText(cameraStreamPresenter.liveDetail.getData().getAnchor().getNickname());
        EMChatRoom chatRoom = EMChatManager.getInstance().getChatRoom(cameraStreamPresenter.liveDetail.getData().getChatGroupId());
        if (chatRoom == null) {
            memberCount = 0L;
        }
        else {
            memberCount = chatRoom.getAffiliationsCount();
        }
        watcherCountView.setText(String.format("%d个观众", memberCount));
    }

    @Override
    public void onStreamStopped() {
        if (favorView != null) {
            favorView.addFavor();
        }
    }

    private void openMemberProfile(String memberId) {
        cameraStreamPresenter.loadPersonalInfo(memberId);
    }

    /**
     * Confirm calls onBackPressed, which finishes the activity, and onDestroy then reports "E".
     * Cancel has an empty handler.
     */
    private void confirmExit() {
        new MaterialDialog.Builder(this)
                .content("确定要结束直播吗?")
                .positiveText("确认")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onBackPressed();
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void refreshMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatRoomAdapter != null) {
                    chatRoomAdapter.requestRefresh();
                }
            }
        });
    }

    @Override
    protected void updateMessageList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatRoomAdapter != null) {
                    chatRoomAdapter.requestRefresh();
                }
            }
        });
    }

    @Override
    protected void refreshMessageList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestNextAward();
            }
        });
    }

    @Override
    protected void scrollToBottom2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatRoomAdapter != null) {
                    chatRoomAdapter.refreshAll();
                }
            }
        });
    }

    /**
     * The anchor does not report room membership.
     */
    @Override
    public void onMessageCount(String roomId, int messageCount) {
    }

    @Override
    public ListView getMessageListView() {
        return mListView;
    }

    @Override
    public TextView getViewerCountView() {
        return watcherCountView;
    }

    @Override
    public void onRoomJoined() {
        setupChatRoom(cameraStreamPresenter.liveDetail.getData().getChatGroupId());
    }

    @Override
    public void onRoomDestroyed() {
        finish();
    }

    @Override
    public void onPraiseCount(final int praiseTotal) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (praiseTotal == -1) {
                    ++praiseCount;
                    praiseCountTv.setText(StringSetColorUtil.highlightText("爱心：" + String.valueOf(praiseCount), String.valueOf(praiseCount),
                            ContextCompat.getColor(StreamingBaseActivity.this, R.color.normal_yellow)));
                }
                else {
                    if (praiseCount < praiseTotal) {
                        int num = praiseTotal - praiseCount;
                        praiseCount = praiseTotal;
                        praiseCountTv.setText(StringSetColorUtil.highlightText("爱心：" + String.valueOf(praiseCount), String.valueOf(praiseCount),
                                ContextCompat.getColor(StreamingBaseActivity.this, R.color.normal_yellow)));
                        Handler handler = new Handler();
                        for (int i = 0; i < num; i++) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onStreamStopped();
                                }
                            }, (100L));
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        streamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        streamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int err) {
        Log.i(TAG, "onRestartStreamingHandled");
        return streamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        if (isReady) {
            setupFocusIndicator();
            streamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            return true;
        }
        return false;
    }

    @Override
    public boolean onZoomScale(float factor) {
        if (isReady && streamingManager.isZoomSupported()) {
            zoomLevel = (int) (maxZoom * factor);
            zoomLevel = Math.min(zoomLevel, maxZoom);
            zoomLevel = Math.max(0, zoomLevel);
            Log.d(TAG, "zoom ongoing, scale: " + zoomLevel + ",factor:" + factor + ",maxZoom:" + maxZoom);
            if (!handler.hasMessages(MSG_ZOOM)) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_ZOOM), 33);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.i(TAG, "view!!!!:" + v);
    }

    @Override
    public void onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated");
        fbo.initialize(this);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged width:" + width + ",height:" + height);
        fbo.updateSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceCreatedHook(String msg, int err) {

    }

    @Override
    public void onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed");
        fbo.release();
    }

    @Override
    public int onDrawFrame(int tex, int width, int height, float[] fl) {
        return fbo.drawFrame(tex, width, height);
    }

    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onCloseMessage() {

    }

    @Override
    public void onUserClicked(String memberId) {
        openMemberProfile(memberId);
    }

    @Override
    public void onActiveClicked(String newsId, String contentType) {
        Intent intent = new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL");
        intent.putExtra("newsId", newsId);
        intent.putExtra("contentType", contentType);
        startActivity(intent);
    }

    @Override
    public MAward getAward(String awardId) {
        return awardMap.get(awardId);
    }

    @Override
    public void onLiveDetailLoaded() {
        String json = cameraStreamPresenter.liveDetail.getData().getStream();
        try {
            streamJson = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        streamingProfile.setStream(new StreamingProfile.Stream(streamJson));
        streamingManager.setStreamingProfile(streamingProfile);
        initRoom(cameraStreamPresenter.liveDetail.getData().getChatGroupId(),
                cameraStreamPresenter.liveDetail.getData().getAnchor().getMemberId(),
                cameraStreamPresenter.liveDetail.getData().getSysMsgList());
        cameraStreamPresenter.operateLive(liveId, "S");
    }

    @Override
    public void onPersonalInfoLoaded(MPersonalModel mPersonal) {
        if (personDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_live_person, null, false);
            personDialog = new AlertDialog.Builder(this, R.style.dialog)
                    .setCustomTitle(dialogView)
                    .create();
            masterAvatarView = (ImageView) ButterKnife.findById(dialogView, R.id.master_avatar_view);
            masterAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String memberId = (String) v.getTag();
                    Intent intent = new Intent(getApplicationContext(),
                            PersonalActivity.class);
                    intent.putExtra("ownerMemberId", memberId);
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    startActivity(intent);
                }
            });
            dogAvatarView = (ImageView) ButterKnife.findById(dialogView, R.id.dog_avatar_view);
            vipView = (ImageView) ButterKnife.findById(dialogView, R.id.vip_view);

            closeImageButton = (ImageButton) ButterKnife.findById(dialogView, R.id.close_image_btn);
            closeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (personDialog != null) {
                        personDialog.dismiss();;
                    }
                }
            });
            reportTextView = (TextView) ButterKnife.findById(dialogView, R.id.report_text_view);
            reportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String memberId = (String) v.getTag();
                    Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
                    intent.putExtra("reportedMemberId", memberId);
                    startActivity(intent);
                }
            });
            ageView = (TextView) ButterKnife.findById(dialogView, R.id.age_view);
            nameView = (TextView) ButterKnife.findById(dialogView, R.id.name_view);
            addressView = (TextView) ButterKnife.findById(dialogView, R.id.address_view);
            identifyView = (TextView) ButterKnife.findById(dialogView, R.id.identify_view);
            friendCountView = (TextView) ButterKnife.findById(dialogView, R.id.friend_view);
            creditView = (TextView) ButterKnife.findById(dialogView, R.id.credit_view);
            awardValueView = (TextView) ButterKnife.findById(dialogView, R.id.award_value_view);
            addFriendButton = (Button) ButterKnife.findById(dialogView, R.id.add_friend_btn);
            addFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            gotoHomepageButton = (Button) ButterKnife.findById(dialogView, R.id.goto_homepage_btn);
            gotoHomepageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String memberId = (String) v.getTag();
                    Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
                    intent.putExtra("ownerMemberId", memberId);
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    startActivity(intent);
                }
            });
        }

        // The dialog is shown first and filled afterwards. The dog avatar uses only the first dog
        // and is hidden when the list is null, empty, or its first entry is null.
        personDialog.show();
        if (mPersonal.getUser().getDogList() != null
                && mPersonal.getUser().getDogList().size() != 0) {
            MBaseDogModel dog = mPersonal.getUser().getDogList().get(0);
            if (dog != null) {
                UserUtils.setDogAvatar(StreamingBaseActivity.this, mPersonal.getUser().getMemberId(), dog.getAvatar(), dogAvatarView);
                dogAvatarView.setVisibility(View.VISIBLE);
            } else {
                dogAvatarView.setVisibility(View.GONE);
            }
        } else {
            dogAvatarView.setVisibility(View.GONE);
        }

        UserUtils.setUserAvatar(StreamingBaseActivity.this, mPersonal.getUser().getMemberId(), mPersonal.getUser().getAvatar(), masterAvatarView);
        masterAvatarView.setTag(mPersonal.getUser().getMemberId());
        mPersonal.getUser().isIsAuthenticated();
        // The report link is hidden when the profile shown is the session's own member.
        if (Session.getInstance().getMemberId2().equals(mPersonal.getUser().getMemberId())) {
            reportTextView.setVisibility(View.GONE);
        } else {
            reportTextView.setVisibility(View.VISIBLE);
        }

        reportTextView.setTag(mPersonal.getUser().getMemberId());
        nameView.setText(mPersonal.getUser().getNickname());
        ageView.setText(String.format("%d岁", mPersonal.getUser().getAge()));

        // The theme color covers the digits plus the following character, and the 18dp size covers
        // the digits only. Example: 12 gives "12个\n好友" with indexOf 2, so color spans 0..3 and
        // size spans 0..2.
        String str = String.format("%d个\n好友", mPersonal.getUser().getFriendsNum());
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(StreamingBaseActivity.this, R.color.common_theme)), 0,
                str.indexOf("个") + 1, SPAN_FLAGS);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(18, true);
        spannableString.setSpan(span, 0, str.indexOf("个"), SPAN_FLAGS);
        friendCountView.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Shows the user's grade with the same styling. The same size span object is attached to
        // this string as well.
        str = String.format("%d个\n管家币", mPersonal.getUser().getGrade());
        spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(StreamingBaseActivity.this, R.color.common_theme)), 0,
                str.indexOf("个") + 1, SPAN_FLAGS);
        spannableString.setSpan(span, 0, str.indexOf("个"), SPAN_FLAGS);
        creditView.setText(spannableString);

        if (mPersonal.getUser().isAuthenticated()) {
            identifyView.setText(String.format(
                    "管家认证:%s", mPersonal.getUser().getAuthentication()));
            identifyView.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.VISIBLE);
        } else {
            identifyView.setVisibility(View.GONE);
            vipView.setVisibility(View.GONE);
        }
        gotoHomepageButton.setTag(mPersonal.getUser().getMemberId());

        // Colors only the number between "出" and "管". Example: 350 gives "送出350管家币", where the
        // span runs from 2 to 5, covering "350".
        str = String.format("送出%d管家币", mPersonal.getUser().getGiveAwayCoins());
        spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(StreamingBaseActivity.this, R.color.common_theme)),
                str.indexOf("出") + 1, str.indexOf("管"), SPAN_FLAGS);
        awardValueView.setText(spannableString);
    }

    /**
     * Returns without writing when external storage is not mounted. Otherwise it writes to the
     * storage root, closes the stream in the finally block, and shows the saved path in a toast
     * posted to the UI thread.
     */
    private void saveFrameToFile(String fileName, Bitmap bmp) throws IOException {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        BufferedOutputStream bos = null;

        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bmp.recycle();
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
        final String msg = "Save frame to:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Combines three resolvers in this order. If creating the third one throws, it stays null in
     * the array.
     */
    private static DnsManager buildDnsManager() {
        IResolver r0 = new DnspodFree();
        IResolver r1 = AndroidDnsServer.defaultResolver();
        IResolver r2 = null;
        try {
            r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{r0, r1, r2});
    }

    @Override
    public void onLiveStatsUpdated(String liveStatus, long totalCoins, int liveTime, int watcherNum) {
        if ("S".equals(liveStatus)) {
            startStreamingDelayed();
        }
        else if ("E".equals(liveStatus)) {
            cameraStreamPresenter.sendLiveCommand(liveId, praiseCount);
            Intent intent = new Intent(this, AnchorLiveResultActivity.class);
            intent.putExtra(EXTRA_LIVE_ID, liveId);
            intent.putExtra("watcherNum", watcherNum);
            intent.putExtra("gainPraise", praiseCount);
            intent.putExtra("gainCoins", totalCoins);
            intent.putExtra("shareTitle", cameraStreamPresenter.liveDetail.getData().getTitle());
            intent.putExtra("shareImageLink", cameraStreamPresenter.liveDetail.getData().getThumbnail());
            intent.putExtra("liveTime", liveTime);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                stateText = getString(R.string.string_state_preparing);
                break;
            case READY:
                isReady = true;
                maxZoom = streamingManager.getMaxZoom();
                stateText = getString(R.string.string_state_ready);
                startStreamingDelayed();
                break;
            case CONNECTING:
                stateText = getString(R.string.string_state_connecting);
                break;
            case STREAMING:
                stateText = getString(R.string.string_state_streaming);
                setShutterEnabled(true);
                setShutterPressed(true);
                break;
            case SHUTDOWN:
                stateText = getString(R.string.string_state_ready);
                setShutterEnabled(true);
                setShutterPressed(false);
                if (pendingOrientationChange) {
                    pendingOrientationChange = false;
                    startStreamingDelayed();
                }
                break;
            case IOERROR:
                logText = logText + "IOERROR\n";
                stateText = getString(R.string.string_state_ready);
                setShutterEnabled(true);
                break;
            case UNKNOWN:
                stateText = getString(R.string.string_state_ready);
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "Open Camera Fail. id:" + extra);
                break;
            case DISCONNECTED:
                logText = logText + "DISCONNECTED\n";
                break;
            case TORCH_INFO:
                if (extra != null) {
                    final boolean isSupportedTorch = (Boolean) extra;
                    Log.i(TAG, "isSupportedTorch=" + isSupportedTorch);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSupportedTorch) {
                                mTorchBtn.setVisibility(View.VISIBLE);
                            } else {
                                mTorchBtn.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            case INVALID_STREAMING_URL:
                Log.e(TAG, "Invalid streaming url:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e(TAG, "Unauthorized streaming url:" + extra);
                logText = logText + "Unauthorized Url\n";
                break;
            case CAMERA_SWITCHED:
                if (extra != null) {
                    Log.i(TAG, "current camera id:" + (Integer) extra);
                }
                Log.i(TAG, "camera switched");
                final int cameraId = (Integer) extra;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshCameraSwitchState(cameraId);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Posts the selected state to the UI thread, since the torch is toggled on a worker thread.
     */
    private void setTorchSelected(final boolean selected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTorchBtn.setSelected(selected);
            }
        });
    }

    /**
     * A single instance is posted with a 100 ms delay; removing it before each repost means a
     * burst of taps switches the camera only once.
     */
    private class Switcher implements Runnable {
        @Override
        public void run() {
            streamingManager.switchCamera();
        }
    }

    private Switcher cameraSwitcher = new Switcher();

    /**
     * Mute and beauty taps enqueue only when no toggle is pending. The torch is switched on a new
     * thread and its button state is posted back. Camera switch and frame capture are debounced by
     * 100 ms.
     */
    private void initViews() {
        rootView = findViewById(R.id.content);
        rootView.addOnLayoutChangeListener(this);

        mMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handler.hasMessages(MSG_MUTE)) {
                    handler.sendEmptyMessage(MSG_MUTE);
                }
            }
        });
        beautyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!handler.hasMessages(MSG_BEAUTY)) {
                    handler.sendEmptyMessage(MSG_BEAUTY);
                }
            }
        });
        mTorchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // torchOn is read and flipped on whichever worker thread a tap spawned.
                        if (!torchOn) {
                            torchOn = true;
                            streamingManager.turnLightOn();
                        } else {
                            torchOn = false;
                            streamingManager.turnLightOff();
                        }
                        setTorchSelected(torchOn);
                    }
                }).start();
            }
        });
        mCameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(cameraSwitcher);
                handler.postDelayed(cameraSwitcher, 100);
            }
        });

        mCaptureFrameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(screenshooter);
                handler.postDelayed(screenshooter, 100);
            }
        });

        initCameraState();
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {
    }


    private boolean torchOn = false;

    /**
     * Brings the switch and mute buttons in line with the initial settings before any state
     * callbacks arrive.
     */
    private void initCameraState() {
        refreshCameraSwitchState(cameraSetting.getReqCameraId());
        refreshMuteState();
        onOrientationChangedHook();
    }

    protected void setupFocusIndicator() {
        // The indicator is looked up and handed to the manager only once; later taps reuse it.
        if (focusIndicatorLayout == null) {
            focusIndicatorLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            streamingManager.setFocusAreaIndicator(focusIndicatorLayout, focusIndicatorLayout.findViewById(R.id.focus_indicator));
        }
    }

    private void onOrientationChangedHook() {
    }

    /**
     * The null check allows this to run before views are bound. The selected state means muted.
     */
    private void refreshMuteState() {
        if (mMuteButton != null) {
            mMuteButton.setSelected(muted);
        }
    }

    private void refreshBeautyState() {
        if (beautyBtn != null) {
            beautyBtn.setSelected(!beautyOn);
        }
    }

    /**
     * Selected means the front camera is active; any other id clears the selection.
     */
    private void refreshCameraSwitchState(int cameraId) {
        if (mCameraSwitchBtn == null) {
            return;
        }
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCameraSwitchBtn.setSelected(true);
        } else {
            mCameraSwitchBtn.setSelected(false);
        }
    }

}
