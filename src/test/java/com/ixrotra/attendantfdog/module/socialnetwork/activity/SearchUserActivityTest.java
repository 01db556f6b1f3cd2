/*
 * Drives the user search screen against scripted api/queryuser.htm replies. open builds and
 * resumes the activity. type finds the search field in the window and sets its text, and the
 * screen then posts a query with that keyword and the member id. pullUp asks for the next page
 * with the last cursor. The tests cover the first request and opening a profile from a row. They
 * also cover paging, restarting on a cleared or new keyword with the no-result picture, and a
 * first-page search for a longer keyword after the last page.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Searching users by keyword, page by page, and opening a profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	private static SearchUserActivity open() {
		SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
		// the first frame builds the action bar with its (expanded) search field
		AppRun.advance(100);
		return activity;
	}

	/**
	 * A depth-first walk of the view tree returns the first SearchView it finds, or null if there
	 * is none. This lets type reach the field that the action bar builds, without knowing its id.
	 */
	private static SearchView searchField(View view) {
		if (view instanceof SearchView) return (SearchView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchField(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void type(SearchUserActivity activity, String keyword) {
		SearchView field = searchField(activity.getWindow().getDecorView());
		// This fails if the first frame built no search field.
		assertNotNull(field);
		// Passing false sets the text without submitting it, so these tests rely on the screen
		// searching as the text changes.
		field.setQuery(keyword, false);
		AppRun.settle();
	}

	/** Pulls the list up from its end and lets go, as a finger does. */
	private static void pullUp(View pull) {
		long time = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// The gesture presses 10 px above the bottom, moves up 20 px at a time while above y 10,
		// and releases at 10. For a 400 px view that is a press at 390, moves from 370 to 30, and
		// a release at 10.
		int bottom = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bottom, 0));
		for (int y = bottom - 20; y > 10; y -= 20) pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 5, MotionEvent.ACTION_MOVE, x, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 10, 0));
		AppRun.settle();
	}

	@Test
	public void searchUsersShowsMatchesAndOpensProfile() {
		backend.answer("api/queryuser.htm", "{\"returnCode\":\"000\",\"nextStr\":\"s2\",\"registedMemberList\":["
				+ "{\"memberId\":\"M5\",\"user\":\"M5\",\"name\":\"豆豆爸\",\"breed\":\"柯基\",\"birthDesc\":\"2岁\",\"sex\":\"M\",\"isFriend\":false}]}");
		SearchUserActivity activity = open();

		type(activity, "豆豆");

		BackendStandIn.Request request = backend.last("api/queryuser.htm");
		assertEquals("POST", request.method);
		assertEquals("豆豆", request.param("query"));
		assertEquals("m1", request.param("memberId"));
		// The first page of a keyword is asked for without a cursor.
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("豆豆爸") && texts.contains("柯基") && texts.contains("2岁"));

		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Clicking row 1 opens the profile of M5. The clicked member is the owner and the
		// logged-in member is the visitor.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent profile = AppRun.started(activity);
		assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("M5", profile.getStringExtra("ownerMemberId"));
		assertEquals("m1", profile.getStringExtra("visiterMemberId"));
	}

	// pulling up asks for the next page of the same keyword; a cleared field and a new keyword start again; no match shows the empty picture
	@Test
	public void searchUsersPagesAndRestartsOnNewKeyword() {
		backend.answer("api/queryuser.htm", "{\"returnCode\":\"000\",\"nextStr\":\"s2\",\"registedMemberList\":[{\"memberId\":\"M5\",\"user\":\"M5\",\"name\":\"豆豆爸\"}]}");
		SearchUserActivity activity = open();
		type(activity, "豆豆");

		// This is scripted after the first page, so only the pull receives it. Its empty cursor
		// ends paging for this keyword.
		backend.answer("api/queryuser.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"registedMemberList\":[{\"memberId\":\"M6\",\"user\":\"M6\",\"name\":\"豆豆妈\"}]}");
		pullUp(activity.findViewById(R.id.pull_refresh_list));
		assertEquals("s2", backend.last("api/queryuser.htm").param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("豆豆爸") && texts.contains("豆豆妈"));

		// Clearing the field before typing a new keyword, with this empty reply scripted, checks
		// two things: the list from the old keyword is dropped, and the no-result picture shows.
		backend.answer("api/queryuser.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"registedMemberList\":[]}");
		type(activity, "");
		type(activity, "旺财");
		assertEquals("旺财", backend.last("api/queryuser.htm").param("query"));
		assertNull(backend.last("api/queryuser.htm").param("nextStr"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_resultIv).getVisibility());
		assertTrue(AppRun.texts(activity).toString(), !AppRun.texts(activity).contains("豆豆爸"));
	}

	// after the last page of one keyword, a longer keyword is searched from its first page
	@Test
	public void aLongerKeywordIsSearchedAfterTheLastPage() {
		backend.answer("api/queryuser.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"registedMemberList\":[{\"memberId\":\"M5\",\"user\":\"M5\",\"name\":\"豆豆爸\"}]}");
		SearchUserActivity activity = open();
		type(activity, "豆豆");

		// The earlier reply had an empty cursor, so paging for 豆豆 is over. The longer keyword must
		// still send a query without a cursor, and its results replace the old list.
		backend.answer("api/queryuser.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"registedMemberList\":[{\"memberId\":\"M6\",\"user\":\"M6\",\"name\":\"豆豆妈\"}]}");
		type(activity, "豆豆妈");

		assertEquals("豆豆妈", backend.last("api/queryuser.htm").param("query"));
		assertNull(backend.last("api/queryuser.htm").param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("豆豆妈") && !texts.contains("豆豆爸"));
	}
}
