/*
 * Runs FindAnswerActivity for m1, with api/getHotWords.htm answered. A tapped hot word, or a query
 * submitted in the SearchView, starts SearchActivity with that text. Submitted queries are kept in
 * the "search_history" shared preferences and are shown once the activity returns to the front, up
 * to the latest five. The clear-history button empties them.
 */
package com.ixrotra.attendantfdog.module.question.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.SearchView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.view.SearchActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The find-answers screen shows the backend's hot words and keeps the search history. */
@RunWith(RobolectricTestRunner.class)
public class FindAnswerActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void showsHotWordsAndOpensSearchWithTheSubmittedQuery() {
		backend.answer("api/getHotWords.htm", "{\"returnCode\":\"000\",\"hotWords\":[\"狗粮\",\"疫苗\"]}");
		// setup() creates, starts and resumes the activity, which sends the hot-words GET with the
		// member id.
		ActivityController<FindAnswerActivity> controller = Robolectric.buildActivity(FindAnswerActivity.class).setup();
		AppRun.settle();
		FindAnswerActivity activity = controller.get();

		BackendStandIn.Request request = backend.last("api/getHotWords.htm");
		assertNotNull(request);
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		// "暂无搜索历史" is the placeholder shown while the history is empty.
		assertTrue(texts.toString(), texts.contains("狗粮") && texts.contains("疫苗") && texts.contains("暂无搜索历史"));

		GridView hot = (GridView) activity.findViewById(R.id.hotArea);
		// The grid's second child holds the second hot word, "疫苗".
		hot.getChildAt(1).performClick();
		assertEquals("疫苗", AppRun.started(activity).getStringExtra(SearchActivity.EXTRA_SEARCH_CONTENT));
		((SearchView) activity.findViewById(R.id.searchView)).setQuery("驱虫", true);
		AppRun.settle();
		Intent started = AppRun.started(activity);
		assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("驱虫", started.getStringExtra(SearchActivity.EXTRA_SEARCH_CONTENT));
		// The default is true here, so the assertion fails unless the activity sends false
		// explicitly.
		assertFalse(started.getBooleanExtra(SearchActivity.EXTRA_IN_CHAT, true));

		// The submitted query is looked for in the history only after this pause-to-resume pass.
		controller.pause().stop().restart().start().resume();
		AppRun.settle();
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("驱虫") && !texts.contains("暂无搜索历史"));
	}

	// the history keeps the last five queries, and "清除搜索历史" empties it
	@Test
	public void historyKeepsFiveQueriesAndCanBeCleared() {
		backend.answer("api/getHotWords.htm", "{\"returnCode\":\"000\",\"hotWords\":[]}");
		ActivityController<FindAnswerActivity> controller = Robolectric.buildActivity(FindAnswerActivity.class).setup();
		FindAnswerActivity activity = controller.get();
		// Cleared first so that entries saved by the earlier test don't count toward the five.
		activity.getSharedPreferences("search_history", 0).edit().clear().commit();
		// Six queries are submitted in order; the oldest, a1, drops out and a2 to a6 remain.
		for (String query : new String[]{"a1", "a2", "a3", "a4", "a5", "a6"}) {
			((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
		}
		controller.pause().stop().restart().start().resume();
		AppRun.settle();
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("a2") && texts.contains("a6") && !texts.contains("a1"));

		AppRun.click(activity, R.id.clear_history);
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("暂无搜索历史") && !texts.contains("a2"));
		// Clearing empties the preferences themselves, not just the list on screen.
		assertTrue(activity.getSharedPreferences("search_history", 0).getAll().isEmpty());
	}
}
