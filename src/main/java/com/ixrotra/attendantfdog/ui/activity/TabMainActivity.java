/*
 * Main tabbed screen. It hosts four tab fragments in a view pager that cannot be swiped. It keeps
 * the to-do, expired and completed alert lists that the home fragment reads through the
 * IAlertExecute getters, and reloads them from the server. Incoming intents are routed by their
 * EXTRA_TASK code to tab switches, animations or fragment refreshes. Chat SDK contact, group and
 * message events update the badges, the stored invite records and the app's user map. If the
 * account is logged in elsewhere or removed, it logs out and sends the user to LoginActivity.
 * MyAdapter fills the typed fragment fields from tabFragments, and initData is where tabFragments
 * is filled.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.DemoHXSDKHelper;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.data.AbstractExpandableDataProvider;
import com.ixrotra.attendantfdog.common.data.ExampleSectionExpandableDataProvider;
import com.ixrotra.attendantfdog.entity.MAlertCompleted;
import com.ixrotra.attendantfdog.entity.MAlertExecute;
import com.ixrotra.attendantfdog.entity.MAlertExpired;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MDogPeriodResp;
import com.ixrotra.attendantfdog.entity.MFriend;
import com.ixrotra.attendantfdog.entity.MGetFriendsInfoResp;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.module.homepage.fragment.AddGroupFragment;
import com.ixrotra.attendantfdog.module.homepage.fragment.HomePageNewFragment;
import com.ixrotra.attendantfdog.module.homepage.interf.IAlertExecute;
import com.ixrotra.attendantfdog.module.integration.activity.AnimationIntegralActivity;
import com.ixrotra.attendantfdog.module.integration.fragment.MallFragment;
import com.ixrotra.attendantfdog.module.integration.fragment.WelfareFragment;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MGetWelcomeUrlResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLivePermissionsResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MYZTokenResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.SWCodecCameraStreamActivity;
import com.ixrotra.attendantfdog.module.personal.view.ITabMain;
import com.ixrotra.attendantfdog.module.show.activity.VideoEditorActivity;
import com.ixrotra.attendantfdog.module.show.fragment.ShowFragment;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.GroupsActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.CommonUtils;
import com.ixrotra.attendantfdog.module.square.fragment.NewSquareFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.ixrotra.attendantfdog.widget.viewpager.DemonViewpager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMShareAPI;
import com.youzan.androidsdk.YouzanSDK;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class TabMainActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, EMEventListener,
        IAlertExecute, ITabMain {

    /**
     * Keys for intent extras that onNewIntent reads in the TASK_UPDATE_ALERT and
     * TASK_REFRESH_ALERT branches, so senders must use these constants. EXTRA_TODO_LIST_ALT
     * carries the expired list under the key "expiredList", and EXTRA_TODO_LIST carries the to-do
     * list.
     */
    public static final String EXTRA_IS_CHANGED = "isChanged";
    public static final String EXTRA_REMOVE_TAB_ID = "removeTabId";
    public static final String EXTRA_REMOVE_POSITION = "removePosition";
    public static final String EXTRA_ADD_TAB_ID = "addTabId";
    public static final String EXTRA_IS_RETAIN = "isRetain";
    public static final String EXTRA_TODO_LIST = "todoList";
    public static final String EXTRA_TODO_LIST_ALT = "expiredList";
    public static final String EXTRA_IS_ADD_DOG = "isAddDog";
    public static final String EXTRA_SET_CURRENT_ITEM = "setCurrentItem";
    protected static final String LOG_TAG = "TabMainActivity";
    /**
     * onActivityResult ignores results for REQUEST_CODE_SHARE. REQUEST_CODE_RECORD is passed to
     * the recording page in onClick, and its result comes back through onActivityResult.
     */
    private static final int REQUEST_CODE_SHARE = 0x410;
    public static final int REQUEST_CODE_RECORD = 0x4d8;

    public static final String EXTRA_NEED_ANIM = "needAnim";
    public static final String EXTRA_NEED_TWO_ANIM = "needTwoAnim";
    public static final String EXTRA_SCORE = "score";

    public static final String VERSION_NAME = "1.0.7";

    /**
     * The EXTRA_TASK value picks the branch in onNewIntent's switch. A missing extra reads as -1
     * and matches no case. TASK_SPARE has no case of its own and falls to default. initView also
     * checks the launch intent for TASK_SHOW_GROUPS and TASK_REGIST_SUCCESS.
     */
    public static final String EXTRA_TASK = "task";
    public static final int TASK_UPDATE_ALERT = 0;
    public static final int TASK_REFRESH_ALERT = 1;
    public static final int TASK_SIGN_IN = 2;
    public static final int TASK_PICK_IMAGES = 3;
    public static final int TASK_REFRESH_TODO = 4;
    public static final int TASK_REFRESH_DOG = 5;
    public static final int TASK_SHOW_MALL = 6;
    public static final int TASK_SHOW_WELFARE = 7;
    public static final int TASK_SPARE = 8;
    public static final int TASK_REFRESH_HOME = 9;
    public static final int TASK_SHOW_GROUPS = 10;
    public static final int TASK_REGIST_SUCCESS = 11;

    private DemonViewpager viewPager;
    private Indicator indicator;
    private IndicatorViewPager indicatorViewPager;

    private CtmJsonHttpRespHandler homePageInfoHandler;
    private CtmJsonHttpRespHandler deviceTokenHandler;

    /**
     * These stay null until MyAdapter.getFragmentForPage assigns them from tabFragments. Code that
     * calls homePageFragment without a null check assumes page 0 has already been requested by the
     * pager.
     */
    private HomePageNewFragment homePageFragment;
    private NewSquareFragment squareFragment;
    private MallFragment mallFragment;
    private ShowFragment showFragment;
    private AddGroupFragment addGroupFragment;

    private View animVideoView;

    /**
     * getViewForTab captures these from the inflated tab views: tab 0 gives the home badge, tab 2
     * the message badge and tab 3 the mall badge. updateMessageBadge and updateFriendBadge
     * dereference them, so they must run after the tabs are inflated.
     */
    private ImageView homeBadgeView;
    private ImageView messageBadgeView;
    private ImageView mallBadgeView;

    private InviteMessgeDao inviteMessageDao;
    private UserDao userDao;
    private android.app.AlertDialog.Builder conflictDialogBuilder;
    private android.app.AlertDialog conflictDialog;
    private android.app.AlertDialog.Builder removedDialogBuilder;
    /**
     * Set at the start of showConflictDialog and showRemovedDialog. They let each dialog be shown
     * at most once per instance, even when both onCreate and onNewIntent see the same flag.
     */
    private boolean isConflictHandled;
    private boolean isRemovedHandled;
    private MyGroupChangeListener groupChangeListener = new MyGroupChangeListener();

    private MDogPeriodResp dogPeriod;
    private Call<MLivePermissionsResponse> livePermissionsCall;

    private WebView webView;

    private WelfareFragment welfareFragment;

    private CtmJsonHttpRespHandler spareHandler;
    private Call<MYZTokenResponse> yzTokenCall;
    private CtmJsonHttpRespHandler logoutHandler;
    private IntentFilter intentFilter;
    /**
     * The page-change listener updates this value. Before any change it is 0, which initView uses
     * to colour the first tab with the theme colour.
     */
    private int currentTabIndex;
    private ImageView liveButton;
    private MyPopupWindow popupWindow;
    private LinearLayout animArea;
    private Animation animation;
    private ImageView animBgView;
    private View animLiveView;

    private String defaultText = "";
    private float startY = 0.0F;
    private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key works as a double press. The first press sets exitPending, shows a toast and
        // schedules exitRunnable in 3000 ms. If no second press comes, the runnable flips
        // exitPending back to false. A second press inside that window sets exitRequested and
        // posts the runnable at once, which finishes the activity. super.onKeyDown is not called
        // for back in either case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPending) {
                exitPending = !exitPending;
                WickToastUtil.customToast(this, "再点一次退出程序。");
                handler.postDelayed(exitRunnable, 3000);
            } else {
                exitRequested = !exitRequested;
                handler.postDelayed(exitRunnable, 0);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recording result goes to showFragment when that field is set. Otherwise only a
        // RESULT_OK result is used: the same data intent is retargeted to VideoEditorActivity with
        // setClass and started. data is dereferenced only on that OK path.
        if (requestCode == REQUEST_CODE_RECORD) {
            if (showFragment != null) {
                showFragment.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == RESULT_OK) {
                data.setClass(this, VideoEditorActivity.class);
                startActivity(data);
            }
        } else if (REQUEST_CODE_SHARE != requestCode) {
            // Every result except the share and record request codes goes to the home fragment,
            // and then to the share SDK through UMShareAPI so its callbacks complete.
            homePageFragment.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent is skipped. The window's views get the event first, and the
        // activity's onTouchEvent only sees events that no view consumed.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void initData() {
        super.initData();
        // Used by showConflictDialog after the chat SDK logout succeeds. A "000" return code
        // clears the local session. An HTTP failure only shows a network-error toast and leaves
        // the session in place.
        logoutHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WickToastUtil.customToast(TabMainActivity.this, R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                MBaseResponse response = gson.fromJson(jsonObject.toString(), MBaseResponse.class);
                if ("000".equals(response.getReturnCode())) {
                    Session.getInstance().logout();
                }
            }
        };

        // Blocking prompt shown when there is no login model or the user's job type is empty; the
        // null check comes first, so getUser is not reached on a null model. The dialog cannot be
        // cancelled by touch or back, so the only way out is the button, which opens
        // MemberInfoActivity with isNewMember and hasBack both false.
        if (Session.getInstance().getLoginModel() == null || StringUtils.isEmptyString(Session.getInstance().getLoginModel().getUser().getJobType())) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("狗狗怎么能没有主人？狗管家开启主人模式啦！快去填写吧！")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(TabMainActivity.this, MemberInfoActivity.class);
                            intent.putExtra("isNewMember", false);
                            intent.putExtra("hasBack", false);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        ScreenUtils.initScreen(this);
        // Filter for mainReceiver. "FDOG_APPhomepage_fresh_tag" reloads the alerts after a delay,
        // "lecture_fresh" refreshes home tab 1, "mgs_fresh" updates the friend badge, and
        // "mgs_chat_anim" falls to the receiver's else branch. onDestroy unregisters it.
        intentFilter = new IntentFilter("FDOG_APPhomepage_fresh_tag");
        intentFilter.addAction("FDOG_APPhomepage_fresh_tag");
        intentFilter.addAction("lecture_fresh");
        intentFilter.addAction("mgs_fresh");
        intentFilter.addAction("mgs_chat_anim");
        registerReceiver(mainReceiver, intentFilter);

        // The list index equals the pager position. getFragmentForPage casts each entry by
        // position (0 home, 1 square, 2 add-group, 3 mall), and tabTitles and tabIcons use the
        // same order, so reordering one of these means reordering all of them.
        tabFragments.add(new HomePageNewFragment());
        tabFragments.add(new NewSquareFragment());
        tabFragments.add(new AddGroupFragment());
        tabFragments.add(new MallFragment());

        // Handles the notices request made by loadNotices. On "000" it stores dogPeriod and, if
        // the home fragment exists, calls onResume2 when hasPeriod is "Y"; otherwise it passes the
        // growth days to an added fragment. It then refills the three alert lists and asks the
        // presenter to reload.
        homePageInfoHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                MHomePageInfoResp response = gson.fromJson(jsonObject.toString(), MHomePageInfoResp.class);
                if ("000".equals(response.getReturnCode())) {
                    dogPeriod = response.getDogPeriod();
                    if (homePageFragment != null) {
                        if ("Y".equals(dogPeriod.getHasPeriod())) {
                            homePageFragment.onResume2();
                        } else {
                            if (homePageFragment != null && homePageFragment.isAdded()) {
                                homePageFragment.onNewFriendsUpdated(dogPeriod.getGrowthDays());
                            }
                        }
                    }
                    // Each list is cleared and refilled in place rather than replaced. The getters
                    // hand out these same list objects, so any reference the home fragment holds
                    // stays valid. A null list in the response leaves its list empty.
                    executeAlerts.clear();
                    if (response.getTodoList() != null) {
                        executeAlerts.addAll(response.getTodoList());
                    }
                    expiredAlerts.clear();
                    if (response.getExpiredList() != null) {
                        expiredAlerts.addAll(response.getExpiredList());
                    }
                    completedAlerts.clear();
                    if (response.getFinishedList() != null) {
                        completedAlerts.addAll(response.getFinishedList());
                    }
                    // 如果加载首页信息成功, 刷新首页数据
                    if (homePageFragment != null) {
                        homePageFragment.reloadPresenter();
                    }
                }
            }
        };

        deviceTokenHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                "000".equals(gson.fromJson(jsonObject.toString(), MBaseResponse.class).getReturnCode());
            }
        };
        /*umeng start*/
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The device token can arrive two ways: the registration callback, or umengHandler reading
        // the stored registration id 100 ms later. Both call submitDeviceToken, which skips an
        // empty token or a logged-out session, so the token may be posted twice.
        mPushAgent.enable(umengCallback);
        umengHandler.sendEmptyMessageDelayed(1, 100);
        /*umeng end*/

        /*广播接收刷新消息界面*/
        intentFilter = new IntentFilter("fdog.easymob.cmd.toast");
        // This second filter is registered for refreshFriendReceiver. Because
        // "FDOG_APPhomepage_fresh_tag" and "mgs_fresh" are also in mainReceiver's filter, those
        // broadcasts reach both receivers. After this line the intentFilter field refers to this
        // second filter.
        intentFilter = new IntentFilter("FDOG_APPhomepage_fresh_tag");
        intentFilter.addAction("mgs_fresh");
        intentFilter.addAction("FDOG_APPdairy_fresh_tag");
        registerReceiver(refreshFriendReceiver, intentFilter);

        // calcGradeInFlight stops this instance from posting a second grade request while one is
        // pending. A failure, or a success with a null body, clears it. A success with a JSON body
        // leaves it true, so after such a response this instance does not post again.
        if (!calcGradeInFlight) {
            calcGradeInFlight = true;
            HttpUtil.post(CommConstants.calculateGradeUrl,
                    CommParamsCreateUtil.memberIdOnlyParams(), new CtmJsonHttpRespHandler(this) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                            super.onFailure(statusCode, headers, throwable, response);
                            calcGradeInFlight = false;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                            super.onSuccess(statusCode, headers, jsonObject);
                            if (jsonObject != null) {
                                try {
                                    if (jsonObject.getString("errCode").equals("20507")) {
                                        return;
                                    }
                                } catch (JSONException e) {

                                }
                            } else {
                                calcGradeInFlight = false;
                            }
                        }
                    });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Asks at once for storage, microphone, camera and fine location, using a themed dialog.
        // All four callbacks are empty, so the outcome is not acted on here.
        HiPermission.create(this)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.common_theme, getTheme()))
                .style(R.style.PermissionBlueStyle)
                .permissions(new ArrayList<PermissionItem>() {
                    {
                        add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));
                        add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", R.drawable.permission_ic_micro_phone));
                        add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
                        add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "定位", R.drawable.permission_ic_location));
                    }
                }).checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onGuarantee(String permission, int position) {

            }
        });

        // Only runs when a login model exists. It fetches a shop token for the member, copies the
        // access token and the cookie key and value into the current login model, and writes the
        // model back through setLoginModel. A failed call or an empty body changes nothing.
        if (Session.getInstance().getLoginModel() != null) {
            yzTokenCall = tokenApiManager.httpService.getYouzanToken(Session.getInstance().getLoginModel().getMemberId());
            yzTokenCall.enqueue(new Callback<MYZTokenResponse>() {
                @Override
                public void onResponse(Response<MYZTokenResponse> response, Retrofit retrofit) {
                    if (response != null && response.body() != null) {
                        MLoginModel model = Session.getInstance().getLoginModel();
                        model.setAccessToken(response.body().getAccessToken());
                        model.setCookieKey(response.body().getCookieKey());
                        model.setCookieValue(response.body().getCookieValue());
                        Session.getInstance().setLoginModel(model);
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }

        // animBg is the dimmed overlay and animArea holds the live and video buttons. Both stay
        // hidden until liveBtn is tapped, and all their clicks go to onClick.
        animBgView = (ImageView) findViewById(R.id.animBg);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_live_and_video);
        animLiveView = findViewById(R.id.animLive);
        animVideoView = findViewById(R.id.animVideo);
        animArea = (LinearLayout) findViewById(R.id.animArea);
        animBgView.setOnClickListener(this);
        animLiveView.setOnClickListener(this);
        animVideoView.setOnClickListener(this);
        viewPager = (DemonViewpager) findViewById(R.id.tabmain_viewPager);
        indicator = (Indicator) findViewById(R.id.tabmain_indicator);

        liveButton = (ImageView) findViewById(R.id.liveBtn);
        liveButton.setOnClickListener(this);

        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.alpha), 1));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager) {

        };

        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // 监听tab切换
        viewPager.setCanScroll(false);
        // Tabs change only by tapping the indicator, since swiping is disabled, and switches jump
        // without a smooth scroll. An offscreen limit of 5 is more than the four pages, so every
        // created fragment stays alive and the typed fragment fields keep pointing at live
        // instances.
        viewPager.setForceNoSmooth(true);
        viewPager.setOffscreenPageLimit(5);
        // On each tab change this records the index, refreshes the message badge on page 1 and the
        // friend badge on page 0, recolours the old tab grey and the new one with the theme
        // colour, and installs the new fragment's toolbar if it has one.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                currentTabIndex = currentItem;
                switch (currentItem) {
                    case 1:
                        updateMessageBadge(false);
                        break;
                    case 0:
                        updateFriendBadge(false);
                        break;
                }
                // preItem is -1 on the first selection, so it is mapped to 0 so that getItemView
                // receives a valid index.
                if (preItem == -1) {
                    preItem = 0;
                }
                TextView preTabTextView = (TextView) indicator.getItemView(preItem).findViewById(R.id.tab);
                TextView currentTabTextView = (TextView) indicator.getItemView(currentItem).findViewById(R.id.tab);
                preTabTextView.setTextColor(getResources().getColor(R.color.write_grey_rank_5));
                currentTabTextView.setTextColor(getResources().getColor(R.color.common_theme));
                if (tabFragments.get(currentItem).toolBar != null) {
                    setupActionBar(tabFragments.get(currentItem).toolBar, false);
                }
            }
        });

        // One-shot animations flagged in the session: each flag starts AnimationIntegralActivity
        // with its stored score and is then cleared, so it plays once. onNewIntent and
        // playPendingAnimations repeat the same check, and onResume calls playPendingAnimations.
        if (session.isBirthdayAnim()) {
            Intent intent = new Intent(this, AnimationIntegralActivity.class);
            intent.putExtra("integral_type", "anim_birthday");
            intent.putExtra("score", session.getBirthdayScore());
            startActivity(intent);
            session.setBirthdayAnim(false);
        }

        if (session.isChatAnim()) {
            Intent intent = new Intent(this, AnimationIntegralActivity.class);
            intent.putExtra("integral_type", "anim_chat");
            intent.putExtra("score", session.getChatScore());
            startActivity(intent);
            session.setChatAnim(false);
        }

        ((TextView) indicator.getItemView(currentTabIndex).findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.common_theme));
        // Closes the startup screen through its static instance once this screen is set up.
        if (AppStartupActivity.instance != null) {
            AppStartupActivity.instance.finish();
        }

        // Launch-intent tasks. TASK_SHOW_GROUPS moves both the pager and the indicator to page 2
        // so they stay in step. TASK_REGIST_SUCCESS plays the score animation with the "score"
        // extra, which defaults to 0.
        if (TASK_SHOW_GROUPS == getIntent().getIntExtra(EXTRA_TASK, -1)) {
            viewPager.setCurrentItem(2);
            indicator.setCurrentItem(2);
        } else if (TASK_REGIST_SUCCESS == getIntent().getIntExtra(EXTRA_TASK, -1)) {
            IntegrationModel.showScoreAnimation(this, "anim_regist_success", getIntent().getIntExtra("score", 0));
        }

        // The welcome popup appears at most once per saved date. When today's formatted date
        // differs from the stored sign-show time, the popup is posted to run after animBgView is
        // laid out, and the date is saved right away, whether or not the request later yields a
        // popup.
        if (!DateFormatUtil.formatDateDefault2(System.currentTimeMillis()).equals(session.getSignShowTime())) {
            animBgView.post(new Runnable() {
                @Override
                public void run() {
                    showWelcomePopup();
                }
            });
            session.saveSignShowTime();
        }
    }

    /**
     * Fetches the welcome picture and link. A popup is shown only when the call succeeds, the body
     * is present and both strings are non-empty. A failed call shows nothing.
     */
    private void showWelcomePopup() {
        RetrofitAndOKHttpManager.getInstance().httpService.getWelcomeUrl()
                .enqueue(new Callback<MGetWelcomeUrlResponse>() {
                    @Override
                    public void onResponse(Response<MGetWelcomeUrlResponse> response, Retrofit retrofit) {
                        if (response != null && response.isSuccess() && response.body() != null) {
                            if (!TextUtils.isEmpty(response.body().getWelcomePic()) && !TextUtils.isEmpty(response.body().getWelcomeUrl())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Width and height of -1 equal MATCH_PARENT, so the popup
                                        // covers the screen with a translucent dark background.
                                        // Being focusable, it takes key input while shown.
                                        final PopupWindow window = new PopupWindow();
                                        window.setHeight(-1);
                                        window.setWidth(-1);
                                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#63000000")));
                                        window.setOutsideTouchable(false);
                                        window.setFocusable(true);
                                        View view = LayoutInflater.from(TabMainActivity.this).inflate(R.layout.layout_popup_window_main, null, false);
                                        window.setContentView(view);
                                        ImageView picView = (ImageView) view.findViewById(R.id.picIv);
                                        ImageView cancelView = (ImageView) view.findViewById(R.id.cancelBt);

                                        ImageLoaderHelper.getInstance().displayImageWithDefaults(response.body().getWelcomePic(), picView);
                                        // Tapping the picture opens the link in
                                        // WebViewCommActivity but leaves the popup open. Only the
                                        // cancel button dismisses it.
                                        picView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(getApplicationContext(), WebViewCommActivity.class);
                                                intent.putExtra("url", response.body().getWelcomeUrl());
                                                startActivity(intent);
                                            }
                                        });

                                        cancelView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                window.dismiss();
                                            }
                                        });

                                        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * With a current dog id, this requests the notices and homePageInfoHandler fills the lists.
     * Without one, it empties all three lists and reloads the presenter on the UI thread so the
     * home tab shows nothing. It is reached from reloadAlerts, from TASK_REFRESH_ALERT when
     * changed, and from reloadDelayed.
     */
    private void loadNotices() {
        if (!StringUtils.isEmptyString(session.getCurDogId())) {
            HttpUtil.get(CommConstants.allNoticeV4Url, CommParamsCreateUtil.dogIdParams(),
                    (AsyncHttpResponseHandler) homePageInfoHandler);
        } else {
            completedAlerts.clear();
            executeAlerts.clear();
            expiredAlerts.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homePageFragment != null) {
                        homePageFragment.reloadPresenter();
                    }
                }
            });
        }
    }

    /**
     * Alert lists shared with the home fragment. Tab ids map as 0 to execute, 1 to expired and 2
     * to completed, and an adapter position indexes straight into the matching list in removeAlert
     * and buildCompletedAlert.
     */
    private List<MAlertExecute> executeAlerts = new ArrayList<MAlertExecute>();
    private List<MAlertExpired> expiredAlerts = new ArrayList<MAlertExpired>();
    private List<MAlertCompleted> completedAlerts = new ArrayList<MAlertCompleted>();

    private Activity activity = this;
    /**
     * Tab labels by pager position, in the same order as tabFragments and MyAdapter.tabIcons.
     */
    private String[] tabTitles = new String[]{"养宠", "发现", "加群", "商城"};

    private List<BaseToolBarFragment> tabFragments = new ArrayList<BaseToolBarFragment>();

    public AbstractExpandableDataProvider createDataProvider() {
        return new ExampleSectionExpandableDataProvider();
    }

    /**
     * Needs homePageFragment to be set, since there is no null check here.
     */
    @Override
    public void refresh() {
        homePageFragment.reloadPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabmain;
    }

    @Override
    public void onClick(View v) {
        // The SpringChain arguments are the main and attachment spring tension and friction. The
        // chain is created on every click but used only by the liveBtn branch.
        SpringChain chain = SpringChain.create(40, 4, 50, 5);
        final int childCount = animArea.getChildCount();

        switch (v.getId()) {
            // Tapping the dimmed background hides both the overlay and the button area.
            case R.id.animBg:
                animBgView.setVisibility(View.GONE);
                animArea.setVisibility(View.GONE);
                break;
            // Live button: hides the overlay and asks the server for live permissions. With the
            // right and needCover set, it opens CreateLiveActivity with the last cover; with the
            // right and no cover, it opens the camera stream with the live id; without the right,
            // it opens the anchor request page. A missing body, a code other than "000" or a
            // network failure shows a toast.
            case R.id.animLive:
                animBgView.setVisibility(View.GONE);
                animArea.setVisibility(View.GONE);
                livePermissionsCall = apiManager.httpService.getLivePermissions(Session.getInstance().getMemberId2());
                livePermissionsCall.enqueue(new Callback<MLivePermissionsResponse>() {
                    @Override
                    public void onResponse(Response<MLivePermissionsResponse> response, Retrofit retrofit) {
                        if (response.body() != null&&response.body().getReturnCode().equals("000")) {
                            MLivePermissionsModel model = response.body().getData();
                            if (model.isHasRight()) {
                                if (model.isNeedCover()) {
                                    Intent intent = new Intent(TabMainActivity.this, CreateLiveActivity.class);
                                    intent.putExtra("last_cover", model.getLastCover());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(TabMainActivity.this, SWCodecCameraStreamActivity.class);
                                    intent.putExtra("liveId", model.getLiveId());
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(TabMainActivity.this, AnchorRequestActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            WickToastUtil.customToast(TabMainActivity.this, "暂时无法直播，请稍后再试!");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        WickToastUtil.customToast(TabMainActivity.this, "暂时无法直播，请稍后再试!");
                    }
                });
                break;
            // Video button: hides the overlay and opens the recording page under
            // REQUEST_CODE_RECORD. The result comes back through onActivityResult.
            case R.id.animVideo:
                animBgView.setVisibility(View.GONE);
                animArea.setVisibility(View.GONE);
                QupaiServiceAndQiniuManager.getInstance().initQupaiService(this).showRecordPage(this, REQUEST_CODE_RECORD, true);
                break;
            // Shows the overlay and adds one spring per child of animArea, each driving its
            // child's translationY. Every spring starts at 600 px, and the first spring becomes
            // the control spring with end value 0, so the others follow it in turn. With three
            // children, all start 600 px down and slide up one after another.
            case R.id.liveBtn:
                animBgView.setVisibility(View.VISIBLE);
                animArea.setVisibility(View.VISIBLE);
                for (int i = 0; i < childCount; i++) {
                    final View childView = animArea.getChildAt(i);
                    chain.addSpring(new SimpleSpringListener() {
                        @Override
                        public void onSpringUpdate(Spring spring) {
                            childView.setTranslationY((float) spring.getCurrentValue());
                        }

                        @Override
                        public void onSpringEndStateChange(Spring spring) {
                            super.onSpringEndStateChange(spring);
                        }
                    });
                }
                List<Spring> springs = chain.getAllSprings();
                for (int i = 0; i < springs.size(); i++) {
                    springs.get(i).setCurrentValue(600.0);
                }
                chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
                break;
        }
    }

    /**
     * These return the field lists themselves, not copies, so changes made through them, and the
     * refills in homePageInfoHandler, are seen by both sides.
     */
    @Override
    public List<? extends MBaseAlertExecuteDetail> getExecuteAlerts() {
        return executeAlerts;
    }

    @Override
    public List<? extends MBaseAlertExecuteDetail> getExpiredAlerts() {
        return expiredAlerts;
    }

    @Override
    public List<? extends MBaseAlertExecuteDetail> getCompletedAlerts() {
        return completedAlerts;
    }

    /**
     * calcGradeInFlight guards the grade request in initData. conflictShown becomes true once the
     * conflict dialog is shown and is saved as "isConflict" in onSaveInstanceState. accountRemoved
     * is set the same way by showRemovedDialog.
     */
    private boolean calcGradeInFlight = false;
    // 账号在别处登录
    public boolean conflictShown = false;

    private Session session = Session.getInstance();
    private boolean accountRemoved = false;

    /**
     * getIntent is not replaced here, so the launch-intent checks in initView still see the
     * original intent. An empty member id leaves for login before anything else runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (StringUtils.isEmptyString(session.getMemberId2())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        if (session.isBirthdayAnim()) {
            Intent intent1 = new Intent(this, AnimationIntegralActivity.class);
            intent1.putExtra("integral_type", "anim_birthday");
            intent1.putExtra("score", session.getBirthdayScore());
            startActivity(intent1);
            session.setBirthdayAnim(false);
        }

        if (session.isChatAnim()) {
            Intent intent1 = new Intent(this, AnimationIntegralActivity.class);
            intent1.putExtra("integral_type", "anim_chat");
            intent1.putExtra("score", session.getChatScore());
            startActivity(intent1);
            session.setChatAnim(false);
        }

        // A conflict or removed-account flag takes priority, and the task switch below runs only
        // when neither dialog is triggered.
        if (intent.getBooleanExtra("conflict", false) && !isConflictHandled) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isRemovedHandled) {
            showRemovedDialog();
        } else {
            invalidateOptionsMenu();
            switch (intent.getIntExtra(EXTRA_TASK, -1)) {
                case TASK_REFRESH_TODO:
                    if (homePageFragment != null) {
                        homePageFragment.resetHome();
                    }
                    break;
                // The defaults are remove tab 0, position 0, add tab 2 (completed) and retain
                // false, and the call is made as a swipe. Both list extras must be present,
                // because mergeAlerts iterates them directly.
                case TASK_UPDATE_ALERT:
                    ArrayList<MAlertExecute> alertExecute1 = intent.getParcelableArrayListExtra(EXTRA_TODO_LIST);
                    ArrayList<MAlertExpired> alertExpired1 = intent.getParcelableArrayListExtra(EXTRA_TODO_LIST_ALT);
                    handleAlertResult(intent.getIntExtra(EXTRA_REMOVE_TAB_ID, 0),
                            intent.getIntExtra(EXTRA_REMOVE_POSITION, 0), intent.getIntExtra(EXTRA_ADD_TAB_ID, 2),
                            intent.getBooleanExtra(EXTRA_IS_RETAIN, false), alertExecute1, alertExpired1, true);
                    break;
                case TASK_REFRESH_ALERT:
                    if (intent.getBooleanExtra(EXTRA_IS_CHANGED, false)) {
                        loadNotices();
                    }
                    break;
                // Plays the sign-in animation once per saved date, then the optional add-dog and
                // upload score animations, both using EXTRA_SCORE. It then moves both the pager
                // and the indicator to EXTRA_SET_CURRENT_ITEM (default 0) and refreshes the home
                // header.
                case TASK_SIGN_IN:
                    ScreenUtils.initScreen(this);
                    if (!DateFormatUtil.formatDateDefault(System.currentTimeMillis()).equals(session.getSignShowTime())) {
                        IntegrationModel.showTypeAnimation(this, "anim_sign");
                        session.saveSignShowTime();
                    }
                    if (intent.getBooleanExtra(EXTRA_NEED_ANIM, false)) {
                        IntegrationModel.showScoreAnimation(this, "anim_add_dog", intent.getIntExtra(EXTRA_SCORE, 0));
                    }
                    if (intent.getBooleanExtra(EXTRA_NEED_TWO_ANIM, false)) {
                        IntegrationModel.showScoreAnimation(this, "anim_upload_success", intent.getIntExtra(EXTRA_SCORE, 0));
                    }
                    int setCurrentItem = intent.getIntExtra(EXTRA_SET_CURRENT_ITEM, 0);
                    viewPager.setCurrentItem(setCurrentItem);
                    indicator.setCurrentItem(setCurrentItem);

                    if (homePageFragment != null) {
                        homePageFragment.refreshHeader();
                    }
                    break;
                case TASK_REFRESH_DOG:
                    if (homePageFragment != null) {
                        homePageFragment.refreshAvatar();
                    }
                    break;
                case TASK_PICK_IMAGES:
                    handlePathsResult(intent);
                    break;
                case TASK_SHOW_MALL:
                    viewPager.setCurrentItem(3);
                    indicator.setCurrentItem(3);
                    break;
                case TASK_SHOW_WELFARE:
                    showWelfare();
                    break;
                // Needs homePageFragment to be set, unlike the neighbouring branches, which check
                // it.
                case TASK_REFRESH_HOME:
                    homePageFragment.showAdoptTab();
                    break;
                case TASK_SHOW_GROUPS:
                    viewPager.setCurrentItem(2);
                    indicator.setCurrentItem(2);
                    break;
                case TASK_REGIST_SUCCESS:
                    IntegrationModel.showScoreAnimation(this, "anim_regist_success", intent.getIntExtra(EXTRA_SCORE, 0));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes by tab id: 0 is execute, 1 expired, 2 completed, and any other id does nothing.
     * adapterPosition must be inside the chosen list, otherwise ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeAlert(int finishAction, int adapterPosition) {
        switch (finishAction) {
            case 0:
                executeAlerts.remove(adapterPosition);
                break;
            case 1:
                expiredAlerts.remove(adapterPosition);
                break;
            case 2:
                completedAlerts.remove(adapterPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Inserts at the head of the list for the tab id. The alert's runtime class must match that
     * list (MAlertExecute, MAlertExpired or MAlertCompleted), otherwise the cast throws
     * ClassCastException.
     */
    public void addAlert(int finishAction, MBaseAlertExecuteDetail alert) {
        switch (finishAction) {
            case 0:
                executeAlerts.add(0, (MAlertExecute) alert);
                break;
            case 1:
                expiredAlerts.add(0, (MAlertExpired) alert);
                break;
            case 2:
                completedAlerts.add(0, (MAlertCompleted) alert);
                break;
            default:
                break;
        }
    }

    /**
     * The completed copy is built first because it reads the item at adapterPosition before
     * removeAlert deletes it. Example: remove tab 0, position 2, add tab 2, retain false.
     * executeAlerts[2] is copied to the head of completedAlerts, then removed, then the refreshed
     * lists are merged. A swipe scrolls the home page, and any other caller gets a full presenter
     * reload.
     */
    @Override
    public void handleAlertResult(int removeTabId, int adapterPosition, int addTabId, boolean isRetain,
                                  ArrayList<MAlertExecute> executeList, ArrayList<MAlertExpired> expiredList, boolean isSwipe) {
        addCompletedAlert(removeTabId, adapterPosition, addTabId);

        if (!isRetain) {
            removeAlert(removeTabId, adapterPosition);
        }
        mergeAlerts(executeList, expiredList);

        if (isSwipe) {
            homePageFragment.onPageScrolled(removeTabId, adapterPosition);
        } else {
            homePageFragment.reloadPresenter();
        }

        homePageFragment.refreshHeader();
    }

    /**
     * For each incoming alert, every existing entry with the same alert id is removed, then the
     * incoming list is put at the head in its own order. Example: existing [1,2,3] and incoming
     * [2'] gives [1,3] and then [2',1,3].
     */
    private void mergeAlerts(List<MAlertExecute> executeList, List<MAlertExpired> expiredList) {
        // 合并未执行
        for (MAlertExecute alert : executeList) {
            // i is stepped back after a removal because the next element shifts into slot i and
            // would otherwise be skipped.
            for (int i = 0; i < executeAlerts.size(); i++) {
                if (alert.getAlertId() == executeAlerts.get(i).getAlertId()) {
                    executeAlerts.remove(i);
                    i = i - 1;
                }
            }
        }
        executeAlerts.addAll(0, executeList);
        // 合并已过期
        for (MAlertExpired alert : expiredList) {
            for (int i = 0; i < expiredAlerts.size(); i++) {
                if (alert.getAlertId() == expiredAlerts.get(i).getAlertId()) {
                    expiredAlerts.remove(i);
                    i = i - 1;
                }
            }
        }
        expiredAlerts.addAll(0, expiredList);
    }

    /**
     * A completed entry is added only when the target tab id is 2. For any other target,
     * completedAlerts is left as is.
     */
    private void addCompletedAlert(int finishAction, int adapterPosition, int addTabId) {
        if (addTabId == 2) {
            completedAlerts.add(0, (MAlertCompleted) buildCompletedAlert(finishAction, adapterPosition, addTabId));
        }
    }

    /**
     * Copies the alert by a Gson round trip: the execute or expired item is serialised to JSON and
     * parsed as MAlertCompleted, so fields with matching JSON names carry over. The finish date is
     * set to today as yyyy-MM-dd. When addTabId is 2, finishAction must be 0 or 1, because
     * otherwise alert is still null when setFinishDate runs.
     */
    private MBaseAlertExecuteDetail buildCompletedAlert(int finishAction, int adapterPosition, int addTabId) {
        MBaseAlertExecuteDetail alert = null;
        if (addTabId == 2) {
            if (finishAction == 0) {
                MAlertExecute execute = executeAlerts.get(adapterPosition);
                String json = gson.toJson(execute);
                alert = gson.fromJson(json, MAlertCompleted.class);
            } else if (finishAction == 1) {
                MAlertExpired expired = expiredAlerts.get(adapterPosition);
                String json = gson.toJson(expired);
                alert = gson.fromJson(json, MAlertCompleted.class);
            }
            ((MAlertCompleted) alert).setFinishDate(DateFormatUtil.formatTimeStr("yyyy-MM-dd", System.currentTimeMillis()));
        }
        return alert;
    }

    @Override
    public void reloadAlerts() {
        loadNotices();
    }

    @Override
    public MDogPeriodResp getDogPeriod() {
        return dogPeriod;
    }

    /**
     * Acts only when the "code" extra equals 100. The "paths" string list is then passed to the
     * home fragment.
     */
    private void handlePathsResult(Intent intent) {
        if (intent.getIntExtra("code", -1) != 100) {
            return;
        }
        ArrayList<String> paths = intent.getStringArrayListExtra("paths");
        homePageFragment.onTagsLoaded(paths);
    }


    private boolean exitRequested = false;
    private boolean exitPending = false;
    private Handler handler = new Handler();

    /**
     * Shared by both back presses. If a second press has set exitRequested, it finishes the
     * activity; otherwise it resets exitPending, so the next press starts over.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            if (exitRequested) {
                finish();
            } else {
                exitPending = !exitPending;
            }
        }
    };


    private RetrofitAndOKHttpManager tokenApiManager = RetrofitAndOKHttpManager.getInstance();

    /**
     * Refreshes the add-group tab's unread badges when that fragment has been created. It is
     * registered in initData with the second filter.
     */
    private BroadcastReceiver refreshFriendReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (addGroupFragment != null) {
                addGroupFragment.refreshUnreadBadges();
            }
        }
    };

    /*友盟推送*/
    private IUmengRegisterCallback umengCallback = new IUmengRegisterCallback() {
        // Called by the push agent with its registration id, which is sent straight to
        // submitDeviceToken.
        @Override
        public void onRegistered(String registrationId) {
            LogUtil.debug("device_token1=" + registrationId);
            submitDeviceToken(registrationId);
        }

    };
    /*返回deviceId*/
    private Handler umengHandler = new Handler() {
        // Message 1 is the delayed check sent from initData. It reads the stored registration id,
        // which can still be empty at that point; submitDeviceToken ignores an empty value.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String deviceToken = UmengRegistrar.getRegistrationId(getApplication());
                LogUtil.debug("device_token2=" + deviceToken);
                submitDeviceToken(deviceToken);
            }
        }

        ;
    };
    /**
     * Any action other than the three named ones reaches the else branch; with the registered
     * filter that is only "mgs_chat_anim". That branch plays the chat score animation, updates the
     * friend badge and clears the session's chat-animation flag.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("lecture_fresh")) {
                homePageFragment.refreshTab(1);
            } else if (intent.getAction().equals("FDOG_APPhomepage_fresh_tag")) {
                reloadDelayed();
            } else if (intent.getAction().equals("mgs_fresh")) {
                updateFriendBadge(false);
            } else {
                Intent intent2 = new Intent(TabMainActivity.this, AnimationIntegralActivity.class);
                intent2.putExtra("integral_type", "anim_chat");
                intent2.putExtra("score", session.getChatScore());
                startActivity(intent2);
                updateFriendBadge(false);
                session.setChatAnim(false);
            }

        }
    };

    public boolean conflictShownPlaceholderUnused;

    /**
     * Response handler for onContactAdded. For each friend it builds a User keyed by the
     * lowercased member id, with avatar, nick and header letter. On a code other than "000" it
     * toasts the server's message.
     */
    private CtmJsonHttpRespHandler friendsInfoHandler = new CtmJsonHttpRespHandler(this) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            super.onSuccess(statusCode, headers, jsonObject);
            MGetFriendsInfoResp response = gson.fromJson(jsonObject.toString(), MGetFriendsInfoResp.class);
            if ("000".equals(response.getReturnCode())) {
                Map<String, User> userlist = AttendantFDogApp.getInstance().getUsers();
                Map<String, User> newUsers = new HashMap<>();
                for (MFriend friend : response.getFriendsList()) {
                    User user = new User();
                    user.setUsername(friend.getMemberId().toLowerCase());
                    user.setAvatarUrl(friend.getAvatar());
                    user.setNick(friend.getName());
                    setUserLetter(friend.getMemberId().toLowerCase(), user);
                    // Only a friend missing from the app's user map is saved to the contact table
                    // and given a locally built, unread, received text message from that friend to
                    // this member, followed by a notifier call, so a new chat appears.
                    if (!userlist.containsKey(user.getUsername())) {
                        userDao.saveContact(user);
                        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                        emMessage.addBody(new TextMessageBody("我们已经成为好友，可以开始聊天啦！"));
                        emMessage.setReceipt(session.getMemberId2().toLowerCase());
                        emMessage.direct = EMMessage.Direct.RECEIVE;
                        emMessage.setFrom(friend.getMemberId().toLowerCase());
                        emMessage.setMsgTime(System.currentTimeMillis());
                        emMessage.setAttribute("fromNickName", friend.getName());
                        if (StringUtils.isEmptyString(friend.getAvatar())) {
                            emMessage.setAttribute("fromAvatar", "");
                        } else {
                            emMessage.setAttribute("fromAvatar", friend.getAvatar());
                        }
                        emMessage.setUnread(true);
                        emMessage.setMsgId(UUID.randomUUID().toString());
                        EMChatManager.getInstance().saveMessage(emMessage);
                        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
                        LogUtil.debug("新添加的好友：" + user.getNick());
                    }
                    newUsers.put(friend.getMemberId().toLowerCase(), user);
                }
                // putAll runs after the loop, so friends already in the map are also overwritten
                // with fresh avatar and nick data.
                userlist.putAll(newUsers);
            } else {
                WickToastUtil.customToast(TabMainActivity.this, response.getReturnAppSugMsg());
            }
        }
    };

    /**
     * Posts only when the session is logged in and the token is non-empty, together with the app's
     * session id. deviceTokenHandler does nothing with the return code.
     */
    private void submitDeviceToken(String deviceToken) {
        if (session.isLoggedIn() && !StringUtils.isEmptyString(deviceToken)) {
            HttpUtil.post(
                    CommConstants.submitDeviceInfoUrl,
                    CommParamsCreateUtil.deviceTokenParams(deviceToken, ((AttendantFDogApp) this.getApplication())
                            .getSessionId()), deviceTokenHandler);

        }

    }

    /**
     * Waits 400 ms on a worker thread, then calls loadNotices on the UI thread. If the thread is
     * interrupted, the reload is skipped.
     */
    private void reloadDelayed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(400);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNotices();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * An exception thrown by super.onCreate is only printed, and setup continues after it. The
     * activity is then registered with the app's secondary-activity list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AttendantFDogApp.getInstance().addSecondaryActivity(this);
        // Restored state from onSaveInstanceState: a removed account logs out and goes to login,
        // and a conflict goes to login without logging out here. Both return before the DAOs and
        // SDK listeners are set up.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            AttendantFDogApp.getInstance().logout(null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        MobclickAgent.updateOnlineConfig(this);
        // 判断一下用户是否在别处登录或被移除
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictHandled) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false)
                && !isRemovedHandled) {
            showRemovedDialog();
        }
        inviteMessageDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
        EMContactManager.getInstance().setContactListener(new MyContactListener());
        EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
    }


    /**
     * A live new message triggers the notifier, refreshes the badges and records @-mentions. An
     * offline message skips the notifier. onResume registers only EventNewMessage.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: { // 普通消息
                EMMessage message = (EMMessage) event.getData();
                //提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                refreshBadges();
                handleAtMessage(message);
                break;
            }
            case EventOfflineMessage:
                EMMessage message = (EMMessage) event.getData();
                handleAtMessage(message);
                refreshBadges();
                break;

            default:
                break;
        }
    }

    /**
     * Badge views are touched only on the UI thread, since SDK events may arrive on another
     * thread.
     */
    private void refreshBadges() {
        runOnUiThread(new Runnable() {
            public void run() {
                updateMessageBadge(false);
                updateFriendBadge(false);
            }
        });
    }

    /**
     * Unregisters both receivers and the SDK listeners added in initData and onCreate. It also
     * dismisses the conflict dialog if one was built, so the window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mainReceiver);
        unregisterReceiver(refreshFriendReceiver);
        EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
        EMContactManager.getInstance().setContactListener(null);

        if (conflictDialogBuilder != null) {
            if (conflictDialog != null) {
                conflictDialog.dismiss();
            }
            conflictDialogBuilder = null;
        }

    }

    /**
     * 刷新未读消息数
     */
    public void updateMessageBadge(boolean clear) {
        // Shows the tab-2 badge while the chat SDK reports any unread message. INVISIBLE keeps the
        // badge's layout space. The clear argument is not read.
        if (getUnreadMsgCount() > 0) {
            messageBadgeView.setVisibility(View.VISIBLE);
        } else {
            messageBadgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新申请与通知消息数
     */
    public void updateFriendBadge(boolean clear) {
        // The home-tab badge is visible when there are friend requests or any of the four session
        // message flags is set. The request count is also passed to the home fragment.
        if (getNewFriendCount() > 0 || session.isMsgPraise() || session.isMsgComment() || session.isMsgWangxun() || session.isMsgFdog()) {
            homeBadgeView.setVisibility(View.VISIBLE);
        } else {
            homeBadgeView.setVisibility(View.INVISIBLE);
        }
        if (homePageFragment != null) {
            homePageFragment.updateUnreadAlert(getNewFriendCount());
        }
    }

    /**
     * 获取好友的申请通知条数
     *
     * @return
     */
    public int getNewFriendCount() {
        // The request count is kept on the special "item_new_friends" entry of the app's user map,
        // and is 0 when that entry is absent. The map itself must be non-null.
        return AttendantFDogApp.getInstance().getUsers().get("item_new_friends") != null ? AttendantFDogApp.getInstance().getUsers()
                .get("item_new_friends").getCount() : 0;
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCount() {
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
     *
     * @param username
     * @param user
     */
    protected void setUserLetter(String username, User user) {
        // The header letter is stored in the signature field. The nick is used if set, otherwise
        // the username. "item_new_friends" gets an empty header, a leading digit gets "#" ("7dog"
        // gives "#"), and anything else takes the upper-cased first letter of the first
        // character's HanziToPinyin target, falling back to "#" when that is not a to z. The
        // chosen name must be non-empty, since charAt(0) is read.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        // The special-entry check comes before the digit check, so that entry never gets "#".
        if (username.equals("item_new_friends")) {
            user.setSignature("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setSignature("#");
        } else {
            user.setSignature(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target
                    .substring(0, 1).toUpperCase());
            char header = user.getSignature().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setSignature("#");
            }
        }
    }

    /**
     * 保存邀请等msg
     *
     * @param msg
     */
    private void saveInvite(InviteMessage msg) {
        // Stores the invite and raises its unread count, fires the SDK notifier, runs the empty
        // onPendingUpdate hook, and then updates the home badge.
        this.saveInviteMessage(msg);
        EMNotifier.getInstance(this.getApplicationContext()).notifyOnNewMsg();

        this.onPendingUpdate();
        // 提醒新消息
        updateFriendBadge(false);
    }
    /**
     * The invite is saved only after a profile lookup returns "000" with at least one friend,
     * whose avatar and name are copied onto it. Any other reply means the invite is never stored.
     */
    private void fetchInviteFriend(final InviteMessage msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<String> friendsId = new ArrayList<>();
                friendsId.add(msg.getFrom());
                HttpUtil.post(CommConstants.friendsInfoUrl, CommParamsCreateUtil.friendsParams(friendsId), new CtmJsonHttpRespHandler(TabMainActivity.this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);
                        MGetFriendsInfoResp response = gson.fromJson(jsonObject.toString(), MGetFriendsInfoResp.class);
                        if ("000".equals(response.getReturnCode())) {
                            if (response.getFriendsList().size() > 0) {
                                msg.setAvatar(response.getFriendsList().get(0).getAvatar());
                                msg.setNickname(response.getFriendsList().get(0).getName());
                                saveInvite(msg);
                            }
                        }

                    }

                });
            }
        });
    }
    /**
     * 通知栏群聊通知，被群成员加入群聊
     */
    private void notifyGroupJoin(final List<String> memberIds, final String groupId) {

        // Only the first returned profile is used. A received group text message from that member
        // to groupId is built locally, with nickname and avatar attributes added only when
        // non-empty, then saved and notified. The message badge is updated, and GroupsActivity is
        // refreshed if it is on top.
        HttpUtil.post(CommConstants.friendsInfoUrl, CommParamsCreateUtil.friendsParams(memberIds), new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                MGetFriendsInfoResp response = gson.fromJson(jsonObject.toString(), MGetFriendsInfoResp.class);
                if ("000".equals(response.getReturnCode())) {
                    if (response.getFriendsList() != null && response.getFriendsList().size() > 0) {
                        MFriend msg = response.getFriendsList().get(0);
                        String MsgsgStr = getResources().getString(R.string.Agreed_to_your_group_chat_application);
                        EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                        emMessage.setChatType(EMMessage.ChatType.GroupChat);
                        emMessage.setFrom(msg.getMemberId());
                        if (!StringUtils.isEmptyString(msg.getName())) {
                            emMessage.setAttribute("fromNickName", msg.getName());
                        }
                        if (!StringUtils.isEmptyString(msg.getAvatar())) {
                            emMessage.setAttribute("fromAvatar", msg.getAvatar());
                        }
                        emMessage.setTo(groupId);
                        emMessage.setMsgId(UUID.randomUUID().toString());
                        TextMessageBody txtBody = new TextMessageBody(MsgsgStr);
                        // 设置消息body
                        emMessage.addBody(txtBody);
                        EMChatManager.getInstance().saveMessage(emMessage);
                        // 提醒新消息
                        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                updateMessageBadge(false);
                                if(CommonUtils.getTopActivity(TabMainActivity.this).equals(GroupsActivity.class.getName())) {
                                    GroupsActivity.instance.onResume();
                                }
                            }
                        });
                    }
                } else {
                    WickToastUtil.customToast(TabMainActivity.this, response.getReturnAppSugMsg());
                }
            }
        });

    }


    /**
     * 保存提醒的Message
     *
     * @param msg
     */
    private void saveInviteMessage(InviteMessage msg) {
        // Saves the invite to the database and adds 1 to the "item_new_friends" count when that
        // entry exists. Without the entry, the count is not raised.
        inviteMessageDao.saveMessage(msg);
        // 未读数加1
        User user = AttendantFDogApp.getInstance().getUsers().get("item_new_friends");
        if (user != null) {
            user.setCount(user.getCount() + 1);
        }
    }

    /**
     * Builds a User from a username with the same header rules as setUserLetter. Because a fresh
     * User's nick is read, the header normally comes from the username.
     */
    User createUser(String username) {
        User user = new User();
        user.setUsername(username);
        String headerName;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setSignature("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setSignature("#");
        } else {
            user.setSignature(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getSignature().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setSignature("#");
            }
        }
        return user;
    }

    /**
     * Sends the user to login when the member id is empty or the app's user map is null. Badges
     * and activityResumed are skipped while a conflict or removed-account dialog is up.
     * Registration with the SDK helper and for new-message events is paired with removal in
     * onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (StringUtils.isEmptyString(session.getMemberId2())) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        playPendingAnimations();

        if (homePageFragment != null) {
            homePageFragment.refreshAvatar();
        }

        if (AttendantFDogApp.getInstance().getUsers() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        intentFilter.addAction("FDOG_APPdairy_fresh_tag");

        if (!conflictShown && !accountRemoved) {
            updateMessageBadge(false);
            onPendingUpdate();
            updateFriendBadge(false);
            EMChatManager.getInstance().activityResumed();
        }

        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }


    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        DemoHXSDKHelper sdkHelper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);
        super.onStop();
    }

    /**
     * Saves the two flags under the keys onCreate reads back to decide whether to go straight to
     * login.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", conflictShown);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        // Marked as handled before anything else. Once the chat SDK logout succeeds, the server
        // logout (with a waiting dialog) and the shop SDK logout run on the UI thread; an SDK
        // logout error does nothing here.
        isConflictHandled = true;
        AttendantFDogApp.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        RequestParams params = CommParamsCreateUtil.memberParams();
                        WaitingDialogUtil.createAndShowWaitingDialog(TabMainActivity.this, R.string.wait_please);
                        HttpUtil.post(CommConstants.logoutUrl, params, logoutHandler);
                        YouzanSDK.userLogout(getApplicationContext());
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        String st = getResources().getString(R.string.Logoff_notification);
        // The builder is reused if present and cannot be cancelled, so the only way out is OK,
        // which finishes and opens login. conflictShown is set only after show succeeds, and any
        // exception while building is logged.
        if (!isFinishing()) {
            try {
                if (conflictDialogBuilder == null) {
                    conflictDialogBuilder = new android.app.AlertDialog.Builder(this);
                }
                conflictDialogBuilder.setTitle(st);
                conflictDialogBuilder.setMessage(R.string.connect_conflict);
                conflictDialogBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                conflictDialogBuilder = null;
                                finish();
                                startActivity(new Intent(TabMainActivity.this, LoginActivity.class));
                            }
                        });
                conflictDialogBuilder.setCancelable(false);
                conflictDialog = conflictDialogBuilder.create();
                conflictDialog.show();
                conflictShown = true;
            } catch (Exception e) {
                EMLog.e(LOG_TAG, "---------color conflictBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * 帐号被移除的dialog
     */
    private void showRemovedDialog() {
        // Same flow as the conflict dialog, but logout gets no callback, so no server or shop
        // logout follows. accountRemoved is set once the dialog is shown.
        isRemovedHandled = true;
        AttendantFDogApp.getInstance().logout(null);
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!isFinishing()) {
            try {
                if (removedDialogBuilder == null) {
                    removedDialogBuilder = new android.app.AlertDialog.Builder(this);
                }
                removedDialogBuilder.setTitle(st5);
                removedDialogBuilder.setMessage(R.string.em_user_remove);
                removedDialogBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                removedDialogBuilder = null;
                                finish();
                                startActivity(new Intent(TabMainActivity.this, LoginActivity.class));
                            }
                        });
                removedDialogBuilder.setCancelable(false);
                removedDialogBuilder.create().show();
                accountRemoved = true;
            } catch (Exception e) {
                EMLog.e(LOG_TAG, "---------color userRemovedBuilder error" + e.getMessage());
            }

        }

    }

    /**
     * This method has no body, so the calls from saveInvite and onResume have no effect.
     */
    public void onPendingUpdate() {
    }

    ;

    @Override
    public View getHeaderView() {
        return null;
    }

    /**
     * Contact events from the chat SDK, registered in onCreate and cleared in onDestroy.
     */
    private class MyContactListener implements EMContactListener {

        /**
         * Ignored when the first id equals this member's lowercased id. Otherwise all ids are sent
         * for profile lookup, and friendsInfoHandler adds them.
         */
        @Override
        public void onContactAdded(List<String> memberIds) {
            if (!session.getMemberId2().toLowerCase().equals(memberIds.get(0))) {
                HttpUtil.post(CommConstants.friendsInfoUrl, CommParamsCreateUtil.friendsParams(memberIds), friendsInfoHandler);
            }
        }

        /**
         * Each deleted id is removed from the user map, the contact table and the invite table. On
         * the UI thread, an open chat with a deleted user gets a dialog that cannot be cancelled
         * and whose button closes that chat.
         */
        @Override
        public void onContactDeleted(final List<String> memberIds) {
            Map<String, User> userlist = AttendantFDogApp.getInstance().getUsers();
            for (String s : memberIds) {
                userlist.remove(s);
                userDao.deleteContact(s);
                inviteMessageDao.deleteMessage(s);
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    // 如果正在与此用户的聊天页面
                    String st10 = getResources().getString(R.string.have_you_removed);
                    if (ChatActivity.activityInstance != null && memberIds.contains(ChatActivity.activityInstance.getToChatUsername())) {
                        new android.app.AlertDialog.Builder(ChatActivity.activityInstance).setTitle(st10)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ChatActivity.activityInstance.finish();
                                    }
                                }).show().setCancelable(false);
                    }
                    updateMessageBadge(false);
                }
            });
        }

        /**
         * Earlier non-group invites from the same member are deleted first, and the count is
         * lowered for each one whose status was BEAPPLYED. A new BEINVITEED invite is then built
         * and saved only if the profile lookup succeeds.
         */
        @Override
        public void onContactInvited(String memberId, String reason) {
            // 如果好友已经在群组邀请列表中，则从邀请列表中移除
            List<InviteMessage> messagesList = inviteMessageDao.getMessagesList();
            for (InviteMessage inviteMessage : messagesList) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(memberId)) {
                    inviteMessageDao.deleteMessage(memberId);
                    if (inviteMessage.getStatus().equals(InviteMessage.InviteMesageStatus.BEAPPLYED))
                        AttendantFDogApp.getInstance().getUsers().get("item_new_friends")
                                .setCount(AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount() - 1);
                }
            }
            InviteMessage message = new InviteMessage();
            message.setFrom(memberId);
            message.setTime(System.currentTimeMillis());
            message.setReason(reason);
            Log.d("TabMainActivity", memberId + "请求加你为好友,reason: " + reason);
            // 设置相应status
            message.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            fetchInviteFriend(message);
        }

        @Override
        public void onContactAgreed(String username) {
        }

        @Override
        public void onContactRefused(String username) {
            Log.d(username, username + "拒绝了你的好友请求");
        }

    }

    /**
     * 群组变化listener
     */
    private class MyGroupChangeListener implements GroupChangeListener {

        /**
         * Handled only when the group is already in the SDK's local group list. Then, on the UI
         * thread, it adds a local join notice for the inviter, refreshes home tab 1 when the
         * fragment exists, and tells the server about the join.
         */
        @Override
        public void onInvitationReceived(final String groupId, String groupName, String inviter, String reason) {
            boolean hasGroup;
            hasGroup = false;
            for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (!hasGroup) {
                return;
            }

            final List<String> invitees = new ArrayList<>();
            invitees.add(inviter);
            runOnUiThread(new Runnable() {
                public void run() {
                    notifyGroupJoin(invitees, groupId);

                    if (homePageFragment != null) {
                        homePageFragment.refreshTab(1);
                    }

                    // 发起入群通知
                    HttpUtil.post(CommConstants.joinGroupNotificationUrl,
                            CommParamsCreateUtil.groupIdParams(groupId), new CtmJsonHttpRespHandler(TabMainActivity.this));
                }
            });
        }

        @Override
        public void onInvitationAccpted(String groupId, String inviter, String reason) {
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            homePageFragment.refreshTab(1);
        }

        /**
         * Group removal, destruction and a declined invitation all refresh home tab 1. The
         * UI-thread runs also update the message badge and refresh GroupsActivity when it is on
         * top; onUserRemoved catches and logs any exception from this.
         */
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        homePageFragment.refreshTab(1);
                        updateMessageBadge(false);
                        if(CommonUtils.getTopActivity(TabMainActivity.this).equals(GroupsActivity.class.getName())) {
                            GroupsActivity.instance.onResume();
                        }
                    } catch (Exception e) {
                        EMLog.e(LOG_TAG, "refresh exception " + e.getMessage());
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(String groupId, String groupName) {
            runOnUiThread(new Runnable() {
                public void run() {
                    updateMessageBadge(false);
                    if(CommonUtils.getTopActivity(TabMainActivity.this).equals(GroupsActivity.class.getName())) {
                        GroupsActivity.instance.onResume();
                    }
                    if (homePageFragment != null) {
                        homePageFragment.refreshTab(1);
                    }
                }
            });
        }

        /**
         * Earlier records from the same applicant that match both the group id and name are
         * deleted, with the count lowered for each BEAPPLYED one. deleteMessage is keyed by
         * applicant alone. A new BEAPPLYED record is saved once the profile lookup succeeds.
         */
        @Override
        public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
            homePageFragment.refreshTab(1);
            for (InviteMessage inviteMessage : inviteMessageDao.getMessagesList()) {
                if (inviteMessage == null) {
                    continue;
                }
                if (inviteMessage.getFrom().equals(applyer)
                        && TextUtils.equals(inviteMessage.getGroupId(), groupId)
                        && TextUtils.equals(inviteMessage.getGroupName(), groupName)
                        ) {
                    inviteMessageDao.deleteMessage(applyer);
                    if (inviteMessage.getStatus().equals(InviteMessage.InviteMesageStatus.BEAPPLYED)) {
                        int count = AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount();
                        AttendantFDogApp.getInstance().getUsers().get("item_new_friends").setCount(count - 1);
                    }
                }
            }

            // 提示有新消息
            InviteMessage inviteMessage = new InviteMessage();
            inviteMessage.setFrom(applyer);
            inviteMessage.setTime(System.currentTimeMillis());
            inviteMessage.setGroupId(groupId);
            inviteMessage.setGroupName(groupName);
            inviteMessage.setReason(reason);
            Log.d(LOG_TAG, applyer + " 申请加入群聊：" + groupName);
            inviteMessage.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            fetchInviteFriend(inviteMessage);
        }

        /**
         * Adds a local join notice for the accepting member and posts the join notification for
         * the group, both on the UI thread.
         */
        @Override
        public void onApplicationAccept(final String groupId, String groupName, String accepter) {
            final List<String> applyers = new ArrayList<>();
            applyers.add(accepter);
            runOnUiThread(new Runnable() {
                public void run() {
                    notifyGroupJoin(applyers, groupId);
                    // 发起入群通知
                    HttpUtil.post(CommConstants.joinGroupNotificationUrl,
                            CommParamsCreateUtil.groupIdParams(groupId), new CtmJsonHttpRespHandler(TabMainActivity.this));
                }
            });
        }

        @Override
        public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
        }

    }

    /**
     * True once the removed-account dialog has been shown. It is also restored through
     * onSaveInstanceState and onCreate.
     */
    public boolean isAccountRemoved() {
        return accountRemoved;
    }

    /**
     * Same one-shot animation check as in initView and onNewIntent; onResume calls it, so a flag
     * set while away plays on return.
     */
    public void playPendingAnimations() {
        if (session.isBirthdayAnim()) {
            Intent intent = new Intent(this, AnimationIntegralActivity.class);
            intent.putExtra("integral_type", "anim_birthday");
            intent.putExtra("score", session.getBirthdayScore());
            startActivity(intent);
            session.setBirthdayAnim(false);
        }

        if (session.isChatAnim()) {
            Intent intent = new Intent(this, AnimationIntegralActivity.class);
            intent.putExtra("integral_type", "anim_chat");
            intent.putExtra("score", session.getChatScore());
            startActivity(intent);
            session.setChatAnim(false);
        }
    }

    /**
     * Acts only on group messages with a non-empty atMemberId attribute. The message id is stored
     * in the ext field of the conversation keyed by the message's target. Which member is
     * mentioned is not checked.
     */
    public void handleAtMessage(EMMessage message) {
        if (StringUtils.isEmptyString(message.getStringAttribute("atMemberId", ""))
                || message.getChatType() != EMMessage.ChatType.GroupChat) {
            return;
        }
        EMConversation conversation = EMChatManager.getInstance().getConversation(message.getTo());
        conversation.setExtField(message.getMsgId());
    }

    /**
     * The tab count comes from tabIcons (four). Tab views and fragments are matched by position,
     * in the same order as tabTitles and tabFragments.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private int[] tabIcons = new int[]{
                R.drawable.selector_homepage_tab,
                R.drawable.selector_square_tab,
                R.drawable.selector_message_tab,
                R.drawable.selector_welfare_tab,
        };

        private LayoutInflater inflater;


        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabIcons.length;
        }

        /**
         * A view is inflated only when none is recycled. The position picks the icon, title and
         * which badge field captures the tab's unread indicator; tab 1 keeps no badge.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.image_tab, container, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tab);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(tabIcons[position]), null, null);
            textView.setText(tabTitles[position]);
            switch (position) {
                case 0:
                    homeBadgeView = (ImageView) convertView.findViewById(R.id.unread_msg_alert);
                    break;
                case 2:
                    messageBadgeView = (ImageView) convertView.findViewById(R.id.unread_msg_alert);
                    break;
                case 3:
                    mallBadgeView = (ImageView) convertView.findViewById(R.id.unread_msg_alert);
                    break;
                case 1:
                    break;
            }
            return convertView;
        }

        /**
         * Records the typed reference for each position and returns the entry from tabFragments.
         * The casts depend on the order filled in initData.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            switch (position) {
                case 0:
                    homePageFragment = (HomePageNewFragment) tabFragments.get(position);
                    break;
                case 1:
                    squareFragment = (NewSquareFragment) tabFragments.get(position);
                    break;
                case 2:
                    addGroupFragment = (AddGroupFragment) tabFragments.get(position);
                    break;
                case 3:
                    mallFragment = (MallFragment) tabFragments.get(position);
                    break;
            }

            return tabFragments.get(position);
        }
    }

    /**
     * Each call adds a new WelfareFragment over contentFl and pushes it on the back stack, so
     * repeated calls stack more instances.
     */
    public void showWelfare() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        welfareFragment = new WelfareFragment();
        welfareFragment.setArguments(bundle);
        transaction.add(R.id.contentFl, welfareFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
