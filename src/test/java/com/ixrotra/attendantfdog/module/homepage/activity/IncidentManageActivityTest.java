/*
 * Covers the list of reminders a member can join or leave. Setup logs in and registers a list of
 * two templates, one joined with participate id p3 and one not joined, so every launch shows both
 * rows. Tapping a row that is not joined opens the fill form with the template's title, id and row
 * position, and an OK result from that form reloads the list. Tapping a joined row asks in a popup
 * and, on confirm, posts a signed delete. Rows are located by their visible text through row and
 * find.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.tools.MD5;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminders a member may join or leave. */
@RunWith(RobolectricTestRunner.class)
public class IncidentManageActivityTest {

	private static final String LIST = "api/loadNoticeToFill.htm";
	private static final String DELETE = "api/deleteNoticeV3.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
		// Position 0 is the joined 洗澡计划 with p3, and position 1 is 体检计划; that is why the form
		// later gets NOWITEM_POSITION 1 and templateId 4.
		backend.answer(LIST, "{\"returnCode\":\"000\",\"customTemplateNoticeList\":[{\"id\":3,\"noticeName\":\"洗澡计划\",\"isJoined\":\"Y\","
				+ "\"participateId\":\"p3\"},{\"id\":4,\"noticeName\":\"体检计划\",\"isJoined\":\"N\"}]}");
	}

	@Test
	public void listsRemindersOpensTheFormToJoinAndReloadsAfterJoining() {
		IncidentManageActivity activity = AppRun.launch(IncidentManageActivity.class, null);

		BackendStandIn.Request request = backend.last(LIST);
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		// 管理提醒 is the screen title, and it is expected among the texts alongside both reminder
		// names.
		assertTrue(texts.toString(), texts.contains("管理提醒") && texts.contains("洗澡计划") && texts.contains("体检计划"));

		row(activity, "体检计划").performClick();
		AppRun.settle();
		Intent fill = AppRun.started(activity);
		assertEquals(FillInfoActivity.class.getName(), fill.getComponent().getClassName());
		assertEquals("体检计划", fill.getStringExtra("title"));
		assertEquals(4L, fill.getLongExtra("templateId", 0));
		assertEquals(1, fill.getIntExtra("NOWITEM_POSITION", -1));

		// Delivers an OK result for the form the screen started, as if the fill screen had
		// finished; the screen must answer it by loading the list again.
		shadowOf(activity).receiveResult(fill, Activity.RESULT_OK, new Intent());
		AppRun.settle();
		int loads = 0;
		// Counts every request to the list path, since last gives only one: one load at launch
		// plus one reload after the result makes 2.
		for (BackendStandIn.Request r : backend.requests()) if (r.path.endsWith(LIST)) loads++;
		assertEquals(2, loads);
	}

	// leaving a joined reminder after confirming; the server may refuse
	@Test
	public void leavingAJoinedReminderAsksThenSendsTheSignedDelete() {
		IncidentManageActivity activity = AppRun.launch(IncidentManageActivity.class, null);

		row(activity, "洗澡计划").performClick();
		AppRun.settle();
		View popup = AppRun.popup().getContentView();
		// The confirm popup must show both the question and the 删除计划 heading.
		assertTrue(AppRun.texts(popup).toString(), AppRun.texts(popup).contains("确定要删除这个计划吗？") && AppRun.texts(popup).contains("删除计划"));
		popup.findViewById(R.id.cancelBtn).performClick();
		AppRun.settle();
		assertNull(AppRun.popup());
		// Cancelling closes the popup and sends no delete.
		assertNull(backend.last(DELETE));

		// A refusal (20001) shows its returnAppSugMsg, and the row stays joined, so the next tap
		// opens the same popup again.
		backend.answer(DELETE, "{\"returnCode\":\"20001\",\"returnAppSugMsg\":\"稍后再试\"}");
		row(activity, "洗澡计划").performClick();
		AppRun.popup().getContentView().findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();
		assertEquals("稍后再试", AppRun.toast());

		backend.answer(DELETE, "{\"returnCode\":\"000\"}");
		row(activity, "洗澡计划").performClick();
		AppRun.popup().getContentView().findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();
		BackendStandIn.Request delete = backend.last(DELETE);
		assertEquals("POST", delete.method);
		assertEquals("d1", delete.param("dogId"));
		assertEquals("p3", delete.param("participateId"));
		// Sign order is dogId then participateId, followed by the salt in braces.
		assertEquals(MD5.encrypt("dogIdd1participateIdp3{s1}"), delete.param("sign"));
		assertEquals("删除成功", AppRun.toast());
		// left: tapping it now opens the form to join again
		row(activity, "洗澡计划").performClick();
		AppRun.settle();
		assertEquals(FillInfoActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	/**
	 * The text must lie inside a RecyclerView item. The loop climbs parents until the parent is
	 * the RecyclerView and returns that item view, which is the view that handles the row click.
	 */
	private static View row(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
		return view;
	}

	/**
	 * Depth-first search in child order that returns the first view whose text equals the given
	 * text exactly.
	 */
	private static View find(View root, String text) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden copies
		// of the text are never matched.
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
