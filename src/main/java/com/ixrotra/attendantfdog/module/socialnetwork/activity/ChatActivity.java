/*
 * Shows one chat conversation and sends messages into it. The conversation is either with one user
 * or with a group, chosen by the chatType extra that initData reads before initView builds the
 * list. Text, picture and share-card messages all go through sendMessage, which stamps sender
 * attributes, adds the message to the conversation and refreshes the MessageAdapter. Share cards
 * come from response_* extras on the launching intent or on a new one, and they are sent once
 * because the trigger extras are then removed. Menu, resend, blacklist and picture-pick screens
 * report back through onActivityResult, keyed by the REQUEST_CODE_* constants. New-message events
 * are listened for only between onResume and onStop.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.PathUtil;
import com.ixrotra.attendantfdog.DemoHXSDKHelper;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.ExpressionPagerAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.adapter.MessageAdapter;
import com.ixrotra.attendantfdog.module.socialnetwork.fragment.ChatAllHistoryFragment;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.SmileUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.ExpandGridView;
import com.ixrotra.attendantfdog.session.Session;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 聊天页: 单聊(extras chatType=1, userId)或群聊(chatType=2, groupId), 消息由MessageAdapter显示.
 * 可以发文字、表情和图片. 带着分享内容(response_* extras, sendMsg 为卡片类型)打开时, 先发出一条分享卡片;
 * 已打开的聊天页收到新的分享(onNewIntent)时也一样
 */
public class ChatActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, EMEventListener {

	/**
	 * Values of the chatType extra; initData treats any value other than CHATTYPE_SINGLE as a
	 * group chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/** MessageAdapter 启动 ContextMenu 用的请求码 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	/** MessageAdapter 启动重发确认用的请求码, 按消息类型分 */
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_VIDEO = 14;
	public static final int REQUEST_CODE_LOCAL = 19;
	/** MessageAdapter 长按头像移入黑名单用的请求码 */
	public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	/** 分享卡片的类型 (extra sendMsg) */
	public static final int SEND_TOPIC = 100;
	public static final int SEND_APP = 101;
	public static final int SEND_NEWS = 104;
	public static final int SEND_QUESTION = 105;
	public static final int SEND_VIDEO = 106;
	public static final int SEND_SUBJECT = 107;
	public static final int SEND_LIVE = 109;
	public static final int SEND_APPOINTMENT = 110;

	/** 在线客服的帐号, 下班时间(9:00-21:00以外)会先显示一条自动回复 */
	private static final String[] SERVICE_ACCOUNTS = { "aq0000000000", "aq2500521009" };

	/**
	 * Set to the newest page in initData. onDestroy clears it only while it still points at that
	 * page, so destroying an older chat page does not wipe a newer one.
	 */
	public static ChatActivity activityInstance;

	/** 正在播放的语音消息id, VoicePlayClickListener 读写 */
	public String playMsgId;

	/**
	 * Decides whether toChatUsername holds a user id or a group id, and whether outgoing messages
	 * are marked as group chat.
	 */
	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	/**
	 * Looked up only for group chats; it stays null in a single chat and is passed to
	 * MessageAdapter either way.
	 */
	private EMGroup group;
	private MessageAdapter adapter;

