/*
 * Fragment that renders the detail of a regular (non-knowledge) alert inside AdoptForAlertDetail.
 * initData reads flags from the host's intent, and onCreateViews finds the views. The host later
 * pushes data in through bindDetail, which fills text, colour, the countdown and the animation
 * button and rebuilds the options menu. The edit action opens MyOwnAdoptActivity for a result; any
 * return with REQUEST_EDIT finishes the host whatever the result code.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.homepage.AnimationActivity;
import com.ixrotra.attendantfdog.homepage.entity.MGetAlertDetailResp;
import com.ixrotra.attendantfdog.tools.TimeFormatter;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

public class AlertDetailFragment extends BaseToolBarFragment implements
		OnClickListener {

	/**
	 * Matched in onActivityResult to finish the host after editing.
	 */
	private static final int REQUEST_EDIT = 11;
	/** 标题 */
	private TextView titleView;
	/** 设置时间 */
	private TextView settingTimeView;
	/** 频率 */
	private TextView cycleView;
	/** 备注 */
	private TextView memoView;
	/** toolbar背景色 */
	private ImageView backgroundView;
	/** 是否免疫 */
	private TextView immunityView;

	private ViewStub toolsStub;
	/** 倒计时 */
	private TextView countDownView;

	private TimeFormatter formatHelper;

	private String isNative;// 是否为原生页
	private String isKnowledge;// 宠物知识

	/** 药品准备 */
	private TextView toolsView;

	/**
	 * Optional serialized detail from the main page, used only to choose the animation mode.
	 */
	private MBaseAlertExecuteDetail executeDetail;
	private String isOfficial;// 官方插播
	private String hasAnimation;// 动画
	private Button animationButton;
	private MGetAlertDetailResp detailResp;
	
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT:
			// The result code is ignored, so cancelling the edit screen also closes the detail
			// screen.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Cleared first so repeated invalidations do not stack items. Until bindDetail runs,
		// detailResp is null and the menu stays empty.
		menu.clear();
		if (detailResp == null || "Y".equals(detailResp.getIsFinished())
				|| "K".equals(detailResp.getNoticeSettingType())
				|| "Y".equals(isKnowledge)) {
			return;
		}

		getActivity().getMenuInflater()
				.inflate(R.menu.menu_adoptdetailsetting, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// After each case the item still goes to super, because break falls through to the final
		// return.
		case android.R.id.home:
			getActivity().finish();
			break;
		case R.id.action_completed:
			if ("N".equals(detailResp.getIsFinished())) {
				// Native alerts open the editor in mode 2 with their current fields prefilled;
				// other alerts open mode 4 with only the participate id.
				if ("Y".equals(isNative)) {
					Intent intent = new Intent(getHostContext(),
							MyOwnAdoptActivity.class);
					intent.putExtra("TYPE_MYOWNADOPT", 2);
					intent.putExtra("CHANGETYPE", "Y");
					intent.putExtra("CHANGEDATATITLE", detailResp.getTitle());// ①宠物提醒的名称
					intent.putExtra("CHANGEDATA", detailResp.getStartDate());// ②宠物提醒的时间
					intent.putExtra("CHANGEDATAVAULE", detailResp.getCycleFreq());// ③宠物提醒的频率
					intent.putExtra("CHANGEDATAMENO", detailResp.getMemo());// ④宠物提醒的备注
					intent.putExtra("PARTICIPATEDID",
							detailResp.getParticipateId());
					intent.putExtra("NOTICESUBTYPE",
							detailResp.getNoticeSubType());
					startActivityForResult(intent, REQUEST_EDIT);
				} else {
					Intent intent = new Intent(getHostContext(),
							MyOwnAdoptActivity.class);
					intent.putExtra("TYPE_MYOWNADOPT", 4);
					intent.putExtra("PARTICIPATEDID",
							detailResp.getParticipateId());
					startActivityForResult(intent, REQUEST_EDIT);
				}
			} else {
				getActivity().finish();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initData() {
		super.initData();
		setHasOptionsMenu(true);
		formatHelper = TimeFormatter.getInstance(hostActivity);
		isNative = getActivity().getIntent()
				.getStringExtra(AdoptForAlertDetail.EXTRA_IS_NATIVE);
		isKnowledge = getActivity().getIntent().getStringExtra(
				AdoptForAlertDetail.EXTRA_IS_KNOWLEDGE);
		isOfficial = getActivity().getIntent()
				.getStringExtra(AdoptForAlertDetail.EXTRA_IS_OFFICIAL);
		hasAnimation = getActivity().getIntent().getStringExtra(
				AdoptForAlertDetail.EXTRA_HAS_ANIMATION);
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				AdoptForAlertDetail.EXTRA_DATA_FROM_MAINPAGE);
		boolean isEmptyObj = true;
		if (AdoptForAlertDetail.EXTRA_DATA_FROM_MAINPAGE != null) {
			isEmptyObj = false;
		}
		// executeDetail stays null unless the intent carried a bundle under
		// EXTRA_DATA_FROM_MAINPAGE; onClick then falls back to the "noticepoint" extra.
		if (!isEmptyObj & bundle != null) {
			executeDetail = (MBaseAlertExecuteDetail) bundle
					.getSerializable(AdoptForAlertDetail.EXTRA_DATA_FROM_MAINPAGE);
		}
	}

	public MBaseAlertExecuteDetail getExecuteDetail() {
		return executeDetail;
	}

	@Override
	protected void onCreateViews(Bundle savedInstanceState) {
		super.onCreateViews(savedInstanceState);
		setHeaderLayout(R.layout.fragment_header);
		initToolbar();

		titleView = (TextView) findView(R.id.detailTitle);
		settingTimeView = (TextView) findView(R.id.detailSettingTime);
		cycleView = (TextView) findView(R.id.detailCycle);
		memoView = (TextView) findView(R.id.detailMemo);
		backgroundView = (ImageView) findView(android.R.id.background);
		animationButton = (Button) findView(R.id.animationBtn);

		toolsView = (TextView) findView(R.id.toolsPrepare);
		immunityView = (TextView) findView(R.id.immunitystatus);
		animationButton.setOnClickListener(this);
	}

	/**
	 * Must run after onCreateViews, since every view field is used here. detailResp is assigned
	 * first because getPeriodBgColor and the menu rebuild both read it.
	 */
	public void bindDetail(MGetAlertDetailResp d) {
		detailResp = d;
		getActivity().invalidateOptionsMenu();
		setToolbarTitle(getString(R.string.alert_detail));
		backgroundView.setBackgroundColor(getResources().getColor(
				getPeriodBgColor()));
		// 疫苗名称
		titleView.setText(d.getTitle());
		// 设置时间
		String time = Utility.getMyTimeByFormate(d.getStartDate());
		settingTimeView.setText(String.format(getResources().getString(
				R.string.setting_time), time));
		// 提醒频率
		cycleView.setText(String.format(getResources()
				.getString(R.string.cycle),
				formatHelper.getCycleText(String.valueOf(d.getCycleFreq()))));

		// 药品准备列表
		if (d.getGoods() == null) {
			toolsView.setVisibility(View.GONE);
		} else {
			toolsView.setText(String.format(
					getResources().getString(R.string.tools), d.getGoods()));
		}

		// 是否免疫
		if (d.getImmuneDesc() == null) {
			immunityView.setVisibility(View.GONE);
		} else {
			immunityView.setText(String.format(getResources().getString(
					R.string.commuity), d.getImmuneDesc()));
		}
		// 备注
		if (d.getMemo() == null) {
			memoView.setText(String.format(
					getResources().getString(R.string.memo), "无"));
		} else {
			memoView.setText(String.format(
					getResources().getString(R.string.memo), d.getMemo()));
		}

		countDownView = (TextView) findView(R.id.countDownTv);

		// 80 dip text size, because the second argument marks the unit as dip. Only one branch
		// below runs per call, so sharing the one span object is fine.
		AbsoluteSizeSpan style = new AbsoluteSizeSpan(80, true);
		Spannable countDownSpannable = null;
		if ("N".equals(d.getIsFinished())) {
			// Overdue: e.g. remainDays -3 formats "3" into has_expired. Index 4 up to the last
			// char is enlarged and the last char is bolded, so the text must be at least 5 chars
			// long for setSpan's start ≤ end.
			if (d.getRemainDays() < 0) {
				int day = Math.abs(d.getRemainDays());
				countDownSpannable = new SpannableString(String.format(
						getResources().getString(R.string.has_expired), day
								+ ""));
				countDownSpannable.setSpan(style, 4,
						countDownSpannable.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				countDownSpannable.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						countDownSpannable.length() - 1,
						countDownSpannable.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (d.getRemainDays() == 0) {
				// Due today: the whole text is enlarged.
				countDownSpannable = new SpannableString(getResources()
						.getString(R.string.today));
				countDownSpannable.setSpan(style, 0,
						countDownSpannable.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Future: e.g. remainDays 5 is formatted in. Index 7 up to the last char is
				// enlarged and the last char is bolded, which needs at least 8 characters.
				countDownSpannable = new SpannableString(String.format(
						getResources().getString(R.string.count_down_content),
						d.getRemainDays()));
				countDownSpannable.setSpan(style, 7,
						countDownSpannable.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				countDownSpannable.setSpan(
						new StyleSpan(android.graphics.Typeface.BOLD),
						countDownSpannable.length() - 1,
						countDownSpannable.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} else {
			countDownSpannable = new SpannableString(getResources().getString(
					R.string.has_completed));
			countDownSpannable.setSpan(style, 0,
					countDownSpannable.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The animation button appears only when the intent flag is "Y" and the alert is finished
		// or delayed. Its left compound drawable is cast to AnimationDrawable and started.
		if ("Y".equals(hasAnimation)
				&& ("Y".equals(d.getIsFinished()) || "Y".equals(d
						.getIsDelayed()))) {
			animationButton.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable) animationButton
					.getCompoundDrawables()[0];
			anim.start();
		} else {
			animationButton.setVisibility(View.GONE);
		}
		countDownView.setText(countDownSpannable);
	}

	private int getPeriodBgColor() {
		int res;
		// Executed wins over delayed; an alert that is neither gets the not-executed colour.
		if ("Y".equals(detailResp.getIsExecuted())) {
			res = R.color.period_bg_6;// 已执行
		} else if ("Y".equals(detailResp.getIsDelayed())) {
			res = R.color.period_bg_4;// 已延迟
		} else {
			res = R.color.period_bg_7;// 未执行
		}
		return res;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.animationBtn:

			Intent intent = new Intent(hostActivity,
					AnimationActivity.class);

			// Mode comes from the main-page detail when present, otherwise from the host intent's
			// "noticepoint" extra, which may be null.
			if (executeDetail == null) {
				intent.putExtra("mode",
						getActivity()
								.getIntent().getStringExtra("noticepoint"));
			} else {
				intent.putExtra("mode",
						executeDetail.getNoticePoint());
			}
			startActivity(intent);
			hostActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}
}
