/*
 * Shows one alert's detail screen. initData decides where the detail comes from: a DATA extra that
 * holds either a notification message, whose alert id is then fetched, or a ready-made detail
 * response; failing that, a plain ALERT_ID extra. initViews then either uses the ready response or
 * sends a GET answered by detailHandler. Once alertResp is set, onDetailLoaded picks and adds a
 * knowledge or detail fragment and rebuilds the menu. The bottom action button, back key and
 * confirmation popup either send a confirmation POST or leave the screen: they finish it when it
 * was opened with DATA, and otherwise return to TabMainActivity.
 */
package com.ixrotra.attendantfdog.module.homepage.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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

import com.dortaza.wick.animation.AnimationUtil;
import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.entity.NotifyMessage;
import com.ixrotra.attendantfdog.module.homepage.bean.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.net.HttpClient;
import com.ixrotra.attendantfdog.net.RequestBuilder;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.view.ImmuneConfirmDialog;
import com.ixrotra.attendantfdog.utils.TimeHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import me.drakeet.materialdialog.MaterialDialog;

public class AdoptForAlertDetail extends BaseCustomTouchActionbarActivity implements View.OnClickListener {

	private static final int REQUEST_NONE = 0;
	private static final int REQUEST_ACTION_DELETE = 0X0b;
	public static final String ALERT_ID = "alertId";
	public static final String HAS_ANIMATION = "hasAnimation";
	public static final String IS_OFFICIAL = "isOffical";
	public static final String IS_NATIVE = "isNative";
	public static final String IS_KNOWLEDGE = "isKonwlege";
	public static final String SUB_TYPE = "subType";
	public static final String IS_PERIOD = "isPeriod";
	public static final String DATA = "data";
	public static final String MODIFY_DATA = "modifyData";

	private CtmJsonHttpRespHandler detailHandler;
	private CtmJsonHttpRespHandler confirmHandler;
	CtmJsonHttpRespHandler groupHandler;
	CtmJsonHttpRespHandler deleteHandler;

	private ImageView nextPageIcon;
	private Button actionButton;
	private ViewStub groupStub;
	long alertId;
	/**
	 * Overwritten in initData by the IS_KNOWLEDGE extra, so it becomes null when that extra is
	 * absent; every check uses "Y".equals, which treats null like any other non-"Y" value.
	 */
	private String knowledgeFlag = "N";
	MGetAlertDetailResp alertResp;
	private AlertDetailFragment detailFragment;
	private boolean isChanged = false;
	/**
	 * True when the screen was opened with a DATA extra; decides whether leaving simply finishes
	 * or goes back to TabMainActivity.
	 */
	boolean fromNotify = true;
	/**
	 * Set when DATA already held a full detail response, which lets initViews skip the network
	 * request.
	 */
	private boolean hasAlertResp = false;
	private boolean isPeriod = false;
	private TimeHelper timeHelper;
	private String isNative;
	private String subType;
	MyPopupWindow popupWindow;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_alert_detail;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void initData() {
		super.initData();
		timeHelper = TimeHelper.getInstance(this);
		isPeriod = this.getIntent().getBooleanExtra(IS_PERIOD, false);
		String newmessage = this.getIntent().getStringExtra(DATA);
		isNative=this.getIntent().getStringExtra(IS_NATIVE);
		knowledgeFlag = this.getIntent().getStringExtra(IS_KNOWLEDGE);
		subType= this.getIntent().getStringExtra(SUB_TYPE);
		// DATA is JSON. If it parses to a NotifyMessage with an alert id, that id and the
		// message's flags replace the extras read above; if not, the same JSON is read as a
		// complete detail response.
		if (!StringUtils.isEmptyString(newmessage)) {
			NotifyMessage message = jsonParser.fromJson(newmessage,
					NotifyMessage.class);

			if (!StringUtils.isEmptyString(message.getAlertId())) {
				// Integer.valueOf parses as int before widening to the long field, so a
				// non-numeric id or one beyond int range throws NumberFormatException.
				alertId = Integer.valueOf(message.getAlertId());
				knowledgeFlag = message.getIsKnowledge();
				subType=message.getNoticeSubType();
				isNative=message.getIsNative();
			} else {
				alertResp = jsonParser.fromJson(
						newmessage, MGetAlertDetailResp.class);
				// Marking the parsed response with "000" makes onDetailLoaded accept it as a
				// successful load.
				alertResp.setReturnCode("000");
				hasAlertResp = true;
			}

			fromNotify = true;
		} else {
			// Without DATA, a missing ALERT_ID extra leaves the id at 0.
			alertId = this.getIntent().getLongExtra(ALERT_ID, 0);
			fromNotify = false;
		}

		// requestDetail and confirmNotice send through these handlers, so initData has to run
		// before either is called.
		detailHandler = new DetailResponseHandler(this, this);
		groupHandler = new GroupResponseHandler(this, this);
		confirmHandler = new ConfirmResponseHandler(this, this);
		deleteHandler = new DeleteResponseHandler(this,
				getApplicationContext());
	}

