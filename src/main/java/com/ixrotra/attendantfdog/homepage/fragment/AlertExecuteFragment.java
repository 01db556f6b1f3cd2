/*
 * Shows one of three alert lists in a swipeable ListView and lets the user mark an alert done. The
 * mode argument picks the list: 0 is to-do, 1 is expired and 2 is completed. The host activity
 * supplies the lists through HomeListener, and reloadData pulls the one for the current mode. The
 * inner AlertAdapter then draws every row with that mode's layout. Tapping a row opens the detail
 * screen, while a row's completed button goes through AlertAdapter.onClick, which may first ask
 * for an immunization choice in a popup before submitConfirm posts to the server.
 * CompleteResponseHandler and DeleteResponseHandler keep the row position of the pending request
 * and, on a success code, update the shared list and refresh the adapter.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.dortaza.wick.conner.tools.CtmJsonHttpRespHandler;
import com.dortaza.wick.tools.DateFormatUtil;
import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.callback.HomeListener;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.entity.MAlertCompleted;
import com.ixrotra.attendantfdog.entity.MAlertExecute;
import com.ixrotra.attendantfdog.entity.MAlertExpired;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.entity.MHomePageInfoResp;
import com.ixrotra.attendantfdog.net.ApiClient;
import com.ixrotra.attendantfdog.net.ParamsBuilder;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.view.ConflictDialog;
import com.ixrotra.attendantfdog.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Item clicks are handled here directly; long clicks, scrolling and animation ends go to separate
 * listener classes, each of which is given this fragment.
 */
