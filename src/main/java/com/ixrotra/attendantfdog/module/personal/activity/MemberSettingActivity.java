/*
 * Shows and edits the member profile (avatar, nickname, sex, age and work type), first filling it
 * from intent extras in initData and drawing it in refreshViews. Nickname, sex and work are edited
 * in child activities started for a result, and onActivityResult shows their returned extras. Age
 * comes from a date picker that sends the birth date to the member-info update endpoint. A new
 * avatar comes from the camera (request 1) or from PhotoWallActivity through onNewIntent; both
 * copy the image to a timestamp-named file and crop it (request 2), and then TakePictureTask
 * uploads it and sends the new path to the same endpoint. Each update that returns "000" also
 * writes the new value into the session.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.common.bean.MMemberInfoBody;
import com.ixrotra.attendantfdog.common.bean.MMemberResponse;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.FileUtil;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MemberSettingActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    // 头像上传范围 width表示宽度，height表示高度
    static final int AVATAR_WIDTH = 300, AVATAR_HEIGHT = 300;
    /**
     * Request codes for the child editors; REQUEST_CODE_PICK_PATHS is matched against the "code"
     * extra in handlePickedPaths, not against a request code.
     */
    private static final int REQUEST_CODE_NAME = 100,
                             REQUEST_CODE_SEX = 101,
                             REQUEST_CODE_WORK = 102,
                             REQUEST_CODE_PICK_PATHS = 100;
    /**
     * Filled from the launching intent; sex and workCode are also replaced by the results of their
     * editors.
     */
    private String avatarPath, nickname, ageText, sex, workCode;
    /**
     * Extra keys read in initData; EXTRA_AGE is read as an int and the others as strings.
     */
    public static final String EXTRA_AVATAR = "avatar",
                               EXTRA_NAME = "name",
                               EXTRA_AGE = "age",
                               EXTRA_SEX = "sex",
                               EXTRA_WORK = "work";
    /**
     * The last accepted birth date; it stays null until a date passes validation, and after that
     * the picker opens on it.
     */
    private Calendar birthDate;
    /**
     * The birth date in the format that DateFormatUtil.native4Communication produces, sent as the
     * birth field.
     */
    private String birthText = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // 临时图片保存名字
    public static final String TEMP_IMAGE_FILE_NAME = "tmp.j";
    // 单选
    public static final int MODE_SINGLE = 1;
    // 多选
    public static final int MODE_MULTIPLE = 2;
    /**
     * Static, so it is shared by every instance; it is sent as the "mode" extra to
     * PhotoWallActivity.
     */
    public static int photoMode = MODE_SINGLE;
    // popupWindow
    private MyPopupWindow avatarPopup;

    @BindView(R.id.avatarView)  ImageView avatarIv;
    @BindView(R.id.nameValue)   TextView nameTv;
    @BindView(R.id.sexValue)    TextView sexTv;
    @BindView(R.id.ageValue)    TextView ageTv;
    @BindView(R.id.workValue)   TextView workTv;
    /**
     * The crop target: set before cropping, and read by TakePictureTask as the file to upload.
     */
    private Uri photoUri;
    // 远程图片链接
    private String remoteAvatarUrl;
    // 判断是否有修改头像
    private boolean avatarUploaded = false;
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MMemberResponse> updateCall;

    @Override protected int getLayoutId() {
        return R.layout.activity_member_setting;
    }
    @Override protected void initData() {
        super.initData();
        avatarPath = getIntent().getStringExtra(EXTRA_AVATAR);
        nickname = getIntent().getStringExtra(EXTRA_NAME);
        // A missing age extra gives 0, so ageText becomes "0" rather than empty and refreshViews
        // always shows it.
        ageText = String.valueOf(getIntent().getIntExtra(EXTRA_AGE, 0));
        sex = getIntent().getStringExtra(EXTRA_SEX);
        workCode = getIntent().getStringExtra(EXTRA_WORK);
    }
    @Override protected void initView() {
        super.initView();
        this.showBackButton(true);
        ButterKnife.bind(this, rootView);
        // Only the avatar image gets this listener here; the popup's camera and album buttons get
        // it when the popup is built in the R.id.avatar branch.
        avatarIv.setOnClickListener(this);
        this.refreshViews();
    }

    /**
     * One handler serves the avatar image, the popup buttons and the profile rows, choosing by
     * view id.
     */
    @Override public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.cameraBtn:
                dismissPopup();
                intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo under TEMP_IMAGE_FILE_NAME; the request-1 branch of
                // onActivityResult reads back that same name ("tmp.j").
                ImageUtil.prepareImageFile(TEMP_IMAGE_FILE_NAME);
                Uri uri = ImageUtil.getImageUri(TEMP_IMAGE_FILE_NAME);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 1 marks a camera capture in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.albumBtn:
                dismissPopup();
                intent = new Intent(this, PhotoWallActivity.class);
                intent.putExtra("mode", photoMode);
                intent.putExtra("picNo", 0);
                intent.putExtra("callBackAction", context.getString(R.string.action_activity_member_setting));
                // Started without a result; the picked paths arrive later through onNewIntent.
                startActivity(intent);
                break;
            case R.id.cancelBtn:
                dismissPopup();
                break;
            case R.id.avatarView:
                // 查看头像
                if (StringUtils.isEmptyString(Session.getInstance().getLoginModel().getUser().getAvatar())) {
                    WickToastUtil.customToast(MemberSettingActivity.this, "主人还没有头像，请赶紧点击旁边空白处上传吧!");
                } else {
                    remoteAvatarUrl = String.format(CommConstants.imagePathFormat,
                            Session.getInstance().getLoginModel().getUser().getAvatar());
                    intent = new Intent(MemberSettingActivity.this, GalleryUrlActivity.class);
                    intent.putExtra("remotePath", remoteAvatarUrl);
                    startActivity(intent);
                }
                break;
            case R.id.avatar:
                // 更换头像
                View view = layoutInflater.inflate(R.layout.layout_obtain_media, null);
                Button cameraBtn = (Button) view.findViewById(R.id.cameraBtn);
                cameraBtn.setOnClickListener(this);
                Button albumBtn  = (Button) view.findViewById(R.id.albumBtn);
                albumBtn.setOnClickListener(this);
                this.avatarPopup = new MyPopupWindow(this, this, view, 1);
                this.avatarPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                this.avatarPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                this.avatarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.name:
                startActivityForResult(new Intent(MemberSettingActivity.this, MemberNameActivity.class),
                        REQUEST_CODE_NAME);
                break;
            case R.id.sex:
                startActivityForResult(new Intent(MemberSettingActivity.this, MemberSexActivity.class),
                        REQUEST_CODE_SEX);
                break;
            case R.id.work:
                startActivityForResult(new Intent(MemberSettingActivity.this, MemberWorkActivity.class),
                        REQUEST_CODE_WORK);
                break;
            case R.id.age:
                showBirthPicker("");
            default:
                break;
        }
    }


    public void showBirthPicker(String tag) {
        // The first time, the picker opens on today's date; after a date is accepted, it opens on
        // that date.
        if (birthDate == null) {
            birthDate = Calendar.getInstance();
            birthDate.setTimeInMillis(System.currentTimeMillis());
        }
        DatePickerDialog dialog = DatePickerDialog.newInstance(this,
                birthDate.get(Calendar.YEAR),
                birthDate.get(Calendar.MONTH),
                birthDate.get(Calendar.DAY_OF_MONTH), true);
        dialog.setVibrate(true);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        // 年龄限制
        int yearHead = nowCal.get(Calendar.YEAR) - 100;
        int yearTail = nowCal.get(Calendar.YEAR);
        dialog.setYearRange(yearHead, yearTail);
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(fragmentManager, tag);
    }

    @SuppressLint("SetTextI18n") @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        // 当前时间
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        // Set to 23:59:59 today, so a birthday on today's date still counts as not in the future.
        nowCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);

        // 年龄限制
        Calendar limitCal = Calendar.getInstance();
        limitCal.setTimeInMillis(System.currentTimeMillis());
        // Midnight at the start of the same calendar day 100 years ago; a pick earlier than this
        // is rejected.
        limitCal.set(nowCal.get(Calendar.YEAR) - 100, nowCal.get(Calendar.MONTH),
                nowCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // 如果设置的生日比当前时间大，显示提示信息
        if (cal.getTimeInMillis() > nowCal.getTimeInMillis()) {
            // Changes only the local cal; nothing is stored or sent in this branch.
            cal.setTimeInMillis(System.currentTimeMillis());
            WickToastUtil.customToast(MemberSettingActivity.this,
                    getResources().getString(R.string.out_of_time_person), 200);
        }
        // 判断设置的年龄是否在100岁以内
        else if (cal.getTimeInMillis() < limitCal.getTimeInMillis()) {
            WickToastUtil.customToast(MemberSettingActivity.this,
                    getResources().getString(R.string.out_of_age), 200);
        }
        else {
            birthDate = cal;
            birthText = DateFormatUtil.native4Communication(year, month, day);
            // 计算年龄
            int nowYear = Integer.parseInt(DateFormatUtil.formatDateDefault(
                    System.currentTimeMillis()).substring(0, 4));
            int nowMonth = Integer.parseInt(DateFormatUtil.formatDateDefault(
                    System.currentTimeMillis()).substring(5, 7));
            int nowDay = Integer.parseInt(DateFormatUtil.formatDateDefault(
                    System.currentTimeMillis()).substring(8, 10));
            final int age;
            // The picker's month is zero-based, hence month + 1. The birthday has passed if its
            // month is earlier, or if it is the same month and the day is on or before today. For
            // example, a month index of 4 with day 20, checked on day 19 of month 5 in year Y,
            // gives 5 == 5 and 20 > 19, so age = Y - year - 1.
            if ((month + 1) < nowMonth || ((month + 1) == nowMonth && day <= nowDay)) {
                age = nowYear - year;
            } else {
                age = nowYear - year - 1;
            }
            ageTv.setText(age+"岁");

            // Only the birth date is sent; the age shown and later stored in the session is
            // computed here on the device.
            MMemberInfoBody body = new MMemberInfoBody();
            body.setBirth(this.birthText);
            this.updateCall = httpManager.httpService.updateMemberInfo(Session.getInstance().getMemberId2(), body);
            this.updateCall.enqueue(new Callback<MMemberResponse>() {
                @Override public void onResponse(Response<MMemberResponse> response, Retrofit retrofit) {
                    WaitingDialogUtil.closeWaitingDialog();
                    if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                        // 如果修改用户信息事件发生，同步更新Session
                        Session.getInstance().setUserAge(age);
                        WickToastUtil.customToast(MemberSettingActivity.this, "提交成功");
                    } else {
                        WickToastUtil.customToast(MemberSettingActivity.this, "提交失败");
                    }
                }

                @Override public void onFailure(Throwable t) {
                    WaitingDialogUtil.closeWaitingDialog();
                    WickToastUtil.customToast(MemberSettingActivity.this, "提交失败");
                }
            });
        }
    }

    /**
     * Does nothing when no popup has been built or it is already hidden.
     */
    private void dismissPopup() {
        if (avatarPopup != null && avatarPopup.isShowing()) {
            avatarPopup.dismiss();
        }
    }

    /**
     * The album paths picked in PhotoWallActivity arrive here; the popup is closed before they are
     * handled.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.dismissPopup();
        handlePickedPaths(intent);
    }
    private void handlePickedPaths(Intent data) {
        // Only a "code" extra equal to REQUEST_CODE_PICK_PATHS is handled; when the extra is
        // missing it defaults to -1 and the intent is ignored.
        int code = data.getIntExtra("code", -1);
        switch (code) {
            case REQUEST_CODE_PICK_PATHS:
                List<String> pathList = data.getStringArrayListExtra("paths");
                // Only the first path is used; an empty or missing list throws here.
                LogUtil.debug("path:" + pathList.get(0));
                File curFile = new File(pathList.get(0));
                // The picked image is copied to a timestamp-named file, and that copy is both the
                // crop input and the crop output (photoUri).
                Uri uri = ImageUtil.getImageUri(System.currentTimeMillis() + ".jpg");
                File dstFile = new File(uri.getPath());
                boolean copyResult = FileUtil.copyFile(curFile, dstFile);
                if (copyResult) {
                    this.photoUri = uri;
                    // Request code 2 sends the cropped result to the upload branch of
                    // onActivityResult.
                    ImageUtil.cropImage(MemberSettingActivity.this, uri,
                            AVATAR_WIDTH, AVATAR_HEIGHT, 2, this.photoUri);
                }
                break;
            default:
                break;
        }
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK is dropped for every request, and the superclass call at the end
        // is skipped too.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (1 == requestCode) {
            // Same temp name as in the camera branch; the capture is copied to a timestamp-named
            // file and cropped, just like an album pick.
            Uri srcUri = ImageUtil.getImageUri("tmp.j");
            File curFile = new File(srcUri.getPath());
            Uri dstUri = ImageUtil.getImageUri(System.currentTimeMillis() + ".jpg");
            File dstFile = new File(dstUri.getPath());
            boolean copyResult = FileUtil.copyFile(curFile, dstFile);
            if (copyResult) {
                this.photoUri = dstUri;
                ImageUtil.cropImage(MemberSettingActivity.this, dstUri,
                        AVATAR_WIDTH, AVATAR_HEIGHT, 2, this.photoUri);
            }
        }
        else if (requestCode == 2) {
            // The upload runs off the UI thread; handleUploadResult updates the avatar and the
            // server once it ends.
            TakePictureTask task = new TakePictureTask();
            task.execute(this.photoUri);
            this.remoteAvatarUrl = task.getUploadPath();
        }

        else if (requestCode == REQUEST_CODE_NAME) {
            // Shows the name that MemberNameActivity returned; that activity has already updated
            // the session.
            nameTv.setText(data.getStringExtra("name"));
        }
        else if (requestCode == REQUEST_CODE_SEX) {
            sex = data.getStringExtra("sex");
            // Any value other than "M" shows the second label.
            sexTv.setText(sex.equals("M") ? "男" : "女");
        }
        else if (requestCode == REQUEST_CODE_WORK) {
            workCode = data.getStringExtra("work");
            // An unknown work code leaves the text as it was.
            switch (workCode) {
                case "O":
                    workTv.setText("加班一族");
                    break;
                case "N":
                    workTv.setText("朝九晚五");
                    break;
                case "F":
                    workTv.setText("自由职业");
                    break;
                case "B":
                    workTv.setText("日理万机");
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each field is drawn only when its value is non-empty, so a missing extra keeps the layout's
     * text; the work codes map to the same labels as in onActivityResult.
     */
    public void refreshViews() {
        if (!StringUtils.isEmptyString(avatarPath)) {
            UserUtils.setUserAvatar(this, Session.getInstance().getMemberId2(), avatarPath, avatarIv);
        } if (!StringUtils.isEmptyString(nickname)) {
            nameTv.setText(nickname);
        } if (!StringUtils.isEmptyString(sex)) {
            sexTv.setText("M".equals(sex) ? "男" : "女");
        } if (!StringUtils.isEmptyString(ageText)) {
            ageTv.setText(ageText);
        } if (!StringUtils.isEmptyString(workCode)) {
            switch (workCode) {
                case "O":
                    workTv.setText("加班一族");
                    break;
                case "N":
                    workTv.setText("朝九晚五");
                    break;
                case "F":
                    workTv.setText("自由职业");
                    break;
                case "B":
                    workTv.setText("日理万机");
                    break;
                default:
                    break;
            }
        }
    }

    // 头像上传
    class TakePictureTask extends AsyncTask<Uri, Void, Boolean> {
        private String uploadPath;
        @Override protected Boolean doInBackground(Uri... params) {
            return uploadPhoto(params);
        }
        @Override protected void onPostExecute(Boolean success) {
            handleUploadResult(success);
        }
        public String getUploadPath() {
            return this.uploadPath;
        }
        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }
        @Override protected void onPreExecute() {
            WaitingDialogUtil.createAndShowWaitingDialog(MemberSettingActivity.this, R.string.wait_please);
        }
        /**
         * Takes the file from the activity's photoUri, not from its arguments; it returns the
         * upload result, or false after an IOException.
         */
        protected Boolean uploadPhoto(Uri... uriArray) {
            File file = null;
            try {
                file = new File(new URI(MemberSettingActivity.this.photoUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Set before the upload so that handleUploadResult can send the same path.
            this.uploadPath = this.buildUploadPath();
            try {
                return UpYunConstants.uploadFile(file.getAbsolutePath(), this.uploadPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        protected void handleUploadResult(Boolean uploadSuccess) {
            WaitingDialogUtil.closeWaitingDialog();
            if (uploadSuccess) {
                MemberSettingActivity.this.avatarIv.setImageURI(MemberSettingActivity.this.photoUri);
                avatarUploaded = true;
                MemberSettingActivity.this.remoteAvatarUrl = this.uploadPath;
                MMemberInfoBody body = new MMemberInfoBody();
                body.setAvatar(this.uploadPath);
                // The body carries only the avatar path; the session keeps it only if the reply
                // code is "000".
                MemberSettingActivity.this.updateCall = MemberSettingActivity.this.httpManager.httpService.updateMemberInfo(Session.getInstance().getMemberId2(), body);
                MemberSettingActivity.this.updateCall.enqueue(new Callback<MMemberResponse>() {
                    @Override public void onResponse(Response<MMemberResponse> response, Retrofit retrofit) {
                        WaitingDialogUtil.closeWaitingDialog();
                        if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                            // 如果修改用户信息事件发生，同步更新Session
                            Session.getInstance().setUserAvatar(TakePictureTask.this.uploadPath);
                            WickToastUtil.customToast(MemberSettingActivity.this, "提交成功");
                        } else {
                            WickToastUtil.customToast(MemberSettingActivity.this, "提交失败");
                        }
                    }
                    @Override public void onFailure(Throwable t) {
                        WaitingDialogUtil.closeWaitingDialog();
                        WickToastUtil.customToast(MemberSettingActivity.this, "提交失败");
                    }
                });
            } else {
                avatarUploaded = false;
            }
        }
        private String buildUploadPath() {
            // Builds /personal/<memberId>_<dogId>_<millis>.jpg, so each upload gets a new name.
            return String.format("/personal/%s.jpg",
                    Session.getInstance().getMemberId2() + "_" +
                    Session.getInstance().getCurDogId() + "_" + System.currentTimeMillis());
        }
    }

    @Override public void onUnKnowClick() {

    }
}
