/*
 * Looks up the group by the activity's groupId and stores it in activity.group. It then hands the
 * member id list to activity.loadFriendsInfo on the UI thread. When the group is not found,
 * nothing is stored and nothing is loaded.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * 取群的成员id, 再向服务器要他们的昵称和头像(结果由FriendsInfoCallback放进列表)
 */
class LoadMembersTask implements Runnable {

	private final GroupMembersActivity activity;

	LoadMembersTask(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EMGroup group = EMGroupManager.getInstance().getGroup(activity.groupId);
		if (group == null) {
			return;
		}
		activity.group = group;
		final List<String> members = group.getMembers();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadFriendsInfo(members);
			}
		});
	}
}
