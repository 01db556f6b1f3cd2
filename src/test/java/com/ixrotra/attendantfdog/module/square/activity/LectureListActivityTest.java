/*
 * Covers the lecture list: one upcoming lecture with its chat group, followed by replays of past
 * lectures, paged with nextStr. The first test logs into the chat library as teacher to create a
 * private group, then logs in as m1, so the join from GroupSimpleDetailActivity is made by m1.
 * Clicking the replay row, the lecture row and the join button each start a screen that the test
 * reads back through AppRun.started. The second test covers a lecture without groupInfo, which
 * counts as ended and starts nothing. Because the chat manager is a shared singleton, @After logs
 * it out after every test.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.GroupSimpleDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The h1000dp qualifier gives a tall screen, so the rows clicked by adapter position are laid out
 * and findViewHolderForAdapterPosition does not return null for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LectureListActivityTest {

	private static final String HIGHLIGHTS = "api/getHighlights.htm";
	/**
	 * A login callback that ignores success, error and progress; the tests check the group
	 * membership, not the login result.
	 */
	private static final EMCallBack QUIET = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String error) {
		}

		public void onProgress(int progress, String status) {
		}
	};

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@After
	public void leaveChat() {
		// Logs out after each test, so the next test does not start logged in as the member this
		// test used.
		EMChatManager.getInstance().logout(null);
	}

	@Test
	public void lecturesShowPageAndJoinTheLectureGroup() throws Exception {
		EMChatManager.getInstance().login("teacher", "p", QUIET);
		// The group is created while teacher is logged in, so m1 is not yet a member; m1 logs in
		// right after, so the join later happens as m1.
		String groupId = EMGroupManager.getInstance().createPrivateGroup("周末大讲堂", "", new String[0], false).getGroupId();
		EMChatManager.getInstance().login("m1", "p", QUIET);
		// The lecture has isMember false and 3 online out of 50 members, shown as 空余位置：3/50.
		// nextStr p2 is what the later scroll must send back, and 20 replays make the list long
		// enough to scroll.
		backend.answer(HIGHLIGHTS, "{\"returnCode\":\"000\",\"nextStr\":\"p2\",\"auditoriumList\":[{\"subject\":\"幼犬喂养\",\"lecturer\":\"王医生\","
				+ "\"lectureTimeDesc\":\"周六 20:00\",\"pics\":[\"l.jpg\"],\"groupInfo\":{\"groupId\":\"" + groupId + "\",\"groupName\":\"周末大讲堂\","
				+ "\"isMember\":false,\"onlineNum\":3,\"memberCount\":50}}],\"highlightList\":[" + replays(20) + "]}");
		LectureListActivity activity = AppRun.launch(LectureListActivity.class, null);

		BackendStandIn.Request first = backend.last(HIGHLIGHTS);
		assertEquals("POST", first.method);
		assertEquals("m1", first.param("memberId"));
		// The first page request carries no nextStr at all, not an empty one.
		assertNull(first.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("幼犬喂养", "开讲时间：周六 20:00", "空余位置：3/50",
				"主讲人：王医生", "预约听课", "回顾1")));

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// The lecture sits at position 0, so position 1 is the first replay, newsId 301; its
		// number reaches the intent as the string "301".
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent replay = AppRun.started(activity);
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", replay.getAction());
		assertEquals("301", replay.getStringExtra("newsId"));

		// The scroll to the end asks for the next page with p2 from the first answer. The empty
		// lists in this answer add nothing, and scrolling back up lays out position 0 again for
		// the click below.
		backend.answer(HIGHLIGHTS, "{\"returnCode\":\"000\",\"nextStr\":\"p3\",\"auditoriumList\":[],\"highlightList\":[]}");
		list.scrollBy(0, 100000);
		AppRun.settle();
		assertEquals("p2", backend.last(HIGHLIGHTS).param("nextStr"));
		list.scrollBy(0, -100000);
		AppRun.settle();

		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent group = AppRun.started(activity);
		assertEquals(GroupSimpleDetailActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(groupId, group.getStringExtra("group_id"));
		// The lecture row passes its own button text, so the group screen offers 预约大讲堂 and not a
		// plain join.
		assertEquals("预约大讲堂", group.getStringExtra("button_text"));

		// Pressing addBtn joins m1 to the group created above, shows the toast and then starts
		// ChatActivity for that group id.
		AppRun.click(activity, R.id.addBtn);
		assertEquals("已加入群聊", AppRun.toast());
		assertTrue(EMGroupManager.getInstance().getGroup(groupId).getMembers().contains("m1"));
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(groupId, chat.getStringExtra("groupId"));
	}

	// a lecture without a group has ended and cannot be booked
	@Test
	public void endedLectureCannotBeBooked() {
		// The lecture has no groupInfo, which is what marks it as ended.
		backend.answer(HIGHLIGHTS, "{\"returnCode\":\"000\",\"nextStr\":\"p2\",\"auditoriumList\":[{\"subject\":\"幼犬喂养\",\"lecturer\":\"王医生\","
				+ "\"lectureTimeDesc\":\"周六 20:00\",\"pics\":[\"l.jpg\"]}],\"highlightList\":[]}");
		LectureListActivity activity = AppRun.launch(LectureListActivity.class, null);

		assertTrue(AppRun.texts(activity).contains("大讲堂已结束，敬请期待下次"));
		AppRun.click(activity, R.id.addBtn);
		assertEquals("[大讲堂已结束，敬请期待下一次]", AppRun.toast());
		// Pressing addBtn on an ended lecture only shows the toast; AppRun.started returns null
		// because no screen was started.
		assertNull(AppRun.started(activity));
	}

	/** Past lectures 301.., titled 回顾{n}. */
	private static String replays(int count) {
		StringBuilder json = new StringBuilder();
		// A comma goes before every entry but the first, keeping the JSON array valid. For count
		// 20, newsId runs 301 to 320 and titles run 回顾1 to 回顾20.
		for (int n = 1; n <= count; n++) {
			json.append(n > 1 ? "," : "").append("{\"newsId\":").append(300 + n).append(",\"contentType\":\"A\",\"title\":\"回顾").append(n)
					.append("\",\"lecturer\":\"李老师\",\"picList\":[\"h.jpg\"],\"pubDateStr\":\"上周\"}");
		}
		return json.toString();
	}
}
