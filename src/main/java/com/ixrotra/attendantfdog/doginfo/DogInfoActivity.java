/*
 * Lets the user view and edit the current dog's profile. refreshDogInfo copies fields of the
 * UserSession login response into the rows, and it runs again on a "RegionSelect" event,
 * registered in initSystemServices and dropped in onDestroy, or when the name editor returns. Row
 * clicks open editors, a photo-source popup or a sterilized confirmation. A new photo, from the
 * camera in onActivityResult or from the photo wall in onNewIntent, is copied to a timestamped
 * file, cropped to 300x300 and uploaded by UploadAvatarTask, which then posts the new path. back()
 * either opens the main tabs or returns the new bitmap to the caller.
 */
package com.ixrotra.attendantfdog.doginfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.activity.ModifyHairColorActivity;
import com.ixrotra.attendantfdog.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.entity.MLoginResp;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.AvatarUploader;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.socialnetwork.utils.AvatarLoader;
import com.ixrotra.attendantfdog.tools.FileUtil;
import com.ixrotra.attendantfdog.tools.ImageFileUtils;
import com.ixrotra.attendantfdog.tools.event.OnEventListener;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class DogInfoActivity extends BaseActionbarActivity implements View.OnClickListener, OnEventListener {

    /**
     * Intent extra read in initSystemServices; when it is absent it counts as true, so back()
     * opens TabMainActivity unless the caller passes false.
     */
    public static final String KEY_GO_MAIN = "goMain";

    /**
     * Request codes dispatched in onActivityResult; they must stay distinct from one another.
     */
    public static final int REQUEST_NICK_NAME = 100;

    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_CROP = 2;

    public static final int REQUEST_HAIR_COLOR = 3;

    /**
     * Camera output file name, prepared before capture and resolved again by the same name when
     * the camera returns.
     */
    public static final String TEMP_FILE_NAME = "tmp.j";

    /**
     * Crop output size in pixels, handed to cropImage.
     */
    static final int AVATAR_WIDTH = 300;
    static final int AVATAR_HEIGHT = 300;

    /**
     * Passed to PhotoWallActivity as "mode"; because it is static, a change here affects every
     * instance of this screen.
     */
    public static int photoMode = 1;

    private ImageView dogPhotoView;

    private TextView nickNameView;
    private TextView locationView;
    private TextView birthdayView;
    private TextView genderView;
    private TextView varietyView;
    private TextView sterilizerView;
    private TextView hairColorView;

    /**
     * The copy of the chosen image that is cropped in place and then uploaded; it is set only
     * after the copy succeeds.
     */
    private Uri cropUri;
    private View sterilizerLayout;

    /**
     * Only the most recently shown popup is tracked, so dismissPopup closes just that one.
     */
    private MyPopupWindow popupWindow;
    private boolean fromMain;
    /**
     * Decoded crop from the last successful upload, which back() returns as the "currentAvatar"
     * extra.
     */
    private Bitmap avatar;

    private CtmJsonHttpRespHandler responseHandler;
    /**
     * Set by refreshDogInfo when hasSex is "N" and never cleared in this class, so once set the
     * row stays locked for the life of this activity.
     */
    private boolean sterilizerLocked = false;

    /**
     * True only after an upload succeeds; back() then returns RESULT_OK with the bitmap, and
     * otherwise returns RESULT_CANCELED.
     */
    private boolean avatarChanged = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings_dog_info;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        fromMain = this.getIntent().getBooleanExtra(KEY_GO_MAIN, true);
        responseHandler = new DogInfoResponseHandler(this, this);
        // Paired with the unregister call in onDestroy, so the listener is removed when the
        // activity is destroyed.
        AttendantFDogApp.getInstance().getEventManager().register("RegionSelect", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AttendantFDogApp.getInstance().getEventManager().unregister("RegionSelect", this);
    }

    @Override
    public void onEvent(String eventType, Object... args) {
        if ("RegionSelect".equals(eventType)) {
            this.refreshDogInfo();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();
        initToolbar();
        dogPhotoView = (ImageView) findViewById(R.id.dogPhotoView);
        nickNameView = (TextView) findViewById(R.id.dogNickNameValue);
        locationView = (TextView) findViewById(R.id.dogLocationValue);
        hairColorView = (TextView) findViewById(R.id.dogHairColorValue);
        birthdayView = (TextView) findViewById(R.id.dogBirthdayValue);
        genderView = (TextView) findViewById(R.id.dogGenderValue);
        varietyView = (TextView) findViewById(R.id.dogVarietyValue);
        sterilizerView = (TextView) findViewById(R.id.dogIsSterilizerValue);
        sterilizerLayout = findViewById(R.id.dogIsSterilizer);
        // Fills the rows right after the views are found, because refreshDogInfo dereferences
        // them.
        refreshDogInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // back() already finishes the activity, so super is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void back() {
        // When the screen was opened with goMain true, the main tabs are started with "task" 5 and
        // no result is set; otherwise the caller gets the result below.
        if (fromMain) {
            Intent intent = new Intent(this, TabMainActivity.class);
            intent.putExtra("task", 5);
            this.startActivity(intent);
        } else {
            if (avatarChanged) {
                Intent intent = new Intent();
                // The bitmap travels as a Parcelable extra.
                intent.putExtra("currentAvatar", avatar);
                this.setResult(Activity.RESULT_OK, intent);
            } else {
                this.setResult(Activity.RESULT_CANCELED);
            }
        }
        this.finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dogPhoto:
                // Both popup buttons route back to this onClick, where the cameraBtn and albumBtn
                // cases handle them.
                View popupView = layoutInflater.inflate(R.layout.layout_obtain_media, null);
                ((Button) popupView.findViewById(R.id.cameraBtn))
                        .setOnClickListener(this);
                ((Button) popupView.findViewById(R.id.albumBtn))
                        .setOnClickListener(this);
                popupWindow = new MyPopupWindow(this, this,
                        popupView, 1);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.dogNickName:
                // The result returns under REQUEST_NICK_NAME, which triggers refreshDogInfo.
                this.startActivityForResult(new Intent(this, DogNameActivity.class), REQUEST_NICK_NAME);
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.dogLocation:
                // No result is requested here; the rows refresh only on a RegionSelect event.
                this.startActivity(new Intent(this, RegionProvinceActivity.class));
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.dogHairColor:
                Intent intent = new Intent(this, ModifyHairColorActivity.class);
                // The current colour goes out as "color", and onActivityResult reads the new one
                // back under the same key.
                intent.putExtra("color", UserSession.getInstance().getLoginResp().getDogInfo().getHairColor());
                this.startActivityForResult(intent, REQUEST_HAIR_COLOR);
                break;
            case R.id.dogIsSterilizer:
                // While the row is locked, a click shows the can_not_change toast instead of the
                // popup.
                if (sterilizerLocked) {
                    Utility.showToast(this, R.string.can_not_change);
                    return;
                }
                View popupViewSterilizer = layoutInflater.inflate(R.layout.layout_yes, null);
                ((Button) popupViewSterilizer.findViewById(R.id.yesBtn))
                        .setOnClickListener(this);
                popupWindow = new MyPopupWindow(this, this,
                        popupViewSterilizer, 1);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                popupWindow
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.cameraBtn:
                dismissPopup();
                Intent captureIntent = new Intent();
                captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The temp file is prepared and its Uri passed as EXTRA_OUTPUT, so the camera
                // writes the full image there rather than returning a thumbnail.
                ImageFileUtils.prepareFile(TEMP_FILE_NAME);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileUtils.getFileUri(TEMP_FILE_NAME));
                this.startActivityForResult(captureIntent, REQUEST_CAPTURE);
                break;
            case R.id.albumBtn:
                dismissPopup();
                // Started without a request code; a selection that carries code 100 is handled in
                // onNewIntent by handleSelectedPaths.
                Intent albumIntent = new Intent(this, PhotoWallActivity.class);
                albumIntent.putExtra("mode", photoMode);
                albumIntent.putExtra("picNo", 0);
                albumIntent.putExtra("callBackAction", resources.getString(R.string.action_dong_info));
                this.startActivity(albumIntent);
                break;
            case R.id.yesBtn:
                dismissPopup();
                // Sends only the user and dog ids; the waiting dialog is shown before posting, and
                // the shared responseHandler receives the reply.
                RequestParams params = ParamsBuilder.buildSterilizedParams(UserSession.getInstance().getUserId(),
                        UserSession.getInstance().getDogId());
                WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
                ApiClient.post("https://www.petapp.example/api/setDogInfoV3.htm", params, responseHandler);
                break;
            case R.id.cancelBtn:
                dismissPopup();
                break;
            default:
                // Any other clicked id, such as a row without its own case, only gets the
                // can_not_change toast.
                Utility.showToast(this, R.string.can_not_change);
                break;
        }
    }

    private void dismissPopup() {
        // popupWindow stays null until a popup is first shown, and onNewIntent calls this even
        // when no popup is open.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    final void refreshDogInfo() {
        MLoginResp currentUser = UserSession.getInstance().getLoginResp();
        // Without a login response nothing is updated; with one, the avatar loads even when
        // dogInfo is null.
        if (null != currentUser) {
            loadAvatar();
            MDogInfo dogInfo = currentUser.getDogInfo();
            if (null != dogInfo) {
                nickNameView.setText(dogInfo.getDogName());
                locationView.setText(dogInfo.getFullCityName());
                birthdayView.setText(dogInfo.getBirthDate());
                genderView.setText(dogInfo.getSex());
                varietyView.setText(dogInfo.getBreed());
                hairColorView.setText(dogInfo.getHairColor());
                // The value "N" shows 是 in the shadow colour and locks the row; any other value,
                // null included, shows 否 in yellow and leaves the confirmation popup reachable.
                if ("N".equals(dogInfo.getHasSex())) {
                    sterilizerView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    sterilizerView.setTextColor(getResources().getColor(R.color.shadow));
                    sterilizerView.setText("是");
                    // Both branches set the listener, so a locked row still answers clicks with
                    // the toast from onClick.
                    sterilizerLayout.setOnClickListener(this);
                    sterilizerLocked = true;
                } else {
                    sterilizerView.setText("否");
                    sterilizerView.setTextColor(getResources().getColor(R.color.yellow_font));
                    sterilizerLayout.setOnClickListener(this);
                }
            }
        }
    }

    private void loadAvatar() {
        AvatarLoader.loadAvatar(getApplicationContext(), UserSession.getInstance().getUserId(),
                UserSession.getInstance().getDogAvatar(), dogPhotoView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Closes any popup left open before the new intent is processed.
        dismissPopup();
        handleSelectedPaths(intent);
    }

    private void handleSelectedPaths(Intent intent) {
        // Only intents with code 100 are handled; all others are ignored, including one without
        // the extra, which reads as -1.
        if (intent.getIntExtra("code", -1) == 100) {
            List<String> paths = intent
                    .getStringArrayListExtra("paths");
            // Only the first path is used.
            LogUtil.debug("path:" + paths.get(0));
            File file = new File(paths.get(0));
            // The pick is copied to a new <millis>.jpg file so the crop works on the copy; this
            // local shadows the field, which is set only after the copy succeeds.
            Uri cropUri = ImageFileUtils.getFileUri(System.currentTimeMillis() + ".jpg");
            String absolute = cropUri.getPath();
            File out = new File(absolute);
            // If the copy fails, the pick is dropped without any message.
            if (FileUtil.copyFile(file, out)) {
                this.cropUri = cropUri;
                ImageFileUtils.cropImage(this, cropUri, AVATAR_WIDTH, AVATAR_HEIGHT, REQUEST_CROP, this.cropUri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CAPTURE == requestCode) {
                Uri uri = ImageFileUtils.getFileUri(TEMP_FILE_NAME);
                File file = new File(uri.getPath());
                // Copying the capture to a timestamped name leaves tmp.j free for the next
                // capture; the crop's input and output are the same Uri.
                Uri outUri = ImageFileUtils.getFileUri(System.currentTimeMillis() + ".jpg");
                File out = new File(outUri.getPath());
                if (FileUtil.copyFile(file, out)) {
                    cropUri = outUri;
                    ImageFileUtils.cropImage(this, outUri, AVATAR_WIDTH, AVATAR_HEIGHT, REQUEST_CROP, this.cropUri);
                }
            } else if (requestCode == REQUEST_CROP) {
                // The cropped file at cropUri is uploaded off the main thread.
                UploadAvatarTask task = new UploadAvatarTask();
                task.execute(cropUri);
            } else if (requestCode == REQUEST_NICK_NAME) {
                // DogNameActivity always returns RESULT_OK, so every return from it re-reads the
                // session.
                refreshDogInfo();
            } else if (requestCode == REQUEST_HAIR_COLOR) {
                // Only the label changes here; the session copy that refreshDogInfo reads is not
                // touched.
                hairColorView.setText(data.getStringExtra("color"));
            }
        }
    }

    /**
     * onPreExecute shows the waiting dialog and onPostExecute closes it, both on the main thread,
     * with the upload running in the background between them.
     */
    class UploadAvatarTask extends AsyncTask<Uri, Void, Boolean> {

        String avatarPath;

        @Override
        protected void onPreExecute() {
            WaitingDialogUtil
                    .createAndShowWaitingDialog(DogInfoActivity.this,
                            R.string.wait_please);
        }

        @Override
        protected Boolean doInBackground(Uri... params) {
            return saveAvatar(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleSaveResult(result);
        }

        /**
         * params is not read; the file comes from the activity's cropUri field, which execute also
         * passes in. A null cropUri returns false without uploading.
         */
        protected Boolean saveAvatar(Uri... params) {
            File file;
            if (cropUri == null) {
                return false;
            }
            try {
                // The file path comes from cropUri through java.net.URI. On a syntax error the
                // upload is skipped.
                file = new File(new URI(cropUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                file = null;
            }
            if (file == null) {
                return false;
            }
            // Built before the upload so the same remote path serves both the file and the later
            // profile update; for user 12 and dog 7 it is /dog/12_7_<millis>.jpg.
            avatarPath = buildAvatarPath();
            Boolean uploadResult;
            try {
                uploadResult = AvatarUploader.upload(file.getAbsolutePath(), avatarPath);
            } catch (IOException e) {
                e.printStackTrace();
                uploadResult = false;
            }
            return uploadResult;
        }

        protected void handleSaveResult(Boolean result) {
            // The dialog closes on success and on failure alike.
            WaitingDialogUtil.closeWaitingDialog();
            if (result) {
                // The screen shows the local crop, and avatar keeps its decoded bitmap for back(),
                // before the server has stored the new path.
                dogPhotoView.setImageURI(cropUri);
                avatar = BitmapFactory.decodeFile(cropUri.getPath());
                avatarChanged = true;
                // save
                MDogInfo di = new MDogInfo();
                // A fresh MDogInfo with only avatar set is turned into params together with the
                // login response's salt.
                di.setAvatar(avatarPath);
                RequestParams params = ParamsBuilder.buildDogInfoParams(UserSession.getInstance().getDogId(), di,
                        UserSession.getInstance().getLoginResp().getSalt());
                ApiClient.post("https://www.petapp.example/api/setdoginfo.htm", params,
                        new AvatarSaveResponseHandler(this, DogInfoActivity.this));
            } else {
                // A failure also clears a flag set by an earlier success, so back() then returns
                // RESULT_CANCELED.
                avatarChanged = false;
            }
        }

        private String buildAvatarPath() {
            // The %s receives userId_dogId_millis, which is joined before formatting.
            return String.format("/dog/%s.jpg", UserSession.getInstance().getUserId() + "_"
                    + UserSession.getInstance().getDogId() + "_" + System.currentTimeMillis());
        }
    }
}
