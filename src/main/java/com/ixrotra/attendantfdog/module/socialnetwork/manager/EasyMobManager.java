/*
 * Joins a chat group on a background thread and reports the result to a listener on the main
 * thread. If the user is already a member, it asks the listener to open the group chat instead.
 * Listeners register through setEasyMobListener on the single shared instance.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

/**
 * 加入聊天群
 */
public class EasyMobManager {

	public interface IEasyMob {
		void onJoinGroupSuccess(String groupId);

		void onJoinGroupFailed(EaseMobException e);

		void onRequestSent();

		void openGroupChat(String groupId);
	}

	private static EasyMobManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private IEasyMob listener;

	public static synchronized EasyMobManager getInstance(Context context) {
		if (instance == null) {
			instance = new EasyMobManager();
		}
		return instance;
	}

	public void setEasyMobListener(IEasyMob listener) {
		this.listener = listener;
	}

	/**
	 * 已是群成员时打开群聊, 否则在后台加入群, 结果在主线程告诉 listener.
	 * needApply: 需群主同意的群; 聊天服务的替身没有申请入群的接口, 唯一的调用方传 false
	 */
	public void addToGroup(boolean isMember, final String groupId, boolean needApply) {
		// The listener is read once here, so a listener set while the join is running does not get
		// this result.
		final IEasyMob callback = listener;
		if (isMember) {
			callback.openGroupChat(groupId);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is a blocking call, which is why it runs off the main thread; the
					// handler then posts the callback back to the main looper.
					EMGroupManager.getInstance().joinGroup(groupId);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onJoinGroupSuccess(groupId);
						}
					});
				} catch (final EaseMobException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onJoinGroupFailed(e);
						}
					});
				}
			}
		}).start();
	}
}
