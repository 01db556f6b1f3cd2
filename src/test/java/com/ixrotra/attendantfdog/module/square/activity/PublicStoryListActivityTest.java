/*
 * Covers the public story list, fetched with GET from api/v2/stories and paged with nextStr. The
 * recommendations come before the stories in the RecyclerView. A row opens the NEWS_DETAIL action,
 * and the menu and draftBtn open the member's contributions and the draft guide. Requests are
 * counted with requests(), which keeps only the story calls. The last test pauses the backend with
 * hold, so that a next-page load and a pull to refresh are both pending at the same time.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.activity.MyContributeActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicStoryListActivityTest {

	private static final String STORIES = "api/v2/stories";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void storiesShowRecommendationPageAndOpen() {
		// One recommendation plus stories s1 to s12, with nextStr p2. The recommendation takes
		// position 0, which is why the click on position 1 opens s1.
		backend.answer(STORIES, "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"p2\",\"recommandCount\":1,"
				+ "\"recommandList\":[{\"newsId\":\"s9\",\"contentType\":\"M\",\"title\":\"捡到一只小黑\",\"abstr\":\"那天下着雨\",\"pic\":\"s9.jpg\"}],"
				+ "\"storyList\":[" + stories(1, 12) + "]}}");
		PublicStoryListActivity activity = AppRun.launch(PublicStoryListActivity.class, null);

		List<BackendStandIn.Request> pages = requests();
		assertEquals(1, pages.size());
		assertEquals("GET", pages.get(0).method);
		assertEquals("m1", pages.get(0).param("memberId"));
		assertNull(pages.get(0).param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// 阅读:5  喜欢:2 joins readCount 5 and likeCount 2 with two spaces.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("捡到一只小黑", "那天下着雨", "故事1", "豆豆", "阅读:5  喜欢:2")));

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent detail = AppRun.started(activity);
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", detail.getAction());
		assertEquals("s1", detail.getStringExtra("newsId"));
		assertEquals("M", detail.getStringExtra("contentType"));

		// This page has an empty nextStr, which ends paging. The first scroll asks for p2 and
		// appends s13; the second scroll reaches the new end but sends nothing, so the count stays
		// at 2.
		backend.answer(STORIES, "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"recommandCount\":0,\"storyList\":[" + stories(13, 13) + "]}}");
		list.scrollBy(0, 100000);
		AppRun.settle();
		list.scrollBy(0, 100000);
		AppRun.settle();
		pages = requests();
		assertEquals(2, pages.size());
		assertEquals("p2", pages.get(1).param("nextStr"));
		assertTrue(AppRun.texts(activity).contains("故事13"));

		// The action_drafts menu item opens MyContributeActivity, and draftBtn opens the draft
		// guide.
		shadowOf(activity).clickMenuItem(R.id.action_drafts);
		assertEquals(MyContributeActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		AppRun.click(activity, R.id.draftBtn);
		assertEquals(DraftWebActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	// a broken answer says the load failed
	@Test
	public void brokenAnswerSaysLoadFailed() {
		// A body that is not JSON makes the launch show the 加载失败 toast.
		backend.answer(STORIES, "<html>502</html>");
		AppRun.launch(PublicStoryListActivity.class, null);
		assertEquals("[加载失败]", AppRun.toast());
	}

	// pulling to refresh while the next page is still on its way shows the first page once, not that page
	@Test
	public void refreshWhileTheNextPageLoadsShowsTheFirstPageOnce() throws Exception {
		// Page one has nextStr p2, so a scroll to the end will ask for page two.
		backend.answer(STORIES, "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"p2\",\"recommandCount\":0,\"storyList\":[" + stories(1, 12) + "]}}");
		PublicStoryListActivity activity = AppRun.launch(PublicStoryListActivity.class, null);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);

		// While hold(true) is on, requests are kept waiting. The scroll's next-page request and
		// the refresh's first-page request are then both pending, and both get this same one-story
		// answer once hold(false) releases them.
		backend.answer(STORIES, "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"recommandCount\":0,\"storyList\":[" + stories(20, 20) + "]}}");
		backend.hold(true);
		list.scrollBy(0, 100000);
		// Scrolls back to the top before the refresh starts.
		list.scrollBy(0, -100000);
		pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
		backend.hold(false);
		AppRun.settle();

		// Three requests were made: launch, next page and refresh. Only one item remains, so the
		// refresh replaced the list and the late next-page answer was not appended to it.
		assertEquals(3, requests().size());
		assertEquals(1, list.getAdapter().getItemCount());
		assertTrue(AppRun.texts(activity).contains("故事20"));
	}

	/** What the list's pull-to-refresh gesture ends in (the gesture's spinner animation does not run here). */
	private static void pullToRefresh(SwipeRefreshLayout pull) throws Exception {
		// Reads SwipeRefreshLayout's private mListener by reflection and calls its onRefresh
		// directly. If the support library renames that field, getDeclaredField throws
		// NoSuchFieldException.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
	}

	/** Stories s{from}..s{to}, titled 故事{n}. */
	private static String stories(int from, int to) {
		StringBuilder json = new StringBuilder();
		for (int n = from; n <= to; n++) {
			// A comma goes before each entry after the first. Every story has readCount 5,
			// likeCount 2 and nickname 豆豆, which gives the texts checked above.
			json.append(n > from ? "," : "").append("{\"newsId\":\"s").append(n).append("\",\"contentType\":\"M\",\"title\":\"故事").append(n)
					.append("\",\"pic\":\"p.jpg\",\"readCount\":5,\"likeCount\":2,\"member\":{\"nickname\":\"豆豆\"}}");
		}
		return json.toString();
	}

	/**
	 * Keeps only calls whose path ends in STORIES, in the order backend.requests() returns them,
	 * so index 0 is the launch's request.
	 */
	private List<BackendStandIn.Request> requests() {
		List<BackendStandIn.Request> out = new ArrayList<>();
		for (BackendStandIn.Request request : backend.requests()) {
			if (request.path.endsWith(STORIES)) out.add(request);
		}
		return out;
	}
}
