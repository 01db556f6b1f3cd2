/*
 * Collects a dog's name and an optional cropped avatar as one step of the dog-info flow, then
 * hands both to the controller. Tapping the avatar opens a bottom popup whose camera and album
 * buttons share the avatar's click listener. The camera path captures into a fixed temp file and
 * the album path opens PhotoWallActivity; both then copy the image to a new timestamped file and
 * start a crop on that copy. onActivityResult routes the three request codes, and only a
 * successful crop promotes pendingCropUri to avatarUri and shows it. The next-step menu item
 * checks the trimmed name and sends name and avatar through controller.bindStep.
 */
package com.ixrotra.attendantfdog.module.doginfo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.BaseDogInfoFragment;
import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.utils.FileUtil;
import com.ixrotra.attendantfdog.utils.ImageUtil;

import java.io.File;
import java.util.List;

public class DogNameFragment extends BaseDogInfoFragment {

    private EditText dogNameEdit;

    private ImageView avatarImage;

    private ImageView upAvatarView;

    /**
     * Set only in the crop branch of onActivityResult; its string form becomes the dogAvatar entry
     * sent on next step.
     */
    private Uri avatarUri;

    /**
     * Copy of the captured or picked image that the current crop works on, so the source file
     * itself is never cropped.
     */
    private Uri pendingCropUri;

    /**
     * Obtained in initFragmentManagers and used only by hideSoftInput.
     */
    private InputMethodManager inputMethodManager;

    private MenuItem menuItem;

    /**
     * Crop output size passed to ImageUtil.cropImage for both the camera and the album path.
     */
    static final int IMAGE_WIDTH = 300;
    static final int IMAGE_HEIGHT = 300;
    private String photoPath;

