/*
 * Shows an anchor the results of a finished live broadcast and offers to save or share its replay.
 * Everything shown comes from intent extras named by the public key constants and read in
 * onCreate. The LIVE_TIME_KEY value is compared with 1800 both there and in liveDone; it decides
 * whether saving is offered and whether leaving asks for confirmation. liveSave posts the save
 * request and moves to MyLiveActivity on a "000" return code. Every share handler builds its
 * payload with buildShareInfo and sends it either to ChatListActivity or to UMShareUtil, with this
 * activity as the share listener.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailResp;
import com.ixrotra.attendantfdog.module.personal.activity.MyLiveActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AnchorLiveResultActivity extends AppCompatActivity implements UMShareListener {

    @BindView(R.id.audienceNum) TextView audienceNumTv;
    @BindView(R.id.coinsNum) TextView coinsNumTv;
    @BindView(R.id.praiseNum) TextView praiseNumTv;
    @BindView(R.id.saveBtn) Button saveBtn;
    @BindView(R.id.tips) TextView tipsTv;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MBaseResponse> saveCall;
    private Call<MLiveDetailResp> liveDetailCall;
    /**
     * Extra keys the launching activity must use. Value types must match the getters in onCreate,
     * since a value of another type reads back as the default 0.
     */
    public static final String LIVE_ID_KEY = "liveId";
    public static final String WATCHER_NUM_KEY = "watcherNum";
    public static final String GAIN_COINS_KEY = "gainCoins";
    public static final String GAIN_PRAISE_KEY = "gainPraise";
    public static final String SHARE_TITLE_KEY = "shareTitle";
    public static final String SHARE_IMAGE_LINK_KEY = "shareImageLink";
    public static final String LIVE_TIME_KEY = "liveTime";

    private MLiveDetailModel liveDetail;

    private String liveId;
    private String liveTitle;
    private int audienceCount;
    private int praiseCount;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_anchor_live_result );
        ButterKnife.bind( this );

        liveId = getIntent().getStringExtra( LIVE_ID_KEY );

        // Watcher and praise counts are read as int and coins as long; a missing extra shows as
        // "0".
        String feeNumString = String.valueOf( getIntent().getIntExtra( WATCHER_NUM_KEY, 0 ) );
        // highlightText receives the full sentence, the number inside it and a color.
        audienceNumTv.setText( StringSetColorUtil.highlightText( feeNumString + "人看过", feeNumString, ContextCompat
                .getColor( this,
                        R.color
                                .common_theme ) ) );

        String coinsNumString = String.valueOf( getIntent().getLongExtra( GAIN_COINS_KEY, 0 ) );
        coinsNumTv.setText( StringSetColorUtil.highlightText( "收获" + coinsNumString + "管家币", coinsNumString, ContextCompat
                .getColor( this,
                        R.color
                                .common_indigo ) ) );

        String praiseNumString = String.valueOf( getIntent().getIntExtra( GAIN_PRAISE_KEY, 0 ) );
        praiseNumTv.setText( StringSetColorUtil.highlightText( "收获" + praiseNumString + "个爱心", praiseNumString, ContextCompat
                .getColor( this,
                        R.color
                                .normal_yellow ) ) );
        // At or above 1800 the save button shows and the tip hides. Below it the save button is
        // INVISIBLE, keeping its layout space, and the tip shows.
        if (getIntent().getIntExtra(LIVE_TIME_KEY, 0) >= 1800) {
            saveBtn.setVisibility(View.VISIBLE);
            tipsTv.setVisibility(View.GONE);
        } else {
            saveBtn.setVisibility(View.INVISIBLE);
            tipsTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick( R.id.doneBtn )
    public void liveDone() {
        // Uses the same threshold as onCreate: when saving was offered, leaving asks for
        // confirmation and the positive button finishes without saving. Otherwise the screen
        // closes at once.
        if (getIntent().getIntExtra(LIVE_TIME_KEY, 0) >= 1800) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("确认不保存直播视频吗")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();
        } else {
            finish();
        }
    }

    @OnClick( R.id.saveBtn )
    public void liveSave() {
        // The waiting dialog is closed on every path of the callback: success, error body or
        // network failure.
        WaitingDialogUtil.createAndShowWaitingDialog(AnchorLiveResultActivity.this, "保存中...");
        // The request carries the session member id and the live id taken from the intent.
        saveCall = httpManager.httpService.saveLiveReplay( Session.getInstance()
                .getMemberId2(), liveId );
        saveCall.enqueue( new Callback<MBaseResponse>() {
            @Override
            public void onResponse( Response<MBaseResponse> response, Retrofit retrofit ) {
                WaitingDialogUtil.closeWaitingDialog();
                // A missing body or any return code other than "000" counts as failure.
                if ( response.body() != null && response.body().getReturnCode().equals( "000" ) ) {
                    // Success opens the user's live list and closes this screen.
                    Intent intent = new Intent(AnchorLiveResultActivity.this, MyLiveActivity.class);
                    startActivity(intent);
                    finish();
                    WickToastUtil.customToast(AnchorLiveResultActivity.this, "回放已保存至我的直播中");
                } else {
                    WickToastUtil.customToast(AnchorLiveResultActivity.this, "保存失败");
                }
            }

            @Override
            public void onFailure( Throwable t ) {
                WaitingDialogUtil.closeWaitingDialog();
                WickToastUtil.customToast(AnchorLiveResultActivity.this, "保存失败");
            }
        });
    }

    @OnClick( R.id.share_fdog )
    void onClickShareFdog() {
        // Forwards the share payload to the chat list as extras, together with the live id and a
        // sendMsg value of 109.
        ShareInfo info = buildShareInfo();
        Intent intent = new Intent(AnchorLiveResultActivity.this, ChatListActivity.class);
        intent.putExtra("response_live_name", info.getContent());
        intent.putExtra("response_live_pic", info.getImageUrl());
        intent.putExtra("response_live_url", info.getLinkUrl());
        intent.putExtra("response_live_id", liveId);
        intent.putExtra("sendMsg", 109);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing ChatListActivity in the task is reached by
        // finishing the activities above it instead of stacking a new copy on top.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity( intent );
    }

    @OnClick( R.id.share_qq )
    void onClickShareQQ() {
        // The four platform handlers differ only in the SHARE_MEDIA target, and this activity
        // receives the outcome callbacks.
        UMShareUtil.getInstance()
                .shareToPlatform( AnchorLiveResultActivity.this, buildShareInfo(), SHARE_MEDIA.QQ, this );
    }

    @OnClick( R.id.share_qqzone )
    void onClickShareQQZone() {
        UMShareUtil.getInstance()
                .shareToPlatform( AnchorLiveResultActivity.this, buildShareInfo(), SHARE_MEDIA.QZONE, this );
    }

    @OnClick( R.id.share_weixin )
    void onClickShareWeixin() {
        UMShareUtil.getInstance()
                .shareToPlatform( AnchorLiveResultActivity.this, buildShareInfo(), SHARE_MEDIA.WEIXIN, this );
    }

    @OnClick( R.id.share_pengyouquan )
    void onClickSharePengYouQuan() {
        UMShareUtil.getInstance()
                .shareToPlatform( AnchorLiveResultActivity.this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE, this );
    }

    /**
     * Holds the payload most recently built by buildShareInfo.
     */
    private ShareInfo shareInfo;

    public ShareInfo buildShareInfo() {
        // Each call builds a new payload from a fixed slogan, the share title extra, the playback
        // link (liveId appended to CommConstants.sharePlaybackLiveUrl) and the image extra placed
        // into imageApp184Format.
        shareInfo = new ShareInfo( "宠物伴侣，用直播带“它”看世界！", getIntent().getStringExtra( SHARE_TITLE_KEY ),
                CommConstants.sharePlaybackLiveUrl + liveId,
                String.format(CommConstants.imageApp184Format, getIntent().getStringExtra( SHARE_IMAGE_LINK_KEY )), null );
        return shareInfo;
    }

    /**
     * Share outcomes are ignored; none of the four callbacks does anything.
     */
    @Override
    public void onStart( SHARE_MEDIA share_media ) {

    }

    @Override
    public void onResult( SHARE_MEDIA share_media ) {

    }

    @Override
    public void onError( SHARE_MEDIA share_media, Throwable throwable ) {

    }

    @Override
    public void onCancel( SHARE_MEDIA share_media ) {

    }
}
