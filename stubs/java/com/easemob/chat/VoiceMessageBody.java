// Stands in for the Easemob IM SDK: the body of a voice message.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	private final int length;

	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
		this.length = length;
	}

	/** Length in seconds. */
	public int getLength() {
		return length;
	}
}