	final void onDetailLoaded() {
		// Any return code other than "000" leaves the screen unchanged.
		if ("000".equals(alertResp.getReturnCode())) {
			if ("N".equals(isNative)) {
				nextPageIcon.setVisibility(View.VISIBLE);
			} else {
				nextPageIcon.setVisibility(View.GONE);
			}
			showDetailFragment();
			// A fragment added by showDetailFragment is committed asynchronously, so its views do
			// not exist yet at this point; the runnable is posted to run 500 ms later instead of
			// now.
			new Handler().postDelayed(new RefreshDetailRunnable(
							this), 500);
			// Rebuilds the options menu now that the detail is known.
			this.invalidateOptionsMenu();
		}
	}

	protected void refreshUi() {
		// detailFragment stays null when the knowledge fragment was shown; in that case only the
		// buttons are updated.
		if (detailFragment != null) {
			detailFragment.showDetail(alertResp);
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
		// The animation repeats without end; the runnable posted two seconds later is handed the
		// animator.
		final ObjectAnimator objectAnimator = AnimationUtil.tada(nextPageIcon, 12);
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
		objectAnimator.start();
		new Handler().postDelayed(new AnimatorStopRunnable(this,objectAnimator), 2000);
		actionButton = (Button) findViewById(R.id.alertDetailBtn0);
		// Knowledge alerts get no bottom action button.
		if ("Y".equals(knowledgeFlag)) {
			actionButton.setVisibility(View.GONE);
		}
		actionButton.setOnClickListener(this);
		if (hasAlertResp) {
			onDetailLoaded();
		} else {
			requestDetail(isPeriod);
		}

	}

	private void requestDetail(boolean isTime) {
		// isTime selects the period-history endpoint instead of the short notice info; both
		// branches show a waiting dialog and are answered through detailHandler.
		if (!isTime) {
			RequestParams params = RequestBuilder.buildNoticeInfo(alertId);
			WaitingDialogUtil.createAndShowWaitingDialog(this,
					R.string.wait_please);
			HttpClient.get("https://www.petcare.example/api/getShortNoticeInfo.htm", params,
					(AsyncHttpResponseHandler) this.detailHandler);
		} else {
			Log.v("=====================",String.valueOf(alertId));
			RequestParams params = RequestBuilder.buildPeriodHistory(alertId);
			WaitingDialogUtil.createAndShowWaitingDialog(this,
					R.string.wait_please);
			HttpClient.get("https://www.petcare.example/api/getperiodhistory.htm", params,
					(AsyncHttpResponseHandler) this.detailHandler);

		}
	}

	private void setupGroupButton() {
		// The group button appears only when the setting type is not "K" and the response allows
		// entering the group.
		if (!"K".equals(alertResp.getNoticeSettingType())
				&& "Y".equals(alertResp.getCanEnterGroup())) {
			// A ViewStub can be inflated only once; because groupStub stays non-null after the
			// first inflate, later refreshes do not inflate it again.
			if (groupStub == null) {
				groupStub = (ViewStub) findViewById(R.id.alertDetailBtn1);
				View inflatedStub = groupStub.inflate();
				Button groupButton = (Button) inflatedStub
						.findViewById(R.id.gotoGroupBtn);
				groupButton.setOnClickListener(this);
			}
		}
	}

	private void updateCompleteButton() {
		// Only an explicit "N" counts as unfinished; "Y", null or any other value shows the
		// acknowledge label.
		if ("N".equals(alertResp.getIsFinished())) {
			actionButton.setText(R.string.completed);
		} else {
			actionButton.setText(R.string.i_see);
		}
	}

	private void showDetailFragment() {
		// If a fragment is already on the back stack, nothing is added, so a repeated load does
		// not stack a second fragment.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			Fragment fragment;

			if ("Y".equals(knowledgeFlag)) {
				// The knowledge fragment gets its data once through arguments. The detail fragment
				// gets an empty bundle and is filled later through showDetail, which is why only
				// that fragment is kept in detailFragment.
				fragment = new AlertKnowledgeQAFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("content", alertResp.getContent());
				bundle.putString("title", alertResp.getTitle());
				bundle.putString("subType", subType);
				bundle.putString("isFinished", alertResp.getIsFinished());
				bundle.putString("alertId",String.valueOf(alertId));
				fragment.setArguments(bundle);
			} else {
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

			case R.id.alertDetailBtn0:
				// For an unfinished alert of type "C" with subtype "YM" whose completeImmune is
				// not "Y", the immune dialog is shown and break skips the confirmation popup; any
				// other unfinished alert gets the bottom popup.
				if ("N".equals(alertResp.getIsFinished())) {
					if ("C".equals(alertResp.getNoticeType())
							&& "YM".equals(alertResp.getNoticeSubType())) {
						if (!"Y".equals(alertResp.getCompleteImmune())) {
							ImmuneConfirmDialog.getInstance().show(this, layoutInflater, dialogCallback);
							break;
						}
					}
					View view = layoutInflater.inflate(R.layout.layout_confirm_completed, null);
					popupWindow = new MyPopupWindow(this, this, view, 2);
					popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
					popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				} else {
					// Any isFinished other than "N" makes the button leave the screen the same way
					// the back key does.
					if (fromNotify) {
						finishPage();
					} else {
						gotoTabMain();
					}
				}
				return;
			case R.id.nextPage:
				Intent intent = new Intent(this, AlerExplainActivity.class);
				intent.putExtra("HTML5_ALERTID", String.valueOf(alertId));
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, 0);
				return;
			case R.id.confirmBtn:
				// Confirming from the popup always records completeImmune as "N".
				confirmNotice(false);
				break;
			case R.id.gotoGroupBtn:

				intent = new Intent(this, GrounpShowActivity.class);
				intent.putExtra("template", alertResp.getTemplateId());
				intent.putExtra("canGoBack", true);
				startActivity(intent);
				break;
			case R.id.cancelBtn:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
		}

	}