    /**
     * Kept so dismissPopup can close the media chooser; a new popup replaces it on every avatar
     * tap.
     */
    private MyPopupWindow popupWindow;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Fetched once here so the touch and menu handlers can hide the keyboard later.
        inputMethodManager = (InputMethodManager) getActivityContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initData(Bundle closure) {
        super.initData(closure);
        setContentLayout(R.layout.fragment_dog_name);

        initToolbar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goBack();
            }
        });
        setToolbarTitle("狗狗名字");

        // Touches on the content area hide the keyboard; returning false leaves the view's normal
        // touch handling to run, so the touch is not swallowed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v != dogNameEdit){
                    hideSoftInput();
                }
                return false;
            }
        });

        avatarImage = (ImageView) findContentView(R.id.dogInfoHaveDog);
        upAvatarView = (ImageView) findContentView(R.id.upAvatar);
        // One listener serves the avatar and the popup's camera and album buttons, which are wired
        // to this same instance below, so the switch dispatches on the clicked view's id.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dogInfoHaveDog: {
                        // A fresh chooser layout and popup are built on each avatar tap rather
                        // than reused.
                        View contentView = layoutInflater.inflate(R.layout.layout_obtain_media, null);
                        ((Button) contentView.findViewById(R.id.cameraBtn)).setOnClickListener(this);
                        ((Button) contentView.findViewById(R.id.albumBtn)).setOnClickListener(this);
                        popupWindow = new MyPopupWindow(getActivityContext(), this, contentView, 1);
                        // The chooser needs no keyboard input and is anchored at the bottom of the
                        // fragment's root view.
                        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                    }
                    break;
                    // Closes the chooser without picking an image.
                    case R.id.cancelBtn: {
                        dismissPopup();
                    }
                    break;
                    case R.id.cameraBtn:{
                        dismissPopup();
                        // 调用相机
                        Intent intent = new Intent();
                        // 指定开启系统相机的Action
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is prepared under the same fixed name that the camera result
                        // handler later reads back.
                        ImageUtil.prepareImageFile(TEMP_IMAGE_NAME);
                        Uri uri = ImageUtil.getImageUri(TEMP_IMAGE_NAME);
                        // With EXTRA_OUTPUT the camera writes the full image to this URI instead
                        // of returning a thumbnail in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Launched through the activity, so the result reaches the activity with
                        // REQUEST_CODE_CAMERA as given; the album branch uses the fragment's own
                        // startActivityForResult instead.
                        getActivity().startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    }
                        break;
                    case R.id.albumBtn:{
                        dismissPopup();
                        // 打开图片选择页
                        Intent intent = new Intent(getActivityContext(), PhotoWallActivity.class);
                        // mode, picNo and callBackAction configure PhotoWallActivity; its reply is
                        // handled in onPhotoWallResult.
                        intent.putExtra("mode", photoMode);
                        intent.putExtra("picNo", 0);
                        intent.putExtra("callBackAction", resources.getString(R.string.action_activity_add_dog));
                        startActivityForResult(intent, REQUEST_CODE_PHOTO_WALL);
                    }
                    break;
                }
            }
        });

        dogNameEdit = (EditText) findContentView(R.id.dogInfoDogName);
        dogNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Does nothing when no popup has been created yet or it is already closed.
     */
    public void dismissPopup(){
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Valid means non-empty; since the caller trims first, whitespace-only input is rejected.
     */
    private boolean isValidName(String name){
        return !StringUtils.isEmptyString(name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dog_info_next_step, menu);
        menuItem = menu.findItem(R.id.nextStep);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.nextStep:{
                // Trimmed so that a name of only spaces fails isValidName.
                String name =  dogNameEdit.getText().toString().trim();
                if (isValidName(name)){
                    hideSoftInput();
                    Bundle bundle = new Bundle();
                    // Each step bundle built in these fragments carries returnCode true next to
                    // its data keys.
                    bundle.putBoolean("returnCode",true);
                    bundle.putString("dogName",name);
                    // The dogAvatar key is present only once a crop has finished. avatarUri is
                    // set only when the crop returns OK, so a cancelled crop keeps the current
                    // avatar here.
                    if (avatarUri != null){
                        bundle.putString("dogAvatar", avatarUri.toString());
                    }
                    // Tagged with STEP.DOG_NAME, as each fragment here tags the bundle with its
                    // own step.
                    controller.bindStep(bundle, IDogInfoController.STEP.DOG_NAME);
                }else{
                    // An empty name keeps the user on this step and only shows a toast.
                    WickToastUtil.customToast(getActivity(), "请输入正确的狗狗名字");
                }
            }
            break;
        }
        // Every item, nextStep included, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void hideSoftInput(){
        // Skipped when the window's soft-input mode equals SOFT_INPUT_STATE_HIDDEN; with nothing
        // focused there is no window token to hide from.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if (getActivity().getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(
                        getActivity().getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Fixed name the camera writes to; each capture overwrites it, which is why it is copied
     * before cropping.
     */
    public static final String TEMP_IMAGE_NAME = "tmp.j";
    //调用系统相机返回码
    public static final int REQUEST_CODE_CAMERA = 1;
    //裁剪图片返回码
    public static final int REQUEST_CODE_CROP = 2;

    public static final int REQUEST_CODE_PHOTO_WALL = 3;

    //相册模式
    public static int photoMode = 1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result is dropped here, whatever the request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_CODE_CAMERA == requestCode) {
            Uri uri = ImageUtil.getImageUri(TEMP_IMAGE_NAME);
            File tempFile = new File(uri.getPath());
            // The capture is copied to a file named from the current millisecond, e.g. N yields
            // N.jpg, so each crop gets its own target; if the copy fails no crop starts and
            // nothing changes.
            uri = ImageUtil.getImageUri(System.currentTimeMillis()+".jpg");
            File cropFile = new File(uri.getPath());
            if (FileUtil.copyFile(tempFile, cropFile)){
                this.pendingCropUri = uri;
                // pendingCropUri is passed both as the image to crop and as the last argument, and
                // the crop branch below treats it as the crop's output.
                ImageUtil.cropImage(getActivity(), this.pendingCropUri, IMAGE_WIDTH, IMAGE_HEIGHT, REQUEST_CODE_CROP, this.pendingCropUri);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // The crop wrote into pendingCropUri, which becomes avatarUri and is shown from there.
            // The upload hint is hidden once an image is set.
            this.avatarUri = this.pendingCropUri;
            avatarImage.setImageURI(this.avatarUri);
            upAvatarView.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_CODE_PHOTO_WALL) {
            // The chooser is closed again in case it is still showing when the album returns.
            dismissPopup();
            onPhotoWallResult(data);
        }
    }

    public void onPhotoWallResult(Intent data){
        // Only code 100 leads to a crop; a missing extra reads as -1 and, like any other code,
        // leaves the avatar unchanged.
        int code = data.getIntExtra("code", -1);
        switch (code){
            case 100 : {
                // Only the first returned path is used, so the list must be present and non-empty
                // here.
                List<String> paths = data.getStringArrayListExtra("paths");
                LogUtil.debug("path:"+paths.get(0));
                File tempFile = new File(paths.get(0));
                Uri uri = ImageUtil.getImageUri(System.currentTimeMillis()+".jpg");
                File cropFile = new File(uri.getPath());
                // Same copy-then-crop step as the camera branch: the picked file is copied to a
                // timestamped file and only the copy is cropped.
                if (FileUtil.copyFile(tempFile, cropFile)){
                    this.pendingCropUri = uri;
                    ImageUtil.cropImage(getActivity(), this.pendingCropUri, IMAGE_WIDTH, IMAGE_HEIGHT, REQUEST_CODE_CROP, this.pendingCropUri);
                }
            }
        }
    }
}
