/*
 * Adds the picked users to activity.groupId through the chat SDK, then posts the outcome to the UI
 * thread. Success refreshes the member count shown on the details screen and closes the progress
 * dialog. Failure closes the dialog and toasts failText followed by the exception message.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 把选中的好友加进群, 成功后更新群详情页的成员数, 失败时提示 failText
 */
class GroupDetailsAddMembersTask implements Runnable {

	private final GroupDetailsActivity activity;
	private final String[] newMembers;
	private final String failText;

	GroupDetailsAddMembersTask(GroupDetailsActivity activity, String[] newMembers, String failText) {
		this.activity = activity;
		this.newMembers = newMembers;
		this.failText = failText;
	}

	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().addUsersToGroup(activity.groupId, newMembers);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The count is read from activity.group, the group object held by the details
					// screen, not from the result of this call.
					activity.membersCountView.setText(String.valueOf(activity.group.getAffiliationsCount()));
					activity.progressDialog.dismiss();
				}
			});
		} catch (final EaseMobException e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					// The strings are joined with no separator.
					Toast.makeText(activity, failText + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