	final void confirmNotice(boolean bool) {
		// The confirm date is stamped locally as eight digits in yyyyMMdd form. The request below
		// is built from the user id, the alert id as a string and null, not from these updated
		// fields.
		alertResp.setConfirmDate(DateFormatUtil
				.formatTimeStr("yyyyMMdd", System.currentTimeMillis()));
		if (bool) {
			alertResp.setCompleteImmune("Y");
		} else {
			alertResp.setCompleteImmune("N");
		}

		RequestParams params = RequestBuilder.buildConfirmNotice(UserSession
						.getInstance().getUserId(), String.valueOf(alertId),
				null);
		HttpClient.post("https://www.petcare.example/api/confirmNoticeV3.htm", params, confirmHandler);
	}


	private MTemplateAlert buildTemplate(MGetAlertDetailResp data) {
		// Round-tripping the detail through jsonParser copies the matching fields into
		// MTemplateAlert. The setters below then fill the fields that need other sources or
		// formats, such as the frequency turned into a string and the notice time converted by
		// TimeHelper.
		String jsonString = jsonParser
				.toJson(data);
		MTemplateAlert mTemplate = jsonParser.fromJson(jsonString, MTemplateAlert.class);
		mTemplate.setNoticePic(data.getPic());
		mTemplate.setModify(true);
		mTemplate.setId(data.getTemplateId());
		mTemplate.setNoticeTime(timeHelper.convertNoticeTime(data.getNoticeTime()));
		mTemplate.setIsPublic(data.getIsPublic());
		mTemplate.setCycleFreq(String.valueOf(data.getFreq()));
		mTemplate.setCreateNoticePageStyle(data.getNoticeSettingType());
		return mTemplate;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final int menuRes = R.menu.menu_adoptdetailsetting;
		getMenuInflater().inflate(menuRes, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_delete:
				final MaterialDialog dialog = new MaterialDialog(this);
				// Nothing is deleted here; the outcome is left to the listeners attached to the
				// dialog's two buttons.
				dialog.setTitle("提醒")
						.setMessage("主人确认要删除这条提醒么？")
						.setPositiveButton(R.string.confirm,
								new ConfirmDeleteListener(this, dialog))
						.setNegativeButton(R.string.cancel,
								new CancelDeleteListener(this, dialog));

				dialog.show();
				dialog.a(getResources().getColor(R.color.alpha));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and leaves the screen just as a finished alert's action button does;
		// other keys go to the superclass.
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromNotify) {
				finishPage();
			} else {
				gotoTabMain();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void gotoTabMain() {
		Intent intent = new Intent(this, TabMainActivity.class);
		// CLEAR_TOP returns to an existing TabMainActivity by clearing the activities above it;
		// the extra task 1 and the isChanged flag travel with it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("task", 1);
		intent.putExtra("isChanged", isChanged);
		startActivity(intent);
		this.overridePendingTransition(0, R.anim.out_from_right);
		finish();
	}

	final void finishPage() {
		finish();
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

	/**
	 * Built with this activity at construction time and handed to ImmuneConfirmDialog from
	 * onClick.
	 */
	private ImmuneConfirmDialog.Callback dialogCallback = new ImmuneDialogCallback(this);

	private void openAnimationPage(){
		Intent intent = new Intent(AdoptForAlertDetail.this, AnimationActivity.class);
		// Passes the response's notice point as the animation mode, so alertResp must be set
		// before this is called.
		intent.putExtra("mode", alertResp.getNoticePoint());
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}


}
