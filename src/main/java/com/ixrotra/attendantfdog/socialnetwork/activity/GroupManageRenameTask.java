/*
 * Renames group activity.groupId through the chat SDK. It then makes a single UI post that closes
 * the progress dialog and toasts either successText or failText.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 群管理页修改群名, 提示 successText 或 failText
 */
class GroupManageRenameTask implements Runnable {

	private final GroupManageActivity activity;
	private final String newName;
	private final String successText;
	private final String failText;

	GroupManageRenameTask(GroupManageActivity activity, String newName, String successText, String failText) {
		this.activity = activity;
		this.newName = newName;
		this.successText = successText;
		this.failText = failText;
	}

	@Override
	public void run() {
		String text;
		try {
			EMGroupManager.getInstance().changeGroupName(activity.groupId, newName);
			text = successText;
		} catch (EaseMobException e) {
			// The exception detail is dropped; only failText is shown.
			text = failText;
		}
		// The result is copied to a final local so the UI runnable can capture it.
		final String result = text;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
