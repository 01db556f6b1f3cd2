// Stands in for the Easemob IM SDK: the new-message notifier. A plain stand-in: it logs each notice
// it is asked for, with the sound and vibration the chat options allow, and shows nothing.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

public class EMNotifier {
	private static final EMNotifier INSTANCE = new EMNotifier();

	public static EMNotifier getInstance(Context context) {
		return INSTANCE;
	}

	public void notifyOnNewMsg() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		if (!options.notificationEnable || !options.notifyBySoundAndVibrate) {
			EMLog.d("EMNotifier", "new message, notices are off");
			return;
		}
		EMLog.d("EMNotifier", "new message: sound=" + options.noticeBySound + " vibrate=" + options.noticedByVibrate);
	}
}
