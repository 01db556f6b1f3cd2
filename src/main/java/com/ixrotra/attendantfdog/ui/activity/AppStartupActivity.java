/*
 * Runs the startup screen: it sets up update and analytics agents, checks the server for a newer
 * version, and then either shows the privacy-policy popup or starts the launch-image countdown and
 * auto-login side by side. checkUpdate calls loadSplashAndLogin when no update dialog is shown. On
 * a first start for the current version code, the policy popup leads to the welcome page.
 * Otherwise the launch request and the auto-login request race each other. The shared flags
 * canEnterMain and autoLoginSucceeded let whichever finishes second move on to the main tabs.
 * onDestroy cancels the timer and all three pending calls.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MLaunchResponse;
import com.ixrotra.attendantfdog.module.integration.fragment.WelfareFragment;
import com.ixrotra.attendantfdog.module.personal.view.HelpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MCheckUpdateResponse;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.ui.bean.MLoginResponse;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.ixrotra.attendantfdog.utils.UpdateUtils;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import ru.truba.touchgallery.TouchView.ScreenUtils;

/**
 * Startup screen: checks for updates, shows the privacy policy on first launch,
 * shows the launch image with a countdown and performs auto login.
 */
@SuppressLint("NewApi")
public class AppStartupActivity extends BaseCustomTouchActionbarActivity {

    /**
     * Static handle to the running startup screen, set in initData; the skip listener reads it to
     * check whether the screen is already finishing.
     */
    public static Activity instance;
    /**
     * Delay to show splash, unit millisecond.
     */
    private static final int splashDelayMs = 2000;
    private Handler mainHandler = new Handler();
    private CtmJsonHttpRespHandler loginHandler;
    /**
     * Splash prefs name.
     */
    public static final String splashPrefsName = "splash_has_shown_prefer";
    /**
     * Prefix of the splash prefs key; the app version code is appended.
     */
    public static final String splashShownKeyPrefix = "splash_has_shown_key";
    public static final String appVersion = "1.0.7";
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private TextView breedTextView;
    private ImageView dogPhotoView;
    private View loadingView;
    private CtmJsonHttpRespHandler launchHandler;
    private ImageView firstImageView;
    private TextView countTextView;
    private CountDownTimer countDownTimer;
    private WelfareFragment welfareFragment;
    private WebView webView;
    private Call<MLaunchResponse> launchCall;
    private Call<MLoginResponse> loginCall;
    private Call<MCheckUpdateResponse> checkUpdateCall;
    private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();
    private ImageLoader defaultImageLoader = ImageLoader.getInstance();
    /**
     * Set to true when the launch step ended while the user was logged in but auto-login had not
     * yet answered; a later auto-login success then goes straight to the main tabs.
     */
    private boolean canEnterMain = false;
    /**
     * Set to true when auto-login answered with success before the launch step ended;
     * navigateAfterLaunch or the skip tap then goes to the main tabs.
     */
    private boolean autoLoginSucceeded = false;
    /**
     * Must be true before the policy popup is dismissed, or its dismiss listener finishes the
     * activity and exits the process.
     */
    private boolean policyAgreed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.app_startup;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        //友盟更新设置
        UmengUpdateAgent.setDefault();
        // The Umeng update check runs only on Wi-Fi; the server check in checkUpdate runs on any
        // network.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.update(this);


