/*
 * Turns message alerts back on for the group. It removes the group's id from the session's set of
 * muted groups, saves the set, then flips the details page toggle on using the UI thread.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import com.ixrotra.attendantfdog.session.Session;

import java.util.Set;

/**
 * 解除屏蔽群消息: 群从不提示新消息的群里移出, 开关改为开
 */
class RemoveGroupTask implements Runnable {

	private final GroupDetailsActivity activity;

	/** 设置存在本地, 没有失败的情形, failText 不用 */
	RemoveGroupTask(GroupDetailsActivity activity, String failText) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Set<String> groups = Session.getInstance().getUnNotificationGroups();
		// Removing an id that is not in the set leaves the set unchanged, so running this twice
		// has the same result.
		groups.remove(activity.groupId);
		Session.getInstance().saveUnNotificationGroups(groups);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.receiveMsgToggle.toggleOn();
			}
		});
	}
}
