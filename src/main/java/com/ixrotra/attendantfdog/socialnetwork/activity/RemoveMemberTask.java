/*
 * Removes one member from the group through a blocking server call. Afterwards, on the UI thread,
 * it dismisses the progress dialog. On success it drops the row at position from the adapter's
 * list and refreshes the list; on failure it shows a toast with the failure text and the exception
 * message.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.R;

/**
 * 群主把成员移出群, 成功后从列表里去掉那一行
 */
class RemoveMemberTask implements Runnable {

	private final GroupMembersActivity activity;
	private final String username;
	/**
	 * Row index taken at click time. Removal on success is by this index, not by name, so it must
	 * still point at username when the callback runs.
	 */
	private final int position;
	private final ProgressDialog dialog;

	RemoveMemberTask(GroupMembersActivity activity, String username, int position, ProgressDialog dialog) {
		this.activity = activity;
		this.username = username;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			// Throws EaseMobException on failure, in which case the list is left as it was.
			EMGroupManager.getInstance().removeUserFromGroup(activity.groupId, username);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					// notifyDataSetChanged must follow the direct list change, or the ListView
					// keeps showing the old row.
					activity.adapter.getMembers().remove(position);
					activity.adapter.notifyDataSetChanged();
				}
			});
		} catch (final EaseMobException e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					Toast.makeText(activity, activity.getString(R.string.Delete_failed) + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
