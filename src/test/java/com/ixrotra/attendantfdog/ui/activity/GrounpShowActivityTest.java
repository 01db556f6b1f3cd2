/*
 * Tests the reminder group screen: loading the group with its topics, praising a topic, the
 * comment popup with replies, loading older topics, and posting a topic. @Before logs in a member
 * with a dog and scripts the group answer, which holds topics t2 and t1 in that order, so every
 * test opens the same list through open. Rows are found by their text and then climbed to the list
 * row. Each click is followed by a settle, so the answers arrive before the next check.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browsing a reminder's group, praising and posting there. */
@RunWith(RobolectricTestRunner.class)
public class GrounpShowActivityTest {

	/**
	 * This endpoint is loaded once when the screen opens, and all text assertions depend on its
	 * scripted answer.
	 */
	private static final String GROUP = "api/seeNoticeGroup.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
		// t2 comes before t1, so t1, the last topic shown, is the id the first load-more sends.
		backend.answer(GROUP, "{\"returnCode\":\"000\",\"creatorMemberId\":\"m9\",\"template\":{\"noticeName\":\"洗澡群\",\"topicsNum\":2,"
				+ "\"followNum\":40,\"creatorName\":\"小白\"},\"noticeTopics\":[{\"topicId\":\"t2\",\"content\":\"今天洗澡了\",\"ownerName\":\"阿黄\","
				+ "\"topicDate\":\"5分钟前\",\"attitudeNum\":3,\"commentNum\":1},{\"topicId\":\"t1\",\"content\":\"水温多少合适\",\"ownerName\":\"小黑\","
				+ "\"topicDate\":\"1天前\",\"attitudeNum\":0,\"commentNum\":0}]}");
	}

	/** As the reminder detail's group button opens it. */
	private GrounpShowActivity open() {
		// Template 12 is the id sent as templateId to every group endpoint in these tests.
		return AppRun.launch(GrounpShowActivity.class, new Intent().putExtra("template", 12).putExtra("canGoBack", true));
	}

	@Test
	public void showsTheGroupsTopicsAndPraisesOne() {
		GrounpShowActivity activity = open();

		BackendStandIn.Request request = backend.last(GROUP);
		assertEquals("GET", request.method);
		assertEquals("12", request.param("templateId"));
		assertEquals("d1", request.param("dogId"));
		List<String> texts = AppRun.texts(activity);
		// The header builds 2条 from topicsNum, 40人 from followNum and 小白的群组 from creatorName.
		assertTrue(texts.toString(), texts.contains("洗澡群") && texts.contains("2条") && texts.contains("40人") && texts.contains("小白的群组")
				&& texts.contains("今天洗澡了") && texts.contains("阿黄") && texts.contains("水温多少合适"));

		View topic = row(activity, "今天洗澡了");
		TextView praises = (TextView) topic.findViewById(R.id.groupPraiseCountsBtn);
		// The first praise sends the topic id and raises the count from 3 to 4.
		topic.findViewById(R.id.groupPraise).performClick();
		AppRun.settle();
		BackendStandIn.Request praise = backend.last("api/praiseTopic.htm");
		assertEquals("POST", praise.method);
		assertEquals("t2", praise.param("topicId"));
		assertEquals("4", praises.getText().toString());
		// A second tap on the same topic leaves the count at 4.
		topic.findViewById(R.id.groupPraise).performClick();
		AppRun.settle();
		assertEquals("4", praises.getText().toString());
	}

	// a topic's comments in the comment popup, and commenting on it
	@Test
	public void commentsOnATopicInTheCommentPopup() {
		backend.answer("api/getTopicCommentV2.htm", "{\"returnCode\":\"000\",\"minCommentId\":\"c1\",\"commentList\":[{\"id\":\"c1\","
				+ "\"memberId\":\"m5\",\"name\":\"小黑\",\"content\":\"水温37度\",\"time\":\"1小时前\"}]}");
		backend.answer("api/commentTopic.htm", "{\"returnCode\":\"000\",\"replyId\":\"c2\"}");
		GrounpShowActivity activity = open();
		View topic = row(activity, "今天洗澡了");

		// The comment button opens a popup and loads that topic's comments by topicId.
		topic.findViewById(R.id.groupComment).performClick();
		AppRun.settle();
		View popup = AppRun.popup().getContentView();
		assertEquals("t2", backend.last("api/getTopicCommentV2.htm").param("topicId"));
		assertTrue(AppRun.texts(popup).toString(), AppRun.texts(popup).contains("水温37度"));
		((TextView) popup.findViewById(R.id.commentEt)).setText("谢谢");
		popup.findViewById(R.id.sendMsgBtn).performClick();
		AppRun.settle();

		BackendStandIn.Request comment = backend.last("api/commentTopic.htm");
		assertEquals("POST", comment.method);
		assertEquals("t2", comment.param("topicId"));
		assertEquals("谢谢", comment.param("comment"));
		// replyMemberId is the logged-in member, m1, not the topic's owner.
		assertEquals("m1", comment.param("replyMemberId"));
		assertEquals("[评论成功]", AppRun.toast());
		assertTrue(AppRun.texts(popup).contains("谢谢"));
		// forkBtn closes the popup; the row's comment count, 1 in the group answer, now reads 2
		// after the new comment.
		popup.findViewById(R.id.forkBtn).performClick();
		AppRun.settle();
		assertEquals("2", ((TextView) row(activity, "今天洗澡了").findViewById(R.id.groupCommentCountsBtn)).getText().toString());
	}

	// tapping a member's comment makes the next comment a reply to them, and only that one
	@Test
	public void aReplyTargetEndsWithTheReply() {
		backend.answer("api/getTopicCommentV2.htm", "{\"returnCode\":\"000\",\"minCommentId\":\"c1\",\"commentList\":[{\"id\":\"c1\","
				+ "\"memberId\":\"m5\",\"name\":\"小黑\",\"content\":\"水温37度\",\"time\":\"1小时前\"}]}");
		backend.answer("api/commentTopic.htm", "{\"returnCode\":\"000\",\"replyId\":\"c2\"}");
		GrounpShowActivity activity = open();
		row(activity, "今天洗澡了").findViewById(R.id.groupComment).performClick();
		AppRun.settle();
		View popup = AppRun.popup().getContentView();

		((ListView) popup.findViewById(R.id.commentListView)).performItemClick(null, 1, 0);
		// Sent with nothing typed, this comment still goes out and carries m5 as atMemberId.
		popup.findViewById(R.id.sendMsgBtn).performClick();
		AppRun.settle();
		assertEquals("m5", backend.last("api/commentTopic.htm").param("atMemberId"));
		((TextView) popup.findViewById(R.id.commentEt)).setText("谢谢");
		popup.findViewById(R.id.sendMsgBtn).performClick();
		AppRun.settle();

		assertEquals("谢谢", backend.last("api/commentTopic.htm").param("comment"));
		// After one reply the target is cleared, so the following comment carries no atMemberId.
		assertNull(backend.last("api/commentTopic.htm").param("atMemberId"));
	}

	// "加载更多" under the topics loads the older ones after the last shown
	@Test
	@Config(qualifiers = "h1200dp")
	public void loadMoreAppendsOlderTopicsUntilThereAreNone() {
		backend.answer("api/getMoreTopicsInNoticeGroup.htm", "{\"returnCode\":\"000\",\"noticeTopics\":[{\"topicId\":\"t0\","
				+ "\"content\":\"第一次给狗洗澡\",\"ownerName\":\"小白\",\"topicDate\":\"3天前\"}]}");
		// The tall h1200dp screen set by @Config lets the list lay out the rows below the two
		// topics, 加载更多 included, because ListView only builds views for rows that fit.
		GrounpShowActivity activity = open();

		tapRow(activity, "加载更多");
		BackendStandIn.Request more = backend.last("api/getMoreTopicsInNoticeGroup.htm");
		assertEquals("GET", more.method);
		assertEquals("12", more.param("templateId"));
		// The older page is requested from the smallest shown topic id, t1 from the group answer.
		assertEquals("t1", more.param("minTopicId"));
		assertTrue(AppRun.texts(activity).contains("第一次给狗洗澡"));

		backend.answer("api/getMoreTopicsInNoticeGroup.htm", "{\"returnCode\":\"000\",\"noticeTopics\":[]}");
		tapRow(activity, "加载更多");
		// Once t0 is added, the next load-more asks from t0; an empty answer then shows 没有更多了.
		assertEquals("t0", backend.last("api/getMoreTopicsInNoticeGroup.htm").param("minTopicId"));
		assertTrue(AppRun.texts(activity).contains("没有更多了"));
	}

	// posting a text topic; an empty post is refused
	@Test
	public void postsATextTopicAndRefusesAnEmptyOne() {
		backend.answer("api/publicTopic.htm", "{\"returnCode\":\"000\",\"topicId\":3,\"topicDate\":\"刚刚\"}");
		GrounpShowActivity activity = open();

		// An empty commentEt is refused with a toast, and no post request is made.
		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("[内容不能为空]", AppRun.toast());
		assertNull(backend.last("api/publicTopic.htm"));

		AppRun.type(activity, R.id.commentEt, "用37度的水");
		AppRun.click(activity, R.id.sendMsgBtn);
		AppRun.settle();
		BackendStandIn.Request post = backend.last("api/publicTopic.htm");
		assertEquals("POST", post.method);
		assertEquals("用37度的水", post.param("content"));
		assertEquals("12", post.param("templateId"));
		assertEquals("m1", post.param("memberId"));
		assertEquals("d1", post.param("dogId"));
		// A text-only topic sends no pic.
		assertNull(post.param("pic"));
		assertEquals("[发布成功]", AppRun.toast());
		assertTrue(AppRun.texts(activity).contains("用37度的水"));
		// After success the input is emptied and the new topic appears in the list.
		assertEquals("", ((TextView) activity.findViewById(R.id.commentEt)).getText().toString());
	}

	/** Taps the list row holding the text, as a finger does (the list's item click). */
	private static void tapRow(GrounpShowActivity activity, String text) {
		// Calls performItemClick with the row's own position and id, because a plain click on the
		// row view would not reach the list's item-click listener.
		View row = row(activity, text);
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppRun.settle();
	}

	private static View row(GrounpShowActivity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!(view.getParent() instanceof ListView)) view = (View) view.getParent();
		return view;
	}

	private static View find(View root, String text) {
		// Hidden subtrees are skipped, so text that is not visible never matches.
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
