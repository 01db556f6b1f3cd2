package com.ixrotra.attendantfdog.module.socialnetwork.entity;

import java.io.Serializable;

/**
 * A public chat group; handed to the group detail screen in an Intent.
 */
public class MPubGroup implements Serializable {

	private String groupId;
	private String groupName;
	private boolean isMember;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public boolean isMember() {
		return isMember;
	}
}
