/*
 * Runs a four-step form in which a new or returning member picks a gender by tapping a character
 * image, enters a nickname and an optional avatar, picks a birth date, then picks one of four work
 * types before sending. The step field, together with isMale and workType, decides which menu is
 * shown, what the next-step item checks and how goBack reverses the last move, with animator end
 * listeners retitling the action bar and refreshing the menu. An avatar comes from the camera or
 * from PhotoWallActivity and is cropped into avatarUri. On send, TakePictureTask uploads the image
 * first if there is one, and submitMemberInfo then sends the form through Retrofit to this
 * activity's onResponse. For a new member, a successful reply goes on to a chat login, a contact
 * and blacklist sync, and a friends-info request that ends by opening TabMainActivity.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.common.bean.MMemberInfoBody;
import com.ixrotra.attendantfdog.entity.MFriend;
import com.ixrotra.attendantfdog.entity.MGetFriendsInfoResp;
import com.ixrotra.attendantfdog.module.socialnetwork.db.UserDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MEasemobAccountModel;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.ui.bean.MLoginResponse;
import com.ixrotra.attendantfdog.ui.bean.MMemberModel;
import com.ixrotra.attendantfdog.utils.FileUtil;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.ixrotra.attendantfdog.utils.MyAnimationUtils;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * MemberInfoActivity
 * 主人信息补充完善
 */
public class MemberInfoActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, Callback<MLoginResponse> {

    /**
     * The album result is only handled when its "code" extra equals this value; handlePickedImage
     * returns early for any other code.
     */
    private static final int PICK_RESULT_CODE = 100;//后续回调结果
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the camera, crop and
     * album replies apart by them.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CROP = 2;
    public static final int REQUEST_ALBUM = 3;
    /**
     * Name of the temporary file the camera writes its picture into; onActivityResult reads it
     * back by the same name before copying it.
     */
    public static final String TEMP_IMAGE_NAME = "tmp.j";
    /**
     * Crop output size in pixels, passed to ImageUtil.cropImage for both camera and album images.
     */
    static final int AVATAR_WIDTH = 300;
    static final int AVATAR_HEIGHT = 300;

    /**
     * Sent to PhotoWallActivity as its "mode" extra.
     */
    public static int photoWallMode = 1;
    /**
     * Intent extra keys read in initData; the third-member id becomes memberId, which is used as
     * the path key of the submit call.
     */
    public static final String EXTRA_HAS_BACK = "hasBack";
    public static final String EXTRA_SCREEN_NAME = "screenName";
    public static final String EXTRA_THIRD_MEMBER_ID = "third_member_id";
    public static final String EXTRA_ACCOUNT = "account";

    /**
     * When true, a successful submit continues into chat login and friend loading, and backing out
     * of step 1 opens LoginActivity.
     */
    public static final String EXTRA_IS_NEW_MEMBER = "isNewMember";


    /**
     * The boy and girl images are the gender choices in step 1 and stay as the animated character
     * in later steps; the dog image slides away once a gender is chosen.
     */
    @BindView(R.id.girl_1)
    ImageView girlIv_1;
    @BindView(R.id.boy_1)
    ImageView boyIv_1;
    @BindView(R.id.dog)
    ImageView dogIv;

    /**
     * Labels under the four work-type buttons; the chosen label is drawn black and the others in
     * the grey colour resource.
     */
    @BindView(R.id.text_0)
    TextView work_0;
    @BindView(R.id.text_1)
    TextView work_1;
    @BindView(R.id.text_2)
    TextView work_2;
    @BindView(R.id.text_3)
    TextView work_3;

    @BindView(R.id.womenText)
    TextView womenTv;
    @BindView(R.id.manText)
    TextView manTv;

    /**
     * Work-type buttons mapped to types 0 to 3 in onClick; their selected state shows the current
     * choice.
     */
    @BindView(R.id.image_0)
    Button btn_0;
    @BindView(R.id.image_1)
    Button btn_1;
    @BindView(R.id.image_2)
    Button btn_2;
    @BindView(R.id.image_3)
    Button btn_3;


    /**
     * Avatar picker area, shown only while step is 2; tapping it opens the camera and album popup.
     */
    @BindView(R.id.avatar)
    View avatarView;

    /**
     * Container of the work-type buttons, faded and slid into view when moving from step 3 to step
     * 4.
     */
    @BindView(R.id.workTypeArea)
    View typeArea;

    @BindView(R.id.nameEdit)
    EditText nameEt;

    @BindView(R.id.birthDateSelect)
    Button birthBtn;

    @BindView(R.id.memberAvatar)
    ImageView avatarIv;
    @BindView(R.id.upAvatar)
    ImageView upIv;

    /**
     * Cloud overlay played over the character each time a work type is picked, then hidden from
     * its end callback.
     */
    @BindView(R.id.cloud)
    ImageView cloudIv;

    /**
     * Current form step, from 1 (gender) to 4 (work type); onClick, onOptionsItemSelected and
     * goBack are the only places that change it.
     */
    private int step = 1;
    /**
     * Gender chosen in step 1; it picks the character image and animation set, and it is sent as
     * "M" or "W".
     */
    private boolean isMale = true;
    /**
     * Whether back at step 1 may leave the activity; initData replaces this default with the
     * intent extra, which defaults to false.
     */
    private boolean hasBack = true;
    /**
     * Server-format birth date, set only when onDateSet accepts a date; step 3 cannot advance
     * while it is empty.
     */
    private String birthDate = null;
    /**
     * Selected work type 0 to 3, or -1 for none; sending is ignored while it is -1.
     */
    private int workType = -1;

    /**
     * The camera and album popup, kept so that dismissPopup and onNewIntent can close it.
     */
    private MyPopupWindow popupWindow;

    private boolean isNewMember = false;

    /**
     * Last accepted birth date, used as the starting date the next time the picker opens; it stays
     * null until a date is accepted.
     */
    private Calendar birthCalendar;

    private RetrofitAndOKHttpManager apiManager;
    /**
     * Holds the most recent submit call; its reply comes back to this activity as the Retrofit
     * callback.
     */
    private Call<MLoginResponse> submitCall;

    private String screenName;
    private String pendingMemberName;

    /**
     * 获取本地文件保存路径uri
     */
    private Uri avatarUri;

