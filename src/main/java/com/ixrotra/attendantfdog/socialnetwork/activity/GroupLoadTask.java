/*
 * Fetches the group for activity.groupId from the chat SDK, stores it in activity.group and posts
 * its name, member count and message-receiving state to the details screen.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;

/**
 * 读取群的最新信息, 在群详情页上更新群名、成员数和是否接收群消息
 */
class GroupLoadTask implements Runnable {

	private final GroupDetailsActivity activity;

	GroupLoadTask(GroupDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final EMGroup group = EMGroupManager.getInstance().getGroup(activity.groupId);
		// Without a group, nothing is stored and the views keep their current values.
		if (group == null) {
			return;
		}
		// Assigned on the calling thread before the UI post, so other code can read the new group
		// before the views update.
		activity.group = group;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.groupNameView.setText(group.getGroupName());
				activity.membersCountView.setText(String.valueOf(group.getAffiliationsCount()));
				// The toggle is on when the group id is not in the app's shielded groups.
				activity.receiveMsgToggle.setToggle(!AttendantFDogApp.getInstance().getShieldedGroups().contains(activity.groupId));
			}
		});
	}
}
