/*
 * Lists alert search results, each with an operate button, with one extra row of a second layout
 * shown at position 1. Results arrive through setAlerts, which needs initData to have created the
 * adapter first. Tapping a result's button either hands that alert to the host activity, which
 * must implement IAlertSearchCallback, under the tag "alertCreateTag", or posts a delete of the
 * user's participation. clickedIndex records which alert was tapped, so the delete handler can
 * mark it as not joined once the server confirms.
 */
package com.ixrotra.attendantfdog.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyImageButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.interf.IAlertSearchCallback;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultFragment extends BaseSupportFragment implements
		View.OnClickListener {
	/**
	 * View type values 1 and 0 fit the two types reported by getViewTypeCount.
	 */
	private static int TYPE_ADD_ITEM = 1;
	private static int TYPE_ALERT_ITEM = 0;

	private ListView listView;
	private MyAdapter adapter;
	private List<MTemplateAlert> alerts;
	private IAlertSearchCallback callback;
	private CtmJsonHttpRespHandler deleteHandler;
	/**
	 * Set on every button click and read only when a delete reply arrives, so a second click
	 * before the reply changes which alert gets marked.
	 */
	private int clickedIndex;

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();
		alerts = new ArrayList<>();
		deleteHandler = new CtmJsonHttpRespHandler(activity) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse baseResp = gson.fromJson(
						response.toString(), MBaseResponse.class);
				// On "000" the alert is marked "N", so getView shows the add icon again; any other
				// code leaves the list as it was.
				if ("000".equals(baseResp.getReturnCode())) {
					alerts.get(clickedIndex).setIsJoined("N");
					adapter.notifyDataSetChanged();
				}
			}
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (IAlertSearchCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the list reference; adapter is only non-null after initData has run.
	 */
	public void setAlerts(List<MTemplateAlert> alerts) {
		this.alerts = alerts;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_search_result);
		listView = (ListView) findContentView(R.id.associationLv);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Only the operate buttons register this listener, so the cast holds; their index is the
		// position in alerts, not the list row.
		MyImageButton operateBtn = (MyImageButton) v;
		clickedIndex = operateBtn.getIndex();
		if (alerts.size() > 0) {
			int index = operateBtn.getIndex();
			MTemplateAlert alert = alerts.get(index);
			// The first result needs a non-blank name before it can be handed on; otherwise a
			// toast asks for one.
			if (alert.getIsJoined().equals("N")) {
				if (index == 0
						&& StringUtils.isEmptyString(alert.getNoticeName().trim())) {
					WickToastUtil.customToast(activity, R.string.input_create_name_please);
					return;
				}
				callback.setAlert("alertCreateTag", alert);
				Bundle bundle = new Bundle();
				bundle.putInt("status", 0);
				bundle.putString("tag", "alertCreateTag");
				callback.initFromBundle(bundle);
			} else {
				// Any value other than "N" is treated as joined and sends a delete request for the
				// alert's id.
				RequestParams params = CommParamsCreateUtil.idParams(alert.getId());
				WaitingDialogUtil.createAndShowWaitingDialog(activity,
						R.string.wait_please);
				HttpUtil.post(CommConstants.deleteParticipatedNoticeUrl, params, deleteHandler);
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty list shows no rows, including no extra row; 3 alerts give 4 rows.
			return alerts.size() == 0 ? alerts.size() : alerts.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return getAlert(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MTemplateAlert getAlert(int position) {
			// Positions above 1 shift down by one to skip the extra row.
			return position > 1 ? alerts.get(position - 1) : alerts
					.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Only position 1 uses the second layout; every other row is an alert row.
			return position == 1 ? TYPE_ADD_ITEM : TYPE_ALERT_ITEM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			ViewHolder holder = null;
			// Extra rows keep an empty holder, since their layout has nothing to fill.
			if (convertView == null) {
				holder = new ViewHolder();
				if (viewType == TYPE_ALERT_ITEM) {
					convertView = layoutInflater.inflate(
							R.layout.layout_search_result_item, null);
					holder.iconView = ((ImageView) convertView
							.findViewById(R.id.alertIcon));
					holder.operateButton = ((MyImageButton) convertView
							.findViewById(R.id.alertOperateBtn));
					holder.nameView = ((TextView) convertView
							.findViewById(R.id.alertNameTv));
					holder.joinCountView = ((TextView) convertView
							.findViewById(R.id.joinCountsTv));
				} else {
					convertView = layoutInflater.inflate(
							R.layout.layout_search_result_item_2, null);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// setData
			if (viewType == TYPE_ALERT_ITEM) {
				MTemplateAlert alert = null;
				// With 3 alerts, row 0 shows alerts[0], row 1 is the extra row, and rows 2 and 3
				// show alerts[1] and alerts[2]. The button gets that alert index so onClick can
				// find the alert.
				if (position > 1) {
					alert = alerts.get(position - 1);
					holder.operateButton.setIndex(position - 1);
				} else {
					alert = alerts.get(position);
					holder.operateButton.setIndex(position);
				}
				holder.operateButton.setOnClickListener(SearchResultFragment.this);
				// The icon drawable is looked up by the name "alert_icon_" plus the formatted
				// picture name, falling back to question_mark.
				holder.iconView.setImageResource(LoadResUtil.loadByName(activity,
						"alert_icon_"
								+ MTemplateAlert.formatPicName(alert.getNoticePic()),
						"drawable", activity.getPackageName(), R.drawable.question_mark));
				// "Y" shows the joined icon; any other value shows the add icon.
				if (alert.getIsJoined().equals("Y")) {
					holder.operateButton.setImageResource(R.drawable.bingo);
				} else {
					holder.operateButton.setImageResource(R.drawable.add);
				}
				holder.nameView.setText(alert.getNoticeName());
				holder.joinCountView.setText(alert.getFollowNum()
						+ getResources().getString(R.string.join_counts));
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iconView;
			TextView extraView;
			MyImageButton operateButton;
			TextView nameView;
			TextView joinCountView;
		}
	}

}
