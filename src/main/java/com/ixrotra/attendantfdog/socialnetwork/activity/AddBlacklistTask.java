/*
 * Blocks the group member held in activity.pendingValue through the chat SDK, then posts the
 * result to the UI thread. On success it refreshes the member count from activity.group, closes
 * the progress dialog and shows successText. On failure it closes the dialog and shows failText.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 群主把长按选中的成员(pendingValue)移入群黑名单, 提示 successText 或 failText
 */
class AddBlacklistTask implements Runnable {

	private final GroupDetailsActivity activity;
	private final String successText;
	private final String failText;

	AddBlacklistTask(GroupDetailsActivity activity, String successText, String failText) {
		this.activity = activity;
		this.successText = successText;
		this.failText = failText;
	}

	@Override
	public void run() {
		try {
			// This blocks until the SDK call returns or throws, which is why views are touched
			// only through runOnUiThread.
			EMGroupManager.getInstance().blockUser(activity.groupId, activity.pendingValue);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.membersCountView.setText(String.valueOf(activity.group.getAffiliationsCount()));
					activity.progressDialog.dismiss();
					Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (EaseMobException e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					// The exception detail is dropped; only failText is shown.
					Toast.makeText(activity, failText, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
