/*
 * Feeds push payloads to the click handler registered on the Umeng PushAgent, as a notification
 * tap would, and checks which screens it starts and with what extras. tap wraps the payload in a
 * UMessage, calls dealWithCustomAction, settles the looper and collects every started intent,
 * oldest first. assertOpens then checks the last of them and its new-task flag. Routing goes by
 * msgType and, for Broadcast and S messages, by msgSubType, while a logged-out session sends any
 * tap to the login. One subtype makes the handler GET a booking first and pick the screen by its
 * status.
 */
package com.ixrotra.attendantfdog.receiver;

import android.app.Application;
import android.content.Intent;

import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.PeriodDetailActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.homepage.LiveListActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.module.question.activity.NewQuestionDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.LoginActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Section P: a tap on a push notification, routed by the handler the application registers with the push agent. */
@RunWith(RobolectricTestRunner.class)
public class UMNotificationClickHandlerTest {

	private BackendStandIn backend;
	/**
	 * The application context handed to the handler, also used to read the started activities and
	 * sent broadcasts.
	 */
	private Application app;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		app = RuntimeEnvironment.getApplication();
	}

	// Section P: logged out, any tap opens the login
	@Test
	public void loggedOutTapOpensLogin() throws Exception {
		// Undoes the login from setup, so the handler sees no member.
		Session.getInstance().logout();
		List<Intent> opened = tap("{\"msgType\":\"QUESTION\",\"questionId\":\"5\"}");
		// Exactly one screen opens, so the question is not opened behind the login.
		assertEquals(1, opened.size());
		assertEquals(LoginActivity.class.getName(), opened.get(0).getComponent().getClassName());
		// The handler starts screens from the application context, and Android requires the
		// new-task flag for that.
		assertTrue((opened.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	// Section P: reminders, questions, periods and notices
	@Test
	public void noticeQuestionAndPeriodTapsOpenTheirScreens() throws Exception {
		// The task extra read back must be 10; the default -1 would mean it was absent.
		assertEquals(10, assertOpens(tap("{\"msgType\":\"UndoneNotice\"}"), TabMainActivity.class).getIntExtra("task", -1));
		Intent question = assertOpens(tap("{\"msgType\":\"QUESTION\",\"questionId\":\"5\"}"), NewQuestionDetailActivity.class);
		// The string questionId "5" arrives as a long extra, and the logged-in member arrives as
		// access_id.
		assertEquals(5L, question.getLongExtra("question_id", 0));
		assertEquals("m1", question.getStringExtra("access_id"));
		// A P message carries its details in a nested periodModel object, whose fields are passed
		// on as extras.
		Intent period = assertOpens(tap("{\"msgType\":\"P\",\"periodModel\":{\"participateId\":\"p9\",\"type\":\"G\"}}"), PeriodDetailActivity.class);
		assertEquals("p9", period.getStringExtra("participateId"));
		assertEquals("G", period.getStringExtra("type"));

		// NOTICE splits on isColumn: Y opens the column screen with a URL built from the member
		// and alertId, and without it the incident screen opens.
		Intent column = assertOpens(tap("{\"msgType\":\"NOTICE\",\"isColumn\":\"Y\",\"alertId\":\"7\",\"noticeTitle\":\"驱虫专栏\"}"), SpecialTopicDetailImpActivity.class);
		// For member m1 and alertId 7 the URL must end in memberId=m1&id=7.
		assertTrue(column.getStringExtra("loadUrl"), column.getStringExtra("loadUrl").endsWith("api/getcolumnfromnoticev11.htm?memberId=m1&id=7"));
		// Here the string alertId "7" becomes an int extra named id.
		assertEquals(7, column.getIntExtra("id", 0));
		assertEquals("驱虫专栏", column.getStringExtra("title"));
		Intent incident = assertOpens(tap("{\"msgType\":\"NOTICE\",\"alertId\":\"8\",\"participateId\":\"p3\",\"noticeTitle\":\"洗澡\"}"), IncidentDetailActivity.class);
		// Here the alertId "8" becomes a long extra instead.
		assertEquals(8L, incident.getLongExtra("alertId", 0));
		assertEquals("p3", incident.getStringExtra("participateId"));
	}

	// Section P: broadcasts open Main first, then the article, video, live or campaign
	@Test
	public void broadcastTapsOpenMainAndThenTheirContent() throws Exception {
		// A B broadcast with content type A opens the news detail through an implicit action,
		// after the main tabs.
		List<Intent> news = tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"B\",\"newsId\":\"n4\",\"contentType\":\"A\"}");
		assertEquals(TabMainActivity.class.getName(), news.get(0).getComponent().getClassName());
		// The content screen is the last one started, and the main tabs come first in the list.
		Intent article = news.get(news.size() - 1);
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", article.getAction());
		assertEquals("n4", article.getStringExtra("newsId"));
		// The implicit NEWS_DETAIL action must resolve to some activity in the app's manifest.
		assertNotNull(app.getPackageManager().resolveActivity(article, 0));
		// VD passes newsId on as the videoId of the video screen.
		assertEquals("v2", assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"VD\",\"newsId\":\"v2\"}"), VideoDetailActivity.class).getStringExtra("videoId"));
		assertEquals(10, assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"VL\"}"), TabMainActivity.class).getIntExtra("task", -1));
		assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"LA\"}"), AnchorRequestActivity.class);
		// LH takes the live id from articleId.
		assertEquals("L1", assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"LH\",\"articleId\":\"L1\"}"), LiveDetailActivity.class).getStringExtra("liveId"));

		// Content type U opens the topic screen with the id taken from the url's query: 12 out of
		// id=12&x=3.
		Intent topic = assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"A\",\"contentType\":\"U\",\"url\":\"http://127.0.0.1/topic.htm?id=12&x=3\",\"noticeTitle\":\"春季专题\"}"), SpecialTopicDetailImpActivity.class);
		assertEquals("12", topic.getStringExtra("id"));
		assertEquals("春季专题", topic.getStringExtra("title"));
		// The same tap also sends an mgs_fresh broadcast, checked as the latest one sent.
		assertTrue(shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction().equals("mgs_fresh"));
		// Content type H opens the url unchanged in WebViewActivity.
		Intent web = assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"A\",\"contentType\":\"H\",\"url\":\"http://127.0.0.1/act.htm\"}"), WebViewActivity.class);
		assertEquals("http://127.0.0.1/act.htm", web.getStringExtra("url"));
	}

	// Section P: live pushes; a booking reminder asks the backend for the booking and opens by its status
	@Test
	public void liveTapsOpenTheLiveScreensAndABookingReminderFollowsItsStatus() throws Exception {
		// For S messages, LP opens the live list, LR the anchor request and LB the live detail by
		// articleId.
		assertOpens(tap("{\"msgType\":\"S\",\"msgSubType\":\"LP\"}"), LiveListActivity.class);
		assertOpens(tap("{\"msgType\":\"S\",\"msgSubType\":\"LR\"}"), AnchorRequestActivity.class);
		assertEquals("L2", assertOpens(tap("{\"msgType\":\"S\",\"msgSubType\":\"LB\",\"articleId\":\"L2\"}"), LiveDetailActivity.class).getStringExtra("liveId"));

		backend.answer("api/v2/booklives/L5", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L5\",\"title\":\"狗狗训练\",\"status\":\"I\"}}");
		Intent booking = assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"LO\",\"articleId\":\"L5\"}"), AdvanceLiveActivity.class);
		BackendStandIn.Request request = backend.last("api/v2/booklives/L5");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		assertTrue(booking.getStringExtra("advanceLiveJson").contains("\"title\":\"狗狗训练\""));
		// The test relies on a new answer for the same path replacing the earlier one; status L
		// then opens the live itself.
		backend.answer("api/v2/booklives/L5", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L5\",\"status\":\"L\"}}");
		assertEquals("L5", assertOpens(tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"LO\",\"articleId\":\"L5\"}"), LiveDetailActivity.class).getStringExtra("liveId"));
	}

	// Section P: a booking reminder for a live that is over says so
	@Test
	public void aBookingReminderForAnEndedLiveSaysItIsOver() throws Exception {
		// Status F ends in the toast checked below.
		backend.answer("api/v2/booklives/L5", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L5\",\"status\":\"F\"}}");
		tap("{\"msgType\":\"Broadcast\",\"msgSubType\":\"LO\",\"articleId\":\"L5\"}");
		// This toast is compared without brackets, since toast() only adds them for a custom view
		// with texts.
		assertEquals("该直播已结束了哦，可以观看其他精彩直播!", AppRun.toast());
	}

	/** Hands the payload to the handler registered with the push agent, as a tap does; returns the screens it started. */
	private List<Intent> tap(String payload) throws Exception {
		// The payload is quoted into body.custom of the message JSON, and is also assigned to the
		// custom field.
		UMessage message = new UMessage(new JSONObject("{\"body\":{\"custom\":" + JSONObject.quote(payload) + "}}"));
		message.custom = payload;
		// The handler is the one the application registered, so the app's own routing runs.
		PushAgent.getInstance(app).notificationClickHandler.dealWithCustomAction(app, message);
		// settle lets a backend lookup, such as the booking GET, answer before the started screens
		// are read.
		AppRun.settle();
		List<Intent> started = new ArrayList<>();
		// Drains the application's started activities until none is left, so the next tap sees
		// only its own screens.
		for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
			started.add(0, intent); // the shadow hands back the latest first
		}
		return started;
	}

	/** The last screen started is of the given class, started as a new task. */
	private static Intent assertOpens(List<Intent> started, Class<?> screen) {
		// The list's text serves as the failure message, showing what was started instead.
		assertTrue(started.toString(), !started.isEmpty());
		Intent last = started.get(started.size() - 1);
		assertEquals(started.toString(), screen.getName(), last.getComponent().getClassName());
		// Every routed screen must carry the new-task flag, since it is started from the
		// application.
		assertTrue((last.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return last;
	}
}
