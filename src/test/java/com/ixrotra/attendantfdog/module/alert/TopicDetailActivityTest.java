/*
 * Robolectric tests of the topic detail screen. Each test logs in a member through Session,
 * registers JSON replies for the API paths the screen calls and launches it with a diary intent.
 * It then checks the requests recorded and the texts on screen. The tests cover loading a detail,
 * replying to a comment and praising it, paging older comments by minCommentId, refusing empty or
 * rejected comments, and reloading a topic that came back without content.
 */
package com.ixrotra.attendantfdog.module.alert;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1000dp qualifier gives the screen a 1000dp height, so the list lays out more rows than a
 * default screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TopicDetailActivityTest {

	/**
	 * One diary detail with one comment (c1, by 小白, member m3) and one praiser. minCommentId c1 is
	 * the cursor that the older-comments request must send back.
	 */
	private static final String DETAIL = "{\"returnCode\":\"000\",\"hasContent\":true,\"isPraised\":false,\"minCommentId\":\"c1\","
			+ "\"pubContent\":{\"id\":5,\"contentType\":\"D\",\"memberId\":\"m2\",\"name\":\"旺财\",\"content\":\"散步 #遛狗# 好开心\","
			+ "\"praiseNum\":4,\"commentNum\":1,\"pubDateStr\":\"3分钟前\"},"
			+ "\"praiseList\":[{\"memberId\":\"m4\",\"dogName\":\"阿黄\"}],"
			+ "\"commentList\":[{\"id\":\"c1\",\"memberId\":\"m3\",\"name\":\"小白\",\"content\":\"好可爱\",\"time\":\"1分钟前\"}]}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		// fresh returns the backend used by this test; answer sets the reply for a path, and last
		// returns the latest request to it, or null when none was made.
		backend = AppRun.fresh();
		// The logged-in member m1 and salt s9 reappear below as request parameters and in the
		// reply signature.
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"user\":{\"memberId\":\"m1\"},\"curDog\":{\"id\":\"d1\",\"nickname\":\"豆豆\"},\"salt\":\"s9\"}", MLoginModel.class));
	}

	@Test
	public void diaryDetailShowsCommentsRepliesAndPraises() throws Exception {
		backend.answer("api/getMsgDetail.htm", DETAIL);
		backend.answer("api/replyV9.htm", "{\"returnCode\":\"000\",\"replyId\":\"c2\"}");
		backend.answer("api/operateDairy.htm", "{\"returnCode\":\"000\"}");
		// Launching sends the detail request at once, so it can be read right after.
		TopicDetailActivity activity = AppRun.launch(TopicDetailActivity.class, diary());

		BackendStandIn.Request detail = backend.last("api/getMsgDetail.htm");
		// newsId here is the intent extra n5. Requests made after loading use the pubContent id 5
		// from the reply.
		assertEquals("n5", detail.param("newsId"));
		assertEquals("D", detail.param("contentType"));
		assertEquals("m1", detail.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		// The praise row shows the number of praisers: one entry in praiseList gives 1人赞过.
		assertTrue(texts.toString(), texts.contains("旺财") && texts.contains("散步 #遛狗# 好开心") && texts.contains("好可爱") && texts.contains("1人赞过"));

		// Row 3 of the inner list is the comment by 小白. Tapping it fills the comment box with a
		// reply prefix and makes m3 the member being answered.
		shadowOf(list(activity)).performItemClick(3);
		EditText edit = (EditText) activity.findViewById(R.id.commentEt);
		assertEquals("//@小白:好可爱", edit.getText().toString());
		edit.setText("//@小白:好可爱 同意");
		AppRun.click(activity, R.id.sendMsgBtn);
		BackendStandIn.Request reply = backend.last("api/replyV9.htm");
		assertEquals("POST", reply.method);
		assertEquals("5", reply.param("newsId"));
		assertEquals("m3", reply.param("atMemberId"));
		assertEquals("m1", reply.param("replyMemberId"));
		// The expected sign is each parameter name followed by its value, in name order, then the
		// salt s9 in braces, hashed with md5 below.
		assertEquals(md5("atMemberIdm3comment//@小白:好可爱 同意contentTypeDnewsId5replyMemberIdm1{s9}"), reply.param("sign"));
		assertEquals("[评论成功]", AppRun.toast());
		// A successful reply adds the new comment to the list and clears the box.
		assertTrue(AppRun.texts(activity).contains("//@小白:好可爱 同意"));
		assertEquals("", edit.getText().toString());

		AppRun.click(activity, R.id.groupPraise);
		BackendStandIn.Request praise = backend.last("api/operateDairy.htm");
		assertEquals("P", praise.param("operateType"));
		assertEquals("5", praise.param("newsId"));
		// The praise counter goes from DETAIL's 4 to 5, and the praiser line from one member to
		// two.
		assertEquals("5", ((TextView) activity.findViewById(R.id.groupPraiseCountsBtn)).getText().toString());
		assertTrue(AppRun.texts(activity).contains("2人赞过"));
		assertEquals("[点赞成功]", AppRun.toast());
	}

	// more comments are paged with minCommentId
	@Test
	public void pullingUpLoadsOlderComments() {
		backend.answer("api/getMsgDetail.htm", DETAIL);
		TopicDetailActivity activity = AppRun.launch(TopicDetailActivity.class, diary());

		backend.answer("api/getCommentsV2.htm", "{\"returnCode\":\"000\",\"minCommentId\":\"c0\","
				+ "\"commentList\":[{\"id\":\"c0\",\"memberId\":\"m5\",\"name\":\"球球\",\"content\":\"第一个评论\",\"time\":\"1小时前\"}]}");
		// Dragging up at the list's end asks for older comments, not for the detail again.
		pullUp(activity.findViewById(R.id.pullToRefreshListView));
		BackendStandIn.Request more = backend.last("api/getCommentsV2.htm");
		assertEquals("5", more.param("newsId"));
		// The cursor sent is the minCommentId from the detail reply.
		assertEquals("c1", more.param("minCommentId"));
		assertEquals("D", more.param("contentType"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("好可爱") && texts.contains("第一个评论"));
	}

	// an empty comment is refused; a comment the server refuses shows its message
	@Test
	public void emptyOrRefusedCommentsAreNotAdded() {
		backend.answer("api/getMsgDetail.htm", DETAIL);
		TopicDetailActivity activity = AppRun.launch(TopicDetailActivity.class, diary());

		// The row count before the attempts, compared again at the end.
		int rows = list(activity).getCount();
		// With an empty box nothing is sent; the screen only shows a toast.
		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("[请输入评论内容]", AppRun.toast());
		assertNull(backend.last("api/replyV9.htm"));

		// A non-000 returnCode makes the screen show returnAppSugMsg as a toast and leave the list
		// as it was.
		backend.answer("api/replyV9.htm", "{\"returnCode\":\"201\",\"returnAppSugMsg\":\"评论太频繁\"}");
		AppRun.type(activity, R.id.commentEt, "汪");
		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("汪", backend.last("api/replyV9.htm").param("comment"));
		assertEquals("[评论太频繁]", AppRun.toast());
		assertEquals(rows, list(activity).getCount());
	}

	// a topic without content can be pulled again, which asks for its detail once more
	@Test
	public void pullingUpAnEmptyTopicLoadsItsDetailAgain() {
		// hasContent false shows the no-content image and hides the progress bar.
		backend.answer("api/getMsgDetail.htm", "{\"returnCode\":\"000\",\"hasContent\":false}");
		TopicDetailActivity activity = AppRun.launch(TopicDetailActivity.class, diary());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noConetentIv).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		// Clears the recorded requests, so last() below can only find the request made by the
		// pull.
		backend.reset();
		backend.answer("api/getMsgDetail.htm", DETAIL);
		pullUp(activity.findViewById(R.id.pullToRefreshListView));
		// With no content loaded the pull repeats the detail request with the intent's newsId.
		assertEquals("n5", backend.last("api/getMsgDetail.htm").param("newsId"));
		assertTrue(AppRun.texts(activity).contains("好可爱"));
	}

	/** The intent the diary feed puts for a row. */
	private static Intent diary() {
		// Extras the screen reads on start: the topic id and type, and the publish time and
		// avatar.
		Intent intent = new Intent();
		intent.putExtra("newsId", "n5");
		intent.putExtra("contentType", "D");
		intent.putExtra("publishTime", "3分钟前");
		intent.putExtra("avatar", "a.jpg");
		return intent;
	}

	private static ListView list(TopicDetailActivity activity) {
		// The pull-to-refresh wrapper holds the real ListView, which owns the rows and item
		// clicks.
		return ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
	}

	/** The user's drag upwards at the end of a pull-to-refresh list. */
	private static void pullUp(View list) {
		// Finger y positions: a down at 300, then moves up to 0, a 300 px drag overall.
		float[] ys = {300, 280, 270, 0};
		for (int i = 0; i < ys.length; i++) {
			// Event times step by 10 ms from a down time of 0; x stays at 100.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 0, 0));
		// settle lets the release animation and the request it starts finish before the asserts.
		AppRun.settle();
	}

	private static String md5(String text) throws Exception {
		// BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32 hex
		// digits, keeping leading zeros.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
