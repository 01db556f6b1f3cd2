/*
 * Checks GroupSimpleDetailActivity for a group m1 has not joined yet and for one it already
 * belongs to, plus GroupsActivity's listing of that group. Setup logs into the chat service as m2
 * to create 柯基之家, then switches back to m1 and leaves or dissolves every group m1 is in. open
 * launches the detail with the group's id and name, as the home feed passes them.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's detail, joining it, and the member's groups list. */
@RunWith(RobolectricTestRunner.class)
public class GroupSimpleDetailActivityTest {

	private EMGroup group;

	@Before
	public void groupOfAnotherMember() throws Exception {
		AppRun.fresh();
		AppRun.logIn("m1");
		// The group must be owned by m2, so the chat login switches to m2 before creating it and
		// back to m1 afterwards.
		chatLogIn("m2");
		group = EMGroupManager.getInstance().createPrivateGroup("柯基之家", "柯基主人交流", new String[0], false);
		chatLogIn("m1");
		// m1 deletes the groups it owns and exits the others, emptying its list before each test.
		for (EMGroup old : EMGroupManager.getInstance().getAllGroups()) {
			if ("m1".equals(old.getOwner())) EMGroupManager.getInstance().exitAndDeleteGroup(old.getGroupId());
			else EMGroupManager.getInstance().exitFromGroup(old.getGroupId());
		}
	}

	private static void chatLogIn(String user) {
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Opened as the home feed and the public groups open it: the group's id and name. */
	private GroupSimpleDetailActivity open() {
		Intent intent = new Intent().putExtra("group_id", group.getGroupId()).putExtra("group_name", "柯基之家");
		return AppRun.launch(GroupSimpleDetailActivity.class, intent);
	}

	@Test
	public void groupDetailJoinsThenOpensTheGroupChat() {
		GroupSimpleDetailActivity activity = open();
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("柯基之家") && texts.contains("柯基主人交流"));

		// Joining adds m1 to the group's members, reports success, sets RESULT_OK, opens the group
		// chat and finishes the detail screen.
		AppRun.click(activity, R.id.btn_add_to_group);

		assertTrue(group.getMembers().contains("m1"));
		assertTrue(AppRun.toast(), AppRun.toast().contains("加入群聊成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
		assertEquals(group.getGroupId(), chat.getStringExtra("groupId"));
		assertTrue(activity.isFinishing());
	}

	// a member goes straight to the chat; the groups list shows the group and opens its chat
	@Test
	public void groupMemberOpensChatAndSeesGroupInList() throws Exception {
		// m1 joins before the detail opens, so the same button goes straight to the chat.
		EMGroupManager.getInstance().joinGroup(group.getGroupId());
		GroupSimpleDetailActivity activity = open();
		AppRun.click(activity, R.id.btn_add_to_group);
		assertEquals(group.getGroupId(), AppRun.started(activity).getStringExtra("groupId"));

		GroupsActivity groups = AppRun.launch(GroupsActivity.class, null);
		ListView list = (ListView) groups.findViewById(R.id.list);
		// The name's index in the list's texts is taken as the row to click; a negative index
		// fails the assertion before any click.
		int row = AppRun.texts(list).indexOf("柯基之家");
		assertTrue(AppRun.texts(list).toString(), row >= 0);
		list.performItemClick(list.getChildAt(row), row, row);
		Intent chat = AppRun.started(groups);
		assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
		assertEquals(group.getGroupId(), chat.getStringExtra("groupId"));
	}
}
