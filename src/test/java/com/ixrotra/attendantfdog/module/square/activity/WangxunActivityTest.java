/*
 * Covers WangxunActivity, which GETs api/loadWangXun.htm once per category (contentType) and pages
 * each category with its own nextStr. One answer can carry several categories. A category already
 * present in an earlier answer is shown again without a new request, while a missing one is
 * fetched. Category tabs are tapped by their visible text through clickText and find, and a tapped
 * row starts the NEWS_DETAIL action. news() builds each item with an empty picList, which the last
 * test swaps for an encoded picture path.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WangxunActivityTest {

	private static final String LOAD = "api/loadWangXun.htm";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void dogNewsShowByCategoryAndOpen() {
		// One answer holds both recommand (with maxId w9) and society, but only recommand is shown
		// first. Switching to 社会 later uses the society list from this answer, which is why
		// loads() stays at 1.
		backend.answer(LOAD, "{\"returnCode\":\"000\",\"recommand\":{\"nextStr\":\"\",\"maxId\":\"w9\",\"list\":[" + news(9, "小区来了流浪狗") + "]},"
				+ "\"society\":{\"nextStr\":\"\",\"list\":[" + news(8, "城市养犬新规") + "]}}");
		WangxunActivity activity = AppRun.launch(WangxunActivity.class, null);

		BackendStandIn.Request load = backend.last(LOAD);
		assertEquals("GET", load.method);
		assertEquals("recommand", load.param("contentType"));
		assertEquals("m1", load.param("memberId"));
		assertNull(load.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// 汪星人日报 is the src field that every news row shows.
		assertTrue(texts.toString(), texts.contains("小区来了流浪狗") && texts.contains("汪星人日报") && !texts.contains("城市养犬新规"));

		clickText(activity, "社会");
		assertTrue(AppRun.texts(activity).contains("城市养犬新规"));
		assertEquals(1, loads());
		((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent detail = AppRun.started(activity);
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", detail.getAction());
		assertEquals("w8", detail.getStringExtra("newsId"));
		assertEquals("N", detail.getStringExtra("contentType"));

		// knowledge was not in the first answer, so tapping 知识 sends a new request with
		// contentType knowledge.
		backend.answer(LOAD, "{\"returnCode\":\"000\",\"knowledge\":{\"nextStr\":\"\",\"list\":[" + news(7, "狗狗为什么吃草") + "]}}");
		clickText(activity, "知识");
		assertEquals("knowledge", backend.last(LOAD).param("contentType"));
		assertTrue(AppRun.texts(activity).contains("狗狗为什么吃草"));
	}

	// scrolling to the end loads the category's next page with its nextStr
	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		StringBuilder page = new StringBuilder();
		// Twenty items, w10 to w29, make the list long enough to scroll; a comma goes before every
		// item but the first.
		for (int n = 10; n < 30; n++) page.append(n > 10 ? "," : "").append(news(n, "汪讯" + n));
		backend.answer(LOAD, "{\"returnCode\":\"000\",\"recommand\":{\"nextStr\":\"r2\",\"list\":[" + page + "]}}");
		WangxunActivity activity = AppRun.launch(WangxunActivity.class, null);
		assertNull(backend.last(LOAD).param("nextStr"));

		backend.answer(LOAD, "{\"returnCode\":\"000\",\"recommand\":{\"nextStr\":\"\",\"list\":[" + news(5, "最早的汪讯") + "]}}");
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		list.scrollBy(0, 100000);
		AppRun.settle();
		// The next page is asked for with r2 in the category being shown, recommand.
		assertEquals("r2", backend.last(LOAD).param("nextStr"));
		assertEquals("recommand", backend.last(LOAD).param("contentType"));
		// Scrolls to the new end, where the appended item now sits.
		list.scrollBy(0, 100000);
		AppRun.settle();
		assertTrue(AppRun.texts(activity).contains("最早的汪讯"));
	}

	// a news whose picture path is percent-encoded (a Chinese file name) is listed
	@Test
	public void newsWithAnEncodedPicturePathIsListed() {
		backend.answer(LOAD, "{\"returnCode\":\"000\",\"recommand\":{\"nextStr\":\"\",\"list\":["
				+ news(9, "小区来了流浪狗").replace("\"picList\":[]", "\"picList\":[\"w/%E7%8B%97.jpg\"]") + "]}}");
		WangxunActivity activity = AppRun.launch(WangxunActivity.class, null);
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("小区来了流浪狗"));
	}

	/** How many times the news were asked for. */
	private int loads() {
		// Counts every recorded request whose path ends in LOAD.
		int count = 0;
		for (BackendStandIn.Request request : backend.requests()) if (request.path.endsWith(LOAD)) count++;
		return count;
	}

	private static String news(int id, String title) {
		// picList is written empty here so that a test can replace that exact substring.
		// contentType N is what the detail intent carries.
		return "{\"newsId\":\"w" + id + "\",\"title\":\"" + title + "\",\"src\":\"汪星人日报\",\"abstr\":\"摘要\",\"pubDateStr\":\"今天\","
				+ "\"readNum\":5,\"commentNum\":1,\"contentType\":\"N\",\"picList\":[]}";
	}

	private static void clickText(WangxunActivity activity, String text) {
		// Searches the whole window for a TextView with exactly this text and clicks that view
		// itself, then settles so the resulting load or list change is done.
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		view.performClick();
		AppRun.settle();
	}

	private static View find(View view, String text) {
		// Depth-first search in child order: the first exact match wins, and null means no view in
		// the tree has that text.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
