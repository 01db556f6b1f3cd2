/*
 * Sets up the chat client at start. onInit creates the stored model and the notifier, copies the
 * four saved settings into the client's options, registers a connection listener, and logs in
 * again if both a saved id and a saved password exist. The account helpers all go through the same
 * HXSDKModel, so onInit must run before any of them, or hxModel is null. logout clears only the
 * saved password, which is enough to make isLogined return false afterwards.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.manager;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.HXSDKModel;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

/**
 * 环信聊天的帮助类: 聊天设置, 新消息提示, 聊天帐号的登录状态, 帐号在别处登录或被移除时通知首页
 */
public class HXSDKHelper {

	/**
	 * Set by the constructor, so getInstance returns the most recently constructed helper, or null
	 * before any has been built.
	 */
	private static HXSDKHelper me;

	protected Context appContext;

	private HXSDKModel hxModel;

	private HXNotifier notifier;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 按保存的设置配置聊天; 上次登录过聊天的帐号自动登录
	 */
	public synchronized void onInit(Context context) {
		// The application context outlives any activity, and the connection listener keeps it to
		// start the main screen later.
		appContext = context.getApplicationContext();
		hxModel = new HXSDKModel(appContext);
		notifier = new HXNotifier(appContext);

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(hxModel.getSettingMsgNotification());
		options.setNoticeBySound(hxModel.getSettingMsgSound());
		options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());
		options.setUseSpeaker(hxModel.getSettingMsgSpeaker());
		EMChatManager.getInstance().setChatOptions(options);
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			@Override
			public void onDisconnected(int error) {
				// Only a login elsewhere (conflict) or a removed account reopens the main screen;
				// other disconnect codes are ignored here.
				if (error == EMError.CONNECTION_CONFLICT || error == EMError.USER_REMOVED) {
					Intent intent = new Intent(appContext, TabMainActivity.class);
					// Needed because this context is not an activity: without NEW_TASK,
					// startActivity from an application context throws.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The extra's name carries the reason: conflict for a login elsewhere,
					// account_removed otherwise.
					intent.putExtra(error == EMError.CONNECTION_CONFLICT ? "conflict" : "account_removed", true);
					appContext.startActivity(intent);
				}
			}
		});

		if (isLogined()) {
			// Login is asynchronous and these callbacks do nothing, so onInit returns without
			// waiting for the result.
			EMChatManager.getInstance().login(getHXId(), hxModel.getPassword(), new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onError(int code, String message) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		}
	}

	public HXSDKModel getModel() {
		return hxModel;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public String getHXId() {
		return hxModel.getHXId();
	}

	public void setHXId(String hxId) {
		hxModel.setHXId(hxId);
	}

	public void setPassword(String password) {
		hxModel.setPassword(password);
	}

	public boolean isLogined() {
		// Both values must be saved; after logout the password is null, so this returns false even
		// though the id is kept.
		return getHXId() != null && hxModel.getPassword() != null;
	}

	/**
	 * 退出聊天服务器, 成功后清除保存的聊天密码
	 */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// Clearing the password only after the server confirms means that if logout fails,
				// the auto-login in onInit still has what it needs.
				setPassword(null);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}
}
