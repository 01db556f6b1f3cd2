/*
 * Hosts SettingMyOwnDogVauleFragment in a bare AppCompatActivity, with a contentType argument, for
 * member m1 whose current dog is d1. In mode "A" the fragment GETs api/getExeNotice.htm with the
 * dog id and a requestTimeStart cursor. The first page sends the cursor empty, and a pull-up sends
 * the cursor the previous answer returned. Tapping a row opens a screen chosen by the row's
 * noticeSubType, while mode "D" loads api/getdairylist.htm instead. Each test registers the
 * backend answer before host(), so the load made on creation receives it.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.AdoptForAlertDetail;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The dog's executed-reminder history (older personal page). Nothing in the present app shows this page
 * (its host went with the old personal screens), so it is hosted here as its host did: with its contentType
 * argument and a fling listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMyOwnDogVauleFragmentTest {

	/**
	 * Endpoint path used both to register answers and to look up the recorded request.
	 */
	private static final String HISTORY = "api/getExeNotice.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		// The saved login model supplies the salt, member m1 and current dog d1; d1 becomes the
		// dogId parameter.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	private static AppCompatActivity host(String contentType) {
		// setup() brings the activity to resumed before the fragment is added.
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		SettingMyOwnDogVauleFragment fragment = new SettingMyOwnDogVauleFragment();
		Bundle arguments = new Bundle();
		arguments.putString("contentType", contentType);
		fragment.setArguments(arguments);
		// The callbacks do nothing; the tests check only list content and navigation.
		fragment.setFlingDistanceListener(new SettingMyOwnDogVauleFragment.onFlingDistanceListener() {
			@Override
			public void onFlingDistance(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// commitNow attaches the fragment synchronously, so its view exists and its first load has
		// gone out before settle() and the return.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		AppRun.settle();
		return activity;
	}

	@Test
	public void showsTheExecutedRemindersAndOpensTheirDetailOrTheAdoptionList() {
		backend.answer(HISTORY, "{\"returnCode\":\"000\",\"requestTimeStart\":\"t100\",\"finishedList\":[{\"alertId\":\"5\",\"noticeTitle\":\"洗澡\","
				+ "\"exeNotice\":\"按时完成\",\"finishDate\":\"2024-05-01\",\"noticeSubType\":\"XZ\",\"isNative\":\"Y\",\"noticePoint\":\"XZ\"},"
				+ "{\"alertId\":\"6\",\"noticeTitle\":\"领养散步\",\"exeNotice\":\"完成\",\"finishDate\":\"2024-04-30\",\"noticeSubType\":\"W\"}]}");
		AppCompatActivity activity = host("A");

		BackendStandIn.Request request = backend.last(HISTORY);
		assertEquals("GET", request.method);
		assertEquals("d1", request.param("dogId"));
		// The first page carries an empty cursor; the "t100" returned here is what the next page
		// must send.
		assertEquals("", request.param("requestTimeStart"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("洗澡") && texts.contains("按时完成") && texts.contains("2024-05-01") && texts.contains("领养散步"));

		// Subtype XZ opens the reminder detail. alertId is passed as a long (5L), along with
		// isNative, and noticePoint is passed under the lower-case key "noticepoint".
		tapRow(activity, "洗澡");
		Intent detail = AppRun.started(activity);
		assertEquals(AdoptForAlertDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(5L, detail.getLongExtra("alertId", 0));
		assertEquals("Y", detail.getStringExtra("isNative"));
		assertEquals("XZ", detail.getStringExtra("noticepoint"));

		// Subtype W opens the adoption list instead, with TYPE_MYOWNADOPT of 5, which is not this
		// row's alertId of 6.
		tapRow(activity, "领养散步");
		Intent adopt = AppRun.started(activity);
		assertEquals(MyOwnAdoptActivity.class.getName(), adopt.getComponent().getClassName());
		assertEquals(5, adopt.getIntExtra("TYPE_MYOWNADOPT", 0));
	}

	// pulling up loads the next page from the cursor the last page gave
	@Test
	public void pullingUpLoadsTheNextPageFromTheCursor() {
		backend.answer(HISTORY, "{\"returnCode\":\"000\",\"requestTimeStart\":\"t100\",\"finishedList\":[{\"alertId\":\"5\","
				+ "\"noticeTitle\":\"洗澡\",\"noticeSubType\":\"XZ\"}]}");
		AppCompatActivity activity = host("A");
		// Registered only after the first page has loaded, so just the pull-up request receives
		// this second page.
		backend.answer(HISTORY, "{\"returnCode\":\"000\",\"requestTimeStart\":\"t50\",\"finishedList\":[{\"alertId\":\"4\","
				+ "\"noticeTitle\":\"驱虫\",\"noticeSubType\":\"TNWQC\"}]}");

		pullUp(activity.findViewById(R.id.setting_DogVaule_RefreshList));

		assertEquals("t100", backend.last(HISTORY).param("requestTimeStart"));
		List<String> texts = AppRun.texts(activity);
		// The second page is appended rather than replacing the first: both the first row and the
		// new one show.
		assertTrue(texts.toString(), texts.contains("洗澡") && texts.contains("驱虫"));
	}

	// the news mode lists the dog's diary news
	@Test
	public void newsModeListsTheDiaryNews() {
		backend.answer("api/getdairylist.htm", "{\"returnCode\":\"000\",\"minId\":\"n1\",\"dataList\":[{\"newsId\":\"n1\","
				+ "\"content\":\"旺财第一次游泳\",\"pubMan\":\"m1\",\"pubTimeStr\":\"昨天\",\"contentType\":\"D\"}]}");
		// contentType "D" switches the fragment to the diary endpoint instead of the reminder
		// history.
		AppCompatActivity activity = host("D");

		BackendStandIn.Request request = backend.last("api/getdairylist.htm");
		assertEquals("GET", request.method);
		assertEquals("d1", request.param("accessMemberId"));
		assertEquals("D", request.param("hostMemberId"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("旺财第一次游泳"));
	}

	/** Drags the list up past its end and lets go, as a user loads the next page. */
	private static void pullUp(View list) {
		long t = SystemClock.uptimeMillis();
		int y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Sixty moves of 10 px at 10 ms steps carry the finger 600 px up from 10 px above the
		// list's bottom edge. The ACTION_UP at t + 700 lifts it where the last move left it, at y
		// - 600.
		for (int step = 1; step <= 60; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, y - step * 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, y - 600, 0));
		// The assertions run right after pullUp returns, so the load started on release must be
		// finished once AppRun.advance(1000) returns.
		AppRun.advance(1000);
	}

	/**
	 * Finds the visible TextView whose text is exactly the given text and climbs to its enclosing
	 * row. It then clicks that row by its list position, as a tap reaching onItemClick would. The
	 * test fails on the assertNotNull if no such text is shown.
	 */
	private static void tapRow(AppCompatActivity activity, String text) {
		View row = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, row);
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppRun.settle();
	}

	/**
	 * Depth-first search that returns the first match in child order, or null if none matches. A
	 * view that is not VISIBLE is skipped with its whole subtree, so text in hidden views is never
	 * matched.
	 */
	private static View find(View root, String text) {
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
