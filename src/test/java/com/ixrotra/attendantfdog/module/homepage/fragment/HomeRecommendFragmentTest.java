/*
 * Runs the home feed inside TabMainActivity against canned getHomePageV11.htm replies and checks
 * how each section renders and which screen its rows open. Reminder rows word their title by
 * remainDays, and the other sections open the period page, the group, the shop page and the news
 * screen. Confirming today's reminder goes through a dialog: accepting posts a signed
 * confirmNoticeV8.htm, opens RemindEditorActivity with the returned topic and reloads the feed
 * once, while cancelling sends nothing. The helpers text, row and count find views by exact
 * visible text and tally requests by path suffix.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.tools.MD5;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentManageActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.PeriodDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.RemindEditorActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home feed (Main, tab 养宠, 管家推荐) with today's reminders, and marking one done there. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendFragmentTest {

	/**
	 * Path suffix of the feed request, used to set its answer, read its last request and count
	 * reloads.
	 */
	private static final String HOME_PAGE = "api/getHomePageV11.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"IT\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\",\"birthDesc\":\"1岁\"}}", MLoginModel.class));
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		// Main's other tabs load with it
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[]}");
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
	}

	@Test
	public void showsTodaysRemindersAndOpensThemAndTheirManagement() {
		// Three reminders, one for each wording: due today, days ahead, and overdue.
		backend.answer(HOME_PAGE, "{\"returnCode\":\"000\",\"noticeList\":[{\"id\":7,\"noticeTitle\":\"洗澡\",\"remainDays\":0},"
				+ "{\"id\":8,\"noticeTitle\":\"驱虫\",\"remainDays\":3,\"participateId\":\"p8\"},{\"id\":9,\"noticeTitle\":\"体检\",\"remainDays\":-2}]}");

		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);

		BackendStandIn.Request request = backend.last(HOME_PAGE);
		assertEquals("GET", request.method);
		// The feed is requested by the current dog's id d1 from the saved login model.
		assertEquals("d1", request.param("dogId"));
		List<String> texts = AppRun.texts(activity);
		// remainDays 0 gives 今天记得洗澡哦; 3 gives 距离驱虫还有 with 3天; -2 gives 体检已过期 with 2天 and the sign
		// dropped. The section title starts with the nickname 旺财.
		assertTrue(texts.toString(), texts.contains("旺财的专属提醒") && texts.contains("今天记得洗澡哦")
				&& texts.contains("距离驱虫还有") && texts.contains("3天") && texts.contains("体检已过期") && texts.contains("2天"));

		row(activity, "距离驱虫还有").performClick();
		Intent detail = AppRun.started(activity);
		assertEquals(IncidentDetailActivity.class.getName(), detail.getComponent().getClassName());
		// getLongExtra returns 8L only if the reminder's id was put as a long; it travels along
		// with the title and participateId.
		assertEquals(8L, detail.getLongExtra("alertId", 0));
		assertEquals("驱虫", detail.getStringExtra("title"));
		assertEquals("p8", detail.getStringExtra("participateId"));

		// The text view itself is clicked, so 管理 must carry its own click listener rather than
		// relying on its row.
		text(activity, "管理").performClick();
		assertEquals(IncidentManageActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	// the other sections of the feed, each row opening its screen
	@Test
	@Config(qualifiers = "h2400dp")
	public void showsEveryFeedSectionAndOpensItsRows() {
		// Under the h2400dp qualifier the screen is tall enough for the RecyclerView to lay out
		// every section's rows, which the text lookups need, since a RecyclerView binds only rows
		// that fit.
		backend.answer(HOME_PAGE, "{\"returnCode\":\"000\",\"periodList\":[{\"id\":1,\"noticeTitle\":\"换毛期\",\"participateId\":\"p1\","
				+ "\"type\":\"HM\",\"startDays\":0,\"totalDays\":30}],\"columnList\":[{\"id\":3,\"noticeName\":\"换毛期护理\"}],"
				+ "\"auditoriumList\":[{\"id\":4,\"subject\":\"狗狗营养课\",\"lecturer\":\"李医生\",\"pics\":[\"a.jpg\"],"
				+ "\"groupInfo\":{\"groupId\":\"g1\",\"groupName\":\"营养群\",\"onlineNum\":3,\"memberCount\":9}}],"
				+ "\"goodsList\":[{\"id\":5,\"title\":\"狗粮\",\"price\":\"9.90\",\"shoppingUrl\":\"http://shop.example/1\"}],"
				+ "\"newsList\":[{\"newsId\":11,\"title\":\"春季养狗须知\",\"contentType\":\"N\",\"picList\":[\"n.jpg\"]}],"
				+ "\"qaList\":[{\"id\":12,\"question\":\"狗狗不吃饭\",\"tagDesc\":\"饮食\",\"memberId\":\"m7\",\"picList\":[]}]}");

		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);

		List<String> texts = AppRun.texts(activity);
		// startDays 0 reads as 换毛期开始啦, and the question row puts its tagDesc in 【】 before the
		// question.
		assertTrue(texts.toString(), texts.contains("换毛期开始啦") && texts.contains("换毛期护理") && texts.contains("狗狗营养课")
				&& texts.contains("预约听课") && texts.contains("狗粮") && texts.contains("春季养狗须知") && texts.contains("【饮食】狗狗不吃饭"));
		row(activity, "换毛期开始啦").performClick();
		Intent period = AppRun.started(activity);
		assertEquals(PeriodDetailActivity.class.getName(), period.getComponent().getClassName());
		assertEquals("p1", period.getStringExtra("participateId"));
		// The feed's period row sends isCur N along with the participateId.
		assertEquals("N", period.getStringExtra("isCur"));
		row(activity, "狗狗营养课").performClick();
		// The lecture row opens with the groupInfo's groupId as group_id.
		assertEquals("g1", AppRun.started(activity).getStringExtra("group_id"));
		row(activity, "狗粮").performClick();
		// The goods row passes its shoppingUrl as url.
		assertEquals("http://shop.example/1", AppRun.started(activity).getStringExtra("url"));
		row(activity, "春季养狗须知").performClick();
		Intent news = AppRun.started(activity);
		// News opens by action rather than by class, and the numeric newsId 11 arrives as a string
		// extra.
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", news.getAction());
		assertEquals("11", news.getStringExtra("newsId"));
	}

	// with no reminder the feed shows the manage row, which opens the management
	@Test
	public void withoutRemindersTheManageRowOpensTheManagement() {
		// An empty noticeList replaces the reminder rows with one hint row.
		backend.answer(HOME_PAGE, "{\"returnCode\":\"000\",\"noticeList\":[]}");

		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);

		// Here the whole row is clicked, unlike the 管理 text in the first test.
		row(activity, "暂时没有提醒，点击“管理”添加").performClick();
		assertEquals(IncidentManageActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	@Test
	public void confirmingTodaysReminderSendsSignedConfirmAndOpensTheFollowUp() {
		backend.answer(HOME_PAGE, "{\"returnCode\":\"000\",\"noticeList\":[{\"id\":7,\"noticeTitle\":\"洗澡\",\"remainDays\":0}]}");
		// The topic in this answer becomes the follow-up editor's content extra.
		backend.answer("api/confirmNoticeV8.htm", "{\"returnCode\":\"000\",\"isConflict\":\"N\",\"topic\":\"洗澡完成\"}");
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		// Loads so far are counted, so the check below sees exactly the one reload the
		// confirmation causes.
		int homeLoads = count(HOME_PAGE);

		AppRun.click(activity, R.id.addBtn);
		// addBtn first shows a confirmation dialog; as the cancel test shows, nothing is sent
		// unless its confirm button is pressed.
		assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("确认完成提醒"));
		text(AppRun.dialog().getWindow().getDecorView(), "确定").performClick();
		AppRun.settle();

		BackendStandIn.Request confirm = backend.last("api/confirmNoticeV8.htm");
		assertEquals("POST", confirm.method);
		// alertId 7 comes from the reminder, and dogId d1 from the current dog.
		assertEquals("7", confirm.param("alertId"));
		assertEquals("d1", confirm.param("dogId"));
		// The expected sign is MD5.encrypt over the keys and values in alphabetical order with the
		// salt s1 in braces: alertId7dogIdd1{s1}.
		assertEquals(MD5.encrypt("alertId7dogIdd1{s1}"), confirm.param("sign"));
		Intent followUp = AppRun.started(activity);
		assertEquals(RemindEditorActivity.class.getName(), followUp.getComponent().getClassName());
		assertEquals("洗澡完成", followUp.getStringExtra("content"));
		// Confirming also refreshes the feed exactly once.
		assertEquals(homeLoads + 1, count(HOME_PAGE));
	}

	// cancelling the confirmation sends nothing
	@Test
	public void cancellingTheConfirmationSendsNothing() {
		backend.answer(HOME_PAGE, "{\"returnCode\":\"000\",\"noticeList\":[{\"id\":7,\"noticeTitle\":\"洗澡\",\"remainDays\":0}]}");
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);

		AppRun.click(activity, R.id.addBtn);
		// Only the dialog's cancel button is pressed here.
		text(AppRun.dialog().getWindow().getDecorView(), "取消").performClick();
		AppRun.settle();

		// AppRun.dialog() now returns null, so cancelling closed the dialog, and no confirm
		// request was made.
		assertNull(AppRun.dialog());
		assertNull(backend.last("api/confirmNoticeV8.htm"));
	}

	/**
	 * Counts requests whose path ends with pathEnd.
	 */
	private int count(String pathEnd) {
		int n = 0;
		for (BackendStandIn.Request r : backend.requests()) {
			if (r.path.endsWith(pathEnd)) n++;
		}
		return n;
	}

	private static View text(Activity activity, String text) {
		return text(activity.getWindow().getDecorView(), text);
	}

	/** The visible TextView showing exactly this text. */
	private static View text(View root, String text) {
		// Hidden views end the search of their subtree; the first exact match in depth-first order
		// wins, otherwise null.
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The list row holding the text. */
	private static View row(Activity activity, String text) {
		// Climbs from the text to the view whose parent is a RecyclerView, which is the row's item
		// view that the tests click.
		View view = text(activity, text);
		assertNotNull(text, view);
		while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
		return view;
	}
}
