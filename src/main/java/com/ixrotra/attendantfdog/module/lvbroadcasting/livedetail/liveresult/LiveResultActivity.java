/*
 * Shows the screen after a live broadcast ends. It reads the owner and live ids from the launching
 * Intent and fetches the live detail over Retrofit to show how many people watched. It also offers
 * sharing and a friend request. Each share button rebuilds a ShareInfo from Intent extras and
 * liveId, then passes it to UMShareUtil or to ChatListActivity. The add-friend button checks the
 * app's contact map and the Easemob blacklist, then asks ReasonActivity for a reason.
 * onActivityResult passes that reason to addContact, which sends the request on a background
 * thread, and onDestroy cancels a pending detail call.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.chat.EMContactManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailResp;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class LiveResultActivity extends AppCompatActivity implements UMShareListener {

    /**
     * Intent extra keys for the launcher: ownerId and liveId are read once in onCreate, while
     * shareTitle and shareImageLink are read again on every buildShareInfo call.
     */
    public static final String ownerIdExtra = "ownerId";
    public static final String liveIdExtra = "liveId";
    public static final String watcherNumExtra = "watcherNum";
    public static final String shareTitleExtra = "shareTitle";
    public static final String shareImageLinkExtra = "shareImageLink";

    private String ownerId;
    private String liveId;
    /**
     * Assigned by LiveResultActivity_ViewBinding during ButterKnife.bind; showWatcherCount is its
     * only writer here.
     */
    @BindView(R.id.wantcher_count_view)
    TextView watcherNumTv;

    /**
     * Replaced on every share click; onClickShareFdog reads it right after buildShareInfo assigns
     * it.
     */
    private ShareInfo shareInfo;
    private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * Held so onDestroy can cancel the request if it was started.
     */
    private Call<MLiveDetailResp> detailCall;
    /**
     * Marks results coming back from ReasonActivity in onActivityResult.
     */
    private static final int reasonRequestCode = 0;

    /**
     * Forwards the live to ChatListActivity as extras: content, image and link from a fresh
     * ShareInfo, the live id, and a sendMsg value of 109 passed as is.
     */
    @OnClick(R.id.share_fdog_btn)
    void onClickShareFdog() {
        buildShareInfo();
        Intent intent = new Intent(this, ChatListActivity.class);
        intent.putExtra("response_live_name", shareInfo.getContent());
        intent.putExtra("response_live_pic", shareInfo.getImageUrl());
        intent.putExtra("response_live_url", shareInfo.getLinkUrl());
        intent.putExtra("response_live_id", liveId);
        intent.putExtra("sendMsg", 109);
        // With CLEAR_TOP, a ChatListActivity already in the task is brought forward with the
        // activities above it closed, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Each platform button builds a new ShareInfo and registers this activity as the
     * UMShareListener for one SHARE_MEDIA target.
     */
    @OnClick(R.id.share_qq_btn)
    void onClickShareQQ() {
        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QQ, this);
    }

    @OnClick(R.id.share_qqzone_btn)
    void onClickShareQQZone() {
        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QZONE, this);
    }

    @OnClick(R.id.share_weixin_btn)
    void onClickShareWeixin() {
        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN, this);
    }

    @OnClick(R.id.share_pengyouquan_btn)
    void onClickSharePengYouQuan() {
        UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE, this);
    }

    @OnClick(R.id.back_btn)
    void onClickBackBtn() {
        finish();
    }

    /**
     * ownerId must be non-null, since it is lowercased for the contact map and blacklist lookups.
     * A known contact gets an alert: a fixed blacklist message if blacklisted, otherwise the
     * already-friend string. Anyone else opens ReasonActivity for a result, and the request is
     * sent only from onActivityResult.
     */
    @OnClick(R.id.add_friend_btn)
    void addFriend() {
        if (AttendantFDogApp.getInstance().getUsers().containsKey(ownerId.toLowerCase())) {
            if (EMContactManager.getInstance().getBlackListUsernames().contains(ownerId.toLowerCase())) {
                startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String strin = getResources().getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", strin));
            return;
        }
        startActivityForResult(new Intent(this, ReasonActivity.class), reasonRequestCode);
    }

    /**
     * All four share callbacks are empty, so share start, success, cancel or error gives no
     * feedback on this screen.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    /**
     * The fullscreen window flag is set before the content view is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_result);
        // Binding has to come before loadLiveDetail, because its callbacks write to watcherNumTv.
        ButterKnife.bind(this);
        ownerId = getIntent().getStringExtra(ownerIdExtra);
        liveId = getIntent().getStringExtra(liveIdExtra);

        loadLiveDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request only if loadLiveDetail has created one.
        if (detailCall != null) {
            detailCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from ReasonActivity sends a request; data must then be non-null and
        // carry the text under "reason".
        if (requestCode == reasonRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String reason = data.getStringExtra("reason");
                addContact(reason);
            }
        }

        // Every result, including ReasonActivity's, is also handed to UMShareAPI for its share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rechecks with ownerId as given. The current user's own Easemob id, an existing contact and a
     * blacklisted contact each end in an alert rather than a request.
     */
    private void addContact(final String reason) {
        if (AttendantFDogApp.getInstance().getHxUsername().equals(ownerId)) {

            String str = getResources().getString(R.string.not_add_myself);
            startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", str));
            return;
        }

        if (AttendantFDogApp.getInstance().getUsers().containsKey(ownerId)) {

            if (EMContactManager.getInstance().getBlackListUsernames().contains(ownerId)) {
                startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String strin = getResources().getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(this, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class).putExtra("msg", strin));
            return;
        }
        // The dialog can't be dismissed by touching outside it, so it stays until the background
        // thread closes it on either outcome.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The Easemob addContact call runs on a new Thread. Both the success and exception paths
        // return to the UI thread through runOnUiThread to dismiss the dialog and toast.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMContactManager.getInstance().addContact(ownerId, reason);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(LiveResultActivity.this, s1, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception's message to the localized
                            // failure text.
                            Toast.makeText(LiveResultActivity.this, s2 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds from current state each call: a fixed content text, the title extra, and
     * sharePlaybackLiveUrl with liveId appended (liveId "42" gives sharePlaybackLiveUrl + "42").
     * It also formats the image extra into imageApp184Format and passes null as the fifth field.
     */
    public ShareInfo buildShareInfo() {
        String content = "狗管家，用直播带“它”看世界！";
        String title = getIntent().getStringExtra(shareTitleExtra);
        String linkUrl = CommConstants.sharePlaybackLiveUrl + liveId;
        String imageUrl = String.format(CommConstants.imageApp184Format, getIntent().getStringExtra(shareImageLinkExtra));
        shareInfo = new ShareInfo(content, title, linkUrl, imageUrl, null);
        return shareInfo;
    }

    public void loadLiveDetail() {
        // Requests the detail for liveId under the session's member id, with the literal "E" as
        // the third argument.
        detailCall = apiManager.httpService.getLiveDetail(liveId, Session.getInstance().getMemberId2(), "E");
        detailCall.enqueue(new retrofit.Callback<MLiveDetailResp>() {
            @Override
            public void onResponse(Response<MLiveDetailResp> response, Retrofit retrofit) {
                // A null body or any return code other than "000" shows 0, as does onFailure, so
                // each completed callback sets the label.
                if (response.body() == null || !"000".equals(response.body().getReturnCode())) {
                    showWatcherCount(0);
                } else {
                    showWatcherCount(response.body().getData().getWatchersCount());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showWatcherCount(0);
            }
        });
    }

    /**
     * For example, count 12 yields "12" followed by the fixed suffix, and StringSetColorUtil
     * colors the "12" part in common_theme.
     */
    public void showWatcherCount(int count) {
        String countTxt = String.valueOf(count);
        watcherNumTv.setText(StringSetColorUtil.highlightText(countTxt + "人看过", countTxt, ContextCompat.getColor(this, R.color.common_theme)));
    }
}
