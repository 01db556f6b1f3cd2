/*
 * Shows one alert's detail and lets the user complete it, delete it, or move on to related
 * screens. initData reads the intent and builds the four response handlers. Its input is either a
 * JSON "data" string, which holds a notification with an alert id or the full detail, or a numeric
 * alert id. initView reads isKnowledge and fromDataJson, which initData sets, then either fetches
 * the detail from the server or uses the JSON detail directly. Both paths end in onDetailLoaded,
 * which adds the content fragment and binds the data 500 ms later. Completing an alert goes
 * through a confirm popup or the immunization picker into confirmAlert, and confirmHandler then
 * routes to TabMainActivity.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dortaza.wick.animation.AnimationUtil;
import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.entity.NotifyMessage;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.module.homepage.fragment.AlertDetailFragment;
import com.ixrotra.attendantfdog.module.homepage.fragment.AlertKnowledgeQAFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.view.ImmunizePWHelper;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.utils.AlertDateUtil;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONObject;

/**
 * 提醒详情
 */

public class AdoptForAlertDetail extends BaseCustomTouchActionbarActivity implements View.OnClickListener {

	private static final int DEFAULT_FLAG = 0;
	private static final int ALT_FLAG = 11;





	/**
	 * Intent extra keys. initData reads EXTRA_IS_NATIVE, EXTRA_IS_KNOWLEDGE, EXTRA_SUB_TYPE and
	 * EXTRA_ALERT_ID, and the literal "data" key it reads has the same value as EXTRA_DATA.
	 */
	public static final String EXTRA_ALERT_ID = "alertId";
	public static final String EXTRA_HAS_ANIMATION = "hasAnimation";
	public static final String EXTRA_IS_OFFICIAL = "isOffical";
	public static final String EXTRA_IS_NATIVE = "isNative";
	public static final String EXTRA_IS_KNOWLEDGE = "isKonwlege";
	public static final String EXTRA_DATA_FROM_MAINPAGE = "data_from_mainpage";
	public static final String EXTRA_SUB_TYPE = "subType";
	public static final String EXTRA_DATA ="data";
	public static final String EXTRA_MODIFY_DATA = "modifyData";

	private AlertDetailFragment detailFragment;
	/**
	 * The loaded alert detail, set either from the intent JSON in initData or by detailHandler;
	 * onDetailLoaded, the button setup, onClick and confirmAlert all read it.
	 */
	private MGetAlertDetailResp detailResp;
	/**
	 * The confirm-completed popup, created only by the non-immunization branch of onClick, so
	 * every use checks it for null.
	 */
	private MyPopupWindow popupWindow;
	private Button actionButton;
	/**
	 * Holds the group-button stub once it is inflated, so setupGroupButton can tell that the
	 * inflation has already happened.
	 */
	private ViewStub alertDetailStub;
	/**
	 * Comes from the notification JSON or from EXTRA_ALERT_ID, defaulting to 0, and stays 0 when
	 * the JSON carried the full detail instead of an id.
	 */
	private long alertId;
	private ImageView nextPageView;

 	private AlertDateUtil alertDateUtil;
	
	private CtmJsonHttpRespHandler detailHandler;
	private CtmJsonHttpRespHandler confirmHandler;
	private CtmJsonHttpRespHandler optimizeHandler;
	private CtmJsonHttpRespHandler deleteHandler;

