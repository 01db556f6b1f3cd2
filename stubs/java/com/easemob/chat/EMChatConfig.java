// Stands in for the Easemob IM SDK: its configuration; the file storage address is the system
// property easemob.storage.url (none by default: attachments are addressed by their own URLs).
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig INSTANCE = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return INSTANCE;
	}

	public String getStorageUrl() {
		return System.getProperty("easemob.storage.url", "");
	}
}
