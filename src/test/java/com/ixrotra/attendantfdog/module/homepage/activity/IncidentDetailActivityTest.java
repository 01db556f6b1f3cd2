/*
 * Exercises the incident screen opened from a reminder row. It shows the title, loads the H5
 * detail page for alertId 8, and offers complete, share and group menu items. The group item
 * fetches the chat group id and opens a group chat. The complete item posts a signed confirm, and
 * the reply decides what happens next: the screen stays open with the server's message, or it
 * finishes into the reminder editor, or on a conflict it shows a popup whose cancel posts an
 * optimisation for the dog before finishing. Each test registers the backend reply before the
 * click that sends the request.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.dortaza.wick.tools.MD5;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An incident's page, completing it, and its chat group. */
@RunWith(RobolectricTestRunner.class)
public class IncidentDetailActivityTest {

	private static final String CONFIRM = "api/confirmNoticeV8.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		// The sign uses salt s1, and memberId m1 and dog id d1 are the values the confirm, group
		// and optimisation requests are checked against.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	/** As the home feed's reminder row opens it. */
	private IncidentDetailActivity open() {
		// With hasShare and isAlert both true, the test expects the complete and share items to be
		// visible. alertId is a long, and 8 reappears as the page's alertId, the group request's
		// id and the confirm's alertId.
		Intent intent = new Intent().putExtra("hasShare", true).putExtra("title", "驱虫").putExtra("alertId", 8L)
				.putExtra("isAlert", true).putExtra("participateId", "p8");
		return AppRun.launch(IncidentDetailActivity.class, intent);
	}

	@Test
	public void showsTheIncidentPageAndOpensItsChatGroup() {
		// The group reply is registered before launch so that it is ready when the group item is
		// clicked.
		backend.answer("api/getnoticegroupidv8.htm", "{\"returnCode\":\"000\",\"groupInfo\":{\"groupId\":\"g42\",\"groupName\":\"驱虫群\"}}");
		IncidentDetailActivity activity = open();

		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("驱虫"));
		String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("api/getNoticeInfoH5v11.htm?alertId=8"));
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		assertTrue(menu.findItem(R.id.action_complete).isVisible() && menu.findItem(R.id.action_share).isVisible());

		shadowOf(activity).clickMenuItem(R.id.action_group);
		AppRun.settle();
		BackendStandIn.Request request = backend.last("api/getnoticegroupidv8.htm");
		assertEquals("GET", request.method);
		// The group lookup sends the alert id under the name id, not alertId.
		assertEquals("8", request.param("id"));
		assertEquals("m1", request.param("memberId"));
		assertEquals("[加群成功]", AppRun.toast());
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is started with chatType 2 and the groupId taken from groupInfo; groupName is
		// not checked.
		assertEquals(2, chat.getIntExtra("chatType", 0));
		assertEquals("g42", chat.getStringExtra("groupId"));
	}

	// completing sends the signed confirm, then the follow-up editor opens
	@Test
	public void completingSendsSignedConfirmOrShowsTheRefusal() {
		IncidentDetailActivity activity = open();

		// returnCode 20101 is a refusal: its returnAppSugMsg is toasted and the screen stays open,
		// so the same activity is used again below.
		backend.answer(CONFIRM, "{\"returnCode\":\"20101\",\"returnAppSugMsg\":\"还没到时间\"}");
		shadowOf(activity).clickMenuItem(R.id.action_complete);
		AppRun.settle();
		assertEquals("还没到时间", AppRun.toast());
		assertFalse(activity.isFinishing());

		backend.answer(CONFIRM, "{\"returnCode\":\"000\",\"isConflict\":\"N\",\"topic\":\"驱虫完成\"}");
		shadowOf(activity).clickMenuItem(R.id.action_complete);
		AppRun.settle();
		BackendStandIn.Request confirm = backend.last(CONFIRM);
		assertEquals("POST", confirm.method);
		assertEquals("8", confirm.param("alertId"));
		// Sign order is alertId then dogId, alphabetical, with the salt in braces at the end.
		assertEquals(MD5.encrypt("alertId8dogIdd1{s1}"), confirm.param("sign"));
		assertEquals("提醒已完成", AppRun.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent editor = AppRun.started(activity);
		assertEquals(RemindEditorActivity.class.getName(), editor.getComponent().getClassName());
		// The reply's topic becomes the editor's content extra.
		assertEquals("驱虫完成", editor.getStringExtra("content"));
		assertTrue(activity.isFinishing());
	}

	// after a conflict, the popup's cancel sends the optimisation, then the screen closes
	@Test
	public void afterAConflictTheOptimisationIsSent() {
		IncidentDetailActivity activity = open();
		// returnCode 000 with isConflict Y does not finish the screen; it shows a question popup
		// instead.
		backend.answer(CONFIRM, "{\"returnCode\":\"000\",\"isConflict\":\"Y\"}");

		shadowOf(activity).clickMenuItem(R.id.action_complete);
		AppRun.settle();
		View popup = AppRun.popup().getContentView();
		assertTrue(AppRun.texts(popup).contains("管家根据狗狗的情况调整了提醒，要现在查看吗？"));
		assertFalse(activity.isFinishing());

		// It is cancel, not confirm, that posts the optimisation; afterwards the popup is gone,
		// the result is OK and the screen finishes.
		popup.findViewById(R.id.cancelBtn).performClick();
		AppRun.settle();
		BackendStandIn.Request optimise = backend.last("api/optimization.htm");
		assertEquals("POST", optimise.method);
		assertEquals("d1", optimise.param("dogId"));
		assertNull(AppRun.popup());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
