/*
 * Covers TopicAttentionActivity, which GETs the member's followed_topics path and shows each topic
 * with its comment, fan and read counts. A tapped row starts STopicDetailActivity with the topic
 * id. requests(pathEnd) filters the recorded backend calls by path suffix, so the tests can count
 * page loads.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The topics the member follows, paged by nextStr; a row opens the topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicAttentionActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void followedTopicsAreListedAndOpenTheTopic() {
		backend.answer("api/v2/users/m1/followed_topics", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"topicList\":"
				+ "[{\"id\":\"t1\",\"topic\":\"#遛狗#\",\"commentCount\":3,\"fansCount\":4,\"readCount\":5}]}}");

		TopicAttentionActivity activity = AppRun.launch(TopicAttentionActivity.class, null);

		List<BackendStandIn.Request> requests = requests("followed_topics");
		assertEquals(requests.toString(), 1, requests.size());
		assertEquals("GET", requests.get(0).method);
		// The full recorded path carries the /petcare-web prefix in front of the api path.
		assertEquals("/petcare-web/api/v2/users/m1/followed_topics", requests.get(0).path);
		List<String> texts = AppRun.texts(activity);
		// The counts appear as 讨论：, 粉丝： and 阅读： followed by commentCount, fansCount and readCount.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("#遛狗#", "讨论：3", "粉丝：4", "阅读：5")));
		((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
		Intent started = AppRun.started(activity);
		assertEquals(STopicDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("t1", started.getStringExtra("id"));
	}

	// the next page is asked for with the cursor of the last one and appended
	@Test
	public void nextPageIsAskedWithTheCursor() {
		// The backend keeps returning this same answer, whose nextStr stays p2, so paging may go
		// past a second request. For that reason the checks below use at least two requests and at
		// least two rows.
		backend.answer("api/v2/users/m1/followed_topics", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"p2\",\"topicList\":"
				+ "[{\"id\":\"t1\",\"topic\":\"#遛狗#\"}]}}");

		TopicAttentionActivity activity = AppRun.launch(TopicAttentionActivity.class, null);

		List<BackendStandIn.Request> requests = requests("followed_topics");
		assertTrue(requests.toString(), requests.size() >= 2);
		// The first request has no cursor; the second sends p2 from the first answer.
		assertNull(requests.get(0).param("nextStr"));
		assertEquals("p2", requests.get(1).param("nextStr"));
		assertTrue(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 2);
	}

	/**
	 * Collects the recorded requests whose path ends with pathEnd, keeping the order
	 * backend.requests() gives.
	 */
	private List<BackendStandIn.Request> requests(String pathEnd) {
		List<BackendStandIn.Request> found = new ArrayList<>();
		for (BackendStandIn.Request request : backend.requests()) if (request.path.endsWith(pathEnd)) found.add(request);
		return found;
	}
}
