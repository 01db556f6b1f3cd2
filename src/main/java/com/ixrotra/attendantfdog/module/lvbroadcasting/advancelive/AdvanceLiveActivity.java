/*
 * Shows a scheduled live broadcast that arrives as JSON in the launch intent, and lets the user
 * book or cancel a reminder for it and share it. onCreate parses the JSON into bookModel, binds
 * the views and fills them. bookModel is the shared state that the click handlers, the share menu
 * and buildShareInfo read afterwards. The book button opens a confirmation dialog, and its
 * positive choice sends an asynchronous bookLive request; only a successful reply flips
 * bookModel's booked flag and restyles the button through updateBookButton. Sharing starts
 * SharePlatformActivity for a result, and onActivityResult routes the chosen platform code to the
 * chat list or to a UMShareUtil call.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResultResponse;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * One onClick handles both the book button and the anchor avatar, because onCreate registers this
 * activity as the listener for each.
 */
public class AdvanceLiveActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate; they are null before that call and
     * after the binding's unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.text_view_toolbar_title)
    TextView mToolBarTitle;
    @BindView(R.id.live_cover_view)
    ImageView liveCoverView;
    @BindView(R.id.avatar_view)
    ImageView avatarView;
    @BindView(R.id.name_view)
    TextView nameView;
    @BindView(R.id.advance_time_view)
    TextView advanceTimeView;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.advance_btn)
    Button advanceBtn;

    @BindView(R.id.location)
    TextView locationTv;

    @BindView(R.id.confirm)
    TextView confirmTv;

    @BindView(R.id.bookNum)
    TextView bookNumTv;
    /**
     * Parsed from the launch intent in onCreate; the booking callbacks update its booked flag so
     * later clicks choose the right dialog.
     */
    private MBookModel bookModel;

    /**
     * Intent extra key under which the caller passes the MBookModel as JSON.
     */
    public static final String ADVANCE_LIVE_JSON_KEY = "advanceLiveJson";
    /**
     * Result extra key read in onActivityResult; its int value is matched against the SHARE_TO_
     * constants below, and -1 is used when it is absent, which matches none of them.
     */
    public static final String SHARE_PLATFORM_KEY = "sharePlatform";
    public static final int SHARE_TO_CHAT = 0;
    public static final int SHARE_TO_WEIXIN = 1;
    public static final int SHARE_TO_WEIXIN_CIRCLE = 2;
    public static final int SHARE_TO_QQ = 3;
    public static final int SHARE_TO_QZONE = 4;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * Holds the latest booking request; each confirmed dialog replaces it with a new call.
     */
    private Call<MBookResultResponse> bookCall;

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advance_live);
        // Gson builds the model from this JSON extra, and every later line reads bookModel, so the
        // caller must supply the extra.
        String json = getIntent().getStringExtra(ADVANCE_LIVE_JSON_KEY);
        bookModel = new Gson().fromJson(json, MBookModel.class);

        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);

        // The toolbar's own title is switched off below, so the activity title is shown in this
        // separate TextView instead.
        mToolBarTitle.setText(getTitle());
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The avatar URL comes from formatting the anchor's avatar value into imageApp83Format,
        // while the cover URL is the image base URL with the thumbnail path appended.
        ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageApp83Format,
                bookModel.getAnchor().getAvatar()), avatarView);
        ImageLoaderHelper.getInstance().displayImageWithDefaults(CommConstants.IMAGE_BASE_URL + bookModel.getThumbnail(), liveCoverView);
        nameView.setText(bookModel.getAnchor().getNickname());
        titleView.setText(bookModel.getTitle());

        // The location and tag views keep their layout visibility unless the model has non-empty
        // text for them.
        if (!StringUtils.isEmptyString(bookModel.getLocationDesc())) {
            locationTv.setText(bookModel.getLocationDesc());
            locationTv.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmptyString(bookModel.getTag())) {
            confirmTv.setText(bookModel.getTag());
            confirmTv.setVisibility(View.VISIBLE);
        }

        // Shows the booking count followed by a fixed label, so a count of 12 gives "12人已预约"; %d
        // requires the count to be an integer type.
        bookNumTv.setText(String.format("%d人已预约", bookModel.getBookCount()));


        advanceBtn.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // The button's text and colour start from the model's booked flag.
        updateBookButton(bookModel.isBooked());
        // DateFormatUtil formats the start time from seconds, and a fixed suffix is appended.
        advanceTimeView.setText(DateFormatUtil.formatTimeStr2(bookModel.getTimeInSeconds()) + "开播");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advance_btn: {
                // The current booked flag picks the dialog: booked shows the cancel confirmation,
                // otherwise the booking confirmation.
                if (bookModel.isBooked()) {
                    new AlertDialog.Builder(this)
                            .setTitle("确认取消预约吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancels by posting action code "CR" with the session member
                                    // id for this live id; the request runs asynchronously and
                                    // only its callback reports the outcome.
                                    bookCall = httpManager.httpService.bookLive(bookModel.getId(),
                                            new MBookData(Session.getInstance().getMemberId2(), "CR"));
                                    bookCall.enqueue(new Callback<MBookResultResponse>() {
                                        @Override
                                        public void onResponse(Response<MBookResultResponse> response, Retrofit retrofit) {
                                            // A missing body or a return code other than "000"
                                            // counts as failure; only a "000" reply whose data
                                            // reports success changes any state.
                                            if (response.body() == null || !response.body().getReturnCode().equals("000")) {
                                                WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.unbook_live_fail);
                                            } else {
                                                if (response.body().getData().isSuccess()) {
                                                    // The model flag and the button are updated together
                                                    // so the next click opens the booking dialog.
                                                    bookModel.setBooked(false);
                                                    updateBookButton(false);
                                                    WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.unbook_live_success);
                                                } else {
                                                    WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.unbook_live_fail);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.unbook_live_fail);
                                        }
                                    });
                                    // The dialog closes right after the request is enqueued,
                                    // without waiting for the reply.
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("管家将会在开播时提醒您，确认预约吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same flow as cancelling, but with action code "R"; on
                                    // success the booked flag becomes true and the button switches
                                    // to its cancel style.
                                    bookCall = httpManager.httpService.bookLive(bookModel.getId(),
                                            new MBookData(Session.getInstance().getMemberId2(), "R"));
                                    bookCall.enqueue(new Callback<MBookResultResponse>() {
                                        @Override
                                        public void onResponse(Response<MBookResultResponse> response, Retrofit retrofit) {
                                            if (response.body() == null || !response.body().getReturnCode().equals("000")) {
                                                WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.book_live_fail);
                                            } else {
                                                if (response.body().getData().isSuccess()) {
                                                    bookModel.setBooked(true);
                                                    updateBookButton(true);
                                                    WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.book_live_success);
                                                } else {
                                                    WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.book_live_fail);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            WickToastUtil.customToast(AdvanceLiveActivity.this, R.string.book_live_fail);
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
            break;
            // Opens the anchor's profile, passing the anchor's id as owner and the session user's
            // id as visitor.
            case R.id.avatar_view: {
                Intent intent = new Intent(this, PersonalActivity.class);
                intent.putExtra("ownerMemberId", bookModel.getAnchor().getMemberId());
                intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home item calls finish directly, whereas the toolbar navigation click goes
            // through onBackPressed.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:

                if (this.bookModel != null) {
                    // Request code 0 is used, but onActivityResult never checks it and acts only
                    // on the returned platform extra.
                    startActivityForResult(new Intent(this, SharePlatformActivity.class), 0);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A booked state gets cancel text on a red background, and an unbooked state gets booking text
     * on an indigo one; called from onCreate and from both success callbacks.
     */
    public void updateBookButton(boolean booked) {
        if (booked) {
            advanceBtn.setText("取消预约");
            advanceBtn.setBackgroundResource(R.drawable.shape_bg_common_red);
        } else {
            advanceBtn.setText("预约直播");
            advanceBtn.setBackgroundResource(R.drawable.shape_bg_common_indigo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data there is no platform choice, so the method returns before anything
        // runs, including the UMShareAPI forwarding at the end.
        if (data == null) {
            return;
        }
        int platform = data.getIntExtra(SHARE_PLATFORM_KEY, -1);
        switch (platform) {
            // Chat sharing hands the live's id, title and full cover URL to ChatListActivity, with
            // sendMsg set to 110; CLEAR_TOP clears any activities above an existing chat list in
            // the task.
            case SHARE_TO_CHAT: {
                Intent intent = new Intent(this, ChatListActivity.class);
                intent.putExtra("response_appointment_id", this.bookModel.getId());
                intent.putExtra("response_appointment_name", this.bookModel.getTitle());
                intent.putExtra("response_appointment_pic", CommConstants.IMAGE_BASE_URL + this.bookModel.getThumbnail());
                intent.putExtra("sendMsg", 110);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            break;

            // Each remaining platform builds the same ShareInfo and differs only in the
            // SHARE_MEDIA target passed to UMShareUtil.
            case SHARE_TO_WEIXIN: {
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN);
            }
            break;

            case SHARE_TO_WEIXIN_CIRCLE: {
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            break;

            case SHARE_TO_QQ: {
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QQ);

            }
            break;

            case SHARE_TO_QZONE: {
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(), SHARE_MEDIA.QZONE);
            }
            break;
        }
        // Every non-null result is forwarded to the UMeng share API after the platform choice is
        // handled, including results whose platform matched no case.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share payload from bookModel. The content is a fixed prefix plus the title, and
     * the image is the cover URL. The link is shareBookLiveUrl plus the live id, with the sharing
     * member's id in the shareId query; for example, id 42 and member 7 give shareBookLiveUrl +
     * "42?shareId=7".
     */
    public ShareInfo buildShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent("精彩直播不错过：" + bookModel.getTitle());
        shareInfo.setTitle("狗管家，用直播带“它”看世界！");
        shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL + bookModel.getThumbnail());
        shareInfo.setLinkUrl(CommConstants.shareBookLiveUrl + bookModel.getId() + "?shareId=" + Session.getInstance().getMemberId2());
        Log.d("test", shareInfo.toString());
        return shareInfo;
    }
}
