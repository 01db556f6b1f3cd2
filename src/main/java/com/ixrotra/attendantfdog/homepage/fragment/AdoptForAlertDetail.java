/*
 * Shows one alert's details. initSystemServices decides from the launching intent whether the
 * detail comes from a JSON extra or must be fetched by alertId. initViews then calls either
 * loadDetail or onDataReady, and onDataReady adds the content fragment once the return code is
 * "000". The bottom button, the back key and the popup buttons all read the shared detailResp to
 * choose between confirming the notice, finishing, or going back to the tab screen; hasIntentData
 * picks which exit is used.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dortaza.wick.animation.AnimationUtil;
import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.entity.NotifyMessage;
import com.ixrotra.attendantfdog.homepage.AlerExplainActivity;
import com.ixrotra.attendantfdog.homepage.AnimationActivity;
import com.ixrotra.attendantfdog.homepage.entity.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.tools.TimeFormatter;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.view.ImmuneTipDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AdoptForAlertDetail extends BaseActionbarActivity implements OnClickListener {

	/**
	 * Intent extra keys; AlertDetailFragment reads the same keys from its host activity's intent,
	 * so both classes must agree on them.
	 */
	public static final String EXTRA_ALERT_ID = "alertId";
	public static final String EXTRA_HAS_ANIMATION = "hasAnimation";
	public static final String EXTRA_IS_OFFICIAL = "isOffical";
	public static final String EXTRA_IS_NATIVE = "isNative";
	public static final String EXTRA_IS_KNOWLEDGE = "isKonwlege";
	public static final String EXTRA_DATA_FROM_MAINPAGE = "data_from_mainpage";
	public static final String EXTRA_SUB_TYPE = "subType";
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_MODIFY_DATA = "modifyData";

	// 本地常量
	private static final int DEFAULT_CODE = 0;
	
	/**
	 * Not read in this class; the fragment declares its own REQUEST_EDIT with the same value.
	 */
	private static final int REQUEST_EDIT = 11;

	/** 知识问答 */
	private String isKnowledge = "N";

	/** 修改标记 */
	private boolean isChanged = false;

	/**
	 * True when the activity was opened with an EXTRA_DATA JSON payload. Back and the
	 * finished-state button then only finish; otherwise they go to TabMainActivity.
	 */
	boolean hasIntentData = true;

	private Button completeBtn;
	private TimeFormatter dateHelper;
	private ImageView nextPageIcon;

	private ViewStub groupStub;
	MyPopupWindow popupWindow;

	private AlertDetailFragment detailFragment;
	MGetAlertDetailResp detailResp;
	private int alertId;
	private String isNative;
	private String subType;
	/**
	 * Set when EXTRA_DATA held the whole detail rather than an alert id, so initViews skips the
	 * network request.
	 */
	private boolean isLocalData = false;

	private CtmJsonHttpRespHandler confirmHandler;
	private CtmJsonHttpRespHandler alertDetailHandler;
	CtmJsonHttpRespHandler alertHandler;

	/**
	 * Listener given to ImmuneTipDialog when the vaccine notice has not been marked immune.
	 */
	private ImmuneTipDialog.OnConfirmListener popupListener = new ConfirmPopupListener(
			this);

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_alert_detail;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void initSystemServices() {
		super.initSystemServices();
		dateHelper = TimeFormatter.getInstance(this);
		// Three launch shapes: JSON with an alertId (fetch it), JSON without one (use it as the
		// detail itself), or no JSON (int alertId extra, default 0).
		String stringExtra = getIntent().getStringExtra(EXTRA_DATA);

		isNative = getIntent().getStringExtra(EXTRA_IS_NATIVE);
		isKnowledge = getIntent().getStringExtra(EXTRA_IS_KNOWLEDGE);
		subType = getIntent().getStringExtra(EXTRA_SUB_TYPE);

		if (!StringUtils.isEmptyString(stringExtra)) {
			NotifyMessage notifyMessage = gson.fromJson(stringExtra,
					NotifyMessage.class);
			// 带有提醒ID时需要网络请求
			if (!StringUtils.isEmptyString(notifyMessage.getAlertId())) {
				// Integer.valueOf throws NumberFormatException if the id text is not numeric.
				// Values from the JSON here replace the extras read just above.
				alertId = Integer.valueOf(notifyMessage.getAlertId());
				isKnowledge = notifyMessage.getIsKnowledge();
				subType = notifyMessage.getNoticeSubType();
				isNative = notifyMessage.getIsNative();
			} else {
				detailResp = gson.fromJson(stringExtra,
						MGetAlertDetailResp.class);
				// The JSON is trusted as a finished response, and "000" is written in so
				// onDataReady's return-code check passes.
				detailResp.setReturnCode("000");
				isLocalData = true;
			}
			hasIntentData = true;
		} else {
			// 不存在时直接取出alertId
			alertId = getIntent().getIntExtra(EXTRA_ALERT_ID, DEFAULT_CODE);
			hasIntentData = false;
		}
		// Handlers are built here, before initViews, because loadDetail uses alertDetailHandler
		// right away.
		alertDetailHandler = new AlertDetailHandler(this, this);
		alertHandler = new AlertHandler(this, this);
		confirmHandler = new ConfirmHandler(this, this);
	}

	/**
	 * Any return code other than "000" leaves the screen without content. nextPageIcon must
	 * already be found, which holds because initViews assigns it before reaching this call.
	 */
	final void onDataReady() {
		if (!"000".equals(detailResp.getReturnCode())) {
			return;
		}

		// Only a non-native notice ("N") shows the encyclopedia arrow; "Y", null or anything else
		// hides it.
		if ("N".equals(isNative)) {
			nextPageIcon.setVisibility(View.VISIBLE);
		} else {
			nextPageIcon.setVisibility(View.GONE);
		}

		showContentFragment();
		new Handler().postDelayed(new DataReadyTask(this), 500);
		invalidateOptionsMenu();
	}

	protected void refreshUi() {
		// detailFragment is only set for the non-knowledge fragment, so the knowledge variant
		// skips the bind.
		if (detailFragment != null) {
			detailFragment.bindDetail(detailResp);
		}

		setupGroupButton();
		updateCompleteButton();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void initViews() {
		super.initViews();
		nextPageIcon = (ImageView) findViewById(R.id.nextPage);
		nextPageIcon.setOnClickListener(this);

		// Tada effect on the arrow, repeated forever. The running animator is handed to
		// AnimationTask, which is posted to run two seconds later.
		ObjectAnimator animator = AnimationUtil.tada(nextPageIcon, 12);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
		new Handler().postDelayed(new AnimationTask(this, animator), 2000);

		completeBtn = (Button) findViewById(R.id.alertDetailBtn0);
		// Knowledge Q&A alerts hide the bottom button, but it still gets the click listener.
		if ("Y".equals(isKnowledge)) {
			completeBtn.setVisibility(View.GONE);
		}

		completeBtn.setOnClickListener(this);

		if (!isLocalData) {
			loadDetail();
		} else {
			onDataReady();
		}

	}

	// 请求详情接口
	private void loadDetail() {
		final RequestParams rp = ParamsBuilder.buildAlertDetailParams(alertId);
		WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
		ApiClient.get("http://www.petcare.example/api/getShortNoticeInfo.htm", rp,
				(AsyncHttpResponseHandler) alertDetailHandler);
	}

	private void setupGroupButton() {
		// groupStub stays null until the first inflate. That guard keeps a repeated refresh from
		// inflating the ViewStub a second time, which would throw because the stub has already
		// left its parent.
		if (!"K".equals(detailResp.getNoticeSettingType())
				&& "Y".equals(detailResp.getCanEnterGroup()) && groupStub == null) {
			// 进入圈子按钮
			groupStub = (ViewStub) findViewById(R.id.alertDetailBtn1);
			View btnView = groupStub.inflate();
			Button groupBtn = (Button) btnView.findViewById(R.id.gotoGroupBtn);
			groupBtn.setOnClickListener(this);
		}
	}

	private void updateCompleteButton() {
		if ("N".equals(detailResp.getIsFinished())) {
			completeBtn.setText(R.string.completed);
		} else {
			completeBtn.setText(R.string.i_see);
		}
	}

	private void showContentFragment() {
		// An empty back stack means no content fragment has been added yet, so repeated
		// onDataReady calls add at most one.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			Fragment fragment = null;

			if ("Y".equals(isKnowledge)) {// 宠物知识
				fragment = new AlertKnowledgeQAFragment();
				Bundle b = new Bundle();
				// The knowledge fragment gets its data as arguments, because detailFragment stays
				// null on this path and refreshUi cannot bind it.
				b.putSerializable("content", detailResp.getContent());
				b.putString("title", detailResp.getTitle());
				b.putString("subType", subType);
				b.putString("isFinished", detailResp.getIsFinished());
				b.putString("alertId", String.valueOf(alertId));
				fragment.setArguments(b);
			} else {
				fragment = new AlertDetailFragment();
				detailFragment = (AlertDetailFragment) fragment;
				fragment.setArguments(new Bundle());
			}
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.contentFl, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alertDetailBtn0:// 底部按钮
			// An unfinished notice opens a confirmation. Vaccine reminders (type "C", subtype
			// "YM") not yet marked immune get the immune tip dialog; everything else gets a bottom
			// popup.
			if ("N".equals(detailResp.getIsFinished())) {
				if ("C".equals(detailResp.getNoticeType())
						&& "YM".equals(detailResp.getNoticeSubType())
						&& !"Y".equals(detailResp.getCompleteImmune())) {
					// 提示
					ImmuneTipDialog.getInstance().show(this, layoutInflater,
							popupListener);
				} else {
					View layout = layoutInflater.inflate(
							R.layout.layout_confirm_completed, null);

					popupWindow = new MyPopupWindow(this, this, layout, 2);
					// 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup can sit over the
					// keyboard area without taking IME focus.
					popupWindow.setInputMethodMode(2);
					popupWindow
							.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					popupWindow.showAtLocation(contentView, Gravity.BOTTOM,
							0, 0);
				}

			} else {
					// Already finished: the button acts as an exit, following the same rule as the
					// back key.
					if (hasIntentData) {
						closeActivity();
					} else {
						returnToMain();
					}
					
			}
			break;

		case R.id.nextPage:// 养宠百科
			Intent i = new Intent(this, AlerExplainActivity.class);
			// The alert id goes as a String, not an int.
			i.putExtra("HTML5_ALERTID", String.valueOf(alertId));
			startActivity(i);
			overridePendingTransition(R.anim.in_from_right, 0);
			break;

		case R.id.confirmBtn:// 确认并完成
			// This click path always passes false, so completeImmune is recorded as "N".
			confirmNotice(false);
			break;

		case R.id.gotoGroupBtn:
			// 进圈子
			Intent intent = new Intent(this, GrounpShowActivity.class);
			intent.putExtra("template",
					detailResp.getTemplateId());
			intent.putExtra("canGoBack", true);
			startActivity(intent);
			break;

		case R.id.cancelBtn:// 取消
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * 确认完成
	 * 
	 * @param completeImmuney
	 *            是否免疫
	 */
	private void confirmNotice(boolean completeImmuney) {
		// Stamps today's date as an eight-digit year-month-day string on the local copy. The
		// request below sends only member id and alert id; its result goes to confirmHandler.
		detailResp.setConfirmDate(DateFormatUtil.formatTimeStr(
				"yyyyMMdd", System.currentTimeMillis()));
		if (completeImmuney) {
			detailResp.setCompleteImmune("Y");
		} else {
			detailResp.setCompleteImmune("N");
		}
		final RequestParams params = ParamsBuilder.buildConfirmNoticeParams(
				UserSession.getInstance().getMemberId(),
				String.valueOf(alertId), null);
		ApiClient.post("http://www.petcare.example/api/confirmNoticeV3.htm", params, confirmHandler);
	}

	private MTemplateAlert toTemplateAlert(MGetAlertDetailResp source) {
		// A JSON round trip copies every same-named field. The lines after it override fields
		// whose names or formats differ between the two types.
		String json = gson.toJson(source);
		MTemplateAlert temp = gson.fromJson(json, MTemplateAlert.class);
		temp.setNoticePic(source.getPic());
		temp.setModify(true);
		temp.setId(source.getTemplateId());
		// The raw notice time is converted through TimeFormatter before storing.
		temp.setNoticeTime(dateHelper.formatNoticeTime(source.getNoticeTime()));
		temp.setIsPublic(source.getIsPublic());
		temp.setCycleFreq(String.valueOf(source.getFreq()));
		temp.setCreateNoticePageStyle(source.getNoticeSettingType());
		return temp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and routed like the finished-state button. Other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasIntentData) {
				closeActivity();
			} else {
				returnToMain();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	final void returnToMain() {
		Intent intent = new Intent(this, TabMainActivity.class);
		// CLEAR_TOP brings an existing TabMainActivity forward and drops activities above it. The
		// extras tell it which tab to show and whether anything changed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("task", 1);
		intent.putExtra("isChanged", isChanged);
		startActivity(intent);
		overridePendingTransition(0, R.anim.out_from_right);
		finish();
	}

	final void closeActivity() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing when the activity is destroyed would leak its window, so it is
		// dismissed here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void openAnimation() {
		Intent intent = new Intent(this, AnimationActivity.class);
		// AnimationActivity picks its animation from the notice point.
		intent.putExtra("mode",
				detailResp.getNoticePoint());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
