/*
 * Checks the participated topics screen. It loads users/m1/participated_topics with a GET and
 * shows each topic's title. Taps on one row are routed three ways: an early picture opens that
 * video, a later picture opens MyVideoActivity for the whole topic, and the row itself opens the
 * topic detail.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.video.activity.MyVideoActivity;
import com.ixrotra.attendantfdog.module.video.activity.STopicDetailActivity;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The topics the member took part in, each with its first videos. */
@RunWith(RobolectricTestRunner.class)
public class MyPartyTopicActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void participatedTopicsOpenTheTopicItsVideosOrAllOfThem() {
		// One topic with five videos, ids v1 to v5 in order, so the row holds more videos than the
		// pictures tapped.
		backend.answer("api/v2/users/m1/participated_topics", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"topicList\":"
				+ "[{\"id\":\"t1\",\"topic\":\"#遛狗#\",\"videoList\":[{\"id\":\"v1\"},{\"id\":\"v2\"},{\"id\":\"v3\"},{\"id\":\"v4\"},{\"id\":\"v5\"}]}]}}");

		MyPartyTopicActivity activity = AppRun.launch(MyPartyTopicActivity.class, null);

		// The request is looked up by the path's last part only, and assertNotNull gives a clear
		// failure if none came.
		BackendStandIn.Request request = backend.last("participated_topics");
		assertNotNull(request);
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/participated_topics", request.path);
		assertTrue(AppRun.texts(activity).contains("#遛狗#"));
		View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
		// pic1 opens VideoDetailActivity with v1, the first video of the topic.
		row.findViewById(R.id.pic1).performClick();
		Intent video = AppRun.started(activity);
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v1", video.getStringExtra("videoId"));
		// pic4 does not open v4; it opens MyVideoActivity with type C and the topic id t1.
		row.findViewById(R.id.pic4).performClick();
		Intent more = AppRun.started(activity);
		assertEquals(MyVideoActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("C", more.getStringExtra("type"));
		assertEquals("t1", more.getStringExtra("topicId"));
		// A tap on the row outside the pictures opens STopicDetailActivity with the topic id under
		// the "id" extra.
		row.performClick();
		Intent topic = AppRun.started(activity);
		assertEquals(STopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("t1", topic.getStringExtra("id"));
	}
}