    /**
     * 头像上传路径
     */
    private String avatarPath = null;

    /**
     * true 已上传头像 false 未上传头像
     */
    private boolean avatarUploaded = false;

    /**
     * Path key for the submit request; if the intent gives no id, it is filled from the session
     * when send is tapped.
     */
    private String memberId = "";

    /**
     * Account label stored in the login model after a new member's chat login; the literal "手机" is
     * used when it is empty.
     */
    private String account;

    /**
     * Hides the soft keyboard on any touch-down outside the name field, then dispatches the event
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideView(nameEt, ev)) {
                if (inputMethodManager != null && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The window gets the event first, and onTouchEvent runs only if no view consumed it, so
        // the keyboard check never blocks ordinary touches.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Screen size read in initData; the slide animations use the width to compute how far views
     * travel.
     */
    private int screenHeight;//屏幕高度
    private int screenWidth;//屏幕宽度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // The action-bar back arrow goes through goBack, so it undoes one step instead of always
        // closing.
        showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        setActionbarTitle(getResources().getString(R.string.member_info_sexy));
        //初始化ButterKnife
        ButterKnife.bind(this, rootView);
        // Prefills the nickname with the screen name passed in the intent, if one was given.
        if (!StringUtils.isEmptyString(screenName)) {
            nameEt.setText(screenName);
        }
        // Caps the nickname at 10 characters by restoring the text from before the edit that
        // pushed it over the limit.
        nameEt.addTextChangedListener(new TextWatcher() {

            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
                // Keeps a snapshot of the text before the change. Text longer than 10 is cut to 9
                // characters, and text of exactly 10 is kept whole.
                if (lastText.length() > 10) {
                    lastText = lastText.substring(0, 9);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the field holds 10 characters and one more is typed, so the snapshot is
                // those 10, s becomes 11, a toast shows and the 10 are put back.
                if (s.length() > 10) {
                    WickToastUtil.customToast(MemberInfoActivity.this, "昵称不能超过10个字哦！");
                    // This setText runs the watcher again with 10 or fewer characters, so the
                    // second pass changes nothing and the recursion stops.
                    nameEt.setText(lastText);
                }
            }
        });

