/*
 * Exercises IntegrationPageActiviy, the coin task list, against an earnMoreGrade reply assembled
 * with the task helper. The first case checks that the GET carries memberId m1, that totals,
 * reward descriptions and task rows render, and that the draft, question and video areas and the
 * exchange-prize menu item each start their screen. The second case runs on a 2000dp-tall
 * configuration with fewer tasks and also checks the one-off and other section headings and the
 * disposable task.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.square.activity.PublicStoryListActivity;
import com.ixrotra.attendantfdog.module.square.activity.QuestionListActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task list for earning coins, and where its tasks lead. The list's adapter builds the Qiniu client (OkHttp 3, which needs the JDK's TLS provider), hence Conscrypt off. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IntegrationPageActiviyTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// opened from the wallet's 赚更多管家币
	@Test
	public void showsTheTasksAndOpensWhereTheyAreDone() {
		// There are four daily tasks, four other tasks and one disposable task. For the first
		// daily task, doneCount 1 and totalCount 3 become the text 1/3, and score 5 becomes "+5
		// 管家币".
		backend.answer("api/earnMoreGrade.htm", "{\"returnCode\":\"000\",\"totalScore\":120,\"todayScore\":15,"
				+ "\"getRewardModelList\":[{\"desc\":\"发视频得20币\"},{\"desc\":\"投稿得10币\"},{\"desc\":\"答题得5币\"}],"
				+ "\"gradeModelList\":[" + task("发日志", 5, 1, 3) + "," + task("回复日志", 2, 0, 5) + "," + task("点赞", 1, 5, 5) + "," + task("分享", 3, 0, 2) + "],"
				+ "\"otherGradeModelList\":[" + task("完善资料", 10, 0, 1) + "," + task("上传头像", 10, 1, 1) + "," + task("绑定手机", 10, 0, 1) + "," + task("关注专栏", 10, 0, 1) + "],"
				+ "\"disposableGradeModelList\":[" + task("生日奖励", 50, 0, 1) + "]}");

		IntegrationPageActiviy activity = AppRun.launch(IntegrationPageActiviy.class, null);

		BackendStandIn.Request request = backend.last("api/earnMoreGrade.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("120", "发视频得20币", "投稿得10币", "答题得5币", "每日奖励",
				"发日志", "+5 管家币", "1/3", "回复日志", "0/5")));

		// Each click is read back through AppRun.started before the next click, so each assertion
		// checks the intent from the click just made.
		AppRun.click(activity, R.id.draftArea);
		assertEquals(PublicStoryListActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		AppRun.click(activity, R.id.questionArea);
		assertEquals(QuestionListActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		AppRun.click(activity, R.id.videoArea);
		Intent video = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), video.getComponent().getClassName());
		// The video area returns to the main tab with task extra 10, instead of opening a list
		// screen like the other two areas.
		assertEquals(10, video.getIntExtra("task", 0));

		// exchangePrize is an options-menu item, so it is clicked through the shadow activity
		// rather than found as a view.
		shadowOf(activity).clickMenuItem(R.id.exchangePrize);
		assertEquals(WelfareActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	// a day that offers fewer than four daily tasks
	@Test
	@Config(qualifiers = "w360dp-h2000dp")
	public void showsTheTasksOfADayWithTwoDailyTasks() {
		backend.answer("api/earnMoreGrade.htm", "{\"returnCode\":\"000\",\"totalScore\":120,\"todayScore\":15,"
				+ "\"getRewardModelList\":[{\"desc\":\"发视频得20币\"},{\"desc\":\"投稿得10币\"},{\"desc\":\"答题得5币\"}],"
				+ "\"gradeModelList\":[" + task("发日志", 5, 1, 3) + "," + task("点赞", 1, 5, 5) + "],"
				+ "\"otherGradeModelList\":[" + task("完善资料", 10, 0, 1) + "],"
				+ "\"disposableGradeModelList\":[" + task("生日奖励", 50, 0, 1) + "]}");

		IntegrationPageActiviy activity = AppRun.launch(IntegrationPageActiviy.class, null);

		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("每日奖励", "发日志", "点赞", "一次性奖励", "完善资料", "其他奖励",
				"生日奖励", "+50 管家币")));
	}

	/**
	 * Builds one task object as JSON text, with desc set to the name followed by 说明. For example,
	 * task("发日志", 5, 1, 3) yields score 5, doneCount 1 and totalCount 3. The name is inserted
	 * unescaped, so it must not contain a double quote.
	 */
	private static String task(String name, int score, int done, int total) {
		return "{\"name\":\"" + name + "\",\"desc\":\"" + name + "说明\",\"score\":" + score + ",\"doneCount\":" + done + ",\"totalCount\":" + total + "}";
	}
}
