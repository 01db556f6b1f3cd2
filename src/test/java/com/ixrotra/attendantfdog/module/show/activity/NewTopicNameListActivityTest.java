/*
 * Tests NewTopicNameListActivity, a picker that lists hot topics from api/v2/hot_topics, searches
 * api/v2/query as text is typed, and finishes with RESULT_OK and topic_name and topic_id extras.
 * The typed text is wrapped in # signs and offered as the first row, marked new. Picking that row
 * creates the topic through api/v2/topics and returns the id the backend gives; picking an
 * existing row returns at once without a request.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a video topic from the hot list or a search, or creating the typed one; the topic is the result. */
@RunWith(RobolectricTestRunner.class)
public class NewTopicNameListActivityTest {

	/**
	 * One hot topic, t1 "#遛狗#", which stays row 0 when no search runs.
	 */
	private static final String HOT = "{\"returnCode\":\"000\",\"data\":{\"topicList\":[{\"id\":\"t1\",\"topic\":\"#遛狗#\"}]}}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void searchOffersTheTypedNameAsANewTopicAndCreatesIt() {
		backend.answer("api/v2/hot_topics", HOT);
		// The search finds one existing topic, t2, and the create call answers with the new id t9
		// as data.
		backend.answer("api/v2/query", "{\"returnCode\":\"000\",\"data\":{\"topicCount\":1,\"topicList\":[{\"id\":\"t2\",\"topic\":\"#洗澡狗#\"}]}}");
		backend.answer("api/v2/topics", "{\"returnCode\":\"000\",\"data\":\"t9\"}");
		NewTopicNameListActivity activity = AppRun.launch(NewTopicNameListActivity.class, null);

		assertEquals("m1", backend.last("api/v2/hot_topics").param("memberId"));
		assertTrue(AppRun.texts(activity).contains("#遛狗#"));
		((SearchView) activity.findViewById(R.id.search_view)).setQuery("洗澡", false);
		// setQuery with submit false, so the search is expected on the text change alone.
		AppRun.settle();
		BackendStandIn.Request search = backend.last("api/v2/query");
		assertEquals("POST", search.method);
		// The typed "洗澡" is sent wrapped as "#洗澡#", with type T.
		assertEquals("#洗澡#", search.param("query"));
		assertEquals("T", search.param("type"));
		// Row 0 is the typed name with new_topic visible; row 1, the found topic, has new_topic
		// gone.
		View typed = row(activity, 0);
		assertEquals("#洗澡#", ((TextView) typed.findViewById(R.id.topic_name)).getText().toString());
		assertEquals(View.VISIBLE, typed.findViewById(R.id.new_topic).getVisibility());
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.new_topic).getVisibility());

		// Tapping the new row POSTs it with memberId, then the activity finishes with the returned
		// id t9.
		typed.performClick();
		AppRun.settle();
		BackendStandIn.Request create = backend.last("api/v2/topics");
		assertEquals("POST", create.method);
		assertEquals("#洗澡#", create.param("topic"));
		assertEquals("m1", create.param("memberId"));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("#洗澡#", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
		assertEquals("t9", shadowOf(activity).getResultIntent().getStringExtra("topic_id"));
	}

	// an existing topic is returned at once; a search over 15 characters is refused
	@Test
	public void existingTopicIsReturnedWithoutARequestAndOverlongSearchIsRefused() {
		backend.answer("api/v2/hot_topics", HOT);
		NewTopicNameListActivity activity = AppRun.launch(NewTopicNameListActivity.class, null);

		((SearchView) activity.findViewById(R.id.search_view)).setQuery("一二三四五六七八九十一二三四五六", false);
		AppRun.settle();
		assertEquals("[不能超过15个字]", AppRun.toast());
		assertNull(backend.last("api/v2/query"));

		// Row 0 is still the hot topic t1, since the search was refused; it returns without any
		// create request.
		row(activity, 0).performClick();
		AppRun.settle();
		assertNull(backend.last("api/v2/topics"));
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("#遛狗#", result.getStringExtra("topic_name"));
		assertEquals("t1", result.getStringExtra("topic_id"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * getChildAt counts attached row views, so an index only reaches rows laid out on screen.
	 */
	private static View row(Activity activity, int index) {
		return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(index);
	}
}
