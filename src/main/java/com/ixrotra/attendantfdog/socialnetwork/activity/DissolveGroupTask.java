/*
 * Exits and deletes the group activity.groupId through the chat SDK. Success closes the progress
 * dialog and finishes the details screen with RESULT_OK. Failure closes the dialog and toasts
 * failText followed by the exception message.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 群主解散群: 成功后关闭群详情页(RESULT_OK), 失败时提示 failText
 */
class DissolveGroupTask implements Runnable {

	private final GroupDetailsActivity activity;
	private final String failText;

	DissolveGroupTask(GroupDetailsActivity activity, String failText) {
		this.activity = activity;
		this.failText = failText;
	}

	@Override
	public void run() {
		try {
			EMGroupManager.getInstance().exitAndDeleteGroup(activity.groupId);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					activity.setResult(GroupDetailsActivity.RESULT_OK);
					activity.finish();
				}
			});
		} catch (final EaseMobException e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					// The two strings are joined with no separator, e.g. failText "Failed:" and
					// message "timeout" show as "Failed:timeout".
					Toast.makeText(activity, failText + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
