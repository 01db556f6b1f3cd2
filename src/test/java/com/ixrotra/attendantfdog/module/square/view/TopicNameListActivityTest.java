/*
 * Tests the topic picker. On launch it queries topics with empty content and no minId. Scrolling
 * to the bottom of the RecyclerView asks for the next page with the previous minId. Typing into
 * the SearchView restarts the query with that text and no minId. The typed text, wrapped in #, is
 * listed ahead of the server's matches, and tapping a topic returns it as topic_name with
 * RESULT_OK and finishes. The helpers walk the decor view to find views by text or type.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicNameListActivityTest {

	private static final String QUERY = "api/queryTopic.htm";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// the topic picker pages topics, offers a typed topic as new, and returns the tapped one
	@Test
	public void topicPickerSearchesPagesAndReturnsTheTappedTopic() {
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"minId\":\"t2\",\"topicList\":[" + topics(1, 20) + "]}");
		TopicNameListActivity activity = AppRun.launch(TopicNameListActivity.class, null);

		BackendStandIn.Request first = backend.last(QUERY);
		assertEquals("m1", first.param("memberId"));
		// With nothing typed, content is sent as an empty string rather than left out.
		assertEquals("", first.param("content"));
		assertNull(first.param("minId"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("#话题1#"));

		// This answer holds topic 21 and an empty minId. It is registered before the scroll so
		// that the paging request gets it.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"minId\":\"\",\"topicList\":[" + topics(21, 21) + "]}");
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// A scroll far larger than the list reaches the end and triggers the next page, which
		// sends t2. The second scroll brings the appended topic 21 into view.
		list.scrollBy(0, 100000);
		AppRun.settle();
		assertEquals("t2", backend.last(QUERY).param("minId"));
		list.scrollBy(0, 100000);
		AppRun.settle();
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("#话题21#"));

		backend.answer(QUERY, "{\"returnCode\":\"000\",\"minId\":\"\",\"topicList\":[{\"content\":\"#遛狗日记#\"}]}");
		// setQuery with submit false only changes the text. The query listener still sends content
		// 遛狗 and drops minId.
		find(activity.getWindow().getDecorView(), SearchView.class).setQuery("遛狗", false);
		AppRun.settle();
		assertEquals("遛狗", backend.last(QUERY).param("content"));
		assertNull(backend.last(QUERY).param("minId"));
		List<String> texts = AppRun.texts(activity);
		// The typed topic, wrapped in #, is listed before the server's match, and the earlier
		// topics are gone.
		assertTrue(texts.toString(), texts.indexOf("#遛狗#") < texts.indexOf("#遛狗日记#") && !texts.contains("#话题1#"));

		clickText(activity.getWindow().getDecorView(), "#遛狗#");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("#遛狗#", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
		assertTrue(activity.isFinishing());
	}

	private static String topics(int from, int to) {
		StringBuilder json = new StringBuilder();
		// Adds a comma before every entry but the first. For example, topics(1, 2) gives
		// {"content":"#话题1#"},{"content":"#话题2#"}.
		for (int n = from; n <= to; n++) json.append(n > from ? "," : "").append("{\"content\":\"#话题").append(n).append("#\"}");
		return json.toString();
	}

	private static void clickText(View root, String text) {
		View view = root;
		// The loop keeps overwriting view, so the last TextView in depth-first order with the text
		// wins.
		for (TextView candidate : findAll(root)) {
			if (text.equals(candidate.getText().toString())) view = candidate;
		}
		// If nothing matched, view is still the root, which is not a TextView here, so the
		// assertion fails with the text as its message.
		assertTrue(text, view instanceof TextView);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
		AppRun.settle();
	}

	private static List<TextView> findAll(View root) {
		List<TextView> out = new java.util.ArrayList<>();
		if (root instanceof TextView) out.add((TextView) root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// Returns the first view of the type in depth-first child order, or null.
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
