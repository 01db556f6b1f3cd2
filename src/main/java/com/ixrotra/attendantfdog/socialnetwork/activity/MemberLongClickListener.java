/*
 * Long-click handler for a member cell. Only the group owner can act, and never on themselves. It
 * stores the target in activity.pendingValue and opens the confirm dialog activity for a result
 * under request code 4. The details activity then reads pendingValue when that result comes back.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;

/**
 * 群主长按成员格子: 确认后把他移入群黑名单(结果回到群详情页的黑名单请求, 由AddBlacklistTask处理)
 */
class MemberLongClickListener implements View.OnLongClickListener {

	/** GroupDetailsActivity 的 REQUEST_BLACKLIST */
	private static final int REQUEST_BLACKLIST = 4;

	private final GroupDetailsActivity.MemberAdapter adapter;
	private final String username;
	private final String confirmText;

	MemberLongClickListener(GroupDetailsActivity.MemberAdapter adapter, String username, String confirmText) {
		this.adapter = adapter;
		this.username = username;
		this.confirmText = confirmText;
	}

	@Override
	public boolean onLongClick(View v) {
		GroupDetailsActivity activity = (GroupDetailsActivity) adapter.getContext();
		String currentUser = EMChatManager.getInstance().getCurrentUser();
		// Returning false leaves the long press unconsumed, so nothing is started for non-owners
		// or for the owner's own cell.
		if (!currentUser.equals(activity.group.getOwner()) || currentUser.equals(username)) {
			return false;
		}
		// Must be set before the dialog starts, because the result only carries the dialog's
		// outcome and not the username.
		activity.pendingValue = username;
		activity.startActivityForResult(new Intent(activity, AlertDialog.class).putExtra("msg", confirmText)
				.putExtra("cancel", true).putExtra("titleIsCancel", true), REQUEST_BLACKLIST);
		return true;
	}
}