	/**
	 * "Y" selects the knowledge Q&A fragment and hides the action button; initData overwrites the
	 * default with the intent extra, which may be null.
	 */
	private String isKnowledge = "N";
	private String subType;
	/**
	 * "N" makes onDetailLoaded show the next-page arrow; any other value, null included, hides it.
	 */
	private String isNativeFlag;
	/**
	 * Sent to TabMainActivity as the "isChanged" extra by goToTabMain.
	 */
	private boolean isChanged = false;
	private boolean fromMainPage = true;//是否是从主页面进来的
	/**
	 * True when the intent JSON had no alert id and was parsed as the detail itself, which makes
	 * initView skip the network request.
	 */
	private boolean fromDataJson = false;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alert_detail;
	}

	@Override
	protected void initData() {
		super.initData();
		alertDateUtil = AlertDateUtil.getInstance(this);

        String json = getIntent().getStringExtra("data");
		isNativeFlag = getIntent().getStringExtra(AdoptForAlertDetail.EXTRA_IS_NATIVE);
		isKnowledge = getIntent().getStringExtra(AdoptForAlertDetail.EXTRA_IS_KNOWLEDGE);
		subType = getIntent().getStringExtra(AdoptForAlertDetail.EXTRA_SUB_TYPE);

		// A non-empty JSON string is parsed first as a notification. If it carries an alert id,
		// that id and the notification's flags replace the extras read above; otherwise the same
		// JSON is parsed as the full detail.
		if (!StringUtils.isEmptyString(json)){
			NotifyMessage notifyMessage = gson.fromJson(json, NotifyMessage.class);
			if (!StringUtils.isEmptyString(notifyMessage.getAlertId())) {
				// The id is parsed as an int and then widened into the long field.
				alertId = Integer.valueOf(notifyMessage.getAlertId());
				this.isKnowledge = notifyMessage.getIsKnowledge();
				this.subType = notifyMessage.getNoticeSubType();
				isNativeFlag = notifyMessage.getIsNative();
			}else{
				this.detailResp = gson.fromJson(json, MGetAlertDetailResp.class);
				// A detail read from the intent has no server result, so it is marked "000" here
				// to pass the success check in onDetailLoaded.
				this.detailResp.setReturnCode("000");
				fromDataJson = true;
			}

			// Both JSON cases count as coming from the main page, so leaving the screen just
			// finishes it.
			fromMainPage = true;

		}else{
			// Without JSON the id comes from the long extra, and fromMainPage false routes every
			// exit through goToTabMain.
			alertId = getIntent().getLongExtra(EXTRA_ALERT_ID, 0);
			fromMainPage = false;
		}

		// Parses the server detail and hands it to onDetailLoaded, which ignores any return code
		// other than "000".
		detailHandler = new CtmJsonHttpRespHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				detailResp = gson.fromJson(response.toString(), MGetAlertDetailResp.class);
				onDetailLoaded();
			}
		};

		// Used only by the conflict popup's cancel path; on "000" it broadcasts the homepage
		// refresh action.
		optimizeHandler = new CtmJsonHttpRespHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResp =  gson.fromJson(response.toString(), MBaseResponse.class);
				if("000".equals(baseResp.getReturnCode())){
					sendBroadcast(new Intent("FDOG_APPhomepage_fresh_tag"));
				}
			}
		};
		
		// On "000" it builds the TabMainActivity intent. The removed tab and position come from
		// this activity's "mode" and "position" extras, both defaulting to 0, and the to-do and
		// expired lists come from the response. A conflict flag of "Y" shows a popup whose two
		// buttons both open that intent; otherwise the intent starts at once. "003" and "20101"
		// only show a toast.
		confirmHandler = new CtmJsonHttpRespHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				final MHomePageInfoResp resp = gson.fromJson(response.toString(), MHomePageInfoResp.class);
				if("000".equals(resp.getReturnCode())){
					final Intent tabIntent = new Intent(AdoptForAlertDetail.this, TabMainActivity.class);
					tabIntent.putExtra("task", 0);
					tabIntent.putExtra("removeTabId", AdoptForAlertDetail.this.getIntent().getIntExtra(
							"mode", 0));
					tabIntent.putExtra("removePosition", AdoptForAlertDetail.this.getIntent().getIntExtra(
							"position", 0));
					tabIntent.putExtra("addTabId", 2);
					tabIntent.putExtra("isRetain", false);
					tabIntent.putExtra("todoList", resp.getTodoList());
					tabIntent.putExtra("expiredList", resp.getExpiredList());
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing TabMainActivity in the task and
					// removes the activities above it.
					tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(resp.getIsConflict().equals("Y"))
					{
						TtPopWindow popWindow = new TtPopWindow();
						popWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {
                            @Override
                            public void onConfirmClick(MyPopupWindow myPopupWindow) {
                                 myPopupWindow.dismiss();
								 startActivity(tabIntent);
								if(fromMainPage)
								{
								  exitActivity();
								}else{
									goToTabMain();
								}
                            }
                            @Override
                            public void onCancelClick(MyPopupWindow myPopupWindow) {
								// Cancelling posts an optimization request for the current dog;
								// optimizeHandler broadcasts the refresh when that request
								// succeeds.
								HttpUtil.post(CommConstants.optimizationUrl,
										CommParamsCreateUtil.dogOnlyParams(Session.getInstance().getCurDogId()),
										optimizeHandler);
                                myPopupWindow.dismiss();
								startActivity(tabIntent);
								if(fromMainPage)
								{
									exitActivity();
								}else{
									goToTabMain();
								}
                            }
                        });
						// The button texts are set after show has created the popup.
						popWindow.show(AdoptForAlertDetail.this, AdoptForAlertDetail.this.rootView, getString(R.string.special_detail));
						popWindow.setButtonTexts(getString(R.string.adopt_special_confirm),getString(R.string.adopt_special_cancle));
					}else{
						startActivity(tabIntent);
						// When the screen was not opened from the main page, goToTabMain starts
						// TabMainActivity again with task 1 and then finishes.
						if(fromMainPage)
						{
							exitActivity();
						}else{
							goToTabMain();
						}
					}
				}else if("003".equals(resp.getReturnCode())){
					WickToastUtil.customToast(AdoptForAlertDetail.this, R.string.alert_completed_frequent);
				}else if("20101".equals(resp.getReturnCode())){
					WickToastUtil.customToast(AdoptForAlertDetail.this,resp.getReturnAppSugMsg());
					// the popup is not created when confirming through the immunize picker
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			}
		};

		// On "000" it shows a toast and closes the screen; any other code shows the server's
		// suggested message and keeps the screen open.
		deleteHandler = new CtmJsonHttpRespHandler(getApplicationContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResp = new Gson().fromJson(response.toString(), MBaseResponse.class);
				if ("000".equals(baseResp.getReturnCode())) {
					Toast.makeText(getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
					AdoptForAlertDetail.this.finish();
				} else {
					Toast.makeText(getApplicationContext(), baseResp.getReturnAppSugMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		};

	}

	/**
	 * Does nothing unless the return code is "000". The fragment transaction is only committed
	 * here, and commit() runs later, so binding is posted 500 ms ahead to give the fragment's
	 * views time to exist.
	 */
	private void onDetailLoaded(){
		if ("000".equals(detailResp.getReturnCode())){
			if("N".equals(isNativeFlag)){
				nextPageView.setVisibility(View.VISIBLE);
			}else{
				nextPageView.setVisibility(View.GONE);
			}
			showDetailFragment();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					updateViews();
				}
			},500);
			// Asks the framework to rebuild the options menu through onCreateOptionsMenu.
			invalidateOptionsMenu();
		}
	}

	/**
	 * detailFragment stays null for knowledge alerts, because that fragment received its data
	 * through arguments in showDetailFragment.
	 */
	protected void updateViews() {
		if (detailFragment != null) {
			detailFragment.bindDetail(detailResp);
		}

		setupGroupButton();
		updateCompleteButton();

	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void initView() {
		super.initView();
		nextPageView = (ImageView)findViewById(R.id.nextPage);
		nextPageView.setOnClickListener(this);
		// The tada repeats until the posted runnable ends it after 2000 ms, so the
		// hint plays for about two seconds.
		final ObjectAnimator tada = AnimationUtil.tada(nextPageView, 12);
		tada.setRepeatCount(ValueAnimator.INFINITE);
		tada.start();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tada.end();
			}
		},2000);
		actionButton = (Button) findViewById(R.id.alertDetailBtn0);
		// Knowledge alerts have nothing to complete, so the action button is hidden.
		if ("Y".equals(isKnowledge)) {
			actionButton.setVisibility(View.GONE);
		}
		actionButton.setOnClickListener(this);
		// fromDataJson is only true when initData already parsed the detail from the intent.
		if (!fromDataJson) {
			requestDetail();
		}else{
			onDetailLoaded();
		}
	}

	/**
	 * Shows a waiting dialog and requests the detail for alertId; detailHandler receives the
	 * reply.
	 */
	private void requestDetail(){
		RequestParams param = CommParamsCreateUtil.alertIdParams(alertId);
		WaitingDialogUtil.createAndShowWaitingDialog(this,R.string.wait_please);
		HttpUtil.get(CommConstants.shortNoticeInfoUrl,
				param, (AsyncHttpResponseHandler) detailHandler);
	}
	
	private void setupGroupButton(){
		// The button is added only when the setting type is not "K" and the server allows entering
		// the group. Once inflated, the stub leaves the view tree, so the null check stops a
		// second lookup and inflation.
		if(!"K".equals(detailResp.getNoticeSettingType()) && "Y".equals(detailResp.getCanEnterGroup()) && this.alertDetailStub == null){
			this.alertDetailStub = ((ViewStub)findViewById(R.id.alertDetailBtn1));
			Button goGroupBtn = (Button)this.alertDetailStub.inflate().findViewById(R.id.gotoGroupBtn);
			goGroupBtn.setOnClickListener(this);
		}
	}
	
	private void updateCompleteButton(){
		// An unfinished alert ("N") shows the complete label; any other value shows the
		// acknowledge label, and a click then just leaves the screen.
		if("N".equals(detailResp.getIsFinished())){
			actionButton.setText(R.string.completed);
		}else{
			actionButton.setText(R.string.i_see);
		}
	}

	private void showDetailFragment(){
		// The fragment goes on the back stack, so once that transaction has run the count is
		// nonzero and later calls add nothing. Knowledge alerts get their data as arguments; the
		// detail fragment gets an empty bundle and is filled later by bindDetail.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			Fragment fragment = null;
			if("Y".equals(this.isKnowledge)){
				fragment = new AlertKnowledgeQAFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("content", this.detailResp.getContent());
				bundle.putString("title", detailResp.getTitle());
				bundle.putString("subType", this.subType);
				bundle.putString("isFinished", this.detailResp.getIsFinished());
				bundle.putString("alertId",String.valueOf(this.alertId));
				fragment.setArguments(bundle);
			}else{
				fragment = new AlertDetailFragment();
				detailFragment = (AlertDetailFragment) fragment;
				fragment.setArguments(new Bundle());
			}
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.contentFl, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

            case R.id.nextPage:
                Intent intent = new Intent(this, AlerExplainActivity.class);
				intent.putExtra("HTML5_ALERTID",String.valueOf(alertId));
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, 0);
                break;
            case R.id.alertDetailBtn0:
				// An unfinished immunization alert (type "C", sub-type "YM", completeImmune not
				// "Y") opens the immunize picker, whose result reaches immunizeSelectListener.
				// Other unfinished alerts show the confirm layout, whose cancelBtn and confirmBtn
				// clicks arrive in the cases below.
				if ("N".equals(detailResp.getIsFinished())) {
					if("C".equals(detailResp.getNoticeType()) && "YM".equals(detailResp.getNoticeSubType()) && !"Y".equals(detailResp.getCompleteImmune())){
						ImmunizePWHelper.getInstance().show(this, layoutInflater,immunizeSelectListener);
					}else{
						View confirmView = layoutInflater.inflate(R.layout.layout_confirm_completed, null);
						popupWindow = new MyPopupWindow(this, this, confirmView, 2);
						popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
						popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
					}
                }else {
					// Finished alerts leave the screen the same way as the back key.
					if (!fromMainPage) {
						goToTabMain();
					} else {
						exitActivity();
					}
				}
				break;
			case R.id.cancelBtn:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case R.id.confirmBtn:
				// The plain confirm popup always reports the alert as not immunized.
				this.confirmAlert(false);
				break;
			case R.id.gotoGroupBtn:
				Intent groupIntent = new Intent(this, GrounpShowActivity.class);
				groupIntent.putExtra("template", detailResp.getTemplateId());
				groupIntent.putExtra("canGoBack", true);
				startActivity(groupIntent);
				break;
		}
	}

	/**
	 * Stamps the confirm date as an eight-digit yyyyMMdd string and sets the immune flag on
	 * detailResp only. The POST itself carries the current dog id and the alert id.
	 */
	private void confirmAlert(boolean isImmune) {
		detailResp.setConfirmDate(DateFormatUtil.formatTimeStr("yyyyMMdd", System.currentTimeMillis()));
		if(isImmune){
			detailResp.setCompleteImmune("Y");
		}else{
			detailResp.setCompleteImmune("N");
		}
		HttpUtil.post(CommConstants.confirmNoticeUrl,
				CommParamsCreateUtil.alertSignParams(Session.getInstance().getCurDogId(), String.valueOf(this.alertId), null),
				confirmHandler);
	}

	/**
	 * Serializing resp and parsing the JSON as MTemplateAlert copies every field whose JSON name
	 * matches. The setters then fill fields named differently: a freq of 3 becomes the cycle
	 * frequency "3", and the notice time is reformatted through alertDateUtil.
	 */
	private MTemplateAlert buildTemplateAlert(MGetAlertDetailResp resp) {
		String json = gson.toJson(resp);
		MTemplateAlert start = gson.fromJson(json, MTemplateAlert.class);
		start.setNoticePic(resp.getPic());
		start.setModify(true);
		start.setId(resp.getTemplateId());
		start.setNoticeTime(alertDateUtil.formatNoticeTime(resp.getNoticeTime()));
		start.setIsPublic(resp.getIsPublic());
		start.setCycleFreq(String.valueOf(resp.getFreq()));
		start.setCreateNoticePageStyle(resp.getNoticeSettingType());
		return start;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_adoptdetailsetting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Asks for confirmation before posting the delete; deleteHandler closes the screen on
		// success.
		if (id == R.id.action_delete) {
			final MaterialDialog dialog = new MaterialDialog(this);
			dialog.setTitle("提醒")
					.setMessage("主人确认要删除这条提醒么？")
					.setPositiveButton(R.string.confirm, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							HttpUtil.post(CommConstants.deleteNoticeV3Url,
									CommParamsCreateUtil.participateKeyParams(String.valueOf(alertId)),
									deleteHandler);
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
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The key is consumed and routed the same way as the
		// acknowledge button.
		if(i == 4) {
			if (!fromMainPage) {
				goToTabMain();
			}else {
				exitActivity();
			}
			return true;
		}
		return super.onKeyDown(i, event);
	}

	/**
	 * Returns to TabMainActivity with task 1, clearing activities above it, then finishes this
	 * screen with a slide-out transition.
	 */
	private void goToTabMain(){
		Intent intent = new Intent(this, TabMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("task", 1);
		intent.putExtra("isChanged",isChanged);
		startActivity(intent);
		overridePendingTransition(0, R.anim.out_from_right);
		finish();
	}


	private void exitActivity() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a confirm popup that is still showing so that it does not outlive the
		// activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Confirming passes the picker's immunized choice on to confirmAlert; cancelling only
	 * dismisses the picker.
	 */
	private ImmunizePWHelper.Select immunizeSelectListener = new ImmunizePWHelper.Select() {
		@Override
		public void onResult(boolean isConfirm, boolean isImmune) {
			if(isConfirm){
				confirmAlert(isImmune);
			}else{
				ImmunizePWHelper.getInstance().dismiss();
			}
		}
	};

	/**
	 * Opens AnimationActivity with the alert's notice point as its "mode" extra.
	 */
	private void openAnimation() {
		Intent intent = new Intent(this, AnimationActivity.class);
		intent.putExtra("mode", detailResp.getNoticePoint());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

}
