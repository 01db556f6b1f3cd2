/*
 * Lists the chat groups the chat SDK reports and opens a group chat when one is tapped. initData
 * fetches the group list and wraps that same list object in a GroupAdapter. onResume empties and
 * refills that list in place and then notifies the adapter, so the ListView updates without a new
 * adapter. The static instance field holds the live activity from initData until onDestroy sets it
 * back to null.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.utils.ImageLoaderHelper;

import java.util.List;

/**
 * 我的群聊: 当前用户加入的群, 点一项进入群聊. 群有变化时主界面调用instance.onResume()刷新
 */
public class GroupsActivity extends BaseCustomTouchActionbarActivity implements AdapterView.OnItemClickListener {

	/**
	 * Null before initData runs and again after onDestroy, so any caller going through it must
	 * check for null first.
	 */
	public static GroupsActivity instance;

	private List<EMGroup> groups;
	private GroupAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_groups;
	}

	@Override
	protected void initData() {
		super.initData();
		instance = this;
		groups = EMGroupManager.getInstance().getAllGroups();
		adapter = new GroupAdapter(this, groups);
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is refilled rather than replaced because the adapter holds this exact list
		// object; assigning a new list to groups would leave the adapter showing the old one.
		groups.clear();
		groups.addAll(EMGroupManager.getInstance().getAllGroups());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		// ChatActivity receives the group chat type and the tapped group's id, taken from the
		// adapter at the clicked position so it matches the row shown.
		intent.putExtra("groupId", adapter.getItem(position).getGroupId());
		startActivity(intent);
	}

	private class GroupAdapter extends ArrayAdapter<EMGroup> {

		GroupAdapter(Context context, List<EMGroup> groups) {
			super(context, 0, groups);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.row_group, null);
			}
			EMGroup group = getItem(position);
			// The avatar URL is built by substituting the group id into
			// CommConstants.chatGroupImageFormat with String.format.
			ImageLoaderHelper.getInstance().displayImageWithDefaults(
					String.format(CommConstants.chatGroupImageFormat, group.getGroupId()),
					(ImageView) convertView.findViewById(R.id.avatar));
			((TextView) convertView.findViewById(R.id.name)).setText(group.getGroupName());
			// Rows can be recycled through convertView, so every field of the row, this marker
			// included, is set again on each call.
			convertView.findViewById(R.id.addedIv).setVisibility(View.GONE);
			return convertView;
		}
	}
}
