/*
 * Raises the chat client's new-message alert unless the message comes from a group that the
 * session marks as muted. reset clears the app's notifications.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.manager;

import android.app.NotificationManager;
import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.ixrotra.attendantfdog.session.Session;

/**
 * 新消息提示
 */
public class HXNotifier {

	private final Context appContext;

	public HXNotifier(Context context) {
		appContext = context;
	}

	/**
	 * 提示新消息; 屏蔽了新消息提示的群不提示
	 */
	public synchronized void onNewMsg(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat
				&& Session.getInstance().getUnNotificationGroups().contains(message.getTo())) {
			return;
		}
		EMNotifier.getInstance(appContext).notifyOnNewMsg();
	}

	/**
	 * 回到应用时清除通知栏上的消息提示
	 */
	public synchronized void reset() {
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll clears every notification this app posted, not only chat ones.
		manager.cancelAll();
	}
}
