/*
 * Runs the viewer's result screen after a live against a scripted backend and a logged-in chat
 * session. setUp logs m1 into the app and the chat manager and hands the app the contacts map. It
 * also answers the live detail request before any screen opens, because the screen loads it at
 * launch. The tests then follow add-friend either through ReasonActivity to a sent invitation or,
 * for a known contact, to a notice. They also follow share into a chat list that carries the
 * replay link.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult;

import android.app.Activity;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.AlertDialog;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's result screen after a live: watcher count, friend request to the anchor, share. */
@RunWith(RobolectricTestRunner.class)
public class LiveResultActivityTest {

	private BackendStandIn backend;
	/**
	 * The same map object is passed to setUsers, so entries a test puts here later are seen by the
	 * app as existing contacts.
	 */
	private final Map<String, User> contacts = new HashMap<>();

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		// The callbacks ignore the outcome; the tests rely only on the login call having been made
		// for m1.
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		AttendantFDogApp.getInstance().setHxUsername("m1");
		AttendantFDogApp.getInstance().setHxPassword("pw");
		AttendantFDogApp.getInstance().setUsers(contacts);
		// The reply's watchersCount 25 differs from the watcherNum extra 9, so a shown "25人看过"
		// proves the screen displays the fetched count and not the extra.
		backend.answer("api/v2/lives/L1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L1\",\"watchersCount\":25}}");
	}

	/** The extras the watching screen puts when the live is over. */
	private static LiveResultActivity open() {
		Intent intent = new Intent().putExtra("liveId", "L1").putExtra("ownerId", "A1").putExtra("watcherNum", 9)
				.putExtra("shareTitle", "遛狗直播").putExtra("shareImageLink", "t1.jpg");
		return AppRun.launch(LiveResultActivity.class, intent);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> sentInvitations() throws Exception {
		Field field = EMContactManager.class.getDeclaredField("sentInvitations");
		field.setAccessible(true);
		return (Map<String, String>) field.get(EMContactManager.getInstance());
	}

	@Test
	public void afterLiveShowsWatchersAndAsksAnchorToBeFriend() throws Exception {
		LiveResultActivity activity = open();
		BackendStandIn.Request request = backend.last("api/v2/lives/L1");
		assertEquals("m1", request.param("memberId"));
		assertEquals("E", request.param("operateType"));
		assertTrue(AppRun.texts(activity).contains("25人看过"));

		AppRun.click(activity, R.id.add_friend_btn);
		// The reason is asked for with a start-for-result. Feeding RESULT_OK with a "reason" extra
		// back and then settling lets the invitation go out with that text.
		ShadowActivity.IntentForResult reason = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ReasonActivity.class.getName(), reason.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(reason.intent, Activity.RESULT_OK, new Intent().putExtra("reason", "想看你家狗"));
		AppRun.settle();

		assertEquals("想看你家狗", sentInvitations().get("A1"));
		assertEquals(activity.getString(R.string.send_successful), AppRun.toast());
	}

	// an anchor who is already a friend gets no request; sharing goes into a chat with the replay link
	@Test
	public void afterLiveKnownFriendIsNotAskedAndShareGoesToChat() {
		// The contact is keyed "a1" while the ownerId extra is "A1". The notice below shows the
		// friend check still finds the anchor across that case difference, and no request is sent.
		contacts.put("a1", new User());
		LiveResultActivity activity = open();

		AppRun.click(activity, R.id.add_friend_btn);
		Intent notice = AppRun.started(activity);
		assertEquals(AlertDialog.class.getName(), notice.getComponent().getClassName());
		assertEquals(activity.getString(R.string.This_user_is_already_your_friend), notice.getStringExtra("msg"));

		AppRun.click(activity, R.id.share_fdog_btn);
		Intent share = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(109, share.getIntExtra("sendMsg", 0));
		assertEquals("遛狗直播", share.getStringExtra("response_live_name"));
		// The link is the backend's base URL plus the share playback path ending in the live id,
		// L1 here.
		assertEquals(AppRun.backend().baseUrl() + "/api/v2/share/playback/lives/L1", share.getStringExtra("response_live_url"));
	}
}
