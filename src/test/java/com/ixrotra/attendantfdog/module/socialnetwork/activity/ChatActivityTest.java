/*
 * Exercises ChatActivity against the chat SDK's EMChatManager and EMGroupManager, plus the backend
 * for live lookups. logIn resets the backend, logs in m1 with the nickname 豆豆妈 and an empty
 * contact map, logs m1 into the chat service, and deletes any earlier conversation with m2 so
 * messages from other tests do not leak in. Messages built by fromM2 are delivered before or after
 * open launches the activity. The tests then type and send text, read the conversation's last
 * message, and tap the card rows found by card.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chatting one-to-one or in a group, and the rich cards in a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		// The nickname set here is what a sent message carries as its fromNickName attribute.
		Session.getInstance().setUserNickname("豆豆妈");
		// Each test starts with no known contacts.
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		// The callbacks are empty; the tests continue as soon as login returns.
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// Clears the m2 conversation so getLastMessage and the shown texts reflect only this
		// test's messages.
		EMChatManager.getInstance().deleteConversation("m2", false, true);
	}

	/** A text message from m2 to the logged-in member; extra attributes make it a card. */
	private static EMMessage fromM2(String text, String... attributes) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom("m2");
		message.setTo("m1");
		message.setAttribute("fromNickName", "小红");
		// attributes are read as key, value pairs and must come in pairs; for example
		// (message_type, Live, response_live_id, L1) sets two attributes on top of fromNickName.
		for (int i = 0; i < attributes.length; i += 2) message.setAttribute(attributes[i], attributes[i + 1]);
		message.addBody(new TextMessageBody(text));
		return message;
	}

	/** Opened as the contacts and groups open a chat: the chat type and the user or group id. */
	private static ChatActivity open(int chatType, String idKey, String id) {
		// chatType selects single or group chat, and idKey must match it: userId for a single
		// chat, groupId for a group.
		return AppRun.launch(ChatActivity.class, new Intent().putExtra("chatType", chatType).putExtra(idKey, id));
	}

	/** The card row of the chat list whose title is the given text. */
	private static View card(ChatActivity activity, String title) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only rows holding a subject_area are cards; the subject_area itself is returned
			// because it is the part that takes the click.
			if (row.findViewById(R.id.subject_area) != null && AppRun.texts(row).contains(title)) return row.findViewById(R.id.subject_area);
		}
		throw new AssertionError("no card " + title + " in " + AppRun.texts(activity));
	}

	@Test
	public void chatOneToOneSendsAndReceivesText() {
		// The message is received before the activity opens, so it has to be shown from the
		// conversation history.
		EMChatManager.getInstance().receiveMessage(fromM2("在吗"));
		ChatActivity activity = open(ChatActivity.CHATTYPE_SINGLE, "userId", "m2");
		assertTrue(AppRun.texts(activity).contains("在吗"));

		AppRun.type(activity, R.id.et_sendmessage, "你好");
		AppRun.click(activity, R.id.btn_send);

		EMConversation conversation = EMChatManager.getInstance().getConversation("m2");
		// The sent message is the last one of the m2 conversation, and status SUCCESS shows that
		// the send had completed by the time the click returned.
		EMMessage sent = conversation.getLastMessage();
		assertEquals("你好", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals("m2", sent.getTo());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertEquals("豆豆妈", sent.getStringAttribute("fromNickName", null));
		assertTrue(AppRun.texts(activity).contains("你好"));

		EMChatManager.getInstance().receiveMessage(fromM2("收到啦"));
		// settle lets the activity process the arriving message before its texts are read.
		AppRun.settle();
		assertTrue(AppRun.texts(activity).contains("收到啦"));
	}

	// a live appointment card asks for the live's status; a live card opens the live
	@Test
	public void chatCardsOpenTheLive() {
		// The appointment card carries L2 and the live card L1; the message_type attribute decides
		// which kind of card each one becomes.
		EMChatManager.getInstance().receiveMessage(fromM2("[分享]", "message_type", "Appointment", "response_appointment_id", "L2", "response_appointment_name", "明晚预告"));
		EMChatManager.getInstance().receiveMessage(fromM2("[分享]", "message_type", "Live", "response_live_id", "L1", "response_live_name", "遛狗直播"));
		backend.answer("api/v2/booklives/L2", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L2\",\"status\":\"I\",\"title\":\"明晚预告\"}}");
		ChatActivity activity = open(ChatActivity.CHATTYPE_SINGLE, "userId", "m2");

		card(activity, "明晚预告").performClick();
		// The appointment tap goes through the backend, so settle is needed before the started
		// activity is read; the live card below opens LiveDetailActivity with no request.
		AppRun.settle();
		assertEquals("m1", backend.last("api/v2/booklives/L2").param("memberId"));
		Intent started = AppRun.started(activity);
		assertEquals(AdvanceLiveActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("advanceLiveJson").contains("\"id\":\"L2\""));

		card(activity, "遛狗直播").performClick();
		started = AppRun.started(activity);
		assertEquals(LiveDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("L1", started.getStringExtra("liveId"));
	}

	// in a group the message goes to the group
	@Test
	public void chatInGroupSendsToTheGroup() throws Exception {
		// m1 creates the group with m2 as a member, and the group's name 遛狗群 must appear on the
		// chat screen.
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("遛狗群", "", new String[] {"m2"}, true);
		ChatActivity activity = open(ChatActivity.CHATTYPE_GROUP, "groupId", group.getGroupId());

		AppRun.type(activity, R.id.et_sendmessage, "大家好");
		AppRun.click(activity, R.id.btn_send);

		EMMessage sent = EMChatManager.getInstance().getConversation(group.getGroupId()).getLastMessage();
		// In a group chat the recipient is the group id and the chat type is GroupChat.
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals(group.getGroupId(), sent.getTo());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("大家好") && texts.contains("遛狗群"));
	}
}
