/*
 * Lets the user tip a video's publisher a number of coins. Intent extras supply the avatar, name,
 * tip type and video id; preset buttons or a custom-amount screen choose the amount, and a
 * confirmation dialog leads to a network request. The chosen amount lives in the shared tipCoins
 * field, which onClick or onActivityResult writes and which sendTip and onResponse read. Each
 * request runs asynchronously with the activity itself as callback, and a waiting dialog covers it
 * until onResponse or onFailure closes it. On success the amount goes back to the caller and the
 * screen finishes; a pending request is cancelled when the activity is destroyed.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MAwardResponse;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.bean.MTipsData;
import com.ixrotra.attendantfdog.session.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Serves as both the click listener for the tip buttons and the Retrofit callback for the award
 * request, so responses come back to this instance's onResponse and onFailure.
 */
public class TipActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener,
        Callback<MAwardResponse> {
    /**
     * Intent extra keys a caller uses to pass the recipient's avatar URL, display name, tip type
     * and video id; initData reads all four.
     */
    public static final String AVATAR_KEY = "avatar";
    public static final String NAME_KEY = "name";
    public static final String TYPE_KEY = "type";
    public static final String VIDEO_ID_KEY = "videoId";
    @BindView(R.id.avatar)
    ImageView avatarIv;
    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.tipsTwo)
    Button twoBtn;
    @BindView(R.id.tipsTen)
    Button tenBtn;
    @BindView(R.id.tipsTwenty)
    Button twentyBtn;
    @BindView(R.id.customBtn)
    Button customBtn;
    private String avatarUrl;
    private String name;
    private String videoId;
    private String type;
    /**
     * Coin amount of the tip in progress. It is set before the confirmation dialog and read again
     * when the request is built and when success is reported, so whatever it holds when onResponse
     * runs is what goes back to the caller.
     */
    private int tipCoins;
    /**
     * Kept so onDestroy can cancel a request that is still pending; each sendTip replaces it.
     */
    private Call<MAwardResponse> awardCall;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();

    @Override
    protected void initData() {
        super.initData();
        // A missing extra leaves its field null; the name then shows as empty text, and videoId
        // and type go into the request body as null.
        avatarUrl = getIntent().getStringExtra(AVATAR_KEY);
        name = getIntent().getStringExtra(NAME_KEY);
        type = getIntent().getStringExtra(TYPE_KEY);
        videoId = getIntent().getStringExtra(VIDEO_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tip;
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);

        // Binds the annotated fields against rootView, which the base class provides; the views
        // can only be used after this call, which is why avatar and name are set after it.
        ButterKnife.bind(this, rootView);

        UserUtils.setUserAvatar(this, "", avatarUrl, avatarIv);
        nameTv.setText(name);
    }

    /**
     * DefaultLocale is suppressed because String.format below formats the amount with the default
     * locale. Custom amounts go through CustomTipActivity and come back in onActivityResult. Each
     * of the three preset buttons sets tipCoins, shows a toast and stops when the user's grade is
     * below that amount, and otherwise asks for confirmation before sending.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        // Declared once and final so the anonymous button listeners can reference it; each case
        // assigns it exactly once.
        final MaterialDialog dialog;
        switch (v.getId()) {
            case R.id.customBtn:
                Intent intent = new Intent(this, CustomTipActivity.class);
                // Request code 100; onActivityResult does not check it and reacts to any
                // RESULT_OK.
                startActivityForResult(intent, 100);
                break;
            case R.id.tipsTen:
                // The tipsTen button tips 50 coins. For example, a user whose grade is 30 is below
                // 50 and only sees the not-enough-coins toast.
                tipCoins = 50;
                if (Session.getInstance().getLoginModel().getUser().getGrade() < tipCoins) {
                    WickToastUtil.customToast(this, R.string.no_enough_coin_for_tip);
                    // Returning here leaves tipCoins holding the refused amount, but no request is
                    // sent.
                    return;
                }
                dialog = new MaterialDialog(this);
                dialog.setTitle("提醒")
                        .setMessage("确认打赏吗？")
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the prompt, shows the waiting dialog that onResponse or
                                // onFailure will close, then starts the request.
                                dialog.dismiss();
                                WaitingDialogUtil.createAndShowWaitingDialog(TipActivity.this, "请等待...");
                                sendTip();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                dialog.setBackgroundResource(getResources().getColor(R.color.alpha));
                break;
            case R.id.tipsTwenty:
                // The tipsTwenty button tips 100 coins and is the only prompt that names the
                // amount, formatting 100 into the message through %d.
                tipCoins = 100;
                if (Session.getInstance().getLoginModel().getUser().getGrade() < tipCoins) {
                    WickToastUtil.customToast(this, R.string.no_enough_coin_for_tip);
                    return;
                }
                dialog = new MaterialDialog(this);
                dialog.setTitle("提醒")
                        .setMessage(String.format("确认打赏%d管家币吗？", tipCoins))
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                WaitingDialogUtil.createAndShowWaitingDialog(TipActivity.this, "请等待...");
                                sendTip();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                dialog.setBackgroundResource(getResources().getColor(R.color.alpha));
                break;
            case R.id.tipsTwo:
                // The tipsTwo button tips 10 coins.
                tipCoins = 10;
                if (Session.getInstance().getLoginModel().getUser().getGrade() < tipCoins) {
                    WickToastUtil.customToast(this, R.string.no_enough_coin_for_tip);
                    return;
                }
                dialog = new MaterialDialog(this);
                dialog.setTitle("提醒")
                        .setMessage("确认打赏吗？")
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                WaitingDialogUtil.createAndShowWaitingDialog(TipActivity.this, "请等待...");
                                sendTip();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                dialog.setBackgroundResource(getResources().getColor(R.color.alpha));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body from the current tipCoins, videoId and type under the session's
     * member id and enqueues it, so the method returns at once and the result arrives on this
     * activity's callbacks.
     */
    public void sendTip() {
        awardCall = httpManager.httpService.sendTips(Session.getInstance().getMemberId2(), new MTipsData(tipCoins, videoId, type));
        awardCall.enqueue(this);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onResponse(Response<MAwardResponse> response, Retrofit retrofit) {
        // Closing the waiting dialog first makes it go away whatever the outcome.
        WaitingDialogUtil.closeWaitingDialog();
        // Success needs both a body and return code "000"; when the body is null, the plain
        // failure toast is shown.
        if (response.body() != null && response.body().getReturnCode().equals("000")) {
            Intent intent = new Intent();
            // The caller gets the amount under "coins" together with RESULT_OK, for example 100
            // after a tipsTwenty tip.
            intent.putExtra("coins", tipCoins);
            setResult(Activity.RESULT_OK, intent);
            finish();
            WickToastUtil.customToast(this, "打赏成功");
        } else {
            if (response.body() != null) {
                // When a body arrives with another return code, its data field is added to the
                // failure message.
                WickToastUtil.customToast(this, "打赏失败:" + response.body().getData());
            } else {
                WickToastUtil.customToast(this, "打赏失败");
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Network or conversion errors end here; the activity stays open, so the user can pick an
        // amount again.
        WickToastUtil.customToast(this, "打赏失败");
        WaitingDialogUtil.closeWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still pending when the screen goes away.
        if (awardCall != null) {
            awardCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK leads to a prompt, so backing out of the custom screen does nothing here.
        // The amount defaults to 0 if the returned intent has no "coins" extra.
        if (Activity.RESULT_OK == resultCode) {
            tipCoins = data.getIntExtra("coins", 0);
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle("提醒")
                    .setMessage("确认打赏吗？")
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            WaitingDialogUtil.createAndShowWaitingDialog(TipActivity.this, "请等待...");
                            sendTip();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            dialog.setBackgroundResource(getResources().getColor(R.color.alpha));
        }
        // The superclass call runs for every result code, after any prompt has been shown.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
