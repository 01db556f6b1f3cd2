/*
 * Click handler for one member cell of the group details adapter. Outside edit mode it opens that
 * member's personal page. In edit mode it refuses to remove the current user and shows a message
 * dialog instead. For anyone else, it removes the member on a new thread while a progress dialog
 * is shown, then updates the adapter and the member count on the UI thread.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.session.Session;

/**
 * 点成员格子: 删除模式下把他移出群(不能删自己), 平时进入他的主页
 */
class MemberClickListener implements View.OnClickListener {

	private final GroupDetailsActivity.MemberAdapter adapter;
	private final String username;
	/**
	 * Prompt texts given by the creator: the message for trying to remove oneself, the progress
	 * message, and the prefix of the failure toast.
	 */
	private final String notDeleteMyselfText;
	private final String removingText;
	private final String deleteFailedText;

	MemberClickListener(GroupDetailsActivity.MemberAdapter adapter, String username, String notDeleteMyselfText,
			String removingText, String deleteFailedText) {
		this.adapter = adapter;
		this.username = username;
		this.notDeleteMyselfText = notDeleteMyselfText;
		this.removingText = removingText;
		this.deleteFailedText = deleteFailedText;
	}

	@Override
	public void onClick(View v) {
		// The adapter's context must be the GroupDetailsActivity, or this cast throws.
		final GroupDetailsActivity activity = (GroupDetailsActivity) adapter.getContext();
		if (!adapter.inEditMode) {
			Intent intent = new Intent(activity, PersonalActivity.class);
			// The owner id is upper-cased before it goes to the personal page. The visitor is the
			// session's member id.
			intent.putExtra("ownerMemberId", username.toUpperCase());
			intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
			activity.startActivity(intent);
			return;
		}
		if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
			activity.startActivity(new Intent(activity, com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog.class)
					.putExtra("msg", notDeleteMyselfText));
			return;
		}
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(removingText);
		// Touching outside does not dismiss the dialog, so it stays up until the removal ends
		// either way.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking server call, hence the separate thread. View changes are posted
					// back with runOnUiThread because views may only be touched on the UI thread.
					EMGroupManager.getInstance().removeUserFromGroup(activity.groupId, username);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							adapter.remove(username);
							// The count is read from activity.group after the removal, so
							// activity.group must already be set when edit mode is used.
							activity.membersCountView.setText(String.valueOf(activity.group.getAffiliationsCount()));
						}
					});
				} catch (final EaseMobException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// The toast shows the failure prefix followed by the exception
							// message.
							Toast.makeText(activity, deleteFailedText + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
