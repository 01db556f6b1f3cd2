package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.db.InviteMessgeDao;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.InviteMessage;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// Job 111
	@Test
	public void acceptingAFriendRequestTellsServerAndChat() {
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
		InviteMessage invite = new InviteMessage();
		invite.setFrom("m2");
		invite.setNickname("小红");
		invite.setReason("加个好友吧");
		invite.setTime(1L);
		invite.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
		new InviteMessgeDao(RuntimeEnvironment.getApplication()).saveMessage(invite);
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		newFriends.setCount(1);
		Map<String, User> users = new HashMap<>();
		users.put("item_new_friends", newFriends);
		AttendantFDogApp.getInstance().setUsers(users);

		NewFriendsMsgActivity activity = AppRun.launch(NewFriendsMsgActivity.class, null);
		System.out.println("TEXTS " + AppRun.texts(activity));
		AppRun.click(activity, R.id.acceptBtn);
		System.out.println("REQS " + backend.requests());
		System.out.println("TEXTS " + AppRun.texts(activity));
	}
}