	private ListView listView;
	private EditText messageEdit;
	private View faceContainer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat;
	}

	@Override
	protected void initData() {
		super.initData();
		activityInstance = this;
		// A missing chatType extra means a single chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = getIntent().getStringExtra("userId");
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.Chat);
		} else {
			toChatUsername = getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(toChatUsername);
			conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
					EMConversation.EMConversationType.GroupChat);
		}
		// Opening the page counts as reading every message already in the conversation.
		conversation.markAllMessagesAsRead();
		// The auto-reply flag is computed once, here, so it reflects the hour the page was opened
		// and not any later hour.
		adapter = new MessageAdapter(this, toChatUsername, 0, group, isAutoReplyEnabled());
	}

	/**
	 * True only when the peer is a service account and the hour is outside 9 to 20. For example,
	 * hour 21 or hour 8 with a matching account gives true, while hour 9 gives false for any
	 * account.
	 */
	private boolean isAutoReplyEnabled() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 9 && hour < 21) {
			return false;
		}
		for (String account : SERVICE_ACCOUNTS) {
			if (account.equals(toChatUsername)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		// The action bar title uses the same naming rule as the conversation history list.
		setActionbarTitle(ChatAllHistoryFragment.conversationName(conversation));

		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		messageEdit = (EditText) findViewById(R.id.et_sendmessage);
		messageEdit.setOnClickListener(this);
		faceContainer = findViewById(R.id.ll_face_container);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.iv_emoticons).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);

		// Two emoji pages, ee_1..ee_20 and ee_21..ee_35, each ending in a delete cell, so they
		// hold 21 and 16 cells.
		List<View> pages = new ArrayList<View>();
		pages.add(createExpressionPage(1, 20));
		pages.add(createExpressionPage(21, 35));
		((ViewPager) findViewById(R.id.vPager)).setAdapter(new ExpressionPagerAdapter(pages));

		// Runs after setAdapter, so the stored history is on screen before any share card is added
		// below it.
		adapter.refreshAndScrollToBottom();
		sendSharedContent(getIntent());
	}

	/**
	 * An already open chat page handles a new share with the same routine. chatType and the
	 * conversation are not read again, so the card goes to the chat already shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sendSharedContent(intent);
	}

	public ListView getListView() {
		return listView;
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	/** 表情 ee_first 到 ee_last, 最后一格是删除键 */
	private View createExpressionPage(int first, int last) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> names = new ArrayList<String>();
		// Both bounds are inclusive, so (1, 20) gives the tokens ee_1 through ee_20.
		for (int i = first; i <= last; i++) {
			names.add("ee_" + i);
		}
		names.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, names);
		gridView.setAdapter(expressionAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				String name = expressionAdapter.getItem(position);
				if (!"delete_expression".equals(name)) {
					// A normal cell appends its token in brackets, such as [ee_3], turned into an
					// image span by SmileUtils.
					messageEdit.append(SmileUtils.getSmiledText(ChatActivity.this, "[" + name + "]"));
					return;
				}
				// 删除光标前的一个表情或一个字
				int selectionStart = messageEdit.getSelectionStart();
				// With the cursor at position 0 there is nothing before it to delete.
				if (selectionStart > 0) {
					String body = messageEdit.getText().toString().substring(0, selectionStart);
					// Finds the last '[' before the cursor. If the text from there to the cursor
					// is a known emoji token, the whole token is deleted: 'hi[ee_3]' with the
					// cursor at the end loses 6 characters. Otherwise one character is deleted.
					int lastIndex = body.lastIndexOf("[");
					if (lastIndex != -1 && SmileUtils.containsKey(body.substring(lastIndex, selectionStart))) {
						messageEdit.getEditableText().delete(lastIndex, selectionStart);
					} else {
						messageEdit.getEditableText().delete(selectionStart - 1, selectionStart);
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String content = messageEdit.getText().toString();
			// Whitespace-only input is not sent, but when text is sent it keeps its untrimmed
			// spacing.
			if (!TextUtils.isEmpty(content.trim())) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(content));
				sendMessage(message);
				// Cleared only when a message was sent, so blank input stays in the box.
				messageEdit.setText("");
			}
			break;
		case R.id.iv_emoticons:
			// Toggles the emoji panel and hides the keyboard, so the two do not share the screen.
			faceContainer.setVisibility(faceContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			hideInput(messageEdit);
			break;
		case R.id.et_sendmessage:
			// Tapping the text box closes the emoji panel.
			faceContainer.setVisibility(View.GONE);
			break;
		case R.id.btn_picture:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The picked image returns through onActivityResult under REQUEST_CODE_LOCAL.
			startActivityForResult(intent, REQUEST_CODE_LOCAL);
			break;
		default:
			break;
		}
	}

	/**
	 * 发给当前会话: 带上自己的昵称和头像, 放进会话; 列表显示这条消息时由MessageAdapter发出
	 */
	private void sendMessage(EMMessage message) {
		message.setReceipt(toChatUsername);
		// Group chats need the GroupChat type on the message; single chats keep the type the
		// message was created with.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		// The fromNickName and fromAvatar attributes are added only when the session has a value
		// for them.
		String nickName = Session.getInstance().getDisplayName();
		if (nickName != null) {
			message.setAttribute("fromNickName", nickName);
		}
		String avatar = Session.getInstance().getCurDogAvatar();
		if (avatar != null) {
			message.setAttribute("fromAvatar", avatar);
		}
		conversation.addMessage(message);
		adapter.refreshAndScrollToBottom();
	}

	/**
	 * 有分享内容时发出一条卡片消息: response_* extras 原样成为消息属性, sendMsg 决定卡片类型
	 * (没有 sendMsg 而有 response_topic_id 时是专题)
	 */
	private void sendSharedContent(Intent intent) {
		Bundle extras = intent.getExtras();
		// A launch without any extras carries no share.
		if (extras == null) {
			return;
		}
		// An explicit sendMsg wins. Without it the default is SEND_TOPIC only when
		// response_topic_id is present: extras holding only response_topic_id give 100, and extras
		// with neither give 0, so nothing is sent.
		int code = intent.getIntExtra("sendMsg", intent.hasExtra("response_topic_id") ? SEND_TOPIC : 0);
		if (code == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		String title = "";
		// Every non-null response_* extra is copied as a string attribute. The title is the value
		// of a key ending in _name, or of response_question; if several keys match, the one
		// iterated last sets it.
		for (String key : extras.keySet()) {
			if (key.startsWith("response_") && extras.get(key) != null) {
				message.setAttribute(key, String.valueOf(extras.get(key)));
				if (key.endsWith("_name") || "response_question".equals(key)) {
					title = String.valueOf(extras.get(key));
				}
			}
		}
		// Topic, appliance, news and question cards are flagged by a boolean attribute; video,
		// subject, live and appointment cards by message_type. Any other code returns without
		// sending and leaves the extras in place.
		switch (code) {
		case SEND_TOPIC:
			message.setAttribute("is_topic", true);
			break;
		case SEND_APP:
			message.setAttribute("is_appliance", true);
			break;
		case SEND_NEWS:
			message.setAttribute("is_news", true);
			break;
		case SEND_QUESTION:
			message.setAttribute("is_question", true);
			break;
		case SEND_VIDEO:
			message.setAttribute("message_type", "Video");
			break;
		case SEND_SUBJECT:
			message.setAttribute("message_type", "Subject");
			break;
		case SEND_LIVE:
			message.setAttribute("message_type", "Live");
			break;
		case SEND_APPOINTMENT:
			message.setAttribute("message_type", MessageAdapter.APPOINTMENT_MESSAGE_TYPE);
			break;
		default:
			return;
		}
		// The text body is a digest built from the title, which stays empty when no name key
		// matched.
		message.addBody(new TextMessageBody(getString(R.string.share_card_digest, title)));
		sendMessage(message);
		// 同一次分享只发一次
		intent.removeExtra("sendMsg");
		// response_topic_id is removed as well, because on its own it would select SEND_TOPIC
		// again on the next call.
		intent.removeExtra("response_topic_id");
	}

	private void sendPicture(String filePath) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(filePath)));
		sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Context-menu results use their own result codes rather than RESULT_OK, so they are
		// handled before the RESULT_OK check below.
		if (requestCode == REQUEST_CODE_CONTEXT_MENU && data != null) {
			// A missing position gives -1. When getMessage returns null for it, the result is
			// ignored.
			EMMessage message = adapter.getMessage(data.getIntExtra("position", -1));
			if (message == null) {
				return;
			}
			// Copy casts the body to a text body; ContextMenu offers copy only for text messages.
			if (resultCode == ContextMenu.RESULT_CODE_COPY) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(((TextMessageBody) message.getBody()).getMessage());
			} else if (resultCode == ContextMenu.RESULT_CODE_DELETE) {
				// Deleting removes the message from the stored conversation, then redraws the
				// list.
				conversation.removeMessage(message.getMsgId());
				adapter.refresh();
			}
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_TEXT:
		case REQUEST_CODE_VOICE:
		case REQUEST_CODE_PICTURE:
		case REQUEST_CODE_LOCATION:
		case REQUEST_CODE_FILE:
		case REQUEST_CODE_VIDEO:
			// 重发: 状态回到CREATE, 列表再显示它时重新发出
			int position = data.getIntExtra("position", -1);
			EMMessage message = adapter.getMessage(position);
			if (message != null) {
				message.status = EMMessage.Status.CREATE;
				adapter.refreshAndScrollTo(position);
			}
			break;
		case REQUEST_CODE_ADD_TO_BLACKLIST:
			EMMessage from = adapter.getMessage(data.getIntExtra("position", -1));
			if (from != null) {
				// The blacklist is read, extended only if the sender is not already on it, and
				// saved back whole. The success toast shows either way.
				List<String> blacklist = EMContactManager.getInstance().getBlackListUsernames();
				if (!blacklist.contains(from.getFrom())) {
					blacklist.add(from.getFrom());
					EMContactManager.getInstance().saveBlackList(blacklist);
				}
				Toast.makeText(this, R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_LOCAL:
			if (data != null && data.getData() != null) {
				// The picked content is copied to a local file first, because the image body is
				// built from a File.
				File picture = copyPicture(data.getData());
				if (picture != null) {
					sendPicture(picture.getPath());
				} else {
					Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/** 把选中的图片复制到聊天图片目录, 读不出时为null */
	private File copyPicture(Uri uri) {
		// Named by the current time in milliseconds with a .jpg suffix, whatever the source format
		// is.
		File file = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// The content resolver can return a null stream, which ends here with null.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until read returns -1.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// These explicit closes let a close failure fall into the catch and return null. The
			// finally block closes again quietly, which also covers the early return and exception
			// paths.
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * Swallows close errors so one failing stream does not stop the other from closing.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// The listener is registered only for new messages, but other events are still filtered
		// out.
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// A group message belongs to its recipient group, and a single-chat message to its sender.
		// So a message to this group, or from this user, refreshes the list, and any other message
		// goes to the notifier.
		String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (toChatUsername.equals(conversationId)) {
			// The refresh is posted to the UI thread because the adapter redraws views.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshAndScrollToBottom();
				}
			});
		} else {
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up messages that arrived while the page was stopped.
		adapter.refresh();
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).pushActivity(this);
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onStop() {
		// Paired with the registration in onResume, so a stopped page stops refreshing on new
		// messages and stops passing them to the notifier.
		EMChatManager.getInstance().unregisterEventListener(this);
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open emoji panel first; only the next back press leaves the page.
		if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
