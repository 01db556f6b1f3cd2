/*
 * Tests the news search screen under Robolectric. Each test registers a JSON answer for the search
 * path on BackendStandIn, launches the activity with the query in the SEARCH_RESULT extra, and
 * checks both the recorded request and the texts on screen. The first test pages once with an
 * upward drag, which must reuse the minId of the previous answer, and then taps a row to open the
 * news detail action. The second test checks the toast and the no-result image for an empty
 * dataList. A fresh backend and a login as m1 before every test keep answers and requests from
 * carrying over between tests.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSearchResultActivityTest {

	private static final String SEARCH = "api/queryNewsByTitle.htm";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// Opened only from SquareFragment, which nothing starts: launched with the extra it puts
	@Test
	public void searchShowsMatchingNewsPagesAndOpensOne() {
		backend.answer(SEARCH, page("n9", "狗狗洗澡的要点"));
		NewSearchResultActivity activity = AppRun.launch(NewSearchResultActivity.class, new Intent().putExtra("SEARCH_RESULT", "洗澡"));

		BackendStandIn.Request first = backend.last(SEARCH);
		assertEquals("POST", first.method);
		assertEquals("洗澡", first.param("query"));
		// The first page carries no minId. Only later pages send one, taken from the previous
		// answer.
		assertNull(first.param("minId"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("狗狗洗澡的要点"));

		backend.answer(SEARCH, page("n4", "冬天给狗洗澡"));
		pullUp(activity.findViewById(R.id.listView));
		// The paging request is expected to carry n9, the minId of the first answer, because
		// page() sets minId to the id of its only item.
		assertEquals("n9", backend.last(SEARCH).param("minId"));
		List<String> texts = AppRun.texts(activity);
		// The second page is appended after the first rather than replacing it, so the older title
		// comes first in on-screen order.
		assertTrue(texts.toString(), texts.indexOf("狗狗洗澡的要点") < texts.indexOf("冬天给狗洗澡"));

		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		// Position 2 is expected to open n4, the item from the second page. The detail intent then
		// carries its id and contentType from the answer.
		shadowOf(list).performItemClick(2);
		Intent detail = AppRun.started(activity);
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", detail.getAction());
		assertEquals("n4", detail.getStringExtra("newsId"));
		assertEquals("N", detail.getStringExtra("contentType"));
	}

	// nothing found shows the no-result image
	@Test
	public void searchWithoutResultSaysSo() {
		backend.answer(SEARCH, "{\"returnCode\":\"000\",\"dataList\":[]}");
		NewSearchResultActivity activity = AppRun.launch(NewSearchResultActivity.class, new Intent().putExtra("SEARCH_RESULT", "猫"));

		assertEquals("没有找到相关内容", AppRun.toast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noResult).getVisibility());
	}

	/**
	 * Builds a one-item answer whose minId equals the item's id. For example, page("n4", title)
	 * makes the following paging request expected to send minId n4.
	 */
	private static String page(String newsId, String title) {
		return "{\"returnCode\":\"000\",\"minId\":\"" + newsId + "\",\"dataList\":[{\"newsId\":\"" + newsId + "\",\"title\":\"" + title
				+ "\",\"newsAbstract\":\"要点\",\"contentType\":\"N\",\"readNum\":\"5\",\"commentNum\":\"1\",\"pic\":[]}]}";
	}

	/** The user's drag upwards at the end of a pull-to-refresh list. */
	private static void pullUp(View list) {
		// Four samples 10 ms apart move the finger from y 300 up to y 0, and the release follows
		// at 50 ms. The test relies on this to trigger the list's pull-from-end loading. settle()
		// then runs whatever the gesture posted.
		float[] ys = {300, 280, 270, 0};
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 0, 0));
		AppRun.settle();
	}
}
