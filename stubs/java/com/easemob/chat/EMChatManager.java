// Stands in for the Easemob IM SDK: the chat service, in memory. Nothing goes to a network: sent
// messages are stored in their conversations, receiveMessage delivers a message from another user and
// disconnect tells the connection listeners that the connection was lost.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final String TAG = "EMChatManager";
	private static final int ERROR_NOT_LOGGED_IN = -1;
	private static final EMChatManager INSTANCE = new EMChatManager();

	private String currentUser = "";
	private String currentUserNick;
	private EMChatOptions chatOptions = new EMChatOptions();
	private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
	private final Map<String, EMChatRoom> chatRooms = new HashMap<>();
	private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<>();
	private final List<EMChatRoomChangeListener> chatRoomListeners = new CopyOnWriteArrayList<>();
	private final List<EMCallStateChangeListener> callStateListeners = new CopyOnWriteArrayList<>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
	private String callPeer;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	// ---- account

	/** Any non-empty user name and password log in; user names are kept in lower case. */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			callback.onError(ERROR_NOT_LOGGED_IN, "用户名或密码为空");
			return;
		}
		synchronized (this) {
			currentUser = username.toLowerCase();
		}
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = "";
			currentUserNick = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The logged-in user name, or "" when nobody is logged in. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	synchronized String loggedInUser() throws EaseMobException {
		if (currentUser.isEmpty()) {
			throw new EaseMobException("未登录聊天服务器");
		}
		return currentUser;
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser.isEmpty()) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/**
	 * Entry point for runs and tests: the connection is lost with the given EMError code
	 * (CONNECTION_CONFLICT: the account logged in on another device; USER_REMOVED: the account was removed).
	 */
	public void disconnect(int error) {
		for (EMConnectionListener listener : connectionListeners) {
			listener.onDisconnected(error);
		}
	}

	/** The app came to the foreground; the conversations are in memory, so nothing is to be done. */
	public void activityResumed() {
	}

	// ---- conversations and messages

	/** The conversations are in memory already; there is nothing to load. */
	public void loadAllConversations() {
	}

	public EMConversation getConversation(String username) {
		return getConversationByType(username, EMConversation.EMConversationType.Chat);
	}

	public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id, type);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	private EMConversation conversationOf(EMMessage message) {
		EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
				? EMConversation.EMConversationType.Chat
				: message.getChatType() == EMMessage.ChatType.GroupChat
						? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.ChatRoom;
		return getConversationByType(message.conversationId(), type);
	}

	/** A copy of the conversations, by user, group or room id. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<>(conversations);
	}

	/** Removes the conversation and its messages. */
	public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		return conversations.remove(username) != null;
	}

	/** Empties the conversation. */
	public synchronized boolean clearConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			return false;
		}
		conversation.clear();
		return true;
	}

	/** Unread messages of the one-to-one and group conversations (chat rooms are not counted). */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getType() != EMConversation.EMConversationType.ChatRoom) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	/** Stores the message in its conversation as it is. */
	public synchronized void saveMessage(EMMessage message) {
		conversationOf(message).addMessage(message);
	}

	/**
	 * Sends the message: it is stored in its conversation (command messages are not stored) and the
	 * callback hears of success at once. Without a logged-in user it fails.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			if (currentUser.isEmpty()) {
				message.status = EMMessage.Status.FAIL;
			} else {
				message.status = EMMessage.Status.INPROGRESS;
				if (message.getType() != EMMessage.Type.CMD) {
					conversationOf(message).addMessage(message);
				}
				message.progress = 100;
				message.status = EMMessage.Status.SUCCESS;
			}
		}
		if (callback == null) {
			return;
		}
		if (message.status == EMMessage.Status.SUCCESS) {
			callback.onSuccess();
		} else {
			callback.onError(ERROR_NOT_LOGGED_IN, "未登录聊天服务器");
		}
	}

	/**
	 * Entry point for runs and tests: a message from another user arrives (make it with
	 * EMMessage.createReceiveMessage and set its sender, receiver, body and attributes). A command
	 * message goes to the EventNewCMDMessage listeners only; any other is stored in its conversation
	 * as unread and goes to the EventNewMessage listeners.
	 */
	public void receiveMessage(EMMessage message) {
		message.status = EMMessage.Status.SUCCESS;
		if (message.getType() == EMMessage.Type.CMD) {
			notifyEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
			return;
		}
		saveMessage(message);
		notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
	}

	/** The read receipt would go to the sender; with no network it is only logged. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		loggedInUser();
		EMLog.d(TAG, "read ack to " + from + " for " + msgId);
	}

	public void setMessageListened(EMMessage message) {
		message.setListened(true);
	}

	/**
	 * Fetches the attachment of a received file message into its local file, if it is not there
	 * yet, and tells the body's download callback.
	 */
	public void asyncFetchMessage(final EMMessage message) {
		final FileMessageBody body = (FileMessageBody) message.getBody();
		if (new File(body.localUrl).exists()) {
			fetched(message, body, null);
			return;
		}
		message.status = EMMessage.Status.INPROGRESS;
		Map<String, String> headers = new HashMap<>();
		new HttpFileManager(null, EMChatConfig.getInstance().getStorageUrl()).downloadFile(body.remoteUrl,
				body.localUrl, headers, new CloudOperationCallback() {
					@Override
					public void onSuccess(String result) {
						fetched(message, body, null);
					}

					@Override
					public void onError(String error) {
						fetched(message, body, error);
					}

					@Override
					public void onProgress(int progress) {
						message.progress = progress;
						if (body.downloadCallback != null) {
							body.downloadCallback.onProgress(progress, null);
						}
					}
				});
	}

	private void fetched(EMMessage message, FileMessageBody body, String error) {
		message.status = error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		if (body.downloadCallback == null) {
			return;
		}
		if (error == null) {
			body.downloadCallback.onSuccess();
		} else {
			body.downloadCallback.onError(-1, error);
		}
	}

	// ---- events

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, EnumSet.copyOf(Arrays.asList(events)));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	private void notifyEvent(EMNotifierEvent.Event event, Object data) {
		List<EMEventListener> listeners = new ArrayList<>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue().contains(event)) {
					listeners.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : listeners) {
			listener.onEvent(new EMNotifierEvent(event, data));
		}
	}

	/** The broadcast action of command messages (command messages reach the event listeners here). */
	public String getCmdMessageBroadcastAction() {
		return "com.easemob.chat.CMD_MESSAGE";
	}

	// ---- chat rooms

	/** Joins the room (made on first use) and answers with it on a worker thread, as the SDK does. */
	public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				EMChatRoom room;
				synchronized (EMChatManager.this) {
					if (currentUser.isEmpty()) {
						room = null;
					} else {
						room = chatRooms.get(roomId);
						if (room == null) {
							room = new EMChatRoom(roomId);
							chatRooms.put(roomId, room);
						}
						room.members.add(currentUser);
					}
				}
				if (room == null) {
					callback.onError(ERROR_NOT_LOGGED_IN, "未登录聊天服务器");
				} else {
					callback.onSuccess(room);
				}
			}
		}).start();
	}

	public synchronized void leaveChatRoom(String roomId) {
		EMChatRoom room = chatRooms.get(roomId);
		if (room != null) {
			room.members.remove(currentUser);
		}
	}

	public synchronized EMChatRoom getChatRoom(String roomId) {
		return chatRooms.get(roomId);
	}

	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
		chatRoomListeners.add(listener);
	}

	public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
		chatRoomListeners.remove(listener);
	}

	// ---- friend invitations

	/** Accepts a friend invitation: the user becomes a contact. */
	public void acceptInvitation(String username) throws EaseMobException {
		loggedInUser();
		EMContactManager.getInstance().contacts.add(username);
	}

	/** Refuses a friend invitation; the answer would go to the inviter, so it is only logged. */
	public void refuseInvitation(String username) throws EaseMobException {
		loggedInUser();
		EMLog.d(TAG, "refused the invitation of " + username);
	}

	// ---- calls (a plain stand-in: no media; the state listeners hear each step)

	public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
		callStateListeners.add(listener);
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callStateListeners.remove(listener);
	}

	public void makeVideoCall(String username) throws EMServiceNotReadyException {
		synchronized (this) {
			if (currentUser.isEmpty()) {
				throw new EMServiceNotReadyException("未登录聊天服务器");
			}
			callPeer = username;
		}
		callStateChanged(EMCallStateChangeListener.CallState.CONNECTING);
	}

	public void answerCall() {
		callStateChanged(EMCallStateChangeListener.CallState.ACCEPTED);
	}

	public void rejectCall() {
		endCall();
	}

	public void endCall() {
		synchronized (this) {
			callPeer = null;
		}
		callStateChanged(EMCallStateChangeListener.CallState.DISCONNECTED);
	}

	private void callStateChanged(EMCallStateChangeListener.CallState state) {
		EMLog.d(TAG, "call " + state + (callPeer == null ? "" : " with " + callPeer));
		for (EMCallStateChangeListener listener : callStateListeners) {
			listener.onCallStateChanged(state);
		}
	}
}
