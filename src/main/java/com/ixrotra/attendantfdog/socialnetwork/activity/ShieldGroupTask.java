/*
 * Mutes the group's message alerts. It adds the group's id to the session's set of muted groups,
 * saves the set, then turns the details page toggle off on the UI thread.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import com.ixrotra.attendantfdog.session.Session;

import java.util.Set;

/**
 * 屏蔽群消息: 群放进不提示新消息的群里, 开关改为关
 */
class ShieldGroupTask implements Runnable {

	private final GroupDetailsActivity activity;

	/** 设置存在本地, 没有失败的情形, failText 不用 */
	ShieldGroupTask(GroupDetailsActivity activity, String failText) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Set<String> groups = Session.getInstance().getUnNotificationGroups();
		// Adding an id that is already in the set changes nothing, so muting twice leaves one
		// entry.
		groups.add(activity.groupId);
		Session.getInstance().saveUnNotificationGroups(groups);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.receiveMsgToggle.toggleOff();
			}
		});
	}
}
