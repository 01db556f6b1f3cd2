package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;

import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// Job 75
	@Test
	public void videoShowsItsDetailAndComments() {
		backend.answer("api/v2/videos/v1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"v1\",\"url\":\"http://media.example/v1.mp4\",\"content\":\"跑步\",\"praiseCount\":1,\"commentCount\":1,"
				+ "\"publisher\":{\"memberId\":\"m2\",\"nickname\":\"小红\"},\"topicList\":[{\"id\":\"t1\",\"topic\":\"#遛狗#\"}],\"praiseList\":[{\"memberId\":\"m3\",\"nickname\":\"小刚\"}]}}");
		backend.answer("api/v2/videos/v1/comments", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"commentList\":"
				+ "[{\"comment\":\"真棒\",\"time\":\"1分钟前\",\"commenter\":{\"memberId\":\"m3\",\"nickname\":\"小刚\"}}]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", "v1");

		VideoDetailActivity activity = AppRun.launch(VideoDetailActivity.class, intent);

		System.out.println("REQS " + backend.requests());
		System.out.println("TEXTS " + AppRun.texts(activity));
	}
}
