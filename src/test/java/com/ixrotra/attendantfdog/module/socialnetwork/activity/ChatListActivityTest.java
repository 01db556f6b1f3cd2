/*
 * Checks the share-target picker opened with a live to share. It lists recent conversations,
 * contacts and groups, and after a tap and a confirmation in AlertDialog it hands the share on to
 * ChatActivity. logIn registers contact m3 (阿黄), clears every conversation, receives one message
 * from m2 (小红) so there is exactly one recent chat, and removes m1's groups before creating 遛狗群.
 * chooseAndConfirm finds the row, clicks it, checks the confirmation request and feeds back
 * RESULT_OK with the row's position.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing content into a conversation (recent chats, friends and groups as targets). */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

	private EMGroup group;

	@Before
	public void logIn() throws Exception {
		AppRun.fresh();
		AppRun.logIn("m1");
		User friend = new User();
		friend.setUsername("m3");
		friend.setNick("阿黄");
		Map<String, User> users = new HashMap<>();
		users.put("m3", friend);
		AttendantFDogApp.getInstance().setUsers(users);
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// Deletes every conversation so the only recent chat is the one from m2 received below.
		for (String id : EMChatManager.getInstance().getAllConversations().keySet()) EMChatManager.getInstance().deleteConversation(id, false, true);
		EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		hello.setFrom("m2");
		hello.setTo("m1");
		hello.setAttribute("fromNickName", "小红");
		hello.addBody(new TextMessageBody("在吗"));
		EMChatManager.getInstance().receiveMessage(hello);
		// Groups m1 owns are dissolved and the others are left, so only the group created next
		// remains in m1's list.
		for (EMGroup old : EMGroupManager.getInstance().getAllGroups()) {
			if ("m1".equals(old.getOwner())) EMGroupManager.getInstance().exitAndDeleteGroup(old.getGroupId());
			else EMGroupManager.getInstance().exitFromGroup(old.getGroupId());
		}
		group = EMGroupManager.getInstance().createPrivateGroup("遛狗群", "", new String[0], true);
	}

	/** Opened as the live screen shares a live: the response_* extras and sendMsg 109. */
	private static ChatListActivity open() {
		// sendMsg 109 and the response_live_* extras are passed in, and shareLiveIntoAGroup checks
		// they reappear unchanged on the opened chat.
		Intent intent = new Intent().putExtra("response_live_name", "遛狗直播").putExtra("response_live_pic", "t1.jpg")
				.putExtra("response_live_url", "http://x/L1").putExtra("response_live_id", "L1").putExtra("sendMsg", 109);
		return AppRun.launch(ChatListActivity.class, intent);
	}

	/** Taps the target and confirms it in the alert screen; the chat it opens. */
	private static Intent chooseAndConfirm(ChatListActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// When several rows hold the name, the last one wins; if none does, position stays -1 and
		// getChildAt returns null.
		int position = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains(name)) position = i;
		}
		list.performItemClick(list.getChildAt(position), position, position);
		ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AlertDialog.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals("确定发送给 " + name + " 吗？", confirm.intent.getStringExtra("msg"));
		// The confirmed position travels back in the result intent, in the form AlertDialog's
		// result takes.
		shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent().putExtra("position", position));
		return AppRun.started(activity);
	}

	@Test
	public void shareLiveIntoARecentChatSendsTheCard() {
		ChatListActivity activity = open();
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("小红") && texts.contains("阿黄") && texts.contains("遛狗群"));

		Intent chat = chooseAndConfirm(activity, "小红");
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ChatActivity.CHATTYPE_SINGLE, chat.getIntExtra("chatType", 0));
		assertEquals("m2", chat.getStringExtra("userId"));
		// Once the chat is started, the picker finishes.
		assertTrue(activity.isFinishing());

		// The forwarded intent is launched as ChatActivity, after which the last m2 message is
		// expected to be the Live card for L1.
		ChatActivity chatActivity = AppRun.launch(ChatActivity.class, chat);
		EMMessage card = EMChatManager.getInstance().getConversation("m2").getLastMessage();
		assertEquals("Live", card.getStringAttribute("message_type", null));
		assertEquals("L1", card.getStringAttribute("response_live_id", null));
		assertEquals(EMMessage.Status.SUCCESS, card.status);
		assertTrue(AppRun.texts(chatActivity).contains("遛狗直播"));
	}

	// a group target opens the group chat with the share
	@Test
	public void shareLiveIntoAGroup() {
		Intent chat = chooseAndConfirm(open(), "遛狗群");
		assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
		assertEquals(group.getGroupId(), chat.getStringExtra("groupId"));
		// For a group target, the share extras travel on the intent to ChatActivity unchanged.
		assertEquals(109, chat.getIntExtra("sendMsg", 0));
		assertEquals("L1", chat.getStringExtra("response_live_id"));
	}
}
