// Stands in for the Easemob IM SDK: a chat room and the users in it, in memory.
package com.easemob.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {
	final String roomId;
	final Set<String> members = new LinkedHashSet<>();

	EMChatRoom(String roomId) {
		this.roomId = roomId;
	}

	/** How many users are in the room. */
	public int getAffiliationsCount() {
		return members.size();
	}
}
