/*
 * Click handler for the add button in the group member grid: it opens the contact picker for
 * activity.groupId and expects the picked result back through onActivityResult with request code
 * 0.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * 成员格子里的加人按钮: 选好友加进群, 选好的结果回到群详情页的添加成员请求
 */
class AddButtonListener implements View.OnClickListener {

	/** GroupDetailsActivity 的 REQUEST_ADD_MEMBERS */
	private static final int REQUEST_ADD_MEMBERS = 0;

	private final GroupDetailsActivity.MemberAdapter adapter;
	private final String logText;

	AddButtonListener(GroupDetailsActivity.MemberAdapter adapter, String logText) {
		this.adapter = adapter;
		this.logText = logText;
	}

	@Override
	public void onClick(View v) {
		Log.d("GroupDetailsActivity", logText);
		// The adapter's context is cast to GroupDetailsActivity, so the adapter must be built with
		// that activity or this throws ClassCastException.
		GroupDetailsActivity activity = (GroupDetailsActivity) adapter.getContext();
		activity.startActivityForResult(new Intent(activity, GroupPickContactsActivity.class).putExtra("groupId",
				activity.groupId), REQUEST_ADD_MEMBERS);
	}
}
