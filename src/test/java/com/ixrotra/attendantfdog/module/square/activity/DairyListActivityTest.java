/*
 * Checks the diary feed screen against scripted replies. Setup saves a login model with member m1,
 * dog d1 and salt s9. feed builds a one-diary reply with 4 praises and 3 comments, and pullDown
 * and the footer click drive refresh and load-more. The feed loads by GET api/loadnews.htm with
 * contentType D. Load-more sends the minId of the loaded page, and refresh sends the newest id as
 * maxDairyId and puts new diaries on top. Praise and comment go through api/operateDairy.htm and
 * api/replyV9.htm. Other tests cover empty and failed loads, refusals, writing without a dog, and
 * leaving by back.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.module.integration.activity.AnimationIntegralActivity;
import com.ixrotra.attendantfdog.module.square.view.NewsModuleFragment;
import com.ixrotra.attendantfdog.module.square.view.WriteDiaryActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DairyListActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// Salt s9 feeds the praise sign. curDog d1 lets writeDiary open its screen, as the test
		// that drops the dog shows.
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"user\":{\"memberId\":\"m1\"},\"curDog\":{\"id\":\"d1\"},\"salt\":\"s9\"}", MLoginModel.class));
	}

	@Test
	public void diaryFeedLoadsRefreshesPagesAndOpensADiary() {
		backend.answer("api/loadnews.htm", feed("n5", "旺财", "今天 #散步# 真开心", "N"));
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);

		BackendStandIn.Request load = backend.last("api/loadnews.htm");
		assertEquals("GET", load.method);
		assertEquals("D", load.param("contentType"));
		assertEquals("m1", load.param("memberId"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(java.util.Arrays.asList("旺财", "今天 #散步# 真开心")));

		// This is scripted after launch. The footer click asks for diaries older than the minId n5
		// that the first page returned.
		backend.answer("api/loadmorenews.htm", feed("n2", "小白", "昨天的日记", "N"));
		AppRun.click(activity, R.id.refresh_list_footer_content);
		assertEquals("n5", backend.last("api/loadmorenews.htm").param("minId"));
		assertEquals("D", backend.last("api/loadmorenews.htm").param("contentType"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("昨天的日记"));

		backend.answer("api/refreshDairy.htm", feed("n7", "阿黄", "刚写的日记", "N"));
		pullDown((ListView) activity.findViewById(R.id.refreshListView));
		// Load-more has already added n2, yet refresh still sends n5, the newest id held. Its n7
		// diary lands above the first one.
		assertEquals("n5", backend.last("api/refreshDairy.htm").param("maxDairyId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.indexOf("刚写的日记") < texts.indexOf("今天 #散步# 真开心"));

		// After the refresh, position 1 is the n7 diary. publishTime is the pubTimeStr that feed
		// puts in every item.
		shadowOf((ListView) activity.findViewById(R.id.refreshListView)).performItemClick(1);
		Intent detail = AppRun.started(activity);
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("n7", detail.getStringExtra("newsId"));
		assertEquals("D", detail.getStringExtra("contentType"));
		assertEquals("3分钟前", detail.getStringExtra("publishTime"));

		shadowOf(activity).clickMenuItem(R.id.writeDiary);
		assertEquals(WriteDiaryActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	// a pull on an empty feed that brings nothing ends; a diary written then loads the feed
	@Test
	public void emptyDiaryFeedEndsThePullAndLoadsAfterAWrite() {
		backend.answer("api/loadnews.htm", "{\"returnCode\":\"000\",\"dataList\":[]}");
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.refreshListView);
		// The header progress being gone shows that the pull ended even though the reply brought
		// nothing.
		pullDown(list);
		assertEquals(View.GONE, list.findViewById(R.id.refresh_list_header_progress).getVisibility());

		backend.answer("api/loadnews.htm", feed("n5", "旺财", "今天真开心", "N"));
		shadowOf(activity).clickMenuItem(R.id.writeDiary);
		// Returning RESULT_WRITE_DIARY_OK from the write screen makes the activity load the feed
		// again, and this time it holds a diary.
		shadowOf(activity).receiveResult(AppRun.started(activity), NewsModuleFragment.RESULT_WRITE_DIARY_OK, null);
		AppRun.settle();
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("今天真开心"));
	}

	// a page that failed can be asked for again; a refused refresh ends the pull
	@Test
	public void failedPageIsAskedAgainAndARefusedRefreshEnds() {
		backend.answer("api/loadnews.htm", feed("n5", "旺财", "今天真开心", "N"));
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);
		// The unparsable reply makes this load-more fail. The second click must ask again for the
		// same page rather than treat the feed as finished.
		backend.answer("api/loadmorenews.htm", "{");
		AppRun.click(activity, R.id.refresh_list_footer_content);
		backend.answer("api/loadmorenews.htm", feed("n2", "小白", "昨天的日记", "N"));
		AppRun.click(activity, R.id.refresh_list_footer_content);
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("昨天的日记"));

		// A returnCode other than 000 on refresh must still end the pull.
		backend.answer("api/refreshDairy.htm", "{\"returnCode\":\"101\"}");
		ListView list = (ListView) activity.findViewById(R.id.refreshListView);
		pullDown(list);
		assertEquals(View.GONE, list.findViewById(R.id.refresh_list_header_progress).getVisibility());
	}

	// a refused load shows the server's message; without a dog nobody can write
	@Test
	public void diaryFeedShowsRefusalAndNeedsADogToWrite() {
		backend.answer("api/loadnews.htm", "{\"returnCode\":\"102\",\"returnAppSugMsg\":\"请稍后再试\"}");
		// This replaces the setup model with one that has no curDog.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);
		assertEquals("[请稍后再试]", AppRun.toast());

		shadowOf(activity).clickMenuItem(R.id.writeDiary);
		assertNull(AppRun.started(activity));
		assertEquals("[没有狗不能晒图哦，快去“个人”页面添加吧~]", AppRun.toast());
	}

	// one back press leaves the diary list
	@Test
	public void backLeavesTheDiaryList() {
		backend.answer("api/loadnews.htm", feed("n5", "旺财", "今天真开心", "N"));
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	// praising a diary in the list counts it at once and sends a signed praise; a second praise is refused
	@Test
	public void praisingADiarySendsSignedPraiseOnce() throws Exception {
		backend.answer("api/loadnews.htm", feed("n5", "旺财", "今天真开心", "N"));
		backend.answer("api/operateDairy.htm", "{\"returnCode\":\"000\",\"score\":2}");
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);

		AppRun.click(activity, R.id.diaryPraise);
		BackendStandIn.Request praise = backend.last("api/operateDairy.htm");
		assertEquals("POST", praise.method);
		assertEquals("n5", praise.param("newsId"));
		assertEquals("P", praise.param("operateType"));
		// The expected sign is the MD5 of names and values joined in key order memberId, newsId,
		// operateType, followed by the salt in braces.
		assertEquals(md5("memberIdm1newsIdn5operateTypeP{s9}"), praise.param("sign"));
		TextView count = (TextView) activity.findViewById(R.id.diaryPraiseCountsBtn);
		// The praise count of 4 from feed shows 5 at once and the button turns selected. The
		// returned score of 2 is passed to the integral animation screen.
		assertEquals("5", count.getText().toString());
		assertTrue(count.isSelected());
		assertEquals("[点赞成功]", AppRun.toast());
		Intent score = AppRun.started(activity);
		assertEquals(AnimationIntegralActivity.class.getName(), score.getComponent().getClassName());
		assertEquals(2, score.getIntExtra("score", 0));

		// After reset no earlier request is on record, so a null last request proves that the
		// second praise sent nothing.
		backend.reset();
		AppRun.click(activity, R.id.diaryPraise);
		assertEquals("[已经赞过了，不能取消哦]", AppRun.toast());
		assertNull(backend.last("api/operateDairy.htm"));
	}

	// the comment button of a diary in the list opens the comment popup, which sends the comment and counts it
	@Test
	public void commentingADiaryFromTheListSendsTheComment() {
		backend.answer("api/loadnews.htm", feed("n5", "旺财", "今天真开心", "N"));
		backend.answer("api/getDairyComments.htm", "{\"returnCode\":\"000\",\"commentList\":[{\"id\":\"c1\",\"memberId\":\"m3\",\"name\":\"小黑\",\"content\":\"好可爱\"}]}");
		backend.answer("api/replyV9.htm", "{\"returnCode\":\"000\",\"replyId\":\"c2\"}");
		DairyListActivity activity = AppRun.launch(DairyListActivity.class, null);

		AppRun.click(activity, R.id.diaryComment);
		PopupWindow popup = AppRun.popup();
		assertEquals("n5", backend.last("api/getDairyComments.htm").param("newsId"));
		((EditText) popup.getContentView().findViewById(R.id.commentEt)).setText("真棒");
		popup.getContentView().findViewById(R.id.sendMsgBtn).performClick();
		AppRun.settle();
		BackendStandIn.Request reply = backend.last("api/replyV9.htm");
		assertEquals("POST", reply.method);
		assertEquals("n5", reply.param("newsId"));
		assertEquals("m1", reply.param("replyMemberId"));
		assertEquals("真棒", reply.param("comment"));
		assertEquals("[评论成功]", AppRun.toast());

		// Closing the popup updates the row: the 3 comments from feed plus the one just sent give
		// 4.
		popup.getContentView().findViewById(R.id.forkBtn).performClick();
		AppRun.settle();
		assertEquals("4", ((TextView) activity.findViewById(R.id.diaryCommentCountsBtn)).getText().toString());
	}

	/**
	 * minId equals the single newsId, which makes the minId and maxDairyId sent later predictable.
	 * The praised value goes straight into isPraised, and the picture list is empty.
	 */
	private static String feed(String newsId, String pubMan, String content, String praised) {
		return "{\"returnCode\":\"000\",\"accessTime\":\"1700000000000\",\"minId\":\"" + newsId + "\",\"dataList\":[{\"newsId\":\""
				+ newsId + "\",\"contentType\":\"D\",\"pubMan\":\"" + pubMan + "\",\"content\":\"" + content + "\",\"pubTimeStr\":\"3分钟前\","
				+ "\"avatar\":\"a.jpg\",\"pubMemberId\":\"m2\",\"praiseNum\":\"4\",\"commentNum\":\"3\",\"isPraised\":\"" + praised + "\",\"pic\":[]}]}";
	}

	/** The user's drag downwards at the top of the list. */
	private static void pullDown(ListView list) {
		// The drag presses at y 100 at time 0, moves to 200, 300 and 500 at 10 ms steps, and
		// releases at 500 after 50 ms. That is a 400 px drag downwards.
		float[] ys = {100, 200, 300, 500};
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 500, 0));
		AppRun.settle();
	}

	private static String md5(String text) throws Exception {
		// Signum 1 keeps the digest positive. %032x restores the leading zeros that BigInteger
		// drops, so the result is always 32 lowercase hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
