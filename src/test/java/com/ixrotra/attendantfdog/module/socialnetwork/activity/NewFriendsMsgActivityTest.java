/*
 * Checks how NewFriendsMsgActivity handles friend requests stored through InviteMessgeDao. logIn
 * resets the backend, logs m1 into the app and the chat service, leaves only the item_new_friends
 * entry in the contact map, and removes any stored request and contact for m2. invite saves a
 * pending BEINVITEED request from m2. Accepting posts the friend to the backend and then adds the
 * contact in the chat service, while refusing changes only local state. Two tests start
 * TabMainActivity so that incoming chat-service invitations and group applications become stored
 * messages.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage.InviteMesageStatus;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Friend requests kept in InviteMessgeDao, accepted through the backend and the chat service, or refused. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgActivityTest {

	private BackendStandIn backend;
	private InviteMessgeDao dao;

	@Before
	public void logIn() throws EaseMobException {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		// Only the item_new_friends entry is known as a contact.
		AttendantFDogApp.getInstance().setUsers(new HashMap<>(Collections.singletonMap("item_new_friends", newFriends)));
		dao = new InviteMessgeDao(RuntimeEnvironment.getApplication());
		// The stored request and the chat contact for m2 are both removed, so an earlier test
		// cannot leave m2 already agreed or already a friend.
		dao.deleteMessage("m2");
		EMContactManager.getInstance().deleteContact("m2");
	}

	@Test
	public void acceptingAFriendRequestTellsTheBackendAndTheChatService() throws EaseMobException {
		invite("m2", "小红");
		NewFriendsMsgActivity activity = AppRun.launch(NewFriendsMsgActivity.class, null);
		assertTrue(AppRun.texts(activity).containsAll(Arrays.asList("小红申请加你为好友", "加个好友吧")));

		AppRun.click(activity, R.id.acceptBtn);

		BackendStandIn.Request accept = backend.last("api/v2/users/m1/friends");
		assertEquals("POST", accept.method);
		// The backend receives the id in upper case: m2 is sent as M2.
		assertEquals("M2", accept.param("friends"));
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains("m2"));
		// The stored request moves to AGREED, the row shows 已接受, and its accept button is hidden.
		assertEquals(InviteMesageStatus.AGREED, dao.getMessagesList().get(0).getStatus());
		assertEquals("已接受", status(activity).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.acceptBtn).getVisibility());
	}

	// when the chat service refuses after the backend accepted, the wait closes and the failure shows
	@Test
	public void acceptingWhileTheChatServiceRefusesShowsTheFailure() {
		invite("m2", "小红");
		NewFriendsMsgActivity activity = AppRun.launch(NewFriendsMsgActivity.class, null);
		// Logging out of the chat service after the activity opened makes the second step of
		// accepting fail, after the backend step.
		EMChatManager.getInstance().logout(null);

		AppRun.click(activity, R.id.acceptBtn);

		assertEquals("[好友添加失败, 请重新登录再试！]", AppRun.toast());
		// No waiting dialog stays open after the failure.
		assertNull(AppRun.dialog());
	}

	// a friend request that arrives while Main runs is listed with the name the backend gives
	@Test
	public void aFriendRequestArrivingWhileMainRunsIsListed() {
		// getfriendsinfo.htm maps M2 to 小红, which is the nickname the listed request must show;
		// getPlazaHome.htm is answered for the main screen's start.
		backend.answer("api/getfriendsinfo.htm", "{\"returnCode\":\"000\",\"friendsList\":[{\"memberId\":\"M2\",\"name\":\"小红\"}]}");
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		AppRun.launch(TabMainActivity.class, null);
		// The invitation arrives through the chat service after Main has started; settle lets it
		// be stored before the list opens.
		EMContactManager.getInstance().receiveInvitation("m2", "加个好友吧");
		AppRun.settle();
		NewFriendsMsgActivity activity = AppRun.launch(NewFriendsMsgActivity.class, null);
		assertTrue(AppRun.texts(activity).containsAll(Arrays.asList("小红申请加你为好友", "加个好友吧")));

		AppRun.click(activity, R.id.acceptBtn);
		// The request stored by Main is accepted the same way as one saved directly.
		assertEquals("M2", backend.last("api/v2/users/m1/friends").param("friends"));
	}

	// a group application from a member whose friend request is still listed reaches the owner's list too
	@Test
	public void aGroupApplicationBesideAFriendRequestIsListed() throws EaseMobException {
		backend.answer("api/getfriendsinfo.htm", "{\"returnCode\":\"000\",\"friendsList\":[{\"memberId\":\"M2\",\"name\":\"小红\"}]}");
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		// The friend request from m2 is stored before Main starts and stays listed while the group
		// application arrives.
		invite("m2", "小红");
		AppRun.launch(TabMainActivity.class, null);
		// m1 creates the group, so the application for it comes to m1's list.
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup("遛狗群", "", new String[0], false);

		EMGroupManager.getInstance().receiveApplication(group.getGroupId(), "m2", "想入群");
		AppRun.settle();

		List<String> groupIds = new ArrayList<>();
		for (InviteMessage message : dao.getMessagesList()) groupIds.add(message.getGroupId());
		assertTrue(groupIds.toString(), groupIds.contains(group.getGroupId()));
	}

	// refusing goes to the chat service only; a request the backend refuses stays open
	@Test
	public void refusingStaysLocalAndABackendRefusalKeepsTheRequest() throws EaseMobException {
		// Every accept in this test gets returnCode 001, a backend refusal.
		backend.answer("api/v2/users/m1/friends", "{\"returnCode\":\"001\"}");
		invite("m2", "小红");
		NewFriendsMsgActivity activity = AppRun.launch(NewFriendsMsgActivity.class, null);

		AppRun.click(activity, R.id.acceptBtn);
		assertEquals("[好友添加失败]", AppRun.toast());
		// On a backend refusal the chat-service contact is not added, and the request stays
		// BEINVITEED so it can be answered again.
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains("m2"));
		assertEquals(InviteMesageStatus.BEINVITEED, dao.getMessagesList().get(0).getStatus());

		// reset clears the recorded requests, so any friends request sent by refusing would show
		// up in last below.
		backend.reset();
		AppRun.click(activity, R.id.refuseBtn);
		assertNull(backend.last("friends"));
		// Refusing moves the stored request to REFUSED and the row shows 已拒绝, with no backend
		// call.
		assertEquals(InviteMesageStatus.REFUSED, dao.getMessagesList().get(0).getStatus());
		assertEquals("已拒绝", status(activity).getText().toString());
	}

	private void invite(String from, String nickname) {
		InviteMessage invite = new InviteMessage();
		invite.setFrom(from);
		invite.setNickname(nickname);
		invite.setReason("加个好友吧");
		invite.setTime(1L);
		invite.setStatus(InviteMesageStatus.BEINVITEED);
		dao.saveMessage(invite);
	}

	private static TextView status(NewFriendsMsgActivity activity) {
		// Reads the status text of the first row, which holds the only request in these tests.
		return (TextView) ((ListView) activity.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.statusText);
	}
}