        instance = this;
        ScreenUtils.initScreen(AppStartupActivity.this);
        // The sound-and-vibrate notify option is read from the session and applied to the chat
        // manager on a background thread. Any exception is only printed, so startup goes on either
        // way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(Session
                            .getInstance().isVoiceEnabled());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        this.imageLoader = ImageLoader.getInstance();
        this.dogPhotoView = (ImageView) findViewById(R.id.dogPhotoView);
        this.breedTextView = (TextView) this.findViewById(R.id.breedTv);
        loadingView = findViewById(R.id.loading);
        firstImageView = (ImageView) findViewById(R.id.firstImage);
        countTextView = (TextView) findViewById(R.id.countText);
        // Tapping the countdown text skips the rest of the launch image. It makes the same
        // three-way choice as navigateAfterLaunch: main tabs, login screen, or wait for
        // auto-login.
        countTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops onFinish from running navigateAfterLaunch a second time
                // after this tap has already navigated.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (autoLoginSucceeded) {
                    Intent intent = new Intent(AppStartupActivity.this, TabMainActivity.class);
                    // Only this skip path adds the "task" extra with value 10 to the main-tabs
                    // intent; navigateAfterLaunch starts it without extras.
                    intent.putExtra("task", 10);
                    startActivity(intent);
                    finish();
                } else if (!Session.getInstance().isLoggedIn()) {
                    // The instance field is checked here rather than this, so a tap arriving while
                    // the screen is closing opens no second login screen.
                    if (AppStartupActivity.instance.isFinishing()) {
                        return;
                    }
                    Intent intent_main_to_login = new Intent(AppStartupActivity.this, LoginActivity.class);

                    startActivity(intent_main_to_login);
                    finish();
                } else {
                    // Logged in but auto-login has not answered yet, so its success callback
                    // performs the navigation.
                    canEnterMain = true;
                }
            }
        });
        //关闭页面时长的自动统计
        MobclickAgent.openActivityDurationTrack(false);
        //更新从友盟后台获取的配置内容
        MobclickAgent.updateOnlineConfig(this);
        // 调式模式
        MobclickAgent.setDebugMode(true);
        checkUpdate();

    }


    /**
     * Asks the server whether the current version name needs an update. Success needs a body,
     * return code "000" and isNeedUpdate. In that case an UpdateUtils dialog is shown and this
     * callback does not continue startup. Every other response continues with loadSplashAndLogin.
     */
    public void checkUpdate() {
        //后台检查更新
        checkUpdateCall = apiManager.httpService.checkVersion(AttendantFDogApp.getInstance().getVersionName());
        checkUpdateCall.enqueue(new Callback<MCheckUpdateResponse>() {
            @Override
            public void onResponse(Response<MCheckUpdateResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())
                        && response.body().isNeedUpdate()) {
                    // The download folder is the external storage root plus "boiler/"; it goes to
                    // UpdateUtils with the download URL and the next version.
                    String saveFileName = Environment.getExternalStorageDirectory() + "/";
                    //apk存放地址
                    String savePath = saveFileName + "boiler/";
                    //提示更新，并传递必要数据；
                    new UpdateUtils(AppStartupActivity.this, response.body().getUrl(), savePath,
                            response.body().getNextVersion()).showUpdateDialog(response.body().getMsg());
                } else {
                    // No body, a code other than "000", or no update needed all fall through to
                    // the normal startup path.
                    loadSplashAndLogin();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //访问服务器失败,可能断网了.. A call cancelled by onDestroy goes no further.
                if (!isFinishing()) {
                    loadSplashAndLogin();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the current dog's avatar in dogPhotoView, only when a user is logged in and the stored
     * avatar string is not empty.
     */
    private void updateUserAvatar() {
        if (Session.getInstance().isLoggedIn() && !StringUtils.isEmptyString(Session.getInstance()
                .getCurDogAvatar())) {
            UserUtils.setUserAvatar(getApplicationContext(), Session.getInstance().getMemberId2(), Session
                    .getInstance().getCurDogAvatar(), dogPhotoView);
        }
    }

    /**
     * Branches on the per-version splash flag. Without it, only the policy popup is shown and
     * nothing is requested. With it, the launch-info request and, when possible, the auto-login
     * request are both started at once. Their callbacks finish in either order and coordinate
     * through canEnterMain and autoLoginSucceeded.
     */
    private void loadSplashAndLogin() {
        // The flag's key includes the version code, so every new version code shows the policy
        // popup again.
        if (!isSplashShown()) {
            //首次安装，显示弹窗
            showPolicyDialog();
        } else {//不是首次安装，从选择倒计时显示，
            //开启启动页展示，无论登陆任何状态
            launchCall = apiManager.httpService.getLaunchInfo();
            launchCall.enqueue(new Callback<MLaunchResponse>() {
                @Override
                public void onResponse(Response<MLaunchResponse> response, Retrofit retrofit) {
                    // The launch image and countdown run only when the response body is present,
                    // its return code is "000" and canEnterMain is still false. Otherwise the
                    // image and counter are hidden and navigateAfterLaunch decides where to go,
                    // as at the countdown's end.
                    if (response.body() != null && "000".equals(response.body().getReturnCode
                            ()) && canEnterMain == false) {
                        countTextView.setVisibility(View.VISIBLE);
                        firstImageView.setVisibility(View.VISIBLE);
                        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .showImageOnLoading(R.drawable.default_loading)
                                .build();
                        defaultImageLoader.displayImage(response.body().getData().getPicUrl(), firstImageView,
                                displayImageOptions);
                        // A four-second timer ticking each second. Its end passes control to
                        // navigateAfterLaunch, unless a skip tap or a failed login cancels it
                        // first.
                        countDownTimer = new CountDownTimer(4000, 1000) {
                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onTick(long millisUntilFinished) {
                                // Whole seconds left by integer division, e.g. 3400 ms remaining
                                // shows "3秒".
                                countTextView.setText(millisUntilFinished / 1000 + "秒");
                            }

                            @Override
                            public void onFinish() {
                                navigateAfterLaunch();
                            }
                        };
                        // 开启倒计时
                        countDownTimer.start();
                    } else {
                        countTextView.setVisibility(View.GONE);
                        firstImageView.setVisibility(View.GONE);
                        navigateAfterLaunch();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    countTextView.setVisibility(View.GONE);
                    firstImageView.setVisibility(View.GONE);
                    navigateAfterLaunch();
                }
            });

            // Auto-login runs only for a logged-in session with a non-empty member id. Other
            // sessions rely on the launch step, or on the else branch below, to reach the login
            // screen.
            if (Session.getInstance().isLoggedIn() && !TextUtils.isEmpty(Session.getInstance().getMemberId2())) {
                loginCall = apiManager.httpService.autoLogin(Session.getInstance().getMemberId2());
                loginCall.enqueue(new Callback<MLoginResponse>() {
                    @Override
                    public void onResponse(Response<MLoginResponse> response, Retrofit retrofit) {
                        if (response.body() != null && response.body().getReturnCode().equals("000")) {
                            MLoginModel loginModel = response.body().getData();
                            // A successful response with no user object means the profile is
                            // incomplete. The member-info screen is opened as a new member, with
                            // the third-party member id added when the response carries one.
                            if (loginModel.getUser() == null) {
                                //没有用户信息时，跳转到MemberInfoActivity补全资料
                                Intent intent = new Intent(AppStartupActivity.this, MemberInfoActivity.class);
                                intent.putExtra("isNewMember", true);
                                if (!StringUtils.isEmptyString(response.body().getData().getThirdRegisterMemberId())) {
                                    intent.putExtra("third_member_id", response.body().getData()
                                            .getThirdRegisterMemberId());
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                //表示登录成功！可直接回到home页。
                                if (canEnterMain) {
                                    // The launch step already ended while logged in, so this
                                    // callback moves on at once. Otherwise it records the model
                                    // and sets the flag for navigateAfterLaunch.
                                    Intent intent = new Intent(AppStartupActivity.this, TabMainActivity.class);
                                    startActivity(intent);
                                    Session.getInstance().saveLoginModel(loginModel);
                                    finish();
                                } else {
                                    autoLoginSucceeded = true;
                                    Session.getInstance().saveLoginModel(loginModel);
                                }
                            }
                        } else {//登录失败处理
                            // A response with no body or a code other than "000" clears the
                            // session and cancels the countdown. It then sends the user to log in
                            // again, so the timer cannot also navigate.
                            WickToastUtil.customToast(AppStartupActivity.this, "自动登录失败，请重新登录！");
                            Session.getInstance().logout();
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            startActivity(new Intent(AppStartupActivity.this, LoginActivity.class));
                            autoLoginSucceeded = false;
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A call cancelled by onDestroy also ends here; the session is kept then.
                        if (isFinishing()) {
                            return;
                        }
                        //出错后，退出登录，再新登录。
                        autoLoginSucceeded = false;
                        Intent intent = new Intent(AppStartupActivity.this, LoginActivity.class);
                        Session.getInstance().logout();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // No auto-login was started. If the launch step has already ended, nothing else
                // will navigate, so the login screen opens here.
                if (canEnterMain) {
                    //未登录
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    // The launch step has not ended yet; navigateAfterLaunch will see the flag
                    // false and pick the screen.
                    autoLoginSucceeded = false;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and every pending call so no callback navigates from a destroyed
        // screen. The failure callbacks check isFinishing, so a cancelled call does not log the
        // user out or open another screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (launchCall != null) {
            launchCall.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (checkUpdateCall != null) {
            checkUpdateCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * The launch step is over (countdown ended, or no launch image): main tabs, login, or wait for
     * the auto-login callback.
     */
    private void navigateAfterLaunch() {
        // Returns when the screen is already finishing, so a late timer end or a cancelled launch
        // call opens nothing.
        if (isFinishing()) {
            return;
        }
        if (autoLoginSucceeded) {
            startActivity(new Intent(AppStartupActivity.this, TabMainActivity.class));
            finish();
        } else if (!Session.getInstance().isLoggedIn()) {
            startActivity(new Intent(AppStartupActivity.this, LoginActivity.class));
            finish();
        } else {
            // Logged in and auto-login still pending: its success callback sees this flag and
            // opens the main tabs itself.
            canEnterMain = true;
        }
    }


    /**
     * Goes to the welcome page on first start, otherwise to login when not logged in.
     */
    private void navigateNext() {
        // On a first start for this version code, marks the flag and opens AppWelcomeActivity with
        // the caller's simple class name as "from". Otherwise it opens login only when no user is
        // logged in.
        if (!isSplashShown()) {
            markSplashShown();
            Intent welcome = new Intent(AppStartupActivity.this, AppWelcomeActivity.class);
            welcome.putExtra("from", this.getClass().getSimpleName());
            startActivity(welcome);
            finish();
        } else {
            if (!Session.getInstance().isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity
                        .class));
                finish();
            } else {
                System.currentTimeMillis();
                System.currentTimeMillis();
            }
        }

    }


    /**
     * Check whether the splash has already been shown for the current app version.
     */
    private boolean isSplashShown() {
        SharedPreferences prefs = AttendantFDogApp.getInstance().getSharedPreferences
                (splashPrefsName, Context
                        .MODE_PRIVATE);
        // A missing key reads as false, so a fresh install or a new version code counts as not
        // shown.
        boolean shown = prefs.getBoolean(this.getSplashShownKey(), Boolean.FALSE);
        return shown;
    }

    private void markSplashShown() {
        SharedPreferences prefs = AttendantFDogApp.getInstance().getSharedPreferences
                (splashPrefsName, Context
                        .MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(this.getSplashShownKey(), Boolean.TRUE);
        // commit writes synchronously, so the flag is stored before the activity finishes right
        // after.
        editor.commit();
    }

    private String getSplashShownKey() {
        // The key is the prefix followed by the version code, e.g. version code 12 gives
        // "splash_has_shown_key12".
        return splashShownKeyPrefix + AttendantFDogApp.getInstance().getVersionCode();
    }

    /**
     * 显示政策选择弹窗
     */
    private void showPolicyDialog() {
        // Stops any running countdown so the timer cannot navigate away while the popup is on
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#63000000")));
        popupWindow.setOutsideTouchable(false);
        // A focusable full-screen popup with outside touches turned off keeps input inside the
        // popup, so the user has to pick one of its buttons.
        popupWindow.setFocusable(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_window_policy, null, false);
        popupWindow.setContentView(contentView);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.contentTv);
        TextView tipTextView = (TextView) contentView.findViewById(R.id.tipTv);
        Button agreeBtn = (Button) contentView.findViewById(R.id.agreeBt);
        Button disagreeBtn = (Button) contentView.findViewById(R.id.disagreeBt);
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, because dismiss runs the dismiss listener at
                // once and that listener exits the app when the flag is still false.
                policyAgreed = true;
                popupWindow.dismiss();
                markSplashShown();
                Intent welcome = new Intent(AppStartupActivity.this, WelcomeActivity.class);
                welcome.putExtra("from", AppStartupActivity.this.getClass().getSimpleName());
                startActivity(welcome);
                finish();
            }
        });

        contentTextView.setText("尊敬的狗管家用户，你好，狗管家根据最新的法律法规及监管政策要求，修订了《狗管家隐私政策》，" +
                "并向你推送提示，请仔细阅读并确保充分理解相关条款。\n \n" +
                "1、你可以通过《狗管家隐私政策》了解我们会收集你个人信息的类型，了解我们如何收集、使用、存储你的个人信息，以及" +
                "你拥有哪些权利等等事项。\n \n" +
                "2、未经你的同意，我们不会向第三方主动提供、分享你的信息；\n \n" +
                "3、如你同意，请点击“同意”以确认，狗管家将严格按照上述《狗管家隐私政策》向你提供服务；如点击“不同意”，你可能无法使用狗管家" +
                "提供的服务和产品。\n");
        // The two quoted titles inside the tip are highlighted in one colour and made clickable.
        // Each opens HelpActivity with the agreement URL or the privacy-policy URL.
        tipTextView.setText(StringSetColorUtil.highlightTwoWithLinks(
                "你可通过阅读完整版《狗管家服务使用协议》和《狗管家隐私政策》了解全部的条款内容。",
                "《狗管家服务使用协议》", "《狗管家隐私政策》", Color.parseColor("#f46523"), new
                        StringUtils.ClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(AppStartupActivity.this, HelpActivity.class);
                        intent.putExtra("url", CommConstants.agreementUrl);
                        startActivity(intent);
                    }
                }, new StringUtils.ClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(AppStartupActivity.this, HelpActivity.class);
                        intent.putExtra("url", CommConstants.privacyPolicyUrl);
                        startActivity(intent);
                    }
                }));
        // Without a link movement method the TextView does not pass taps to the clickable spans.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal while policyAgreed is false, including the disagree button,
                // finishes this screen and ends the process.
                if (!policyAgreed) {
                    finish();
                    System.exit(0);
                }
            }
        });
        // Anchored to the decor view and centred; with full width and height it covers the whole
        // window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