        // Starts the idle frame animations of both characters and the dog for step 1.
        MyAnimationUtils.playFrameAnimation(boyIv_1, R.anim.anim_info_boy_1, false);
        MyAnimationUtils.playFrameAnimation(girlIv_1, R.anim.anim_info_girl_1, false);
        MyAnimationUtils.playFrameAnimation(dogIv, R.anim.anim_info_dog, false);
    }

    @Override
    protected void initData() {
        super.initData();
        screenHeight = ScreenUtils.getScreenH();// 屏幕高度
        screenWidth = ScreenUtils.getScreenW();
        // A missing extra means back at step 1 shows a toast instead of leaving.
        hasBack = getIntent().getBooleanExtra(EXTRA_HAS_BACK, false);
        isNewMember = getIntent().getBooleanExtra(EXTRA_IS_NEW_MEMBER, false);
        screenName = getIntent().getStringExtra(EXTRA_SCREEN_NAME);
        // May be null or empty here; the send path then takes the session member id.
        memberId = getIntent().getStringExtra(EXTRA_THIRD_MEMBER_ID);
        apiManager = RetrofitAndOKHttpManager.getInstance();
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
    }

    @Override
    public void onUnKnowClick() {
    }

    /**
     * No menu at step 1, because a gender tap advances; a next-step item at steps 2 and 3; a send
     * item at step 4. It is rebuilt through invalidateOptionsMenu after each step animation.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (step == 4) {
            getMenuInflater().inflate(R.menu.menu_send_now, menu);
        } else if (step > 1) {
            getMenuInflater().inflate(R.menu.menu_dog_info_next_step, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Advances one step after checking the current one; a failed check returns before step++
        // so the step is unchanged.
        if (item.getItemId() == R.id.nextStep) {
            final AnimatorSet set = new AnimatorSet();
            // The character shown for the chosen gender plays its run-in animation during the move
            // and its idle animation when the move ends.
            final ImageView target = isMale ? boyIv_1 : girlIv_1;
            int animRunIn = isMale ? R.anim.anim_info_boy_2 : R.anim.anim_info_girl_2;
            int animRunOut = isMale ? R.anim.anim_info_boy_1 : R.anim.anim_info_girl_1;

            if (step == 2) {

                // The nickname must not be empty to leave step 2.
                if (StringUtils.isEmptyString(nameEt.getText().toString())) {
                    WickToastUtil.customToast(MemberInfoActivity.this, "昵称不能为空！");

                    return false;
                }

                // Hidden at the start of the move; going back from step 3 shows it again when the
                // reverse animation ends.
                avatarView.setVisibility(View.INVISIBLE);

                MyAnimationUtils.playFrameAnimation(target, animRunIn, true);
                // The birth button slides from its start position to half the offset, and the name
                // field moves on from half to the full offset, so both shift one stage left.
                set.playTogether(slideOutLeft(birthBtn), slideOutFarLeft(nameEt));
                set.setDuration(540).start();
                setActionbarTitle(" ");

                // The title and menu change only when the 540 ms animation ends, so the menu stays
                // as it was until the move is done.
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        setActionbarTitle(getResources().getString(R.string.member_info_birth));
                        nameEt.setVisibility(View.INVISIBLE);

                        // Rebuilds the menu for the new step value, which was incremented right
                        // after this listener was attached.
                        invalidateOptionsMenu();
                        MyAnimationUtils.playFrameAnimation(
                                target,
                                animRunOut, false);

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
            } else if (step == 3) {
                // A birth date must have been accepted by onDateSet to leave step 3.
                if (StringUtils.isEmptyString(birthDate)) {
                    WickToastUtil.customToast(MemberInfoActivity.this, "请选择出生日期！");

                    return false;
                }

                // If a type was picked before going back from step 4, every button and label is
                // reset and workType returns to -1, so a type must be picked again.
                if (workType != -1) {
                    btn_0.setSelected(false);
                    work_0.setTextColor(getResources().getColor(R.color.write_grey_rank_7));

                    btn_1.setSelected(false);
                    work_1.setTextColor(getResources().getColor(R.color.write_grey_rank_7));

                    btn_2.setSelected(false);
                    work_2.setTextColor(getResources().getColor(R.color.write_grey_rank_7));

                    btn_3.setSelected(false);
                    work_3.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
                    workType = -1;
                }

                // The type area is made visible before it fades in from alpha 0 and rises by 100
                // dp.
                typeArea.setVisibility(View.VISIBLE);

                MyAnimationUtils.playFrameAnimation(target, animRunIn, true);
                // Fades in the work-type area and moves it up 100 dp while the birth button slides
                // on to the full left offset.
                set.playTogether(ObjectAnimator.ofFloat(typeArea, "alpha", 0f, 1f), ObjectAnimator.ofFloat(typeArea, "translationY",
                        -ScreenUtils.dp2px(100)),
                        slideOutFarLeft(birthBtn));
                set.setDuration(540).start();
                setActionbarTitle(" ");
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        setActionbarTitle(getResources().getString(R.string.member_info_work));
                        birthBtn.setVisibility(View.INVISIBLE);
                        MyAnimationUtils.playFrameAnimation(target,
                                animRunOut, false);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
            }
            // Runs for both step 2 and step 3 once their checks pass; the listeners above read the
            // new value when their animations end.
            step++;
        } else if (item.getItemId() == R.id.action_send_now) {
            // Send does nothing until a work type is selected.
            if (workType != -1) {
                // Falls back to the session member id when the intent gave none.
                if (StringUtils.isEmptyString(memberId)) {
                    memberId = Session.getInstance().getMemberId2();
                }
                // With no avatar the form is sent at once; otherwise the image is uploaded first
                // and TakePictureTask calls submitMemberInfo on success.
                if (avatarUri == null || StringUtils.isEmptyString(avatarUri.toString())) {
                    //没有头像
                    submitMemberInfo();
                } else {
                    new TakePictureTask().execute(avatarUri);
                }
            }
        } else if (item.getItemId() == android.R.id.home) {
            goBack();
        }

        return true;
    }

    /**
     * Uploads the chosen avatar in the background behind a waiting dialog, then sends the form
     * only if the upload returned true.
     */
    class TakePictureTask extends AsyncTask<Uri, Void, Boolean> {

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Boolean doInBackground(Uri... params) {
            // The params are passed on, but uploadAvatar reads the avatarUri field to find the
            // file.
            return uploadAvatar(params);
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aBoolean The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread, so onUploadFinished can close the dialog and start the
            // submit.
            onUploadFinished(aBoolean);
        }

        /**
         * Accessors for the outer activity's avatarPath, which submitMemberInfo sends.
         */
        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            MemberInfoActivity.this.avatarPath = avatarPath;
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            // Stays open until onUploadFinished closes it.
            WaitingDialogUtil.createAndShowWaitingDialog(MemberInfoActivity.this, R.string.wait_please);
        }

        /**
         * Turns avatarUri into a local file, builds a fresh remote path into avatarPath, and
         * returns the result of UpYunConstants.uploadFile. An IOException is printed and gives
         * false.
         */
        protected Boolean uploadAvatar(Uri... params) {
            File localFile = null;
            try {
                // avatarUri is a file URI made by ImageUtil.getImageUri, so it can be turned into
                // a java.io.File through java.net.URI.
                localFile = new File(new URI(avatarUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            /**
             * 拼接url目录
             */
            avatarPath = buildAvatarPath();
            //第一步：上传头像
            boolean result = false;
            // The upload's return value is passed straight back; result is only reached when the
            // upload throws.
            try {
                return UpYunConstants.uploadFile(localFile.getAbsolutePath(), avatarPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Always closes the dialog. On success it marks the avatar uploaded and submits; on
         * failure nothing is sent and avatarUploaded is set to false.
         */
        protected void onUploadFinished(Boolean result) {
            WaitingDialogUtil.closeWaitingDialog();
            // avatarPath already holds the uploaded path here, so the submit carries it.
            if (result) {
                avatarUploaded = true;
                submitMemberInfo();
            } else {
                avatarUploaded = false;
            }
        }

        /**
         * Builds a remote path that is unique per upload from the session member id and the
         * current time; member id "42" at millis 5000 gives "/dog/42_5000.jpg".
         */
        private String buildAvatarPath() {
            return String.format("/dog/%s.jpg", Session.getInstance().getMemberId2() + "_" + System.currentTimeMillis());
        }
    }

    /**
     * Handles the submit reply. A missing body or a return code other than "000" ends quietly
     * after closing the dialog; otherwise a success toast shows.
     */
    @Override
    public void onResponse(Response<MLoginResponse> response, Retrofit retrofit) {
        WaitingDialogUtil.closeWaitingDialog();
        // Nothing is shown to the user in this case, and the form stays on step 4.
        if (response.body() == null) {
            return;
        }
        // Only "000" counts as success; any other code stops here without a message.
        if (!"000".equals(response.body().getReturnCode())) {
            return;
        }
        WickToastUtil.customToast(MemberInfoActivity.this, "主人信息提交成功");

        // A returning member simply closes the form. A new member is logged into chat with the
        // account from the reply, and the activity closes only after the friend list is loaded.
        if (isNewMember) {
            final MEasemobAccountModel easemobAccountModel = response.body().getData().getEasemobAccount();
            final MMemberModel member = response.body().getData().getUser();
            Toast.makeText(getApplicationContext(), R.string.list_is_for, Toast.LENGTH_SHORT).show();

            // Logs in to chat with the member id and the chat password from the reply; further
            // work happens in onSuccess or onError.
            EMChatManager.getInstance().login(member.getMemberId(), easemobAccountModel.getPasswd(), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    // Stores the chat credentials on the application object before the rest of the
                    // setup runs.
                    AttendantFDogApp.getInstance().setHxUsername(member.getMemberId());
                    AttendantFDogApp.getInstance().setHxPassword(easemobAccountModel.getPasswd());
                    // Loads local groups and conversations, then loadBlackList syncs the blacklist
                    // and groups and schedules loadFriendsInfo with the reply's score.
                    try {
                        // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();

                        // The score from the reply is passed on to TabMainActivity once the
                        // friends load succeeds.
                        loadBlackList(response.body().getData().getScore());


                    } catch (Exception e) {
                        // Any failure in the loading steps above logs the app out, shows a
                        // login-failure toast and returns, so the session below is not saved.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                WaitingDialogUtil.closeWaitingDialog();
                                AttendantFDogApp.getInstance().logout(null);
                                Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }


                    // 更新当前用户的nickname
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                            AttendantFDogApp.placeholder.trim());
                    // A failed nickname update is only logged; the login continues.
                    if (!updatenick) {
                        Log.e("LoginActivity", "update current user nick fail");
                    }

                    // Saves the reply's login model into the session, so later code sees this
                    // member as logged in.
                    Session session = Session.getInstance();
                    MLoginModel loginModel = response.body().getData();
                    // The account label defaults to the literal "手机" when no account extra was
                    // passed.
                    if (TextUtils.isEmpty(account)) {
                        loginModel.setsAccount("手机");
                    } else {
                        loginModel.setsAccount(account);
                    }
                    session.saveLoginModel(loginModel);
                    AttendantFDogApp app = (AttendantFDogApp) getApplication();
                    // The session id stored on the app is the reply's salt wrapped in braces.
                    app.setSessionId("{" + response.body().getData().getSalt() + "}");

                    // The chat password from the reply is also kept in the session under this key.
                    session.putString("easy_mob_pwd_md5", easemobAccountModel.getPasswd());

                }


                @Override
                public void onProgress(int progress, String status) {
                }

                // A chat login failure only shows a toast; the session is not saved and the form
                // stays open.
                @Override
                public void onError(final int code, final String message) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            WaitingDialogUtil.closeWaitingDialog();
                            Toast.makeText(getApplicationContext(), getString(R.string.login_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            // A returning member only needs the update, so the form closes here.
            finish();
        }
    }

    /**
     * A network failure only closes the waiting dialog; the form stays on step 4 and the user can
     * send again.
     */
    @Override
    public void onFailure(Throwable t) {
        WaitingDialogUtil.closeWaitingDialog();
    }

    /**
     * Handles the camera, crop and album replies; any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled crop also returns here. avatarUri was assigned before the crop started, so
        // it still points at the copied image.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera wrote into the temp file; it is copied to a new file named by the time before
        // cropping.
        if (REQUEST_CAMERA == requestCode) {
            //拍照
            //本地原始图片
            Uri fileUri = ImageUtil.getImageUri(TEMP_IMAGE_NAME);//临时存储用的
            // fileUri is a file URI, so its path is the file the camera wrote to.
            File f = new File(fileUri.getPath());
            String fileName = System.currentTimeMillis() + ".jpg";
            //原始图像保存用的
            Uri originalUri = ImageUtil.getImageUri(fileName);

            // Nothing else happens if the copy fails, and avatarUri keeps its previous value.
            if (FileUtil.copyFile(f, new File(originalUri.getPath()))) {
                avatarUri = originalUri;

                // Input and output are the same URI, so the crop overwrites the copied image with
                // the cropped 300 x 300 result.
                ImageUtil.cropImage(this, originalUri, AVATAR_WIDTH, AVATAR_HEIGHT, REQUEST_CROP, avatarUri);
            }
        } else if (REQUEST_CROP == requestCode) {
            //裁剪后重新显示图片
            avatarIv.setImageURI(avatarUri);
            // Hides the upload hint once a cropped avatar is shown.
            upIv.setVisibility(View.GONE);

        } else if (requestCode == REQUEST_ALBUM) {
            //相册
            dismissPopup();
            // Closes the popup if it is still showing and handles the picked path the same way as
            // onNewIntent.
            handlePickedImage(data);
        }
    }

    /**
     * Copies the first picked image to a file named by the time and starts a crop into it. Intents
     * whose "code" extra is not 100, including those with none (-1), are ignored.
     */
    public void handlePickedImage(Intent data) {
        // onNewIntent routes every new intent here, so this check filters out intents that carry
        // no picked image.
        if (data.getIntExtra("code", -1) != PICK_RESULT_CODE) {
            return;
        }
        // Only the first path is used, since the avatar is a single image.
        List<String> pathList = data.getStringArrayListExtra("paths");
        LogUtil.debug("path:" + pathList.get(0));
        File f = new File(pathList.get(0));
        String fileName = System.currentTimeMillis() + ".jpg";
        Uri originalUri = ImageUtil.getImageUri(fileName);
        // As with the camera, the copy becomes avatarUri and the crop writes its output over it.
        if (FileUtil.copyFile(f, new File(originalUri.getPath()))) {
            avatarUri = originalUri;
            //千万要传送originalUri  因为他跟avatarUri同一个对象，这样裁剪后的图片就保存到了avatarUri
            ImageUtil.cropImage(this, originalUri, AVATAR_WIDTH, AVATAR_HEIGHT, REQUEST_CROP, this.avatarUri);
        }
    }


    /**
     * Handles the gender choice, the work-type buttons, the avatar popup and its buttons, and the
     * birth-date button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing the boy moves the flow from step 1 to step 2: the dog and the name field
            // slide out, the boy moves toward the centre and the girl moves right.
            case R.id.boy_1:
                // Disabled so a second tap during the move cannot advance twice; goBack enables it
                // again.
                boyIv_1.setClickable(false);
                manTv.setVisibility(View.GONE);
                womenTv.setVisibility(View.GONE);

                // Boy offset is screenWidth/2 - dp2px(40) - width/2. With a screen width of 1080,
                // dp2px(40) = 120 and width 300, the boy moves 270 px right and the girl moves 120
                // + 300 = 420 px right.
                int width = boyIv_1.getMeasuredWidth();
                AnimatorSet set = new AnimatorSet();
                // All four animations run together for 540 ms; goBack plays the same offsets in
                // reverse.
                set.playTogether(slideDogOut(), ObjectAnimator
                                .ofFloat(boyIv_1, "translationX", 0, screenWidth / 2 - ScreenUtils.dp2px(40) -
                                                width / 2),
                        ObjectAnimator.ofFloat(girlIv_1, "translationX", 0, ScreenUtils.dp2px(40) + width),
                        slideOutLeft(nameEt));
                set.setDuration(540).start();
                setActionbarTitle(" ");
                // The step changes at once, but the menu is rebuilt only when the animation ends.
                step++;
                isMale = true;
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        dogIv.setVisibility(View.INVISIBLE);
                        girlIv_1.setVisibility(View.INVISIBLE);
                        // Refreshes the menu for step 2, which shows the next-step item, and
                        // reveals the avatar picker.
                        invalidateOptionsMenu();
                        setActionbarTitle(getResources().getString(R.string.member_info_name));
                        avatarView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });

                break;
            // Mirror of the boy branch: the girl moves left toward the centre and the boy moves
            // further left.
            case R.id.girl_1:
                girlIv_1.setClickable(false);
                manTv.setVisibility(View.GONE);
                womenTv.setVisibility(View.GONE);

                // The width is taken from the boy image here, and goBack uses the same width to
                // reverse this move.
                int girlWidth = boyIv_1.getMeasuredWidth();
                AnimatorSet set2 = new AnimatorSet();
                set2.playTogether(slideDogOut(), ObjectAnimator.ofFloat(girlIv_1, "translationX", 0,
                                -(screenWidth / 2 - ScreenUtils.dp2px(40) - girlWidth / 2)),
                        ObjectAnimator.ofFloat(boyIv_1, "translationX", 0, -ScreenUtils.dp2px(40) - girlWidth),
                        slideOutLeft(nameEt));
                set2.setDuration(540).start();
                setActionbarTitle(" ");

                step++;
                isMale = false;

                set2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        dogIv.setVisibility(View.INVISIBLE);
                        boyIv_1.setVisibility(View.INVISIBLE);
                        invalidateOptionsMenu();
                        setActionbarTitle(getResources().getString(R.string.member_info_name));
                        avatarView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });

                break;
            // Each work-type button selects its type; selectWorkType handles the highlight and the
            // animations.
            case R.id.image_0:
                selectWorkType(0);
                break;
            case R.id.image_1:
                selectWorkType(1);
                break;
            case R.id.image_2:
                selectWorkType(2);
                break;
            case R.id.image_3:
                selectWorkType(3);
                break;



            /*以下是头像相关*/
            case R.id.avatar:
                // Builds the popup that offers camera and album buttons; both route back into this
                // onClick.
                View view = layoutInflater.inflate(R.layout.layout_obtain_media, null);
                //查找按钮
                Button cameraButton = ((Button) view.findViewById(R.id.cameraBtn));
                Button albumButton = ((Button) view.findViewById(R.id.albumBtn));
                //设置监听
                for (Button btn : new Button[]{cameraButton, albumButton}) {
                    // This activity also handles the cancel button's id, but only these two
                    // buttons are given a listener here.
                    btn.setOnClickListener(this);
                }
                //弹出对话框
                popupWindow = new MyPopupWindow(getApplicationContext(), this, view, 1);
                //设置不影响布局
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                //设置进行调整
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //弹出
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                break;
            // Opens the system camera and tells it to write the photo into the prepared temp file,
            // which onActivityResult later reads back.
            case R.id.cameraBtn:
                dismissPopup();
                Intent intent = new Intent();
                // 指定开启系统相机的Action
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // Prepares the temp file before its URI is handed to the camera as EXTRA_OUTPUT.
                ImageUtil.prepareImageFile(TEMP_IMAGE_NAME);
                Uri uri = ImageUtil.getImageUri(TEMP_IMAGE_NAME);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            // Opens the in-app photo picker; the chosen path comes back through onActivityResult
            // or onNewIntent.
            case R.id.albumBtn:
                dismissPopup();
                //调用图片列表
                Intent intent2 = new Intent(this, PhotoWallActivity.class);
                // The picker is given the mode, a picNo of 0 and the callBackAction string
                // resource.
                intent2.putExtra("mode", photoWallMode);
                intent2.putExtra("picNo", 0);//图片选中参数
                intent2.putExtra("callBackAction", context.getString(R.string.action_activity_member_avatar));

                startActivityForResult(intent2, REQUEST_ALBUM);
                break;
            // Closes the popup without starting anything.
            case R.id.cancelBtn:
                dismissPopup();
                break;
            // The empty string is used as the picker's fragment tag.
            case R.id.birthDateSelect:
                showDatePicker("");
                break;
            default:
                break;
        }
    }

    /**
     * 选择工作类型
     *
     * @param type 0、1、2、3
     */
    public void selectWorkType(int type) {
        // Highlights the new type, clears the previous one, plays the cloud overlay and the
        // character's work animation for the type and gender, then records the type.
        Button targetButton;
        TextView targetTextView;
        // Finds the previously selected button and label; for -1 this falls to type 3, but they
        // are only used when a different type was already selected.
        if (workType == 0) {
            targetButton = btn_0;
            targetTextView = work_0;
        } else if (workType == 1) {
            targetButton = btn_1;
            targetTextView = work_1;
        } else if (workType == 2) {
            targetButton = btn_2;
            targetTextView = work_2;
        } else {
            targetButton = btn_3;
            targetTextView = work_3;
        }
        int runIn = 0;
        // Types outside 0 to 2 are handled as type 3.
        if (type == 0) {
            btn_0.setSelected(true);
            work_0.setTextColor(Color.BLACK);
            work_0.setClickable(false);
            runIn = isMale ? R.anim.anim_work_boy_0 : R.anim.anim_work_girl_0;
        } else if (type == 1) {
            btn_1.setSelected(true);
            work_1.setClickable(false);
            work_1.setTextColor(Color.BLACK);
            runIn = isMale ? R.anim.anim_work_boy_1 : R.anim.anim_work_girl_1;
        } else if (type == 2) {
            btn_2.setSelected(true);
            work_2.setClickable(false);
            work_2.setTextColor(Color.BLACK);
            runIn = isMale ? R.anim.anim_work_boy_2 : R.anim.anim_work_girl_2;
        } else {
            btn_3.setSelected(true);
            work_3.setTextColor(Color.BLACK);
            work_3.setClickable(false);
            runIn = isMale ? R.anim.anim_work_boy_3 : R.anim.anim_work_girl_3;
        }
        // Clears the old button only when a different type was selected before; picking the same
        // type again leaves it selected.
        if (workType != -1 && workType != type) {
            targetButton.setSelected(false);
            targetButton.setClickable(true);
        }

        ImageView target = isMale ? boyIv_1 : girlIv_1;
        // The cloud is shown for the length of its frame animation, and its end callback hides it
        // on the UI thread.
        cloudIv.setVisibility(View.VISIBLE);
        MyAnimationUtils.playFrameAnimationWithCallback(cloudIv, R.anim.anim_info_cloud, true,
                new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cloudIv.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });

        // Greys the old label under the same condition as the button above.
        if (workType != -1 && workType != type) {
            targetTextView.setTextColor(getResources().getColor(R.color.write_grey_rank_7));
        }
        // Plays the character animation for the chosen type and gender.
        MyAnimationUtils.playFrameAnimation(target, runIn, false);
        // Stored last, so the checks above still compare against the previous type.
        workType = type;
    }

    /**
     * Slides the dog left by half of (screen width + dog width); slideDogIn plays the same path in
     * reverse when goBack returns to step 1.
     */
    public ObjectAnimator slideDogOut() {
        return ObjectAnimator.ofFloat(dogIv, "translationX", 0, -(screenWidth + dogIv.getMeasuredWidth()) / 2);
    }

    public ObjectAnimator slideDogIn() {
        return ObjectAnimator.ofFloat(dogIv, "translationX", -(screenWidth + dogIv.getMeasuredWidth()) / 2, 0);
    }

    /**
     * Moves a view from 0 to -(W + w)/2, where W is the screen width and w the view width. With W
     * = 1080 and w = 600 the end is -840; slideInLeft reverses it.
     */
    public ObjectAnimator slideOutLeft(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", 0, -(screenWidth + view.getMeasuredWidth()) / 2);
    }

    public ObjectAnimator slideInLeft(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", -(screenWidth + view.getMeasuredWidth()) / 2, 0);
    }

    /**
     * Second stage: from -(W + w)/2 to -(W + w), so with W = 1080 and w = 600 it goes from -840 to
     * -1680. Each forward step pushes a field one stage further left.
     */
    public ObjectAnimator slideOutFarLeft(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", -(screenWidth + view.getMeasuredWidth()) / 2, -(screenWidth +
                view.getMeasuredWidth()));
    }

    /**
     * Reverse of the second stage, used by goBack to bring a field from the full offset back to
     * half.
     */
    public ObjectAnimator slideInFarLeft(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", -(screenWidth + view.getMeasuredWidth()), -(screenWidth +
                view.getMeasuredWidth()) / 2);
    }

    /**
     * 显示出生日期蒙层
     *
     * @param id
     */
    public void showDatePicker(String id) {

        // Opens the date picker at the last accepted birth date, or today if none, limited to the
        // past 100 years.
        DatePickerDialog dialog;
        // Today is stored as the starting point, so the field is no longer null after the first
        // open.
        if (birthCalendar == null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            birthCalendar = calendar;
        }
        dialog = DatePickerDialog.newInstance(this, birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH),
                birthCalendar.get(Calendar.DAY_OF_MONTH), true);

        dialog.setVibrate(true);
        //可选年份为最近100年
        Calendar firstDay = Calendar.getInstance();
        firstDay.setTimeInMillis(System.currentTimeMillis());
        // With the current year Y, years Y-100 to Y can be picked; onDateSet also checks the exact
        // day.
        dialog.setYearRange(firstDay.get(Calendar.YEAR) - 100, firstDay.get(Calendar.YEAR));
        dialog.setCloseOnSingleTapDay(false);
        // fragmentManager is used here without a local definition in this file.
        dialog.show(fragmentManager, id);
    }

    /**
     * 选择日期完毕后的回调函数
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Checks the chosen date against today and against the same day 100 years ago, and only a
        // date inside that range is stored and shown as an age.
        Calendar target = Calendar.getInstance();
        target.set(year, month, day);

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(System.currentTimeMillis());
        // The upper bound is the end of today, so today itself is accepted.
        endTime.set(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DATE), 23, 59, 59);

        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(System.currentTimeMillis());
        // The lower bound is the start of the same month and day 100 years earlier.
        startTime.set(endTime.get(Calendar.YEAR) - 100, endTime.get(Calendar.MONTH), endTime.get(Calendar.DATE), 0, 0, 0);

        // A future date shows a toast and leaves birthDate and birthCalendar unchanged; target is
        // reset but not stored.
        if (target.getTimeInMillis() > endTime.getTimeInMillis()) {
            target.setTimeInMillis(System.currentTimeMillis());
            WickToastUtil.customToast(this, getResources().getString(R.string.out_of_time_person), 200);
        } else if (target.getTimeInMillis() < startTime.getTimeInMillis()) {
            // A date more than 100 years ago shows a toast and is not stored either.
            WickToastUtil.customToast(this, getResources().getString(R.string.out_of_age), 200);
        } else {
            // Accepted: the picker reopens at this date, the button is marked selected and
            // birthDate is formatted for the server.
            birthCalendar = target;
            birthBtn.setSelected(true);
            // month comes from the picker zero-based, the same way Calendar.set takes it.
            birthDate = DateFormatUtil.native4Communication(year, month, day);
            // The substring offsets read the year from characters 0 to 3, the month from 5 to 6
            // and the day from 8 to 9 of the formatted date.
            int nowYear = Integer.parseInt(DateFormatUtil.formatDateDefault(System.currentTimeMillis())
                    .substring(0, 4));
            int nowMonth = Integer.parseInt(DateFormatUtil.formatDateDefault(System.currentTimeMillis()).substring(
                    5, 7));
            int nowDay = Integer.parseInt(DateFormatUtil.formatDateDefault(System.currentTimeMillis()).substring(8,
                    10));
            boolean older = false;
            // older means this year's birthday is still ahead. Example: nowMonth 3, nowDay 15 and
            // a picked zero-based month 5 gives 6 > 3, so older is true and one year is taken off
            // the age.
            if (month + 1 >= nowMonth) {
                if (month + 1 == nowMonth) {
                    if (day > nowDay) {
                        older = true;
                    } else {
                        older = false;
                    }
                } else {
                    older = true;
                }
            } else {
                older = false;
            }
            // Example: a birth year 30 years before nowYear gives age 30, or 29 when the birthday
            // is still ahead.
            int age = nowYear - year - (older ? 1 : 0);
            birthBtn.setText(String.valueOf(age) + "岁");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack and is consumed. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes one step by replaying that step's forward animations in reverse. At step 1 it leaves
     * only when hasBack is true.
     */
    public void goBack() {
        // At step 1 there is nothing to undo, so this either leaves or refuses with a toast.
        if (step == 1) {
            if (hasBack) {
                finish();
                // A new member who backs out is sent to LoginActivity after this activity
                // finishes.
                if (isNewMember) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                WickToastUtil.customToast(MemberInfoActivity.this, "主人信息一定要填哦!");
            }
        } else if (step == 2) {
            // Step 2 back to 1: shows the gender labels, dog and other character again and hides
            // the avatar picker.
            step--;
            manTv.setVisibility(View.VISIBLE);
            womenTv.setVisibility(View.VISIBLE);
            dogIv.setVisibility(View.VISIBLE);
            girlIv_1.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);

            // Branches on the chosen gender because each direction used different offsets; both
            // branches enable their image again.
            if (isMale) {
                boyIv_1.setClickable(true);
                AnimatorSet set1 = new AnimatorSet();
                int boyWidth = boyIv_1.getMeasuredWidth();
                // Same offsets as the forward move in onClick, played from the moved position back
                // to 0.
                set1.playTogether(slideDogIn(), ObjectAnimator.ofFloat(boyIv_1, "translationX", screenWidth / 2 -
                                ScreenUtils.dp2px(40) - boyWidth / 2, 0), ObjectAnimator.ofFloat(girlIv_1,
                        "translationX", ScreenUtils.dp2px(40) + boyWidth, 0), slideInLeft(nameEt));
                set1.setDuration(540);
                set1.start();
                setActionbarTitle(" ");
                // Setting isMale again keeps the gender that was chosen before.
                isMale = true;
                set1.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        invalidateOptionsMenu();
                        setActionbarTitle(getResources().getString(R.string.member_info_sexy));
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
            } else {
                // Shows the dog and the boy again, since the forward move had hidden them.
                dogIv.setVisibility(View.VISIBLE);
                boyIv_1.setVisibility(View.VISIBLE);
                AnimatorSet set1 = new AnimatorSet();
                girlIv_1.setClickable(true);
                int boyWidth = boyIv_1.getMeasuredWidth();
                set1.playTogether(slideDogIn(), ObjectAnimator.ofFloat(girlIv_1, "translationX", -(screenWidth / 2 -
                                ScreenUtils.dp2px(40) - boyWidth / 2), 0), ObjectAnimator.ofFloat(boyIv_1,
                        "translationX", -ScreenUtils.dp2px(40) - boyWidth, 0), slideInLeft(nameEt));
                set1.setDuration(540).start();
                setActionbarTitle(" ");
                isMale = false;
                set1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        invalidateOptionsMenu();
                        setActionbarTitle(getResources().getString(R.string.member_info_sexy));
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });
            }
        } else if (step == 3) {
            // Step 3 back to 2: the name field slides back from the full offset to half, and the
            // birth button slides from half back to 0.
            step--;

            ImageView view = isMale ? boyIv_1 : girlIv_1;
            nameEt.setVisibility(View.VISIBLE);
            AnimatorSet set3 = new AnimatorSet();
            // The name field must be made visible first, because the forward move hid it when its
            // animation ended.
            set3.playTogether(slideInLeft(birthBtn), slideInFarLeft(nameEt));
            set3.setDuration(540).start();
            setActionbarTitle(" ");

            set3.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    setActionbarTitle(getResources().getString(R.string.member_info_name));
                    invalidateOptionsMenu();
                    avatarView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
        } else if (step == 4) {
            // Step 4 back to 3: the work-type area fades out and drops back down, and the birth
            // button returns from the full offset to half.
            step--;
            final ImageView handle = isMale ? boyIv_1 : girlIv_1;
            int runOut = isMale ? R.anim.anim_info_boy_1 : R.anim.anim_info_girl_1;
            birthBtn.setVisibility(View.VISIBLE);
            AnimatorSet set2 = new AnimatorSet();
            // workType is kept here; it is cleared only when step 3 advances again.
            set2.playTogether(ObjectAnimator.ofFloat(typeArea, "alpha", 1f, 0f), ObjectAnimator.ofFloat(typeArea,
                    "translationY", -ScreenUtils.dp2px(100), 0), slideInFarLeft(birthBtn));
            set2.setDuration(540).start();
            setActionbarTitle(" ");
            // If a type had been picked, the character goes back to idle behind the cloud overlay.
            if (workType != -1) {
                MyAnimationUtils.playFrameAnimation(handle, runOut, false);
                cloudIv.setVisibility(View.VISIBLE);
                MyAnimationUtils.playFrameAnimationWithCallback(cloudIv, R.anim.anim_info_cloud, true,
                        new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudIv.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        });
            }
            set2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    setActionbarTitle(getResources().getString(R.string.member_info_birth));
                    // Hidden only after the fade ends, so its buttons cannot be tapped at step 3.
                    typeArea.setVisibility(View.INVISIBLE);
                    invalidateOptionsMenu();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
        }
    }

    /**
     * Maps the work type to the one-letter code sent in the submit body: 0 to "N", 1 to "O", 2 to
     * "F", 3 to "B". -1 also gives "N".
     */
    public String getSexCode() {
        String sexCode = "N";
        switch (workType) {
            case 0:
                sexCode = "N";
                break;
            case 1:
                sexCode = "O";
                break;
            case 2:
                sexCode = "F";
                break;
            case 3:
                sexCode = "B";
                break;
        }

        return sexCode;
    }


    /**
     * 关闭弹出对话框
     */
    public void dismissPopup() {
        // Safe to call when no popup was ever created or when it is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * New intents delivered to this activity are handled like an album result, and the popup is
     * closed if it is open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // handlePickedImage ignores intents whose "code" extra is not 100.
        handlePickedImage(intent);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 信息提交
     */
    public void submitMemberInfo() {
        //发送请求，提交主人信息
        if (Session.getInstance().getLoginModel() == null || Session.getInstance().getLoginModel().getUser() == null || isNewMember) {
            // Uses postMemberInfo when no user is logged in or for a new member, otherwise
            // putMemberInfo. Both send the same body, and the reply comes to this activity's
            // onResponse or onFailure. avatarPath is null when no avatar was uploaded.
            submitCall = apiManager.httpService.postMemberInfo(memberId, new MMemberInfoBody(avatarPath,
                    birthDate, getSexCode(), null, nameEt.getText().toString(), isMale ? "M" : "W")
            );
            submitCall.enqueue(this);
        } else {
            submitCall = apiManager.httpService.putMemberInfo(memberId, new MMemberInfoBody(avatarPath, birthDate,
                    getSexCode(), null, nameEt.getText().toString(), isMale ? "M" : "W"));
            submitCall.enqueue(this);
        }
    }

    /**
     * 加载黑名单
     *
     * @throws EaseMobException
     */
    private void loadBlackList(final int score) throws EaseMobException {
        // The friends fetch is posted to the UI thread only after the blocking server calls below
        // succeed. Their exceptions reach the catch in the chat login's onSuccess.
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        // 保存黑名单
        EMContactManager.getInstance().saveBlackList(blackList);
        // Also fetches the group list from the server before friends are loaded.
        EMGroupManager.getInstance().getGroupsFromServer();

        // Friends are loaded through runOnUiThread because the chat login callback uses
        // runOnUiThread for its UI work.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFriendsInfo(score);
            }
        });

    }

    /**
     * 异步获取好友信息
     */
    private void loadFriendsInfo(final int score) {
        // 获取好友列表
        List<String> usernames = null;
        // Builds the chat contact list, fetches each contact's profile from the server, caches
        // them in memory and in the database, then opens TabMainActivity and finishes.
        try {
            usernames = EMContactManager.getInstance().getContactUserNames();
            // Two fixed ids are added to the list sent in the request, in lowercase to match how
            // user keys are stored.
            usernames.add("AQ1000000001".toLowerCase());
            usernames.add("AQ1000000002".toLowerCase());

            // The request also carries the session member id.
            RequestParams params = CommParamsCreateUtil.friendsParams(usernames);
            params.put("memberId", Session.getInstance().getMemberId2());
            HttpUtil.post(CommConstants.friendsInfoUrl, params,
                    new CtmJsonHttpRespHandler(MemberInfoActivity.this) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            MGetFriendsInfoResp getFriendsInfoResp = gson.fromJson(response
                                    .toString(), MGetFriendsInfoResp.class);
                            // Only return code "000" builds the contact list; any other code shows
                            // the server's suggested message and stays on this screen.
                            if ("000".equals(getFriendsInfoResp
                                    .getReturnCode())) {
                                Map<String, User> users = new HashMap<String, User>();
                                // Each friend is keyed by its lowercased member id, and its
                                // signature field holds the index letter from setUserInitial.
                                for (MFriend friend : getFriendsInfoResp.getFriendsList()) {
                                    User user = new User();
                                    user.setUsername(friend.getMemberId().toLowerCase());
                                    String nick = friend.getName();
                                    setUserInitial(nick.toLowerCase(), user);

                                    user.setAvatarUrl(friend.getAvatar());
                                    user.setNick(nick);
                                    users.put(friend.getMemberId().toLowerCase(), user);
                                }
                                // Three fixed list entries are added after the friends, so they
                                // would replace a friend stored under the same key.
                                User newFriends = new User();
                                newFriends.setUsername("item_new_friends");
                                String strChat = getResources().getString(R.string.Application_and_notify);
                                newFriends.setNick(strChat);
                                users.put("item_new_friends", newFriends);

                                User groupUser = new User();
                                String strGroup = getResources().getString(R.string.group_chat);
                                groupUser.setUsername("item_groups");
                                groupUser.setNick(strGroup);
                                groupUser.setSignature("");
                                users.put("item_groups", groupUser);

                                User fdogUser = new User();
                                fdogUser.setUsername("fdog");
                                fdogUser.setNick("大管家");
                                String strFdog = "";
                                fdogUser.setSignature(strFdog);
                                users.put("fdog", fdogUser);

                                // 存入内存
                                AttendantFDogApp.getInstance().setUsers(users);
                                // 存入db
                                UserDao dao = new UserDao(MemberInfoActivity.this);
                                // The same map is stored on the app and saved to the database
                                // through UserDao.
                                List<User> userList = new ArrayList<User>(users.values());
                                dao.saveContactList(userList);

                                // Opens the main tab screen with task 11 and the score from the
                                // submit reply, clearing the activities above it.
                                Intent intent = new Intent(MemberInfoActivity.this, TabMainActivity.class);
                                intent.putExtra("task", 11);
                                intent.putExtra("score", score);
                                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TabMainActivity in
                                // the task and clears what is on top of it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();


                            } else {
                                // Shows the server's message to the user, and the activity stays
                                // open.
                                WickToastUtil.customToast(MemberInfoActivity.this, getFriendsInfoResp
                                        .getReturnAppSugMsg());
                            }
                        }
                    });
        } catch (EaseMobException e) {
            // A chat error while reading contacts logs the app out and shows a login-failure
            // toast.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    WaitingDialogUtil.closeWaitingDialog();
                    AttendantFDogApp.getInstance().logout(null);
                    Toast.makeText(getApplicationContext(), R.string.login_failure, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Stores a one-letter index in the user's signature field, the uppercase first pinyin letter
     * of the nickname, or "#" when it starts with a digit, is empty or does not give a letter a to
     * z.
     */
    protected void setUserInitial(String nick, User user) {
        // The fixed "item_new_friends" entry gets an empty index.
        if (nick.equals("item_new_friends"))
            user.setSignature("");
        else if (TextUtils.isEmpty(nick) || Character.isDigit(nick.charAt(0))) {
            user.setSignature("#");
        } else {
            // Converts the first character with HanziToPinyin and keeps the uppercase first letter
            // of the first token's target.
            user.setSignature(HanziToPinyin.getInstance().get(nick.substring(0, 1)).get(0).target
                    .substring(0, 1).toUpperCase());
            char header = user.getSignature().toLowerCase().charAt(0);
            // Anything outside a to z, after lowercasing, is grouped under "#", so a nickname
            // starting with "7" or with a symbol is filed under "#".
            if (header < 'a' || header > 'z') {
                user.setSignature("#");
            }
        }
    }
}
