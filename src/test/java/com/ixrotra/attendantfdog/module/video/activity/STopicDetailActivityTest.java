package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;

import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class STopicDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// Job 77
	@Test
	public void topicShowsItsHotVideos() {
		backend.answer("api/v2/detail_topics/t1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"t1\",\"topic\":\"#遛狗#\",\"desc\":\"一起遛狗\",\"pic\":\"p.jpg\",\"fansCount\":41,\"readCount\":100,\"videoCount\":7}}");
		backend.answer("api/v2/topics/t1/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":"
				+ "[{\"id\":\"v1\",\"content\":\"跑步\",\"publisher\":{\"memberId\":\"m2\",\"nickname\":\"小红\"}}]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), STopicDetailActivity.class).putExtra("id", "t1");

		STopicDetailActivity activity = AppRun.launch(STopicDetailActivity.class, intent);

		System.out.println("REQS " + backend.requests());
		System.out.println("TEXTS " + AppRun.texts(activity));
	}
}
