/*
 * Tests PersonalActivity, a member's home page opened with ownerMemberId and visiterMemberId, both
 * for another member m2 and for the signed-in m1. logIn registers the persons and playbacks
 * replies. chatLogIn signs in to the EaseMob chat SDK and fills the app's in-memory friend map.
 * With m2 in that map and an accepted invitation the page offers "删除好友"; otherwise it offers
 * "加为好友". Tab tests register the videos, stories and diary replies before launch and then pick
 * radio1 to radio3. The report test runs ReportActivity on its own.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.activity.ReportActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.InviteActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ReasonActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another member's home page: profile, their lists, add / message / delete friend, report. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	/**
	 * Profile for m2. Age 40 shows as "40岁", jobType B as "日理万机", storyCount 2 as "故事(2)", and the
	 * dog list gives "黑豆". The own-page test swaps the quoted "m2" for "m1" and keeps every count.
	 */
	private static final String PERSON = "{\"returnCode\":\"000\",\"data\":{\"user\":{\"memberId\":\"m2\",\"nickname\":\"老王\",\"sex\":\"M\","
			+ "\"age\":40,\"jobType\":\"B\",\"friendsNum\":8,\"joinDays\":12,\"grade\":7,\"storyCount\":2,\"videoCount\":1,\"dairyCount\":0,"
			+ "\"dogList\":[{\"id\":\"d9\",\"nickname\":\"黑豆\"}]}}}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		backend.answer("api/v2/persons", PERSON);
		// The home page also requests m2's playbacks, so an empty reply is registered for every
		// test. The first test checks that this request's accessMemberId is m1.
		backend.answer("api/v2/users/m2/playbacks", "{\"returnCode\":\"000\",\"data\":{\"videoList\":[]}}");
	}

	/** The chat login the app makes after signing in, with the given friends in memory. */
	private static void chatLogIn(String... friends) {
		// The callbacks do nothing, so the test never reacts to the login outcome.
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// The chat username and password are also stored on the app object, alongside the SDK
		// login.
		AttendantFDogApp.getInstance().setHxUsername("m1");
		AttendantFDogApp.getInstance().setHxPassword("pw");
		// Each name becomes a User keyed by that name. Calling chatLogIn() with no names leaves
		// the map empty, so m2 is not a friend.
		Map<String, User> users = new HashMap<>();
		for (String friend : friends) {
			User user = new User();
			user.setUsername(friend);
			users.put(friend, user);
		}
		AttendantFDogApp.getInstance().setUsers(users);
	}

	private static PersonalActivity openHomeOf(String ownerId) {
		// The visitor is always m1, so only the owner id chooses between someone else's page and
		// one's own.
		return AppRun.launch(PersonalActivity.class, new Intent().putExtra("ownerMemberId", ownerId).putExtra("visiterMemberId", "m1"));
	}

	/**
	 * Same depth-first text search as in MyPersonalActivityTest. It returns null on no match,
	 * which makes a following performClick() throw.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheirProfileAndSendsAFriendRequest() {
		chatLogIn();
		PersonalActivity activity = openHomeOf("m2");

		BackendStandIn.Request request = backend.last("api/v2/persons");
		assertEquals("m1", request.param("accessMemberId"));
		assertEquals("m2", request.param("hostMemberId"));
		assertEquals("m1", backend.last("api/v2/users/m2/playbacks").param("accessMemberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("TA的个人中心") && texts.contains("老王") && texts.contains("40岁") && texts.contains("日理万机")
				&& texts.contains("黑豆") && texts.contains("故事(2)") && texts.contains("加为好友") && !texts.contains("删除好友"));

		// Adding a friend starts ReasonActivity for a result. The test types the reason, clicks
		// send on that screen, then passes its result code and intent back to the home page with
		// receiveResult. settle() lets the request toast appear.
		AppRun.click(activity, R.id.addBtn);
		ShadowActivity.IntentForResult reason = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ReasonActivity.class.getName(), reason.intent.getComponent().getClassName());
		ReasonActivity reasonScreen = AppRun.launch(ReasonActivity.class, reason.intent);
		AppRun.type(reasonScreen, R.id.reasonEt, "我是你邻居");
		withText(reasonScreen.getWindow().getDecorView(), reasonScreen.getString(R.string.send)).performClick();
		shadowOf(activity).receiveResult(reason.intent, shadowOf(reasonScreen).getResultCode(), shadowOf(reasonScreen).getResultIntent());
		AppRun.settle();
		assertEquals("请求已发送，等待对方验证", ShadowToast.getTextOfLatestToast());

		// The report menu item opens ReportActivity, with the page owner m2 as reportedMemberId.
		shadowOf(activity).clickMenuItem(R.id.action_report);
		Intent report = AppRun.started(activity);
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("m2", report.getStringExtra("reportedMemberId"));
	}

	// with a friend, "发消息" opens the chat and "删除好友" removes them on the server and in the chat
	@Test
	public void messagesAndDeletesAFriend() throws Exception {
		chatLogIn("m2");
		// Together with m2 in the friend map, the accepted invitation makes the page show "发消息"
		// and "删除好友".
		EMChatManager.getInstance().acceptInvitation("m2");
		PersonalActivity activity = openHomeOf("m2");
		assertTrue(AppRun.texts(activity).contains("删除好友"));

		AppRun.click(activity, R.id.sendMsgBtn);
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("m2", chat.getStringExtra("userId"));

		// Deleting asks for confirmation first. After "确定", a DELETE to users/m1/friends carries
		// friends=m2, and m2 leaves the chat contact list, the app's user map and the buttons.
		AppRun.click(activity, R.id.deleteBtn);
		withText(AppRun.dialog().getWindow().getDecorView(), "确定").performClick();
		AppRun.settle();

		BackendStandIn.Request delete = backend.last("api/v2/users/m1/friends");
		assertEquals("DELETE", delete.method);
		assertEquals("m2", delete.param("friends"));
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains("m2"));
		assertFalse(AttendantFDogApp.getInstance().getUsers().containsKey("m2"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("加为好友") && !texts.contains("删除好友"));
	}

	// the tabs load their lists on first pick (videos, stories, diaries)
	@Test
	public void tabsLoadVideosStoriesAndDiaries() {
		chatLogIn();
		// All three tab replies are registered before launch, because each tab sends its request
		// on its first pick.
		backend.answer("api/v2/users/m2/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":[]}}");
		backend.answer("api/v2/users/m2/stories", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"storyList\":"
				+ "[{\"title\":\"黑豆的一天\",\"readCount\":5,\"likeCount\":2}]}}");
		backend.answer("api/getdairylist.htm", "{\"returnCode\":\"000\",\"minId\":\"\",\"dataList\":[{\"newsId\":\"n1\",\"pic\":[\"a.jpg\"]}]}");
		PersonalActivity activity = openHomeOf("m2");

		// radio1 is videos, radio2 stories and radio3 diaries. Diaries go to getdairylist.htm with
		// m1 as accessing member and m2 as host.
		AppRun.click(activity, R.id.radio1);
		assertEquals("m1", backend.last("api/v2/users/m2/videos").param("accessMemberId"));
		AppRun.click(activity, R.id.radio2);
		assertEquals("GET", backend.last("api/v2/users/m2/stories").method);
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("黑豆的一天") && texts.contains("阅读：5    喜欢：2"));
		AppRun.click(activity, R.id.radio3);
		BackendStandIn.Request diaries = backend.last("api/getdairylist.htm");
		assertEquals("m1", diaries.param("accessMemberId"));
		assertEquals("m2", diaries.param("hostMemberId"));
		// Picking the diaries tab replaces the story rows shown before.
		assertFalse(AppRun.texts(activity).contains("黑豆的一天"));
	}

	// videos answering after another tab was picked stay out of that tab
	@Test
	public void lateVideosStayOutOfThePickedTab() {
		chatLogIn();
		backend.answer("api/v2/users/m2/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":[{\"id\":\"v1\",\"content\":\"黑豆跳水\"}]}}");
		backend.answer("api/v2/users/m2/stories", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"storyList\":[{\"title\":\"黑豆的一天\"}]}}");
		PersonalActivity activity = openHomeOf("m2");
		// The stories tab is picked first. radio1 and radio2 are then clicked back to back with no
		// settling between them, so the videos reply is handled after stories has been picked
		// again.
		AppRun.click(activity, R.id.radio2);

		activity.findViewById(R.id.radio1).performClick();
		activity.findViewById(R.id.radio2).performClick();
		AppRun.settle();

		assertEquals("m1", backend.last("api/v2/users/m2/videos").param("accessMemberId"));
		List<String> texts = AppRun.texts(activity);
		// The videos request was sent, yet its rows appear only after radio1 is picked later.
		assertTrue(texts.toString(), texts.contains("黑豆的一天") && !texts.contains("黑豆跳水"));
		AppRun.click(activity, R.id.radio1);
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("黑豆跳水"));
	}

	// a video row shown again for a video without topics keeps none of the topics it showed before
	@Test
	public void videoRowsShowOnlyTheirOwnTopics() {
		chatLogIn();
		StringBuilder videos = new StringBuilder();
		// Builds six videos, v1 to v6. The first five carry the topic "遛弯" and v6 carries none, so
		// scrolling down can reuse a row that showed a topic for v6.
		for (int i = 1; i <= 6; i++) {
			String topics = i < 6 ? ",\"topicList\":[{\"id\":\"t1\",\"topic\":\"遛弯\"}]" : "";
			videos.append(i > 1 ? "," : "").append("{\"id\":\"v").append(i).append("\",\"content\":\"视频").append(i).append("\"").append(topics).append("}");
		}
		backend.answer("api/v2/users/m2/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":[" + videos + "]}}");
		PersonalActivity activity = openHomeOf("m2");
		AppRun.click(activity, R.id.radio1);

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		View last = null;
		// Scrolls 150 px at a time, up to 60 times, idling the main looper after each step so the
		// list lays out. It stops when a child showing "视频6" appears; if none appears, last stays
		// null and assertNotNull fails.
		for (int i = 0; i < 60 && last == null; i++) {
			list.scrollBy(0, 150);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < list.getChildCount() && last == null; c++) {
				if (withText(list.getChildAt(c), "视频6") != null) last = list.getChildAt(c);
			}
		}
		assertNotNull(last);
		assertFalse(AppRun.texts(last).toString(), AppRun.texts(last).contains("遛弯"));
	}

	// the report screen sends the picked reason against the member
	@Test
	public void reportsTheMemberWithThePickedReason() {
		backend.answer("api/v2/reports", "{\"returnCode\":\"000\"}");
		// ReportActivity needs only reportedMemberId. The reporting member m1 comes from the login
		// in logIn.
		ReportActivity report = AppRun.launch(ReportActivity.class, new Intent().putExtra("reportedMemberId", "m2"));
		AppRun.click(report, R.id.reason2);
		AppRun.click(report, R.id.submitBtn);

		BackendStandIn.Request request = backend.last("api/v2/reports");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("fromMemberId"));
		assertEquals("m2", request.param("toMemberId"));
		// Picking reason2 sends the reason "广告骚扰" as a JSON body. After the success toast the
		// screen finishes.
		assertEquals("{\"reason\":\"广告骚扰\"}", request.body);
		assertEquals("[举报成功]", AppRun.toast());
		assertTrue(report.isFinishing());
	}

	// my own home page is my personal centre, whose "邀请好友" opens the contacts invitation
	@Test
	public void ownHomePageIsMyCentreAndOpensTheInvitation() {
		chatLogIn();
		// The same profile with memberId m1, so the counts stay and the friend label reads
		// "8位\n我的好友".
		backend.answer("api/v2/persons", PERSON.replace("\"m2\"", "\"m1\""));
		PersonalActivity activity = openHomeOf("m1");

		assertEquals("m1", backend.last("api/v2/persons").param("hostMemberId"));
		List<String> texts = AppRun.texts(activity);
		// On one's own page the title is "个人中心" instead of "TA的个人中心".
		assertTrue(texts.toString(), texts.contains("个人中心") && texts.contains("老王") && texts.contains("8位\n我的好友") && texts.contains("黑豆"));
		// On one's own page, config opens InviteActivity, and help opens MyQuestionActivity with
		// m1 as owner.
		AppRun.click(activity, R.id.config);
		assertEquals(InviteActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		AppRun.click(activity, R.id.help);
		Intent help = AppRun.started(activity);
		assertEquals(MyQuestionActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("m1", help.getStringExtra("ownerMemberId"));
	}
}
