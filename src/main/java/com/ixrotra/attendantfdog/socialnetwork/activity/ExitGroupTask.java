/*
 * Leaves the group activity.groupId through the chat SDK. Success closes the progress dialog and
 * finishes the details screen with RESULT_OK. Failure shows the exit-failed string with the
 * exception message.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;

/**
 * 退出群: 成功后关闭群详情页(RESULT_OK), 失败时提示
 */
class ExitGroupTask implements Runnable {

	private final GroupDetailsActivity activity;

	ExitGroupTask(GroupDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// This blocks until the SDK call returns or throws, so the UI updates are posted with
			// runOnUiThread.
			EMGroupManager.getInstance().exitFromGroup(activity.groupId);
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
					// The localized text and the exception message are joined with a single space.
					Toast.makeText(activity, activity.getString(R.string.Exit_the_group_chat_failure) + " " + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
