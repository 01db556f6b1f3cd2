/*
 * Robolectric tests of LiveDetailActivity, the viewer's screen for a live opened with liveId L1.
 * Setup gives a fresh backend and member m1 with a nickname, and logs the chat client in. watch()
 * queues the live detail with the chosen status and the coin balance from grades, then launches
 * the screen. Tests reach the chat room fragment through the fragment manager and lay out the gift
 * popup by hand so its grid can be tapped. They check recorded requests, the chat conversation,
 * dialogs and started intents.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.RechargeCoinActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.chatroom.ChatRoomFragment;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult.LiveResultActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a live (chat room, praise, gifts, recharge, report, share). */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		Session.getInstance().setUserNickname("豆豆妈");
		// The chat login comes before each launch; the failed-join test logs out again first so
		// that joining the room fails.
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	private LiveDetailActivity watch(String status, int coins) {
		backend.answer("api/v2/lives/L1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L1\",\"title\":\"遛狗直播\",\"status\":\"" + status + "\","
				+ "\"praiseCount\":3,\"watchersCount\":9,\"thumbnail\":\"t1.jpg\",\"liveUrl\":\"rtmp://live.example/L1\",\"chatGroupId\":\"room1\","
				+ "\"anchor\":{\"memberId\":\"A1\",\"nickname\":\"主播甲\"},\"loc\":{\"desc\":\"杭州\"}}}");
		// grades answers with a bare number as data, which becomes the coin balance shown in the
		// gift popup.
		backend.answer("api/members/m1/grades", "{\"returnCode\":\"000\",\"data\":" + coins + "}");
		return AppRun.launch(LiveDetailActivity.class, new Intent().putExtra("liveId", "L1"));
	}

	private static ChatRoomFragment chat(LiveDetailActivity activity) {
		// Scans all fragments instead of looking one up by id or tag, and fails the test if no
		// chat fragment was added.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ChatRoomFragment) return (ChatRoomFragment) fragment;
		}
		throw new AssertionError("no chat fragment");
	}

	/** Taps the gift of the grid in the shown gift popup (the popup laid out as on a screen). */
	private static void tapGift(int position) {
		PopupWindow popup = AppRun.popup();
		assertNotNull(popup);
		View content = popup.getContentView();
		// Measuring and laying out at 720 by 900 creates the grid's view holders; without a
		// layout, findViewHolderForAdapterPosition would return null.
		content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 720, 900);
		RecyclerView grid = (RecyclerView) content.findViewById(R.id.award_recycler_view);
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
		AppRun.settle();
	}

	@Test
	public void watchLiveJoinsRoomAndPraises() {
		LiveDetailActivity activity = watch("E", 120);

		BackendStandIn.Request detail = backend.last("api/v2/lives/L1");
		assertEquals("m1", detail.param("memberId"));
		// Watching also sends operateType S with the detail request, as the host's start does.
		assertEquals("S", detail.param("operateType"));
		assertEquals("GET", backend.last("api/members/m1/grades").method);
		BackendStandIn.Request joined = backend.last("api/v2/chatrooms/room1");
		assertEquals("POST", joined.method);
		// Joining the room posts operateType 0 with the member and live ids.
		assertTrue(joined.body, joined.body.contains("\"memberId\":\"m1\"") && joined.body.contains("\"liveId\":\"L1\"") && joined.body.contains("\"operateType\":0"));
		List<String> texts = AppRun.texts(activity);
		// The viewer line shows 1个观众 rather than the detail's watchersCount 9, while the praise
		// label starts from the detail's 3.
		assertTrue(texts.toString(), texts.contains("主播甲") && texts.contains("1个观众") && texts.contains("爱心：3"));
		// On joining, an arrival line under the session nickname appears in the room.
		assertTrue(texts.toString(), texts.contains("豆豆妈:朕来了！"));

		// One praise raises 3 to 4, sends the new total as count and posts a lit-up line in the
		// room.
		AppRun.click(activity, R.id.praiseBtn);

		assertEquals("4", backend.last("praiselives/L1").param("count"));
		assertEquals("爱心：4", ((TextView) activity.findViewById(R.id.praiseCount)).getText().toString());
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("豆豆妈:我点亮了"));
	}

	// a gift is paid for first and then announced in the room; a gift above the balance offers a recharge
	@Test
	public void watchLiveGiftIsPaidThenSentOrRecharged() {
		LiveDetailActivity activity = watch("E", 15);
		chat(activity).getView().findViewById(R.id.award_btn).performClick();
		// The popup shows the balance answered by grades, 15.
		assertTrue(AppRun.texts(AppRun.popup().getContentView()).contains("管家币:15"));

		// The gift at position 1 is 小球, costing 10, which the balance of 15 covers, so a
		// confirmation appears.
		tapGift(1);
		MaterialDialog confirm = (MaterialDialog) AppRun.dialog();
		assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("确定打赏\"小球\"吗?"));
		confirm.getActionButton(DialogAction.POSITIVE).performClick();
		AppRun.settle();

		// The gift is paid before it is announced; the award post carries the cost 10, the live id
		// and type L.
		BackendStandIn.Request paid = backend.last("api/v2/users/m1/awards");
		assertEquals("POST", paid.method);
		assertTrue(paid.body, paid.body.contains("\"coins\":10") && paid.body.contains("\"videoId\":\"L1\"") && paid.body.contains("\"type\":\"L\""));
		EMConversation room = EMChatManager.getInstance().getConversationByType("room1", EMConversation.EMConversationType.ChatRoom);
		EMMessage gift = room.getLastMessage();
		// The room message for a gift has msg_type 1 and the gift id as the string award_id 2.
		assertEquals(1, gift.getIntAttribute("msg_type", 0));
		assertEquals("2", gift.getStringAttribute("award_id", null));

		// The gift at position 2 is above the balance, so the recharge dialog appears instead of a
		// confirmation.
		tapGift(2);
		MaterialDialog recharge = (MaterialDialog) AppRun.dialog();
		assertTrue(AppRun.texts(recharge.getWindow().getDecorView()).contains("管家币不足"));
		recharge.getActionButton(DialogAction.POSITIVE).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RechargeCoinActivity.class.getName(), started.intent.getComponent().getClassName());
		// The recharge screen is started for a result with request code 0.
		assertEquals(0, started.requestCode);
	}

	// a gift whose id the bundled gift table does not hold (one added after this version) still shows in the room
	@Test
	public void watchLiveShowsAGiftMissingFromTheTable() {
		LiveDetailActivity activity = watch("E", 0);
		EMMessage gift = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		gift.setChatType(EMMessage.ChatType.ChatRoom);
		gift.setFrom("v1");
		gift.setTo("room1");
		gift.setAttribute("msg_type", 1);
		// Gift id 9 is not in the bundled gift table, yet the message must still produce a row.
		gift.setAttribute("award_id", "9");
		gift.setAttribute("from_nick_name", "路人乙");
		gift.setAttribute("from_avatar", "");
		gift.addBody(new TextMessageBody("送给主播%s"));
		EMChatManager.getInstance().receiveMessage(gift);
		AppRun.settle();

		List<String> texts = AppRun.texts(activity);
		// The row shows the nickname followed by a colon, and the nickname on its own.
		assertTrue(texts.toString(), texts.contains("路人乙:") && texts.contains("路人乙"));
	}

	// when joining the chat room fails, a message typed afterwards is not sent and the screen stays
	@Test
	public void watchLiveChatAfterAFailedJoinSendsNothing() {
		// Logging out of chat first makes the room join fail, which shows the start-failure toast.
		EMChatManager.getInstance().logout(null);
		LiveDetailActivity activity = watch("E", 0);
		assertTrue(AppRun.toast(), AppRun.toast().contains("直播开启失败，请重新开启直播！"));

		EditText field = (EditText) chat(activity).getView().findViewById(R.id.editText);
		field.setText("主播好");
		// The send action clears the field even though the message is not sent.
		field.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppRun.settle();

		assertEquals("", field.getText().toString());
		assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("豆豆妈:主播好"));
	}

	// report the anchor, and share the live into a chat through the platform picker
	@Test
	public void watchLiveReportsAndSharesIntoChat() {
		LiveDetailActivity activity = watch("E", 0);
		// Queued before the click because the report request is sent while the click is handled.
		backend.answer("api/v2/reports", "{\"returnCode\":\"000\"}");

		AppRun.click(activity, R.id.btn_report);
		BackendStandIn.Request report = backend.last("api/v2/reports");
		assertEquals("m1", report.param("fromMemberId"));
		// The reported member is the anchor A1 from the live detail.
		assertEquals("A1", report.param("toMemberId"));
		assertTrue(report.body, report.body.contains("直播内容违规"));
		assertTrue(AppRun.toast(), AppRun.toast().contains("举报成功"));

		AppRun.click(activity, R.id.share_btn);
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SharePlatformActivity.class.getName(), picker.intent.getComponent().getClassName());
		// Platform 0 in the picker result is the in-app chat share, which opens the chat list with
		// sendMsg 109, the live name and the share URL.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("sharePlatform", 0));
		Intent started = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(109, started.getIntExtra("sendMsg", 0));
		assertEquals("遛狗直播", started.getStringExtra("response_live_name"));
		// The share URL is the backend base URL plus the watch path ending in the live id.
		assertEquals(AppRun.backend().baseUrl() + "/api/v2/share/watch/lives/L1", started.getStringExtra("response_live_url"));
	}

	// a replayed live goes to the result screen; a live not started yet closes with a toast
	@Test
	public void watchLiveRoutesEndedAndUnstartedLives() {
		// Status V finishes at once and opens the result screen with the anchor id and the
		// detail's watchersCount 9.
		LiveDetailActivity activity = watch("V", 0);
		Intent started = AppRun.started(activity);
		assertEquals(LiveResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("A1", started.getStringExtra("ownerId"));
		assertEquals(9, started.getIntExtra("watcherNum", 0));
		assertTrue(activity.isFinishing());

		// A second launch in the same test queues a new detail answer with status I, which closes
		// the screen with a toast.
		activity = watch("I", 0);
		assertTrue(AppRun.toast(), AppRun.toast().contains("直播还未开始!"));
		assertTrue(activity.isFinishing());
	}
}
