/*
 * Launches ContactisActivity over a contact map set directly on the app, and checks the row order
 * and where tapping a row leads. logIn puts the special entries item_new_friends, item_groups and
 * fdog next to two friends. tap clicks the first row showing a name and returns the activity that
 * click started.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.widget.ListView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contacts list (notices, groups, 大管家, friends by letter) and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class ContactisActivityTest {

	@Before
	public void logIn() {
		AppRun.fresh();
		AppRun.logIn("m1");
		Map<String, User> users = new HashMap<>();
		// The new-friends entry has a null signature and a count of 2, which is the 2 expected
		// among the texts.
		users.put("item_new_friends", user("item_new_friends", "申请与通知", null, 2));
		users.put("item_groups", user("item_groups", "群聊", "", 0));
		users.put("fdog", user("fdog", "大管家", "", 0));
		// m4 and m3 are added out of order, so the test shows the list sorts by signature letter:
		// A before X.
		users.put("m4", user("m4", "小白", "X", 0));
		users.put("m3", user("m3", "阿黄", "A", 0));
		AttendantFDogApp.getInstance().setUsers(users);
	}

	/** A contact as the friend sync makes them: signature is the first letter of the nickname. */
	private static User user(String username, String nick, String signature, int count) {
		User user = new User();
		user.setUsername(username);
		user.setNick(nick);
		user.setSignature(signature);
		user.setCount(count);
		return user;
	}

	private static Intent tap(ContactisActivity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains(name)) {
				list.performItemClick(list.getChildAt(i), i, i);
				return AppRun.started(activity);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void contactsListSortedByLetterOpensChatsAndGroups() {
		ContactisActivity activity = AppRun.launch(ContactisActivity.class, null);
		List<String> texts = AppRun.texts(activity);
		// 阿黄 (letter A) must follow 大管家 and come before 小白 (letter X).
		assertTrue(texts.toString(), texts.indexOf("阿黄") > texts.indexOf("大管家") && texts.indexOf("小白") > texts.indexOf("阿黄"));
		assertTrue(texts.toString(), texts.contains("A") && texts.contains("X") && texts.contains("2"));

		Intent chat = tap(activity, "阿黄");
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ChatActivity.CHATTYPE_SINGLE, chat.getIntExtra("chatType", 0));
		assertEquals("m3", chat.getStringExtra("userId"));

		// The special rows open their own screens rather than a chat.
		assertEquals(GroupsActivity.class.getName(), tap(activity, "群聊").getComponent().getClassName());
		assertEquals(NewFriendsMsgActivity.class.getName(), tap(activity, "申请与通知").getComponent().getClassName());
	}
}
