/*
 * Screen that collects a live broadcast's title, cover image, location and stream quality,
 * registers the broadcast with the server, and then opens the streaming screen. A cover comes from
 * the camera or from PhotoWallActivity, is copied to a timestamped file and cropped, then uploaded
 * on a background task that sets coverPath. A location client started in onCreate fills location
 * until the user turns it off. Submitting calls createLive; on success it either starts
 * SWCodecCameraStreamActivity directly, opens the chat list, or shares through a UMeng platform
 * whose listener callbacks then start the stream.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveInfoData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLocationModel;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.FileUtil;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CreateLiveActivity extends AppCompatActivity implements View.OnClickListener, UMShareListener {
    /**
     * Intent extra key whose value seeds coverPath in onCreate, so a cover uploaded earlier can be
     * reused without picking a new one.
     */
    public static final String lastCoverKey = "last_cover";
    private static final int defaultRequestCode = 1001;
    /**
     * Passed to PhotoWallActivity as the "mode" extra when picking a cover from the album.
     */
    public static int photoWallMode = 1;
    /**
     * Request codes for startActivityForResult: camera capture, then the crop step that follows it
     * or follows an album pick.
     */
    public static final int requestCamera = 1;
    public static final int requestCrop = 2;
    protected LayoutInflater inflater;
    protected InputMethodManager inputMethodManager;
    /**
     * Fixed file name the camera writes into; onActivityResult copies it to a timestamped file
     * before cropping.
     */
    public static final String tempFileName = "tmp.j";
    @BindView(R.id.select_liquidity_btn)
    Button liquidityBtn;
    @BindView(R.id.location_btn)
    Button locationBtn;
    @BindView(R.id.shareArea)
    RadioGroup radioGroup;
    @BindView(R.id.live_cover_view)
    ImageView mLiveCoverView;
    @BindView(R.id.share_fdog)
    RadioButton mShareFdog;
    @BindView(R.id.share_weixin)
    RadioButton mShareWeiXinBtn;
    @BindView(R.id.share_pengyouquan)
    RadioButton mSharePengYouQuanBtn;
    @BindView(R.id.share_qq)
    RadioButton mShareQQBtn;
    @BindView(R.id.share_qqzone)
    RadioButton mShareQQZoneBtn;
    @BindView(R.id.titleEt)
    EditText titleEt;
    static final int coverWidth = 640;
    static final int coverHeight = 640;
    private AMapLocationClient locationClient;
    /**
     * Local file of the cover being cropped and uploaded; set only after a successful copy in
     * onActivityResult or handlePickedPaths.
     */
    private Uri coverUri;
    private String pendingText;
    /**
     * Server-side upload path of the cover; gotoLive refuses to submit while it is empty, and
     * TakePictureTask replaces it only after a successful upload.
     */
    private String coverPath;
    /**
     * locationEnabled is set only by a successful fix; locationTurnedOff makes the location
     * listener drop fixes that arrive after the user switched location off.
     */
    private boolean locationEnabled = false;
    private boolean locationTurnedOff = false;
    private MLocationModel location;
    /**
     * Guards against repeated submits while createLive is in flight; cleared in both the response
     * and failure callbacks.
     */
    private boolean submitting = false;
    private MyPopupWindow popupWindow;
    /**
     * Share target: -1 none, 0 chat list, 1 QQ, 2 QZone, 3 WeChat, 4 or any other value WeChat
     * Moments, as gotoLive's branches read it.
     */
    private int shareChoice = -1;
    private Call<MLiveDetailResp> liveCall;
    private RetrofitAndOKHttpManager apiManager = RetrofitAndOKHttpManager.getInstance();
    private ShareInfo shareInfo;
    private String liveId;
    private String liveName;
    /**
     * Passed as "liveQuality" to the stream activity; onClick sets 2, 10 or 11, and the default 10
     * matches the level_1 choice.
     */
    private int liquidityLevel = 10;
    /**
     * Cover path used for the chat-list share picture; written in onActivityResult and again by
     * TakePictureTask after a successful upload.
     */
    private String sharedCoverPath;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN outside the title field the soft keyboard is hidden, then the event
        // takes the normal window dispatch and falls back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isTouchOutside(titleEt, ev) && null != inputMethodManager) {
                if (null != v) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        if (this.getWindow().superDispatchTouchEvent(ev)){
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the event lies outside v's window rectangle; a null view gives false, and
     * a point exactly on an edge counts as outside because the comparisons are strict. Example: a
     * view at (0,100) sized 200x50 gives left 0, right 200, top 100, bottom 150, so a touch at
     * y=160 is outside.
     */
    public boolean isTouchOutside(View v, MotionEvent ev) {
        boolean flag = false;
        if (null!= v) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom){
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @OnClick(R.id.live_btn)
    void gotoLive() {
        if (submitting) {
            return;
        }
        // A cover is required; the toast asks the user to upload one and no request is sent.
        if (TextUtils.isEmpty(coverPath)) {
            WickToastUtil.customToast(this, "上传封面才能吸引更多人来看哦");
            return;
        }
        submitting = true;
        liveName = titleEt.getText().toString();
        // With an empty title the name is built from a format string with the nickname plus the
        // location description when one exists, otherwise with the nickname alone.
        if (TextUtils.isEmpty(liveName)) {
            if (location != null && !TextUtils.isEmpty(location.getDesc())) {
                liveName = String.format(getResources().getString(R.string.share_live_social_0),Session.getInstance().getUserNickname(), location.getDesc());
            } else {
                liveName = String.format(getResources().getString(R.string.share_live_social_1),Session.getInstance().getUserNickname());
            }
        }
        liveCall = apiManager.httpService.createLive(Session.getInstance().getMemberId2(), new MLiveInfoData(location, coverPath, liveName));
        liveCall.enqueue(new Callback<MLiveDetailResp>() {
            @Override
            public void onResponse(Response<MLiveDetailResp> response, Retrofit retrofitInstance) {
                WaitingDialogUtil.closeWaitingDialog();
                // 去除直播频繁点击
                submitting = false;
                // Only a body whose return code is "000" counts as success; any other code or an
                // empty body shows the failure toast and leaves the screen open.
                if (response.body() != null && response.body().getReturnCode().equals("000")) {
                    MLiveDetailModel data = response.body().getData();
                    // liveId must be set here before any branch, since the stream intent,
                    // chat-list extras and share URL are all built from it.
                    liveId = data.getId();
                    // With no share target the stream starts at once; for the share platforms the
                    // stream is started later by the UMShareListener callbacks, and the chat-list
                    // branch neither starts the stream nor finishes.
                    if(shareChoice == -1){
                        Intent intent = new Intent(CreateLiveActivity.this,SWCodecCameraStreamActivity.class);
                        intent.putExtra("liveId",liveId);
                        intent.putExtra("liveQuality", liquidityLevel);
                        CreateLiveActivity.this.startActivity(intent);
                        CreateLiveActivity.this.finish();
                    } else if(shareChoice == 0){
                        openChatList();
                    }else if(shareChoice == 1){
                        UMShareUtil.getInstance().shareToPlatform(CreateLiveActivity.this,buildShareInfo(),SHARE_MEDIA.QQ,CreateLiveActivity.this);
                    }else if(shareChoice == 2){
                        UMShareUtil.getInstance().shareToPlatform(CreateLiveActivity.this,buildShareInfo(),SHARE_MEDIA.QZONE,CreateLiveActivity.this);
                    }else if(shareChoice == 3){
                        UMShareUtil.getInstance().shareToPlatform(CreateLiveActivity.this,buildShareInfo(),SHARE_MEDIA.WEIXIN,CreateLiveActivity.this);
                    }else{
                        UMShareUtil.getInstance().shareToPlatform(CreateLiveActivity.this,buildShareInfo(),SHARE_MEDIA.WEIXIN_CIRCLE,CreateLiveActivity.this);
                    }
                }else{
                    WickToastUtil.customToast(CreateLiveActivity.this,"暂时无法直播");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                submitting = false;
                WickToastUtil.customToast(CreateLiveActivity.this,"暂时无法直播");
                WaitingDialogUtil.closeWaitingDialog();
            }
        });
    }

    @OnClick(R.id.location_btn)
    void selectCity() {
        //打开或关闭定位
        if (locationEnabled) {
            locationEnabled = false;
            locationTurnedOff = true;
            location = null;
            locationBtn.setText("定位已关闭");
        } else {
            locationTurnedOff = false;
            locationClient.startLocation();
        }

    }

    @SuppressLint("InflateParams")
    @OnClick(R.id.select_cover_btn)
    void onClickSelectCoverBtn() {
        // Popup offering camera or album; its buttons route back to this activity's onClick, which
        // dismisses it.
        View view = inflater.inflate(R.layout.layout_obtain_media, null);
        Button cameraBtn = (Button) view.findViewById(R.id.cameraBtn);
        cameraBtn.setOnClickListener(this);
        Button albumBtn = (Button) view.findViewById(R.id.albumBtn);
        albumBtn.setOnClickListener(this);
        popupWindow = new MyPopupWindow(this,this, view,1);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The popup is shown against a newly inflated copy of the activity layout, anchored at the
        // bottom.
        View v = inflater.inflate(R.layout.activity_create_live, null);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Popup with the three quality buttons; it replaces popupWindow, so dismissPopup only closes
     * whichever popup was opened last.
     */
    @OnClick(R.id.select_liquidity_btn)
    void onClickSelectLiquidityBtn(){
        View view = inflater.inflate(R.layout.layout_obtain_live_config, null);
        Button level0 = (Button) view.findViewById(R.id.level_0);
        level0.setOnClickListener(this);
        Button level1 = (Button) view.findViewById(R.id.level_1);
        level1.setOnClickListener(this);
        Button level2 = (Button) view.findViewById(R.id.level_2);
        level2.setOnClickListener(this);
        popupWindow = new MyPopupWindow(this, this, view,1);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = inflater.inflate(R.layout.activity_create_live, null);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.backBtn)
    void back() {
        finish();
    }

    @OnClick(R.id.share_fdog)
    void onClickShareFdog(RadioButton button){
        // Each share button works as a toggle: tapping the already selected target clears the
        // group and sets shareChoice back to -1, otherwise it selects that target.
        if(shareChoice == 0){
            shareChoice = -1;
            radioGroup.clearCheck();
        }else{
            shareChoice = 0;
            button.setChecked(true);
        }
    }

    @OnClick(R.id.share_qq)
    void onClickShareQQBtn(RadioButton button){
        if(shareChoice == 1){
            shareChoice = -1;
            radioGroup.clearCheck();
        }else{
            shareChoice = 1;
            button.setChecked(true);
        }
    }

    @OnClick(R.id.share_qqzone)
    void onClickShareQQZoneBtn(RadioButton button){
        if(shareChoice == 2){
            shareChoice = -1;
            radioGroup.clearCheck();
        }else{
            shareChoice = 2;
            button.setChecked(true);
        }
    }

    @OnClick(R.id.share_weixin)
    void onClickShareWeiXinBtn(RadioButton button){
        if(shareChoice == 3){
            shareChoice = -1;
            radioGroup.clearCheck();
        }else{
            shareChoice = 3;
            button.setChecked(true);
        }
    }

    @OnClick(R.id.share_pengyouquan)
    void onClickSharePengYouQuanBtn(RadioButton button){
        if(shareChoice == 4){
            shareChoice = -1;
            radioGroup.clearCheck();
        }else{
            shareChoice = 4;
            button.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCamera:
                if (Activity.RESULT_OK == resultCode) {
                    // The camera wrote to the fixed temp file; it is copied to a timestamped file
                    // so the crop can write its output back over coverUri without touching the
                    // temp file. If the copy fails nothing further happens.
                    Uri uri = ImageUtil.getImageUri(tempFileName);
                    File from = new File(uri.getPath());
                    Uri uri_ = ImageUtil.getImageUri(System.currentTimeMillis() + ".jpg");
                    File dest = new File(uri_.getPath());
                    if (FileUtil.copyFile(from, dest)) {
                        coverUri = uri_;
                        // Width and height are both the screen width, so the crop is square.
                        ImageUtil.cropImage(CreateLiveActivity.this, coverUri, ScreenUtils.getScreenW(), ScreenUtils.getScreenW(),requestCrop, coverUri);
                    }
                }
                break;
            case requestCrop:
                if (Activity.RESULT_OK == resultCode) {
                    // 上传封面到服务器
                    TakePictureTask takePictureTask = new TakePictureTask();
                    takePictureTask.execute(coverUri);
                    sharedCoverPath = takePictureTask.getCoverPath();
                }
                break;
        }
        // Every result, whatever its request code, is also passed to UMShareAPI so share callbacks
        // can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null when the content resolver cannot decode the URI; any exception is printed and
     * swallowed.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Fullscreen flags are set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_live);
        coverPath = getIntent().getStringExtra(lastCoverKey);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        ButterKnife.bind(this);
        liveId = getIntent().getStringExtra("liveId");
        inflater = this.getLayoutInflater();
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        // clientOption is configured before being attached to the client, and the listener is set
        // before startLocation so the first fix is not missed.
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//低功耗定位模式
        clientOption.c(true);
        clientOption.b(true);
        clientOption.a(false);
        clientOption.a(1000L);
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(clientOption);
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (locationTurnedOff) {
                    return;
                }
                // Only when the error code is 0 are the fix stored and locationEnabled set. Other values just
                // show a toast, and not while the activity is finishing.
                if (aMapLocation.getErrorCode() == 0) {
                    locationEnabled = true;
                    locationBtn.setText(aMapLocation.i());
                    location = new MLocationModel(aMapLocation.getProvince(), aMapLocation.i(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                } else if(!isFinishing()){
                    WickToastUtil.customToast(CreateLiveActivity.this, "定位失败，请检查网络");
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();//开始定位
        if(!TextUtils.isEmpty(coverPath)){
            // A cover carried over through the intent is shown at once using the server image
            // format, so the user can submit without picking a new one.
            mLiveCoverView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayImageWithDefaults(String.format(CommConstants.imageApp184Format, coverPath),  mLiveCoverView);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        WickToastUtil.customToast(this,"分享成功");
        startStreamActivity();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        WickToastUtil.customToast(this,"分享失败");
        startStreamActivity();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        WickToastUtil.customToast(this,"分享取消");
        startStreamActivity();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cameraBtn:
                dismissPopup();
                Intent cameraIntent = new Intent();
                cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The temp file is prepared before its URI is passed as EXTRA_OUTPUT, so the
                // camera has a target to write to.
                ImageUtil.prepareImageFile(tempFileName);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getImageUri(tempFileName));
                this.startActivityForResult(cameraIntent, requestCamera);
                break;
            case R.id.albumBtn:
                dismissPopup();
                // The album picker is started without a result code; the chosen paths come back
                // through onNewIntent with code 100, using the callBackAction string to reach this
                // activity.
                Intent intent = new Intent(this,PhotoWallActivity.class );
                intent.putExtra("mode", photoWallMode);
                intent.putExtra("picNo",0);
                intent.putExtra("callBackAction",getResources().getString(R.string.action_activity_create_live));
                startActivity(intent);
                break;
            case R.id.cancelBtn:
                dismissPopup();
                break;
            // Quality levels map to liveQuality values 2, 10 and 11 and update the button label.
            case R.id.level_0:
                dismissPopup();
                liquidityBtn.setText("极速");
                liquidityLevel = 2;
                break;
            case R.id.level_1:
                dismissPopup();
                liquidityBtn.setText("流畅");
                liquidityLevel = 10;
                break;
            case R.id.level_2:
                dismissPopup();
                liquidityBtn.setText("高清");
                liquidityLevel = 11;
                break;
        }
    }



    /**
     * Safe to call when no popup was ever opened or it is already closed.
     */
    private void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int requestCode = intent.getIntExtra("code",-1);
        // Only code 100 is handled here; other intents delivered to this activity are ignored
        // apart from the default handling.
        if (requestCode == 100) {
            // 从相册选择图片返回
            dismissPopup();
            handlePickedPaths(intent);
        }
    }

    /**
     * Starts the stream with the current liveId and quality, then finishes, which also shuts down
     * the location client.
     */
    public void startStreamActivity(){
        Intent intent = new Intent(this,SWCodecCameraStreamActivity.class);
        intent.putExtra("liveId",liveId);
        intent.putExtra("liveQuality", liquidityLevel);
        CreateLiveActivity.this.startActivity(intent);
        CreateLiveActivity.this.finish();
    }

    private void handlePickedPaths(Intent intent) {
        // Only the first picked path is used; the file is copied to a timestamped name and cropped
        // square into that copy, the same way as a camera capture.
        List<String> pickedPaths = intent.getStringArrayListExtra("paths");
        LogUtil.debug("path:" + pickedPaths.get(0));
        File from = new File(pickedPaths.get(0));
        Uri dest = ImageUtil.getImageUri(System.currentTimeMillis() + ".jpg");
        if (FileUtil.copyFile(from, new File(dest.getPath()))) {
            coverUri = dest;
            ImageUtil.cropImage(CreateLiveActivity.this, coverUri, ScreenUtils.getScreenW(), ScreenUtils.getScreenW(), CreateLiveActivity.requestCrop, coverUri);
        }
    }

    /**
     * Uploads the cropped cover and on success records its server path; onPreExecute shows the
     * waiting dialog and onUploaded closes it whatever the result.
     */
    class TakePictureTask extends AsyncTask<Uri, Void, Boolean> {

        private String uploadPath;

        /**
         * Accessors read and write the activity's coverPath, not uploadPath.
         */
        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String uploadPath) {
            coverPath = uploadPath;
        }

        @Override
        protected void onPreExecute() {
            WaitingDialogUtil.createAndShowWaitingDialog(CreateLiveActivity.this, R.string.wait_please);
        }

        @Override
        protected Boolean doInBackground(Uri... params) {
            File file = null;
            try {
                // The file is rebuilt from coverUri's string form rather than from params.
                file = new File(new URI(coverUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // The upload path is kept in the task and copied to coverPath only after a successful upload.
            uploadPath = buildUploadPath();
            try {
                // Returns the upload result directly; an IOException is printed and reported as
                // false.
                return UpYunConstants.uploadFile(file.getAbsolutePath(), uploadPath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onUploaded(result);
        }

        protected void onUploaded(Boolean uploadSuccess) {
            WaitingDialogUtil.closeWaitingDialog();
            // On failure coverPath keeps its previous value, so gotoLive may still refuse to
            // submit or reuse an older cover.
            if(uploadSuccess) {
                setCoverPath(uploadPath);
                sharedCoverPath = uploadPath;
                mLiveCoverView.setVisibility(View.VISIBLE);
                mLiveCoverView.setImageURI(coverUri);
            }
        }

        /**
         * Builds a unique key from member id and the current time; for member "42" at millisecond
         * 1000 the result is "/live/42_1000.jpg".
         */
        private String buildUploadPath() {
            String path = "/live/%s.jpg";
            return String.format(path, Session.getInstance().getMemberId2() + "_" + System.currentTimeMillis());
        }

    }

    /**
     * Overridden so every exit path, including the one after the stream activity starts, also
     * calls onDestroy() on the location client.
     */
    @Override
    public void finish() {
        super.finish();
        locationClient.onDestroy();
    }

    /**
     * Passes the live name, cover picture URL, watch URL and id to the chat list so the broadcast
     * can be sent as a message; 109 is the value the "sendMsg" extra uses for live sharing.
     */
    public void openChatList(){
        Intent intent = new Intent(CreateLiveActivity.this, ChatListActivity.class);
        intent.putExtra("response_live_name",liveName);
        intent.putExtra("response_live_pic",CommConstants.IMAGE_BASE_URL+sharedCoverPath);
        intent.putExtra("response_live_url",CommConstants.shareBookLiveUrl+liveId);
        intent.putExtra("response_live_id",liveId);
        intent.putExtra("is_back_live",true);
        //直播分享编码
        intent.putExtra("sendMsg",109);
        // CLEAR_TOP brings an existing chat list to the front instead of stacking another; this
        // activity stays open underneath.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @SuppressLint("StringFormatMatches")
    public ShareInfo buildShareInfo(){
        String name = "";
        if(titleEt.getText() != null && !TextUtils.isEmpty(titleEt.getText().toString())){
            name = titleEt.getText().toString();
        }else if(location != null && !TextUtils.isEmpty(location.getDesc())){
            name = String.format(getResources().getString(R.string.share_live_social_0), Session.getInstance().getLoginModel().getUser().getNickname(),location.getDesc());
        }else{
            name = String.format(getResources().getString(R.string.share_live_social_1),Session.getInstance().getLoginModel().getUser()
                    .getNickname());
        }
        shareInfo = new ShareInfo("狗管家，用直播带“它”看世界！", name, CommConstants.shareWatchLiveUrl + liveId, String.format(CommConstants.imageApp184Format, coverPath), null);
        return shareInfo;
    }
}
