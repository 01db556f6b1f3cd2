/*
 * Exercises VideoDetailActivity against the test backend. It loads a video by the "videoId" extra
 * together with its comments, and shows the publisher, text, topics, praise count and the comment
 * title with its count. It then accepts a praise and a reply to an existing comment. A second test
 * checks the refusals for an already praised video and for an empty comment, and that a video
 * without url shows the noVideo view. The tall window qualifier gives the RecyclerView room to lay
 * out the title and comment rows as children, which commentRow searches.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A short video with its publisher, topics, praises and comments; praise it and comment on a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VideoDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void videoShowsItsDetailAndTakesPraiseAndAReply() {
		// video(false) builds a video that m1 has not praised yet, with praiseCount 1 and one
		// praiser.
		backend.answer("api/v2/videos/v1", video(false));
		backend.answer("api/v2/videos/v1/comments", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"commentList\":"
				+ "[{\"comment\":\"真棒\",\"time\":\"1分钟前\",\"commenter\":{\"memberId\":\"m3\",\"nickname\":\"小刚\"}}]}}");
		VideoDetailActivity activity = AppRun.launch(VideoDetailActivity.class, video("v1"));

		assertEquals("m1", backend.last("api/v2/videos/v1").param("memberId"));
		assertEquals("GET", backend.last("api/v2/videos/v1/comments").method);
		List<String> texts = AppRun.texts(activity);
		// 1 is the praise count, and 全部评论（1） is the comment title counting the one comment.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("小红", "跑步", "#遛狗#", "1", "全部评论（1）", "小刚", "真棒")));

		AppRun.click(activity, R.id.groupPraise);
		BackendStandIn.Request praise = backend.last("api/v2/videos/v1/praises");
		assertEquals("POST", praise.method);
		assertEquals("m1", praise.param("memberId"));
		// After the POST the shown praise count goes from 1 to 2.
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("2"));

		commentRow(activity).performClick();
		// Tapping a comment turns the next one into a reply: the hint becomes //@, the commenter's
		// nickname, a colon and their comment.
		assertEquals("//@小刚:真棒", ((EditText) activity.findViewById(R.id.commentEt)).getHint().toString());
		AppRun.type(activity, R.id.commentEt, "同意");
		AppRun.click(activity, R.id.sendMsgBtn);
		BackendStandIn.Request comment = backend.last("api/v2/videos/v1/comments");
		assertEquals("POST", comment.method);
		// The reply sent is the typed text with the hint appended, naming m1 as commenter and m3
		// as the author replied to. Comparing the exact string makes the field order part of the
		// check.
		assertEquals("{\"atCommenterName\":\"小刚\",\"commenterMemberId\":\"m1\",\"atCommenterMemberId\":\"m3\",\"content\":\"同意//@小刚:真棒\"}", comment.body);
		// The new comment appears at once with the time 刚刚, and the title count rises to 2.
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(Arrays.asList("全部评论（2）", "同意//@小刚:真棒", "刚刚")));
	}

	// a second praise and an empty comment are refused here; a video without address says so
	@Test
	public void secondPraiseAndEmptyCommentAreRefusedAndAMissingVideoSaysSo() {
		// video(true) marks the video as already praised by m1.
		backend.answer("api/v2/videos/v1", video(true));
		backend.answer("api/v2/videos/v1/comments", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"commentList\":[]}}");
		VideoDetailActivity activity = AppRun.launch(VideoDetailActivity.class, video("v1"));

		AppRun.click(activity, R.id.groupPraise);
		assertEquals("[已经赞过了]", AppRun.toast());
		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("[评论内容不能为空]", AppRun.toast());
		assertNull(backend.last("api/v2/videos/v1/praises"));
		// The last comments request is still the initial GET, so the empty comment was never
		// posted.
		assertEquals("GET", backend.last("api/v2/videos/v1/comments").method);

		// A detail without url must show noVideo.
		backend.answer("api/v2/videos/v2", "{\"returnCode\":\"000\",\"data\":{\"id\":\"v2\"}}");
		VideoDetailActivity missing = AppRun.launch(VideoDetailActivity.class, video("v2"));
		assertEquals(View.VISIBLE, missing.findViewById(R.id.noVideo).getVisibility());
	}

	/**
	 * Both tests use the same JSON except for isPraised; its id is v1 whatever path it answers.
	 */
	private static String video(boolean praised) {
		return "{\"returnCode\":\"000\",\"data\":{\"id\":\"v1\",\"url\":\"http://media.example/v1.mp4\",\"content\":\"跑步\",\"praiseCount\":1,"
				+ "\"commentCount\":1,\"isPraised\":" + praised + ",\"publisher\":{\"memberId\":\"m2\",\"nickname\":\"小红\"},"
				+ "\"topicList\":[{\"id\":\"t1\",\"topic\":\"#遛狗#\"}],\"praiseList\":[{\"memberId\":\"m3\",\"nickname\":\"小刚\"}]}}";
	}

	private static Intent video(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", id);
	}

	/** The row of the first comment: the row after the title "全部评论（n）". */
	private static View commentRow(VideoDetailActivity activity) {
		// Only laid-out rows are children, so this relies on the tall window set on the class.
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// Stops one before the last child so that i + 1 always names a child.
		for (int i = 0; i < list.getChildCount() - 1; i++) {
			View child = list.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("全部评论")) return list.getChildAt(i + 1);
		}
		// Reached when no title row followed by another row was laid out.
		throw new AssertionError("no comment row");
	}
}
