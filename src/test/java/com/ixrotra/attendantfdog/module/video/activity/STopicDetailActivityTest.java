/*
 * Checks STopicDetailActivity end to end against the test backend. On launch it fetches the topic
 * detail and the hot-sorted video list. The follow button then posts to the member's followed
 * topics, and the second radio button asks for the list again sorted by time. The join button
 * hands the screen to the Qupai recorder, whose result opens VideoEditorActivity with the topic's
 * name and id. Two further tests refuse the topic detail and check that sharing and following then
 * do nothing.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.sdk.android.QupaiService;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.module.show.activity.VideoEditorActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video topic with its hot and newest videos, followed, and joined by recording. The screen builds the
 * Qiniu client (OkHttp 3, which needs the JDK's TLS provider), hence Conscrypt off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class STopicDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void topicShowsItsVideosIsFollowedAndJoinedByRecording() {
		// Both answers must exist before launch, since the activity asks for the detail and the
		// first video page while starting.
		backend.answer("api/v2/detail_topics/t1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"t1\",\"topic\":\"#遛狗#\",\"desc\":\"一起遛狗\","
				+ "\"pic\":\"p.jpg\",\"fansCount\":41,\"readCount\":100,\"videoCount\":7,\"isFollowed\":false}}");
		backend.answer("api/v2/topics/t1/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":"
				+ "[{\"id\":\"v1\",\"content\":\"跑步\",\"publisher\":{\"memberId\":\"m2\",\"nickname\":\"小红\"}}]}}");
		STopicDetailActivity activity = AppRun.launch(STopicDetailActivity.class, topic("t1"));

		assertEquals("m1", backend.last("api/v2/detail_topics/t1").param("memberId"));
		assertEquals("hot", backend.last("api/v2/topics/t1/videos").param("sortby"));
		List<String> texts = AppRun.texts(activity);
		// The counts show up as plain texts: readCount 100, videoCount 7 and fansCount 41; 关注 is
		// the follow label while isFollowed is false.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("#遛狗#", "一起遛狗", "100", "7", "41", "跑步", "小红", "关注")));

		AppRun.click(activity, R.id.attention);
		BackendStandIn.Request follow = backend.last("followed_topics/t1");
		assertEquals("POST", follow.method);
		assertEquals("/petcare-web/api/v2/users/m1/followed_topics/t1", follow.path);
		// toast() turns a toast with a custom view into a list's toString, hence the brackets
		// around the text.
		assertEquals("[关注成功]", AppRun.toast());
		// Following raises the shown fan count by one, from 41 to 42, and switches the label to
		// 取消关注.
		assertTrue(AppRun.texts(activity).containsAll(Arrays.asList("取消关注", "42")));

		AppRun.click(activity, R.id.radio1);
		// The second radio button sends a new request with sortby switched from hot to time.
		assertEquals("time", backend.last("api/v2/topics/t1/videos").param("sortby"));

		AppRun.click(activity, R.id.party);
		// The recorder is reached through the QupaiServiceAndQiniuManager singleton;
		// recordActivity and recordRequestCode are read from it to play its reply.
		QupaiService recorder = QupaiServiceAndQiniuManager.getInstance().qupaiService;
		assertSame(activity, recorder.recordActivity);
		// A recording result carries the video path and an array of thumbnail paths.
		Intent recording = new Intent().putExtra("path", "/rec/v.mp4").putExtra("thumbnail", new String[]{"/rec/t0.jpg"});
		// The result is delivered with the recorder's own request code, as the recorder would
		// return it.
		shadowOf(activity).callOnActivityResult(recorder.recordRequestCode, Activity.RESULT_OK, recording);
		Intent editor = AppRun.started(activity);
		assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("/rec/v.mp4", editor.getStringExtra("path"));
		assertEquals("#遛狗#", editor.getStringExtra("topic_name"));
		assertEquals("t1", editor.getStringExtra("topic_id"));
	}

	// a topic the backend refuses shows the failure, and sharing waits for the topic
	@Test
	public void refusedTopicShowsTheFailureAndCannotBeShared() {
		// Only the detail gets a non-000 return code while the video list still succeeds, so the
		// topic alone is missing.
		backend.answer("api/v2/detail_topics/t1", "{\"returnCode\":\"001\"}");
		backend.answer("api/v2/topics/t1/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":[]}}");
		STopicDetailActivity activity = AppRun.launch(STopicDetailActivity.class, topic("t1"));

		assertEquals("[加载失败]", AppRun.toast());
		AppRun.click(activity, R.id.share);
		// started returns null when the activity started nothing, so the share click opened no
		// screen.
		assertNull(AppRun.started(activity));
	}

	// a topic the backend refuses cannot be followed, as its state is unknown
	@Test
	public void refusedTopicCannotBeFollowed() {
		backend.answer("api/v2/detail_topics/t1", "{\"returnCode\":\"001\"}");
		backend.answer("api/v2/topics/t1/videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":[]}}");
		STopicDetailActivity activity = AppRun.launch(STopicDetailActivity.class, topic("t1"));

		AppRun.click(activity, R.id.attention);
		// No follow request reaches the backend for a topic whose followed state never loaded.
		assertNull(backend.last("followed_topics/t1"));
	}

	/**
	 * Builds the launch intent; the activity reads the topic id from the "id" extra.
	 */
	private static Intent topic(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), STopicDetailActivity.class).putExtra("id", id);
	}
}
