/*
 * Robolectric tests of SWCodecCameraStreamActivity, the host's broadcast screen opened with a
 * liveId extra. Setup logs the app in as M1 and logs the chat client in, then queues two answers.
 * One is the live detail, with chat room room5, the anchor and one system message; the other is
 * the operate_lives call whose figures feed the result screen. Tests build the activity through an
 * ActivityController so they can later drive pause, stop and destroy. They inject chat room
 * messages built by fromViewer and check recorded requests, visible texts and the started intents.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult.AnchorLiveResultActivity;
import com.ixrotra.attendantfdog.module.personal.activity.ReportActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.qiniu.pili.droid.streaming.StreamingState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Broadcasting as the host (stream, chat room, praise, viewer card, end of the live). */
@RunWith(RobolectricTestRunner.class)
public class SWCodecCameraStreamActivityTest {

	private BackendStandIn backend;
	/**
	 * Kept in a field so a test can walk the activity through the rest of its lifecycle after
	 * start() returns it.
	 */
	private ActivityController<SWCodecCameraStreamActivity> controller;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("M1");
		chatLogIn("m1");
		// The stream field is a JSON string nested inside the JSON, hence the doubly escaped
		// quotes around s5.
		backend.answer("api/v2/lives/L5", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L5\",\"title\":\"雨天遛狗\",\"thumbnail\":\"t5.jpg\","
				+ "\"stream\":\"{\\\"id\\\":\\\"s5\\\"}\",\"chatGroupId\":\"room5\",\"status\":\"L\",\"anchor\":{\"memberId\":\"M1\",\"nickname\":\"豆豆妈\"},"
				+ "\"sysMsgList\":[{\"msgType\":2,\"msg\":\"欢迎来到直播间\"}]}}");
		// watchersCount 12, playTimeInSeconds 2000 and gainedCoinsCount 30 come back as the
		// watcherNum, liveTime and gainCoins extras of the result screen.
		backend.answer("operate_lives/L5", "{\"returnCode\":\"000\",\"data\":{\"watchersCount\":12,\"playTimeInSeconds\":2000,\"gainedCoinsCount\":30}}");
	}

	/** The chat login the app makes after its own login, with the (still empty) contacts it loads. */
	private static void chatLogIn(String user) {
		// An empty contact map is set before the chat login, matching what the app holds after its
		// own login.
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		// The callbacks do nothing; no test waits on the outcome of this login.
		EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	private SWCodecCameraStreamActivity start() {
		// setup() runs create, start and resume; settle then lets the queued detail and operate
		// requests complete.
		controller = Robolectric.buildActivity(SWCodecCameraStreamActivity.class, new Intent().putExtra("liveId", "L5")).setup();
		AppRun.settle();
		return controller.get();
	}

	/** A message from another member arriving in the chat room. */
	private static EMMessage fromViewer(String text, int msgType) {
		// A received text message in chat room room5 from v1; msg_type selects how the screen
		// handles it, 9 for praise and 0 for plain chat in these tests.
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.ChatRoom);
		message.setFrom("v1");
		message.setTo("room5");
		message.setAttribute("msg_type", msgType);
		message.setAttribute("from_nick_name", "路人乙");
		message.addBody(new TextMessageBody(text));
		return message;
	}

	@Test
	public void broadcastStartsStreamCountsPraiseAndEndsOnResult() {
		SWCodecCameraStreamActivity activity = start();

		BackendStandIn.Request detail = backend.last("api/v2/lives/L5");
		assertEquals("GET", detail.method);
		assertEquals("M1", detail.param("memberId"));
		// operateType S marks the start of the live on both the detail request and the operate
		// request.
		assertEquals("S", detail.param("operateType"));
		BackendStandIn.Request operate = backend.last("operate_lives/L5");
		assertEquals("POST", operate.method);
		assertEquals("/petcare-web/api/v2/users/M1/operate_lives/L5", operate.path);
		assertEquals("S", operate.param("operateType"));
		// The clock is advanced before the streaming manager's recorded states are checked for
		// STREAMING.
		AppRun.advance(100);
		assertTrue(activity.streamingManager.states.contains(StreamingState.STREAMING));
		List<String> texts = AppRun.texts(activity);
		// The viewer line reads 1个观众 here, while the operate answer's 12 appears only on the
		// result screen.
		assertTrue(texts.toString(), texts.contains("豆豆妈") && texts.contains("欢迎来到直播间") && texts.contains("1个观众"));

		EMChatManager.getInstance().receiveMessage(fromViewer("", 9));
		EMMessage praise = fromViewer("", 9);
		// Only this second praise carries praise_count; the label and the count sent when the live
		// ends both report its 4.
		praise.setAttribute("praise_count", 4);
		EMChatManager.getInstance().receiveMessage(praise);
		AppRun.settle();
		assertEquals("爱心：4", ((TextView) activity.findViewById(R.id.praiseCount)).getText().toString());

		// Closing asks for confirmation first; the end requests and the result screen are checked
		// only after the lifecycle has been driven to destroy.
		AppRun.click(activity, R.id.close_btn);
		MaterialDialog dialog = (MaterialDialog) AppRun.dialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("确定要结束直播吗?"));
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		AppRun.settle();

		// operateType E marks the end of the live on the same operate path.
		assertEquals("E", backend.last("operate_lives/L5").param("operateType"));
		assertEquals("4", backend.last("praiselives/L5").param("count"));
		Intent result = AppRun.started(activity);
		assertEquals(AnchorLiveResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("L5", result.getStringExtra("liveId"));
		assertEquals(12, result.getIntExtra("watcherNum", 0));
		assertEquals(4, result.getIntExtra("gainPraise", 0));
		// gainCoins is a long extra, filled from gainedCoinsCount 30.
		assertEquals(30L, result.getLongExtra("gainCoins", 0));
		assertEquals(2000, result.getIntExtra("liveTime", 0));
		assertEquals("雨天遛狗", result.getStringExtra("shareTitle"));
	}

	// tapping a viewer's name in the chat shows the viewer card, from which the host can report
	@Test
	public void broadcastViewerCardOpensReport() {
		SWCodecCameraStreamActivity activity = start();
		// Queued only now because the persons lookup happens when a viewer's name is tapped.
		backend.answer("api/v2/persons", "{\"returnCode\":\"000\",\"data\":{\"user\":{\"memberId\":\"V1\",\"nickname\":\"路人乙\",\"age\":3,"
				+ "\"friendsNum\":12,\"grade\":40,\"giveAwayCoins\":250}}}");
		EMChatManager.getInstance().receiveMessage(fromViewer("主播好", 0));
		AppRun.settle();

		ListView list = (ListView) activity.findViewById(R.id.listView);
		TextView line = null;
		// Searches the laid-out rows for the line that joins nickname and text with a colon, since
		// the system message also occupies a row.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.textView);
			if (text.getText().toString().equals("路人乙:主播好")) line = text;
		}
		assertNotNull(line);
		((Spanned) line.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(line);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/v2/persons");
		// accessMemberId is the host looking at the card and hostMemberId the viewer whose card is
		// shown.
		assertEquals("M1", request.param("accessMemberId"));
		assertEquals("V1", request.param("hostMemberId"));
		List<String> card = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
		// age 3 and giveAwayCoins 250 appear on the card as 3岁 and 送出250管家币.
		assertTrue(card.toString(), card.contains("路人乙") && card.contains("3岁") && card.contains("送出250管家币"));
		AppRun.dialog().findViewById(R.id.report_text_view).performClick();
		Intent report = AppRun.started(activity);
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		// The reported member is the card's memberId V1, not the chat sender v1.
		assertEquals("V1", report.getStringExtra("reportedMemberId"));
	}
}
