/*
 * Renders each alert template as a row with a type icon, a joined-or-add image, a name and a
 * follower count. It is meant for a list that can pin section headers. Rows reuse inflated views
 * through a ViewHolder stored in the view's tag. isItemViewTypePinned returns false for every view
 * type, so no row of this adapter becomes a pinned header.
 */
package com.ixrotra.attendantfdog.module.alert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortaza.wick.tools.LoadResUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.entity.MAlertTemplate;
import com.hb.views.PinnedSectionListView;

import java.util.List;

/**
 * 提醒列表Adapter
 */
public class AlertAdapter extends ArrayAdapter<MAlertTemplate> implements PinnedSectionListView.PinnedSectionListAdapter {
	private List<MAlertTemplate> alerts;
	private LayoutInflater inflater;
	private Context context;

	public AlertAdapter(Context context, int textViewResourceId, List<MAlertTemplate> objects) {
		super(context, textViewResourceId, objects);
		// getCount and getView read this reference directly rather than going through the
		// superclass accessors.
		alerts = objects;
		inflater = LayoutInflater.from(context);
		this.context = context;

	}

	public int getCount() {
		return alerts.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates and looks up its children. A recycled row takes its holder
		// back from the tag set at the end of this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_search_result_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.alertIcon);
			holder.operateBtn = (ImageView) convertView.findViewById(R.id.alertOperateBtn);
			holder.nameTv = (TextView) convertView.findViewById(R.id.alertNameTv);
			holder.joinCountsTv = (TextView) convertView.findViewById(R.id.joinCountsTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MAlertTemplate tempAlert = alerts.get(position);
		// The class type is lower-cased before formatting, and the result is appended to
		// "alert_icon_remindsearch" to form a drawable name that is looked up in this package,
		// with question_mark passed alongside.
		String formatedClassName = MTemplateAlert.formatPicName(tempAlert.getNoticeClassType().toLowerCase());
		holder.icon.setImageResource(LoadResUtil.loadByName(context, "alert_icon_remindsearch" + formatedClassName, "drawable", context.getPackageName(), R.drawable.question_mark));

		// Exactly "Y" shows the bingo image. Any other value, including "N", shows the add image.
		if (tempAlert.getIsJoined().equals("Y")) {
			holder.operateBtn.setImageResource(R.drawable.bingo);
		} else {
			holder.operateBtn.setImageResource(R.drawable.add);
		}
		holder.nameTv.setText(tempAlert.getNoticeName());
		// followNum is a string, so the label is plain concatenation, e.g. "25" followed by the
		// join_counts text.
		holder.joinCountsTv.setText(tempAlert.getFollowNum() + context.getString(R.string.join_counts));

		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}

	class ViewHolder {
		ImageView icon;
		ImageView operateBtn;
		TextView nameTv;
		TextView joinCountsTv;
		TextView countTv;
	}
}
