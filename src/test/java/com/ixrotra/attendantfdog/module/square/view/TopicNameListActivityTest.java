package com.ixrotra.attendantfdog.module.square.view;

import android.app.Activity;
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

	// Job 52: the topic picker pages topics, offers a typed topic as new, and returns the tapped one
	@Test
	public void topicPickerSearchesPagesAndReturnsTheTappedTopic() {
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"minId\":\"t2\",\"topicList\":[{\"content\":\"#遛狗#\"},{\"content\":\"#洗澡#\"}]}");
		TopicNameListActivity activity = AppRun.launch(TopicNameListActivity.class, null);

		BackendStandIn.Request first = backend.requests().get(0);
		assertTrue(first.path.endsWith(QUERY));
		assertEquals("m1", first.param("memberId"));
		assertEquals("", first.param("content"));
		assertNull(first.param("minId"));
		BackendStandIn.Request more = backend.last(QUERY);
		assertEquals("t2", more.param("minId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("#遛狗#") && texts.contains("#洗澡#"));

		backend.answer(QUERY, "{\"returnCode\":\"000\",\"minId\":\"t9\",\"topicList\":[{\"content\":\"#遛狗日记#\"}]}");
		SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
		search.setQuery("遛狗", false);
		AppRun.settle();
		assertEquals("遛狗", backend.last(QUERY).param("content"));
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.indexOf("#遛狗#") < texts.indexOf("#遛狗日记#") && !texts.contains("#洗澡#"));

		clickText(activity.getWindow().getDecorView(), "#遛狗日记#");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("#遛狗日记#", shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
		assertTrue(activity.isFinishing());
	}

	private static void clickText(View root, String text) {
		View view = root;
		for (TextView candidate : findAll(root)) {
			if (text.equals(candidate.getText().toString())) view = candidate;
		}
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