public class AlertExecuteFragment extends BaseSupportFragment implements
        AdapterView.OnItemClickListener {

	public static final String KEY_MODE = "mode";
	public static final String KEY_POSITION = "position";

	private ImageView noContentView;
	/**
	 * 0 to-do, 1 expired, 2 completed; read once from the KEY_MODE argument and also returned as
	 * the adapter's only view type.
	 */
	int mode;

	/**
	 * Starts empty and is replaced by the listener's list on each reloadData; the adapter, the
	 * click handling and both response handlers all index into it by row position.
	 */
	List<? extends MBaseAlertExecuteDetail> detailList = new ArrayList<MBaseAlertExecuteDetail>();
	private HomeListener listener;

	CompleteResponseHandler completeHandler;
	DeleteResponseHandler deleteHandler;
	LoadingDialog loadingDialog;
	private MyPopupWindow popupWindow;
	CtmJsonHttpRespHandler fetchHandler;

	AlertAdapter adapter;

	int lastPosition;

	View[] swipeActionViews = {noContentView};
	Integer[] swipeActionVisibilities = {4};
	Integer[] swipeActionIcons = {R.drawable.homepage_adopt_del};

	/**
	 * The host activity is expected to implement HomeListener; if the cast fails the exception is
	 * only printed and listener stays null, while reloadData and CompleteResponseHandler both call
	 * through listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (HomeListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one completeHandler that is reused for every completion request, with a new position
	 * set before each send.
	 */
	@Override
	protected void initArguments() {
		super.initArguments();
		mode = getArguments().getInt(KEY_MODE);
		completeHandler = new CompleteResponseHandler(hostActivity);
		loadingDialog = new LoadingDialog(hostActivity);
		deleteHandler = new DeleteResponseHandler(hostActivity);
		fetchHandler = new FetchHomeHandler(this, hostActivity);
	}
	
	/**
	 * Takes the list matching mode from the listener, and any mode outside 0 to 2 keeps the
	 * previous list. It then toggles the empty-state image and refreshes the adapter, so adapter
	 * must already have been created in initViews.
	 */
	public void reloadData() {
		switch (mode) {
		case 0:
			detailList = listener.getTodoList();

			break;

		case 1:
			detailList = listener.getExpiredList();

			break;

		case 2:
			detailList = listener.getCompletedList();

			break;

		default:
			break;
		}
		setEmptyVisible(detailList.size() == 0);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentLayout(R.layout.fragment_alert_execute);
		noContentView = (ImageView) findView(R.id.noContentIv);

		ListView lv = (ListView) findView(R.id.listView);

		adapter = new AlertAdapter();
		// Completed rows (mode 2) cannot be swiped open; to-do and expired rows allow only one
		// open row at a time.
		adapter.setMode(mode == 2 ? SwipeItemMangerImpl.Mode.UnAllowed
				: SwipeItemMangerImpl.Mode.Single);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(this);
		

		lv.setOnItemLongClickListener(new ItemLongClickListener(this));
		lv.setOnScrollListener(new ScrollListener(this));

		// Runs last because reloadData needs both adapter and noContentView, which are set above.
		reloadData();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * noContentView is only looked up in initViews; before that the call does nothing.
	 */
	private void setEmptyVisible(boolean visible) {
		if (noContentView != null) {
			noContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row's item goes in twice: as a Parcelable inside a nested bundle under
		// data_from_mainpage, and as separate extras for its id and flags; mode and position are
		// passed so the receiving screen knows the list and row.
		Intent inttent = new Intent(hostActivity, AdoptForAlertDetail.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("data_from_mainpage", detailList.get(position));
		inttent.putExtra("alertId", detailList.get(position).getAlertId());
		inttent.putExtra("hasAnimation", detailList.get(position).getHasAnimitation());
		inttent.putExtra("isNative", detailList.get(position).getIsNative());
		inttent.putExtra("isOffical", detailList.get(position).getIsOfficial());
		inttent.putExtra("isKonwlege", detailList.get(position).getIsKnowledge());
		inttent.putExtra("subType", detailList.get(position).getNoticeSubType());
		inttent.putExtra("mode", mode);
		inttent.putExtra("position", position);
		inttent.putExtra("data_from_mainpage", bundle);

		startActivity(inttent);
		// Called right after startActivity so the slide-in-from-right transition applies to that
		// launch.
		hostActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}


	/**
	 * AnimationEndListener gets this fragment and the row position so it can act on that row when
	 * the animation finishes.
	 */
	protected void playItemAnimation(View view, int position) {
		Animation lectureAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_anim);
		lectureAnim.setAnimationListener(new AnimationEndListener(this, position));
		view.startAnimation(lectureAnim);
	}


	public void refresh() {
		reloadData();

	}

	/**
	 * Does nothing while adapter is null, that is before initViews.
	 */
	public void closeSwipeItem(int position) {
		if (adapter != null) {
			adapter.closeItem(position);
		}
	}

	/**
	 * generateView inflates a row and its ViewHolder once, and fillValues rebinds data each time
	 * the row is shown. The adapter is also the click listener for the row's completed button and
	 * for the popup's confirm and cancel buttons.
	 */
	class AlertAdapter extends BaseSwipeAdapter implements View.OnClickListener {
		/**
		 * Row whose completed button opened the immunization popup; confirmBtn and cancelBtn read
		 * it because their own views carry no position.
		 */
		private int selectedPosition;

		public AlertAdapter() {
		}

		@Override
		public int getCount() {
			return detailList.size();
		}

		public MBaseAlertExecuteDetail getAlertDetail(int position) {
			return (MBaseAlertExecuteDetail) detailList.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getAlertDetail(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the id, so ids shift when a row is removed.
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			// Every row layout must contain a view with id swipe for the swipe library to find.
			return R.id.swipe;
		}

		@SuppressLint("InflateParams")
		@Override
		public View generateView(int position, ViewGroup parent) {
			// viewType is always mode, so every row this adapter builds uses the same layout.
			int viewType = getItemViewType(position);

			ViewHolder holder = new ViewHolder();
			View view = null;

			// Only the to-do and expired layouts have a completed button, and only to-do has the
			// countdown text; the completed layout has the bingo icon instead. Fields a layout
			// lacks stay null, and fillValues touches them only for the matching view type.
			switch (viewType) {
			case 0:
				view = inflater.inflate(R.layout.layout_no_complete_item, null);
				holder.completedButton = view.findViewById(R.id.completedBtn);
				holder.completedButton.setOnClickListener(this);
				holder.countDownView = (TextView) view
						.findViewById(R.id.count_down_tv);
				holder.officialIcon = (ImageView) view
						.findViewById(R.id.recommend_byfdog);

				holder.knowledgeIcon = (ImageView) view
						.findViewById(R.id.smallknowledge);

				holder.frontLayout = (RelativeLayout) view
						.findViewById(R.id.front);

				break;

			case 1:
				view = inflater.inflate(R.layout.layout_expired_item,
						null);

				holder.expiredView = (TextView) view
						.findViewById(R.id.example_row_tv_expired_time);
				holder.completedButton = view.findViewById(R.id.completedBtn);
				holder.completedButton.setOnClickListener(this);

				holder.officialIcon = (ImageView) view
						.findViewById(R.id.recommend_byfdog);

				holder.knowledgeIcon = (ImageView) view
						.findViewById(R.id.smallknowledge);

				holder.frontLayout = (RelativeLayout) view
						.findViewById(R.id.front);

				break;

			case 2:
				view = inflater.inflate(R.layout.layout_completed_item,
						null);

				holder.officialIcon = (ImageView) view
						.findViewById(R.id.recommend_byfdog);

				holder.knowledgeIcon = (ImageView) view
						.findViewById(R.id.smallknowledge);

				holder.frontLayout = (RelativeLayout) view
						.findViewById(R.id.front);

				holder.bingoIcon = (ImageView) view
						.findViewById(R.id.bingoCompleted);
				break;

			default:
				break;
			}

			// These three views are looked up for every mode, so all three row layouts must define
			// them.
			holder.thumbnailView = (ImageView) view
					.findViewById(R.id.example_row_iv_image);
			holder.titleView = (TextView) view
					.findViewById(R.id.example_row_tv_title);
			holder.timeView = (TextView) view
					.findViewById(R.id.example_row_tv_time);

			// fillValues reads the holder back from this tag instead of searching the view tree
			// again.
			view.setTag(holder);

			return view;
		}

		@Override
		public void fillValues(final int position, final View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();

			int viewType = getItemViewType(position);
			MBaseAlertExecuteDetail detail = detailList.get(position);

			// The flags are strings and only an exact "Y" counts as set; null or any other value
			// hides the icon.
			if ("Y".equals(detailList.get(position)
					.getIsOfficial())) {
				holder.officialIcon.setVisibility(View.VISIBLE);
			} else {
				holder.officialIcon.setVisibility(View.GONE);
			}

			if ("Y".equals(detailList.get(position)
					.getIsKnowledge())) {
				holder.knowledgeIcon.setVisibility(View.VISIBLE);
			} else {
				holder.knowledgeIcon.setVisibility(View.GONE);
			}

			switch (viewType) {
			case 2:

				// In completed rows the bingo mark is hidden for knowledge items and shown for all
				// others.
				if ("Y"
						.equals(detailList.get(position).getIsKnowledge())) {
					holder.bingoIcon.setVisibility(View.GONE);
				} else {
					holder.bingoIcon.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}

			holder.thumbnailView.setVisibility(View.GONE);
			holder.titleView.setText(detail.getNoticeTitle());

			switch (viewType) {
			case 0:
				// The cast holds only if the mode 0 list contains MAlertExecute items; the same
				// applies to MAlertExpired in mode 1 and MAlertCompleted in mode 2.
				MAlertExecute tempdetail = (MAlertExecute) detail;

				String dateDeadline = tempdetail.getDeadline();
				// When the deadline equals the literal marker string, the time field shows today's
				// date as yyyy-MM-dd instead; the countdown below still uses the raw deadline.
				if ("今天".equals(dateDeadline)) {
					dateDeadline = DateFormatUtil.formatTimeStr("yyyy-MM-dd",
							System.currentTimeMillis());
				}

				holder.timeView.setText(dateDeadline);

				// The position and row view are stored on the button and rewritten on every fill,
				// so a recycled row reports its current position when clicked, not an old one.
				holder.completedButton.setTag(R.id.tag_first, position);
				holder.completedButton.setTag(R.id.tag_second, convertView);

				holder.frontLayout.setTag(R.id.tag_first, position);

				Spannable sp;
				// With zero days left, the deadline text itself is shown, all of it in the
				// period_bg_6 color at 20dp.
				if (tempdetail.getRemainDays() == 0) {
					sp = new SpannableString(tempdetail.getDeadline());

					ForegroundColorSpan countDownFrontColor = new ForegroundColorSpan(
							getResources().getColor(R.color.period_bg_6));
					AbsoluteSizeSpan countDownFrontSize = new AbsoluteSizeSpan(
							20, true);

					sp.setSpan(countDownFrontColor, 0, sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(countDownFrontSize, 0, sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					int countDownNumber = tempdetail.getRemainDays();

					// Otherwise the count_down_content template is filled with the day count.
					// Color and 25dp size run from index 7 up to the last character, and the last
					// character alone is bold; for example, a 10-character result colors indices 7
					// and 8 and bolds index 9.
					sp = new SpannableString(String.format(getResources()
							.getString(R.string.count_down_content),
							countDownNumber));

					ForegroundColorSpan countDownFrontColor = new ForegroundColorSpan(
							getResources().getColor(R.color.theme_color));
					AbsoluteSizeSpan countDownFrontSize = new AbsoluteSizeSpan(
							25, true);

					sp.setSpan(countDownFrontColor, 7, sp.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(countDownFrontSize, 7, sp.length() - 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new StyleSpan(Typeface.BOLD),
							sp.length() - 1, sp.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Knowledge items hide the countdown, although its text is still set below.
				if ("Y"
						.equals(detailList.get(position).getIsKnowledge())) {
					holder.countDownView.setVisibility(View.GONE);
				} else {
					holder.countDownView.setVisibility(View.VISIBLE);
				}

				holder.countDownView.setText(sp);

				break;

			case 1:
				MAlertExpired exprire = (MAlertExpired) detail;
				holder.timeView.setText(exprire.getDeadline());
				// The overdue count is passed as a String, so the expired_days placeholder must
				// accept a string argument.
				holder.expiredView
						.setText(String.format(
								getResources().getString(R.string.expired_days),
								String.valueOf(exprire.getOverdueDays())));
				holder.completedButton.setTag(R.id.tag_first, position);
				holder.completedButton.setTag(R.id.tag_second, convertView);
				holder.frontLayout.setTag(R.id.tag_first, position);

				break;

			case 2:
				MAlertCompleted compeleted = (MAlertCompleted) detail;
				// Completed rows only set the finish date and no button tags, since that layout
				// has no completed button.
				holder.timeView.setText(compeleted.getFinishDate());

				break;

			default:
				break;
			}

			detailList.get(position);
		}

		class ViewHolder {
			ImageView thumbnailView;
			TextView titleView;
			TextView timeView;
			TextView expiredView;
			ImageView officialIcon;
			ImageView knowledgeIcon;
			ImageView bingoIcon;
			View completedButton;
			TextView countDownView;
			RelativeLayout frontLayout;
		}

		@Override
		public int getItemViewType(int position) {
			// Every row reports the current mode as its type, while getViewTypeCount reports all
			// three types the layouts can take.
			return mode;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.confirmBtn:
				submitConfirm(selectedPosition, true);

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				break;

			case R.id.completedBtn:
				// The position comes from the tag set in fillValues and is kept in
				// selectedPosition so the popup buttons finish the same row.
				int position = (Integer) v.getTag(R.id.tag_first);
				selectedPosition = position;

				MBaseAlertExecuteDetail detail = detailList.get(position);
				// A confirmation step is needed only for notices of type C with subtype YM that
				// are not yet marked immune; there, confirm submits with completedImmune true and
				// cancel with false. Every other notice is submitted at once with false.
				if ("C".equals(detail
						.getNoticeType())
						&& "YM"
								.equals(detail.getNoticeSubType())) {
					// 如果是完成就需要用户加一次确认
					if (!"Y".equals(detail
							.getCompleteImmune())) {
						View contentView = inflater.inflate(
								R.layout.layout_immunize_confirm_completed_2,
								null);

						popupWindow = new MyPopupWindow(hostActivity, this, contentView,
								2, "免疫未完全", "免疫完全");

						popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
						popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						popupWindow.showAtLocation(contentView,
								Gravity.BOTTOM, 0, 0);

						// The row is closed and the case ends here; nothing is sent until a popup
						// button is pressed.
						adapter.closeItem(position);
						break;
					}
				}

				adapter.closeItem(position);
				submitConfirm(position, false);

				break;

			case R.id.cancelBtn:
				submitConfirm(selectedPosition, false);

				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				break;

			default:
				break;

			}

		}

		/**
		 * Stamps the in-memory item with today's date as yyyyMMdd and the immune flag Y or N, then
		 * posts the confirmation with the user id and alert id. The position is set on the shared
		 * completeHandler before sending so the reply finds the row: confirming row 3 sets
		 * position 3, and the success path passes 3 to listener.updateAlerts.
		 */
		private void submitConfirm(int position, boolean completedImmune) {
			MBaseAlertExecuteDetail detail = detailList.get(position);
			
			detail.setConfirmDate(DateFormatUtil.formatTimeStr("yyyyMMdd", System.currentTimeMillis()));
			
			if (completedImmune) {
				detail.setCompleteImmune("Y");
			} else {
				detail.setCompleteImmune("N");
			}
			// 做一次提交服务器的工作
			completeHandler.setPosition(position);
			ApiClient.sendRequest("http://www.pet-service.example/api/confirmNoticeV3.htm",
					ParamsBuilder.buildConfirmNoticeParams(
					UserSession.getInstance().getUserId(), String.valueOf(detail.getAlertId()),
							null), completeHandler);
		}
	}

	/**
	 * A single instance handles every completion reply, using whichever position submitConfirm set
	 * last.
	 */
	class CompleteResponseHandler extends CtmJsonHttpRespHandler {

		private int position;

		public CompleteResponseHandler(Activity activity) {
			super(activity);
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			// Code 000 passes mode, position, the value 2 and the fresh to-do and expired lists to
			// listener.updateAlerts, then refreshes the adapter and broadcasts the homepage
			// refresh action. The broadcast is skipped when getActivity returns null because the
			// fragment is detached.
			MHomePageInfoResp resp = gson.fromJson(response.toString(),
					MHomePageInfoResp.class);
			if ("000".equals(resp.getReturnCode())) {
				listener.updateAlerts(mode, position,
						2, false,
						resp.getTodoList(), resp.getExpiredList(), false);
				adapter.notifyDataSetChanged();

				Activity activity = AlertExecuteFragment.this.getActivity();
				if (activity != null) {
					activity.sendBroadcast(
							new Intent("FDOG_APPhomepage_fresh_tag"));
				}

				// A conflict flag of exactly "Y" also opens a ConflictDialog, whose confirm
				// listener is built around this handler.
				if (resp.getIsConflict() != null
						&& resp.getIsConflict().equals("Y")) {

					ConflictDialog dialog = new ConflictDialog();
					dialog.setConfirmListener(new ConflictConfirmListener(this));

					dialog.show(hostActivity, fragmentManager(),
							getString(R.string.special_detail));

					dialog.setButtonText(getString(R.string.adopt_special_confirm),
							getString(R.string.adopt_special_cancle));
				}

			} else if ("003"
					.equals(resp.getReturnCode())) {
				WickToastUtil.customToast(hostActivity,
						R.string.alert_completed_frequent);
			} else if ("20101".equals(resp
					.getReturnCode())) {
				WickToastUtil.customToast(hostActivity,
						R.string.alert_completed_frequent);
				adapter.closeItem(position);
			}
		}
	}

	/**
	 * Handles a delete reply for the row stored with setPosition. On 000 it removes that index
	 * from detailList and refreshes the adapter and empty image, so the list must keep the same
	 * order it had when the request was sent.
	 */
	class DeleteResponseHandler extends CtmJsonHttpRespHandler {

		private int position;

		public DeleteResponseHandler(Activity activity) {
			super(activity);
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			MHomePageInfoResp resp = gson.fromJson(response.toString(),
					MHomePageInfoResp.class);
			if ("000".equals(resp.getReturnCode())) {
				detailList.remove(position);
				adapter.notifyDataSetChanged();
				setEmptyVisible(detailList.size() == 0);
				Utility.showToast(AlertExecuteFragment.this.getActivity(), R.string.delete_done);
			} else if ("003"
					.equals(resp.getReturnCode())) {
				WickToastUtil.customToast(hostActivity,
						R.string.alert_completed_frequent);
			} else if ("20101".equals(resp
					.getReturnCode())) {
			WickToastUtil.customToast(hostActivity,
						R.string.alert_completed_frequent);
				adapter.closeItem(position);
			}
		}
	}

}
