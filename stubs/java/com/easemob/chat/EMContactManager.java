// Stands in for the Easemob IM SDK: the contact list, sent friend invitations and the black list, in memory;
// receiveInvitation delivers a friend invitation from another user to the contact listener.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();

	final Set<String> contacts = new LinkedHashSet<>();
	/** Invitations this user sent and nobody answered yet: user name to reason. */
	final Map<String, String> sentInvitations = new LinkedHashMap<>();
	private List<String> blackList = new ArrayList<>();
	private EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}

	/** Entry point for runs and tests: another user asks the current user to be friends. */
	public void receiveInvitation(String username, String reason) {
		if (contactListener != null) {
			contactListener.onContactInvited(username, reason);
		}
	}

	/** Sends a friend invitation; the user becomes a contact once the invitation is accepted. */
	public void addContact(String username, String reason) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().loggedInUser();
		if (username.equalsIgnoreCase(currentUser)) {
			throw new EaseMobException("不能添加自己为好友");
		}
		sentInvitations.put(username, reason);
	}

	public void deleteContact(String username) throws EaseMobException {
		EMChatManager.getInstance().loggedInUser();
		contacts.remove(username);
		sentInvitations.remove(username);
	}

	/** A copy of the contacts' user names. */
	public List<String> getContactUserNames() throws EaseMobException {
		EMChatManager.getInstance().loggedInUser();
		return new ArrayList<>(contacts);
	}

	public List<String> getBlackListUsernames() {
		return new ArrayList<>(blackList);
	}

	/** The server is this process: the black list as last saved. */
	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		EMChatManager.getInstance().loggedInUser();
		return new ArrayList<>(blackList);
	}

	public void saveBlackList(List<String> usernames) {
		blackList = new ArrayList<>(usernames);
	}
}
