/*
 * Asks the server to change the group name. Afterwards, on the UI thread, it updates groupNameView
 * on success and shows successText or failText. Both paths dismiss activity.progressDialog, so the
 * caller must have created and shown that dialog before this runs.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 群主修改群名: 成功后更新群详情页的群名并提示 successText, 失败时提示 failText
 */
class RenameGroupTask implements Runnable {

	private final GroupDetailsActivity activity;
	private final String newName;
	private final String successText;
	private final String failText;

	RenameGroupTask(GroupDetailsActivity activity, String newName, String successText, String failText) {
		this.activity = activity;
		this.newName = newName;
		this.successText = successText;
		this.failText = failText;
	}

	@Override
	public void run() {
		try {
			// Blocking call. On failure it throws EaseMobException, and the displayed name stays
			// unchanged.
			EMGroupManager.getInstance().changeGroupName(activity.groupId, newName);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The view gets the name that was sent, not one read back from the group.
					activity.groupNameView.setText(newName);
					activity.progressDialog.dismiss();
					Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (EaseMobException e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					Toast.makeText(activity, failText, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
