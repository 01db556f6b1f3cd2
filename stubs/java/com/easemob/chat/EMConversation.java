// Stands in for the Easemob IM SDK: the messages exchanged with one user, group or chat room, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<>();
	private String extField;

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public boolean isGroup() {
		return type != EMConversationType.Chat;
	}

	/** Adds the message unless it is already here (same id). */
	public void addMessage(EMMessage message) {
		for (EMMessage stored : messages) {
			if (stored.getMsgId().equals(message.getMsgId())) {
				return;
			}
		}
		messages.add(message);
	}

	/** The conversation's own list of messages, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getAllMsgCount() {
		return messages.size();
	}

	/** The newest message, or null when there is none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public void removeMessage(String msgId) {
		EMMessage message = findMessage(msgId);
		if (message != null) {
			messages.remove(message);
		}
	}

	/** The message at this position; reading it marks it read. */
	public EMMessage getMessage(int position) {
		EMMessage message = messages.get(position);
		message.unread = false;
		return message;
	}

	public void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	EMMessage findMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	void clear() {
		messages.clear();
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}
}
