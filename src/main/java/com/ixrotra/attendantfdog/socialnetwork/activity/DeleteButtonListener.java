/*
 * Click handler for the remove button in the group member grid: it sets the adapter's inEditMode
 * to true and then calls notifyDataSetChanged, so the grid redraws with delete marks. Setting the
 * flag without the notify would leave the grid unchanged until its next redraw.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.util.Log;
import android.view.View;

/**
 * 成员格子里的减人按钮: 进入删除模式, 成员格子显示删除标记
 */
class DeleteButtonListener implements View.OnClickListener {

	private final GroupDetailsActivity.MemberAdapter adapter;
	private final String logText;

	DeleteButtonListener(GroupDetailsActivity.MemberAdapter adapter, String logText) {
		this.adapter = adapter;
		this.logText = logText;
	}

	@Override
	public void onClick(View v) {
		Log.d("GroupDetailsActivity", logText);
		adapter.inEditMode = true;
		adapter.notifyDataSetChanged();
	}
}
