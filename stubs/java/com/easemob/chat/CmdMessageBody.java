// Stands in for the Easemob IM SDK: the body of a command message, which is delivered but never shown.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
