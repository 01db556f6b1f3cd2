/*
 * Shows one dog's profile and, for the owner, lets each field be edited. Owner mode reads the
 * current dog from the session login model; visitor mode parses a dog from the intent's JSON extra
 * and renders every row read-only. Taps go to editor screens, to a sterilization request, to dog
 * deletion, or into the avatar pipeline. That pipeline copies a camera or album image into a
 * timestamped file, crops it, uploads it to UpYun in TakePictureTask, then sends the new path to
 * the server through Retrofit. Region changes arrive through the KVO observer that is registered
 * in initData and removed in onDestroy.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.LogUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.comm.UpYunConstants;
import com.ixrotra.attendantfdog.common.bean.MDogBody;
import com.ixrotra.attendantfdog.common.bean.MDogCreditResponse;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.doginfo.activity.ModifyHairColorActivity;
import com.ixrotra.attendantfdog.module.doginfo.entity.MDogInfo;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.personal.bean.MRemoveDogResp;
import com.ixrotra.attendantfdog.module.personal.view.CourseActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GalleryUrlActivity;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.activity.SettingDogStatisticsActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.utils.FileUtil;
import com.ixrotra.attendantfdog.utils.ImageUtil;
import com.ixrotra.attendantfdog.utils.KVO;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DogInfoActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, KVO.Observer {
	/**
	 * The nickname editor's result carries a boolean under this key; onActivityResult copies it
	 * into avatarChangedFlag.
	 */
	public static String KEY_IS_UPLOAD = "isUpload";

	/**
	 * The owner id read from the intent is passed on as "ownerMemberId" when the record screen
	 * opens.
	 */
	public static String KEY_OWNER_ID = "owner_id";
	public static String KEY_IS_OWNER = "is_owner";
	
	/**
	 * Holds a JSON MBaseDogModel. When this extra is present and KEY_IS_OWNER is absent, the
	 * screen opens in visitor mode.
	 */
	public static String KEY_DOG_INFO = "dogInfo";
	public static final String KEY_GO_MAIN = "goMain";

	private ImageView photoView;

	private TextView photoValue, nickNameValue, hairColorValue,
			birthdayValue, genderValue, varietyValue, sterilizedValue,
			statisticsValue,recordValue,constellationValue,locationValue;

	private Button removeDogButton;

	/**
	 * One popup is shared by the photo-source sheet and the sterilization sheet. Each new sheet
	 * replaces the reference, and dismissPopup closes whichever sheet is current.
	 */
	private MyPopupWindow popupWindow;
	public static final int REQUEST_NICK_NAME = 100;
	/**
	 * Sent as the "mode" extra when PhotoWallActivity is opened from the album button.
	 */
	public static int photoWallMode = 1;

	/**
	 * These request codes route onActivityResult. They are separate from the "code" value 100 that
	 * handleCropResult checks inside an intent extra.
	 */
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_CROP = 2;
	public static final int REQUEST_HAIR_COLOR = 3;
	/**
	 * The camera writes its photo to this name, and the photo is copied to a timestamped file
	 * before cropping.
	 */
	public static final String TEMP_FILE_NAME = "tmp.j";

	/**
	 * The crop size, 300 by 300, is passed to ImageUtil.cropImage by both the camera path and the
	 * album path.
	 */
	static final int CROP_WIDTH = 300;
	static final int CROP_HEIGHT = 300;

	/**
	 * Points at the copied file that is handed to the cropper. After cropping, the upload task
	 * reads it and shows it in photoView.
	 */
	private Uri tempUri;

	private CtmJsonHttpRespHandler sterilizeHandler, removeDogHandler;

	/**
	 * isSterilized is only ever set to true, by refreshDogInfo. Once true, the sterilization row
	 * shows a toast and no longer opens the popup.
	 */
	private boolean isSterilized, isOwner = false;
	private boolean goMain;

	private View sterilizedRow;

	/**
	 * Receives the full gallery URL when the avatar is viewed, and is also assigned after the
	 * upload task is started.
	 */
	private String remotePath;
	private String ownerId;
	private Bitmap currentAvatar;
	/**
	 * Read by back() to decide between RESULT_OK with avatar extras and RESULT_CANCELED.
	 */
	private boolean avatarChangedFlag = false;

	private RetrofitAndOKHttpManager retrofitManager = RetrofitAndOKHttpManager.getInstance();
	private Call<MDogCreditResponse> creditCall;
	private MBaseDogModel dogModel;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_settings_dog_info;
	}

	@Override
	protected void initData() {
		super.initData();

		goMain = getIntent().getBooleanExtra(KEY_GO_MAIN, true);

		// The default is true only when there is no KEY_DOG_INFO extra. For example, an intent
		// that has dogInfo but no is_owner yields false.
		isOwner = getIntent().getBooleanExtra(KEY_IS_OWNER,!getIntent().hasExtra(KEY_DOG_INFO));
		ownerId = getIntent().getStringExtra(KEY_OWNER_ID);
		// Only visitor mode fills dogModel. In owner mode it stays null, and refreshDogInfo uses
		// the session dog instead.
		if (!isOwner)
			dogModel = new Gson().fromJson(getIntent().getStringExtra(KEY_DOG_INFO),MBaseDogModel.class);

		// When the return code is "000", marks the session's current dog as sterilized, saves it,
		// and redraws the screen so the row switches to its locked "yes" state.
		this.sterilizeHandler = new CtmJsonHttpRespHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResponse = gson.fromJson(response.toString(),
						MBaseResponse.class);
				if ("000".equals(baseResponse.getReturnCode())) {
					MBaseDogModel dogModel = Session.getInstance()
							.getCurDog2();
					dogModel.setIsSterilized(true);
					Session.getInstance().saveCurDog(dogModel);

					refreshDogInfo();
				}
			}
		};
		// Handles the delete-dog request. On failure it closes the waiting dialog opened by the
		// confirm button; on an unaccepted response it shows a toast.
		removeDogHandler = new CtmJsonHttpRespHandler(this) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				WaitingDialogUtil.closeWaitingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				MRemoveDogResp baseResponse = gson.fromJson(response.toString(),MRemoveDogResp.class);
				// Both the return code and the response's success flag must hold before the dog is
				// cleared locally.
				if ("000".equals(baseResponse.getReturnCode())&&baseResponse.isSuccess()) {
					String dogName = baseResponse.getDogName();
					// Removes the dog from the session by the name the server returned. It then
					// opens the main tabs with task extra 4 and finishes this screen.
					Session.getInstance().clearCurDog(dogName);
					Intent intent = new Intent(DogInfoActivity.this,TabMainActivity.class);
					intent.putExtra("task",  4);
					DogInfoActivity.this.startActivity(intent);
					DogInfoActivity.this.finish();
					WaitingDialogUtil.closeWaitingDialog();
				}else {
					WickToastUtil.customToast(DogInfoActivity.this, "删除失败");
				}

			}
		};

		// The observer must be registered here and removed in onDestroy, so the KVO registry does
		// not keep calling a destroyed activity.
		AttendantFDogApp.getInstance().getKvo()
				.addObserver("RegionSelect", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AttendantFDogApp.getInstance().getKvo()
				.removeObserver("RegionSelect", this);
	}

	@Override
	public void onEvent(String name, Object... params) {
		// params[0] is cast to String, so the "RegionSelect" sender must pass the region text
		// first. refreshDogInfo never writes locationValue, so the location text comes only from
		// this event.
		if ("RegionSelect".equals(name)) {
			refreshDogInfo();
			locationValue.setText((String) params[0]);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void initView() {
		super.initView();

		// The action-bar back arrow goes through back() so that the result intent is set before
		// finishing.
		showBackButton(true,new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});

		photoView = (ImageView) findViewById(R.id.dogPhotoView);
		photoView.setOnClickListener(this);

		photoValue = (TextView) findViewById(R.id.dogPhotoValue);
		nickNameValue = (TextView) findViewById(R.id.dogNickNameValue);
		hairColorValue = (TextView) findViewById(R.id.dogHairColorValue);
		birthdayValue = (TextView) findViewById(R.id.dogBirthdayValue);
		genderValue = (TextView) findViewById(R.id.dogGenderValue);
		varietyValue = (TextView) findViewById(R.id.dogVarietyValue);
		sterilizedValue = (TextView) findViewById(R.id.dogIsSterilizerValue);
		sterilizedRow = findViewById(R.id.dogIsSterilizer);
		statisticsValue = (TextView) findViewById(R.id.statisticsValue);
		removeDogButton = (Button) findViewById(R.id.removeDog);
		recordValue = (TextView) findViewById(R.id.recordValue);
		constellationValue = (TextView) findViewById(R.id.dogConstellationValue);
		locationValue = (TextView) findViewById(R.id.dogLocationValue);

		// Runs after every view lookup above, because it writes into all of these fields.
		refreshDogInfo();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			back();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also goes through back(), so the caller receives the avatar result
		// on every exit path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}		
		return super.onKeyDown(keyCode, event);	
	}
	/**
	 * When the avatar changed, returns RESULT_OK with the currentAvatar bitmap and
	 * avatarChanged=true; otherwise returns RESULT_CANCELED.
	 */
	private void back() {
		if (avatarChangedFlag) {
			Intent intent = new Intent();
			intent.putExtra("currentAvatar", currentAvatar);
			intent.putExtra("avatarChanged", true);
			setResult(Activity.RESULT_OK, intent);
			
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		// Every case returns early for visitors, so no edit, upload or delete starts unless
		// isOwner is true. The default case shows the can_not_change toast to the owner.
		switch (view.getId()) {
		case R.id.cameraBtn:
			if (!isOwner)
				return;
			dismissPopup();
			Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			// Prepares the temp file and tells the camera app to write into its URI. The
			// REQUEST_CAMERA branch of onActivityResult then reads the same name.
			ImageUtil.prepareImageFile(TEMP_FILE_NAME);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					ImageUtil.getImageUri(TEMP_FILE_NAME));
			startActivityForResult(intent, REQUEST_CAMERA);
			break;
		case R.id.albumBtn:
			if (!isOwner)
				return;
			dismissPopup();
			// Opened without a request code. The only handler for picked paths in this activity is
			// onNewIntent, which expects "code" 100 and a "paths" list.
			intent = new Intent(DogInfoActivity.this, PhotoWallActivity.class);
			intent.putExtra("mode", photoWallMode);
			intent.putExtra("picNo", 0);
			intent.putExtra("callBackAction",
					context.getString(R.string.action_dong_info));
			startActivity(intent);
			break;
		case R.id.cancelBtn:
			if (!isOwner)
				return;
			dismissPopup();
			break;
		case R.id.dogPhoto:
			if (!isOwner)
				return;
			// Inflates the media chooser. Its camera and album buttons use this same listener, so
			// they come back as the cameraBtn and albumBtn cases.
			View root = layoutInflater.inflate(
					R.layout.layout_obtain_media, null);
			Button camera = (Button) root.findViewById(R.id.cameraBtn);
			Button album = (Button) root.findViewById(R.id.albumBtn);
			camera.setOnClickListener(this);
			album.setOnClickListener(this);

			popupWindow = new MyPopupWindow(this, this, root,
					1);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.dogPhotoView:
			if (!isOwner)
				return;
			// With no avatar stored in the session, a toast asks the owner to upload one.
			// Otherwise the avatar name is expanded through imagePathFormat into the URL that
			// GalleryUrlActivity opens.
			if (StringUtils.isEmptyString(Session
					.getInstance().getCurDogAvatar())) {
				WickToastUtil.customToast(DogInfoActivity.this,
						"狗狗还没有头像，请主人赶紧点击旁边空白处上传吧!");
			} else {
				remotePath = String.format(
						CommConstants.imagePathFormat,Session
								.getInstance().getCurDogAvatar());

				intent = new Intent(DogInfoActivity.this,
						GalleryUrlActivity.class);
				intent.putExtra("remotePath", remotePath);
				startActivity(intent);
			}
			break;
		case R.id.dogHairColor:
			if (!isOwner)
				return;
			// Passes the session dog's current color to the editor. The REQUEST_HAIR_COLOR result
			// writes the returned "color" text into hairColorValue.
			intent = new Intent(this,
					ModifyHairColorActivity.class);
			intent.putExtra(
					"color",
					Session.getInstance().getCurDog2()
							.getHairColor());
			startActivityForResult(intent,
					REQUEST_HAIR_COLOR);
			break;
		case R.id.dogIsSterilizer:
			if (!isOwner)
				return;
			// Sterilization is one-way: once recorded it cannot be undone, so only the
			// not-yet-sterilized state opens the confirm sheet.
			if (isSterilized) {
				Utility.showToast(this,
						R.string.can_not_change);
				return;
			}
			root = layoutInflater.inflate(
					R.layout.layout_yes, null);
			Button yes = (Button) root.findViewById(R.id.yesBtn);
			yes.setOnClickListener(this);

			popupWindow = new MyPopupWindow(this, this, root,
					1);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.yesBtn:
			if (!isOwner)
				return;
			// Asks once more before sending. The confirm button builds an MDogInfo carrying only
			// isNosex "Y", signs it with the current dog id and the login salt, shows the waiting
			// dialog, and posts it to sterilizeHandler.
			new AlertDialog.Builder(this)
					.setTitle(
							R.string.can_not_change_anymore)
					.setNegativeButton(
							"取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dismissPopup();
									MDogInfo dogInfo = new MDogInfo();
									dogInfo.setIsNosex("Y");
									RequestParams params = CommParamsCreateUtil
											.dogInfoSignParams(
													Session.getInstance()
															.getCurDogId(),
													dogInfo, Session
															.getInstance()
															.getLoginModel()
															.getSalt());
									WaitingDialogUtil.createAndShowWaitingDialog(
											DogInfoActivity.this,
											R.string.wait_please);
									HttpUtil.post(
											CommConstants.setDogInfoUrl,
											params, sterilizeHandler);
								}
							}).show();
			break;
		case R.id.dogNickName:
			if (!isOwner)
				return;
			intent = new Intent(DogInfoActivity.this,
					DogNameActivity.class);
			// The REQUEST_NICK_NAME result redraws the profile from the session after the name
			// changes.
			startActivityForResult(intent, REQUEST_NICK_NAME);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.dogLocation:
			if (!isOwner)
				return;
			// Opened without a request code. The chosen region comes back through the KVO
			// "RegionSelect" event handled in onEvent.
			intent = new Intent(DogInfoActivity.this,
					RegionProvinceActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.statistics:
			if (!isOwner)
				return;
			intent = new Intent(DogInfoActivity.this,
					SettingDogStatisticsActivity.class);
			startActivity(intent);
			break;
		case R.id.record:
			if (!isOwner)
				return;
			// Passes the signed-in member as the visitor and the intent's owner id as the owner.
			intent = new Intent(DogInfoActivity.this,CourseActivity.class);
			intent.putExtra("visiterMemberId",Session.getInstance().getMemberId2());
			intent.putExtra("ownerMemberId",ownerId);
			startActivity(intent);
			break;
		case R.id.removeDog:
			if (!isOwner)
				return;
			// Deletion runs only after the owner confirms in this dialog. The post goes to
			// removeDogHandler, which closes the waiting dialog on failure or on successful
			// removal.
			final MaterialDialog dialog = new MaterialDialog(this);
			dialog.setTitle("提醒")
					.setMessage("主人主人，真的要把我们所有的回忆都删除么？你给我写的日志，我的成长历程等等信息都会被删除哦~")
					.setPositiveButton(R.string.confirm,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							HttpUtil.post(CommConstants.deleteDogUrl,
									CommParamsCreateUtil.dogSignParams(Session.getInstance().getCurDogId(), Session.getInstance().getLoginModel().getSalt()), removeDogHandler);
							WaitingDialogUtil.createAndShowWaitingDialog(DogInfoActivity.this,"狗狗泪奔中...");
						}
					})
					.setNegativeButton(R.string.cancel,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			dialog.setBackgroundResource(R.color.alpha);
			break;
		default:
			if (!isOwner)
				return;
			Utility.showToast(this,R.string.can_not_change);
			break;
		}
	}

	private void dismissPopup() {
		// Null-safe, so it can be called before any popup has been created.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * Does nothing when there is no login model. Owner mode reads model.getCurDog(). Visitor mode
	 * reads the parsed dogModel and strips the row drawables, so those rows no longer look
	 * editable.
	 */
	private void refreshDogInfo() {
		MLoginModel model = Session.getInstance().getLoginModel();
		if (model != null) {
			MBaseDogModel dog = null;
			if (isOwner){
				dog = model.getCurDog();
			}else{
				dog = dogModel;
				recordValue.setCompoundDrawables(null,null,null,null);
				statisticsValue.setCompoundDrawables(null,null,null,null);
				photoValue.setCompoundDrawables(null,null,null,null);
				nickNameValue.setCompoundDrawables(null,null,null,null);
				hairColorValue.setCompoundDrawables(null,null,null,null);
			}
			// The avatar is loaded with the signed-in member's id in both modes, together with the
			// shown dog's avatar.
			UserUtils.setUserAvatar(getApplicationContext(),Session.getInstance().getMemberId2(),dog.getAvatar(),photoView);
			if (isOwner){
				removeDogButton.setVisibility(View.VISIBLE);
				// The owner sees the birth date formatted from the raw value, while visitors get
				// the model's prepared description string.
				birthdayValue.setText(DateFormatUtil.formatDateDefault(dog.getBirth()));
			}else{
				birthdayValue.setText(dog.getBirthDesc());
				removeDogButton.setVisibility(View.GONE);
				nickNameValue.setTextColor(getResources().getColor(R.color.write_grey_rank_1));
				hairColorValue.setTextColor(getResources().getColor(R.color.write_grey_rank_1));
			}
			constellationValue.setText(dog.getConstellation());
			nickNameValue.setText(dog.getNickname());
			genderValue.setText(getSexLabel(dog.getSex()));
			// 种类
			varietyValue.setText(dog.getBreed());
			hairColorValue.setText(dog.getHairColorDesc());

			// The row listener is attached in both branches; the dogIsSterilizer click case
			// decides whether a change is allowed.
			if (dog.isIsSterilized()) {
				sterilizedValue.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				sterilizedValue.setTextColor(getResources().getColor(R.color.shadow));
				sterilizedValue.setText("是");
				sterilizedRow.setOnClickListener(this);
				isSterilized = true;
			} else {
				sterilizedValue.setText("否");
				if (isOwner){
					sterilizedValue.setTextColor(getResources().getColor(R.color.yellow_font));
				}else{
					sterilizedValue.setTextColor(getResources().getColor(R.color.write_grey_rank_1));
				}
				sterilizedRow.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 关闭并移除弹出窗体
		dismissPopup();
		// Any open popup is closed first, so the chooser does not stay on screen while the crop
		// screen opens.
		handleCropResult(intent);
	}

	/**
	 * 相册选图结果
	 * 
	 * @param intent
	 */
	private void handleCropResult(Intent intent) {
		// Only intents whose "code" is 100 are treated as album picks; anything else is ignored.
		// Only the first path in the list is used.
		int code = intent.getIntExtra("code", -1);
		if (code != 100)
			return;
		List<String> paths = intent.getStringArrayListExtra("paths");
		LogUtil.debug("path:" + paths.get(0));
		File picture = new File(paths.get(0));

		// The pick is copied to a file named from the current milliseconds plus ".jpg". The same
		// URI is both the crop input and its output, and cropping starts only if the copy
		// succeeded.
		Uri cropUri = ImageUtil.getImageUri(System.currentTimeMillis() + ".jpg");
		File copyFile = new File(cropUri.getPath());
		boolean isCopy = FileUtil.copyFile(picture, copyFile);
		if (isCopy) {
			tempUri = cropUri;
			// 截图
			ImageUtil.cropImage(this, cropUri, CROP_WIDTH, CROP_HEIGHT, REQUEST_CROP, tempUri);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result is ignored, including a cancelled crop, so no upload starts in that
		// case.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (REQUEST_CAMERA == requestCode) {
			// Mirrors the album path: the camera's temp file is copied to a timestamped file,
			// which is then cropped in place under REQUEST_CROP.
			Uri originUri = ImageUtil.getImageUri(TEMP_FILE_NAME);
			File picture = new File(originUri.getPath());

			Uri cropUri = ImageUtil.getImageUri(System.currentTimeMillis() + ".jpg");
			File copyFile = new File(cropUri.getPath());
			boolean isCopy = FileUtil.copyFile(picture, copyFile);
			if (isCopy) {
				tempUri = cropUri;
				// 截图
				ImageUtil.cropImage(this, cropUri, CROP_WIDTH, CROP_HEIGHT,
						REQUEST_CROP, tempUri);
			}
		} else if (REQUEST_CROP == requestCode) {
			// Uploads the cropped file that tempUri points to. The task runs asynchronously, so
			// its results are applied in onPostExecute.
			TakePictureTask takePictureTask = new TakePictureTask();
			takePictureTask.execute(tempUri);
			remotePath = takePictureTask.getAvatarPath();
		} else if (requestCode == REQUEST_NICK_NAME) {
			// The nickname editor reports through KEY_IS_UPLOAD whether the caller should be told
			// the avatar changed; the screen is then redrawn from the session.
			avatarChangedFlag = data.getBooleanExtra(KEY_IS_UPLOAD, false);
			refreshDogInfo();
		}else if (requestCode == REQUEST_HAIR_COLOR){
			hairColorValue.setText(data.getStringExtra("color"));
		}
	}

	/**
	 * Shows the waiting dialog, uploads on a background thread, then applies the result on the UI
	 * thread through onUploadResult.
	 */
	class TakePictureTask extends AsyncTask<Uri, Void, Boolean> {

		private String avatarPath;

		@Override
		protected Boolean doInBackground(Uri... params) {
			return uploadPicture(params);
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			onUploadResult(isSuccess);
		}

		public String getAvatarPath() {
			return avatarPath;
		}

		public void setAvatarPath(String avatarPath) {
			this.avatarPath = avatarPath;
		}

		@Override
		protected void onPreExecute() {
			WaitingDialogUtil.createAndShowWaitingDialog(DogInfoActivity.this, R.string.wait_please);
		}

		/**
		 * Ignores its arguments and reads the tempUri field. It converts that URI to a
		 * java.net.URI to get a File, builds the remote path, and returns UpYun's upload result.
		 * An IOException yields false.
		 */
		protected Boolean uploadPicture(Uri... params) {
			URI pictureUri = null;
			File pictureFile = null;
			try {
				pictureUri = new URI(tempUri.toString());
				pictureFile = new File(pictureUri);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			avatarPath = buildRemotePath();
			try {
				return UpYunConstants.uploadFile(pictureFile.getAbsolutePath(), avatarPath);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		/**
		 * On success, shows the cropped image, sets the change flag, and sends avatarPath to the
		 * server. The session avatar is updated only when that reply's code is "000", which also
		 * plays the score animation. A failed upload clears the flag.
		 */
		protected void onUploadResult(Boolean result) {
			WaitingDialogUtil.closeWaitingDialog();
			if (result) {
				photoView.setImageURI(tempUri);
				avatarChangedFlag = true;
				MDogBody mDogBody = new MDogBody();
				mDogBody.setAvatar(avatarPath);
				creditCall = retrofitManager.httpService.updateDogInfo(Session.getInstance().getMemberId2(),
						Session.getInstance().getCurDogId(),mDogBody);
				creditCall.enqueue(new Callback<MDogCreditResponse>() {
					@Override
					public void onResponse(Response<MDogCreditResponse> response, Retrofit retrofit) {
						WaitingDialogUtil.closeWaitingDialog();
						if (response.body() != null && "000".equals(response.body().getReturnCode())){
							WickToastUtil.customToast(DogInfoActivity.this, "提交成功");
							Session.getInstance().setCurDogAvatar(avatarPath);
							IntegrationModel.showScoreAnimation(DogInfoActivity.this,"anim_upload_success",response.body().getScore());
						}
					}

					@Override
					public void onFailure(Throwable t) {
						WaitingDialogUtil.closeWaitingDialog();
					}
				});
			} else {
				avatarChangedFlag = false;
			}
		}

		/**
		 * For example, member "m1", dog "d2" and millis 1234 give "/dog/m1_d2_1234.jpg". The time
		 * suffix gives each upload its own remote name.
		 */
		private String buildRemotePath() {
			return String.format("/dog/%s.jpg", Session.getInstance().getMemberId2() + "_" + Session.getInstance().getCurDogId()
					+ "_" + System.currentTimeMillis());
		}
	}

	/**
	 * Only "M" maps to the first label; any other value, including null, maps to the second.
	 */
	public String getSexLabel(String genderString) {
		if ("M".equals(genderString)) {
			return "帅哥";
		} else {
			return "美女";
		}
	}

	/**
	 * Sets the same flag that back() reads when choosing the activity result.
	 */
	public void setAvatarChanged(boolean avatarChanged) {
		this.avatarChangedFlag = avatarChanged;
	}

}
