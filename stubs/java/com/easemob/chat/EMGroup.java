// Stands in for the Easemob IM SDK: a chat group (owner, members, blocked users), in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
	final String groupId;
	String groupName;
	final String description;
	final String owner;
	final boolean allowInvites;
	final Set<String> members = new LinkedHashSet<>();
	final Set<String> blockedUsers = new LinkedHashSet<>();

	EMGroup(String groupId, String groupName, String description, String owner, boolean allowInvites) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.description = description;
		this.owner = owner;
		this.allowInvites = allowInvites;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public String getOwner() {
		return owner;
	}

	/** A copy of the member names, the owner first. */
	public List<String> getMembers() {
		return new ArrayList<>(members);
	}

	public int getAffiliationsCount() {
		return members.size();
	}

	/** Whether members other than the owner may invite users. */
	public boolean isAllowInvites() {
		return allowInvites;
	}
}
