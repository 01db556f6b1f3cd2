// Stands in for the Easemob IM SDK: the chat groups (create, join, leave, manage members, block a
// user, accept an application), in memory. The groups of the current user are the ones it is a member of.
// receiveInvitation and receiveApplication deliver an invitation or an application to the group change listeners.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<>();
	private final List<GroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();
	private long nextGroupId = System.currentTimeMillis();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		groupChangeListeners.add(listener);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		groupChangeListeners.remove(listener);
	}

	/**
	 * Entry point for runs and tests: a member invites the current user into the group. The invitation is
	 * accepted at once, as the SDK does by default, and then the listeners hear of it.
	 */
	public void receiveInvitation(String groupId, String inviter, String reason) throws EaseMobException {
		String groupName;
		synchronized (this) {
			addMember(groupId, EMChatManager.getInstance().loggedInUser());
			groupName = groups.get(groupId).groupName;
		}
		for (GroupChangeListener listener : groupChangeListeners) {
			listener.onInvitationReceived(groupId, groupName, inviter, reason);
		}
	}

	/** Entry point for runs and tests: a user applies to join the group; its owner's listeners hear of it. */
	public void receiveApplication(String groupId, String applicant, String reason) throws EaseMobException {
		String groupName;
		synchronized (this) {
			groupName = ownedGroup(groupId).groupName;
		}
		for (GroupChangeListener listener : groupChangeListeners) {
			listener.onApplicationReceived(groupId, groupName, applicant, reason);
		}
	}

	/** Creates a group owned by the current user, with it and the given users as members. */
	public synchronized EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites)
			throws EaseMobException {
		String currentUser = EMChatManager.getInstance().loggedInUser();
		EMGroup group = new EMGroup(String.valueOf(nextGroupId++), groupName, desc, currentUser, allowInvites);
		group.members.add(currentUser);
		group.members.addAll(Arrays.asList(members));
		groups.put(group.groupId, group);
		return group;
	}

	public synchronized void joinGroup(String groupId) throws EaseMobException {
		addMember(groupId, EMChatManager.getInstance().loggedInUser());
	}

	/** The owner cannot leave its group. */
	public synchronized void exitFromGroup(String groupId) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().loggedInUser();
		EMGroup group = knownGroup(groupId);
		if (currentUser.equals(group.owner)) {
			throw new EaseMobException("群主不能退出群组");
		}
		group.members.remove(currentUser);
	}

	/** The owner renames the group. */
	public synchronized void changeGroupName(String groupId, String groupName) throws EaseMobException {
		ownedGroup(groupId).groupName = groupName;
	}

	/** The owner (or any member, where the group allows invites) adds users to the group. */
	public synchronized void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().loggedInUser();
		EMGroup group = knownGroup(groupId);
		if (!currentUser.equals(group.owner) && !(group.allowInvites && group.members.contains(currentUser))) {
			throw new EaseMobException("没有邀请成员的权限");
		}
		for (String member : newMembers) {
			addMember(groupId, member);
		}
	}

	/** The owner removes a member (it may join again). */
	public synchronized void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMGroup group = ownedGroup(groupId);
		if (username.equals(group.owner)) {
			throw new EaseMobException("不能删除群主");
		}
		group.members.remove(username);
	}

	/** The owner dissolves the group. */
	public synchronized void exitAndDeleteGroup(String groupId) throws EaseMobException {
		ownedGroup(groupId);
		groups.remove(groupId);
	}

	/** The users the owner has blocked from the group. */
	public synchronized List<String> getBlockedUsers(String groupId) throws EaseMobException {
		return new ArrayList<>(ownedGroup(groupId).blockedUsers);
	}

	public synchronized void unblockUser(String groupId, String username) throws EaseMobException {
		ownedGroup(groupId).blockedUsers.remove(username);
	}

	/** The owner removes a member and keeps it from coming back. */
	public synchronized void blockUser(String groupId, String username) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().loggedInUser();
		EMGroup group = knownGroup(groupId);
		if (!currentUser.equals(group.owner) || username.equals(group.owner)) {
			throw new EaseMobException("只有群主可以把成员加入黑名单");
		}
		group.members.remove(username);
		group.blockedUsers.add(username);
	}

	public synchronized void acceptApplication(String applicant, String groupId) throws EaseMobException {
		EMChatManager.getInstance().loggedInUser();
		addMember(groupId, applicant);
	}

	private void addMember(String groupId, String username) throws EaseMobException {
		EMGroup group = knownGroup(groupId);
		if (group.blockedUsers.contains(username)) {
			throw new EaseMobException("用户已被群组拉黑");
		}
		group.members.add(username);
	}

	private EMGroup ownedGroup(String groupId) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().loggedInUser();
		EMGroup group = knownGroup(groupId);
		if (!currentUser.equals(group.owner)) {
			throw new EaseMobException("只有群主可以管理群组");
		}
		return group;
	}

	private EMGroup knownGroup(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("群组不存在: " + groupId);
		}
		return group;
	}

	/** The groups the current user is a member of. */
	public synchronized List<EMGroup> getAllGroups() {
		String currentUser = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> mine = new ArrayList<>();
		for (EMGroup group : groups.values()) {
			if (group.members.contains(currentUser)) {
				mine.add(group);
			}
		}
		return mine;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** The groups are in memory already; there is nothing to load. */
	public void loadAllGroups() {
	}

	/** The server is this process: the current user's groups. */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		EMChatManager.getInstance().loggedInUser();
		return getAllGroups();
	}
}
