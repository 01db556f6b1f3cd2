/*
 * Tests the way from recording a video to publishing it. The first test opens the recorder from
 * TabMainActivity and feeds a recording result back to reach VideoEditorActivity. The publishing
 * tests launch the editor with a recording() intent of temp files and point the shared Qiniu
 * UploadManager at BackendStandIn's /qiniu path. They expect this order: a GET for tokens, a video
 * upload, a cover upload under the video key plus "/thumb", a POST creating the video, then
 * VideoSuccessActivity. Other tests cover a missing description, a refused token, topic removal
 * and cover picking when a thumbnail file is missing.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;

import com.duanqu.qupai.sdk.android.QupaiService;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.comm.QupaiServiceAndQiniuManager;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video recorded from the main screen reaches the editor, which uploads the video and its cover
 * (Qiniu, pointed at the stand-in) and then creates the video on the backend. OkHttp 3 of the Qiniu client needs the
 * JDK's TLS provider, hence Conscrypt off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoEditorActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void recordingFromTheMainScreenOpensTheEditorWithTheRecording() throws IOException {
		// Session job type and the app's users map are set before the main screen launches; the
		// map is a HashMap copy, since singletonMap is immutable.
		Session.getInstance().setUserJobType("1");
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		AttendantFDogApp.getInstance().setUsers(new HashMap<>(Collections.singletonMap("item_new_friends", newFriends)));
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		TabMainActivity main = AppRun.launch(TabMainActivity.class, null);

		// liveBtn, then animVideo, is the tap order that starts the recorder.
		AppRun.click(main, R.id.liveBtn);
		AppRun.click(main, R.id.animVideo);

		// The recorder is read back from the shared manager to check the caller, request code and
		// a maximum duration of 180.0.
		QupaiService recorder = QupaiServiceAndQiniuManager.getInstance().qupaiService;
		assertSame(main, recorder.recordActivity);
		assertEquals(TabMainActivity.REQUEST_CODE_RECORD, recorder.recordRequestCode);
		assertEquals(180.0f, recorder.projectOptions.durationMax, 0.0f);
		String video = file("v.mp4");
		Intent recording = new Intent().putExtra("path", video).putExtra("thumbnail", new String[]{file("t0.jpg")});
		// The result is fed back with the recorder's own request code, so TabMainActivity's result
		// handling is what starts the editor.
		shadowOf(main).callOnActivityResult(recorder.recordRequestCode, Activity.RESULT_OK, recording);
		// lastStarted drains every started intent and keeps the newest, so intents fired earlier
		// from the main screen are skipped.
		Intent editor = lastStarted(main);
		assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(video, editor.getStringExtra("path"));
	}

	@Test
	public void publishUploadsVideoAndChosenCoverThenCreatesTheVideo() throws IOException {
		// Both video and cover get the same TOKEN; the create answer gives the video id v9.
		backend.answer("api/v2/videos/tokens", "{\"returnCode\":\"000\",\"data\":{\"videoToken\":\"" + TOKEN + "\",\"picToken\":\"" + TOKEN + "\"}}");
		backend.answer("api/v2/users/m1/videos", "{\"returnCode\":\"000\",\"data\":{\"id\":\"v9\"}}");
		uploadsGoToTheStandIn();
		String video = file("v.mp4");
		String cover = file("t1.jpg");
		// Thumbnails t0 and t1; t1 is the cover chosen later at list position 1.
		VideoEditorActivity activity = AppRun.launch(VideoEditorActivity.class, recording(video, file("t0.jpg"), cover));

		AppRun.click(activity, R.id.partyTopic);
		Intent topicPick = AppRun.started(activity);
		assertEquals(NewTopicNameListActivity.class.getName(), topicPick.getComponent().getClassName());
		// Feeds back the picker's result as NewTopicNameListActivity would return it.
		shadowOf(activity).receiveResult(topicPick, Activity.RESULT_OK, new Intent().putExtra("topic_name", "#游泳#").putExtra("topic_id", "t2"));
		AppRun.click(activity, R.id.thumbnail);
		Intent coverPick = AppRun.started(activity);
		VideoImageSelectActivity selector = AppRun.launch(VideoImageSelectActivity.class, coverPick);
		((HListView) selector.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		AppRun.click(selector, R.id.done);
		shadowOf(activity).receiveResult(coverPick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		// The one description is expected as both title and desc in the create body.
		AppRun.type(activity, R.id.editText, "第一次游泳");
		AppRun.click(activity, R.id.publish);

		assertEquals("GET", backend.last("api/v2/videos/tokens").method);
		// Exactly two uploads are expected: the video first, then the cover.
		List<BackendStandIn.Request> uploads = requests("/qiniu");
		assertEquals(uploads.toString(), 2, uploads.size());
		String key = uploads.get(0).param("key");
		// The video key begins with the member id and a slash, here "m1/".
		assertTrue(key, key.startsWith("m1/"));
		assertEquals(TOKEN, uploads.get(0).param("token"));
		assertEquals(new File(video).getName(), uploads.get(0).param("file"));
		assertEquals(key + "/thumb", uploads.get(1).param("key"));
		assertEquals(new File(cover).getName(), uploads.get(1).param("file"));
		BackendStandIn.Request create = backend.last("api/v2/users/m1/videos");
		assertEquals("POST", create.method);
		// Exact string match, so field order and spacing of the JSON body matter.
		assertEquals("{\"thumbUrl\":\"http://media.example/" + key + "/thumb\",\"title\":\"第一次游泳\",\"desc\":\"第一次游泳\","
				+ "\"topicIds\":[\"t2\"],\"videoKey\":\"" + key + "\"}", create.body);
		Intent success = AppRun.started(activity);
		assertEquals(VideoSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("v9", success.getStringExtra("videoId"));
		assertEquals("http://media.example/" + key, success.getStringExtra("url"));
		assertEquals("[发布成功]", AppRun.toast());
	}

	// no description, no upload; a refused upload token ends the publishing
	@Test
	public void publishNeedsADescriptionAndStopsWhenTheTokenIsRefused() throws IOException {
		// Return code 001 refuses the upload token.
		backend.answer("api/v2/videos/tokens", "{\"returnCode\":\"001\"}");
		uploadsGoToTheStandIn();
		VideoEditorActivity activity = AppRun.launch(VideoEditorActivity.class, recording(file("v.mp4"), file("t0.jpg")));

		// With an empty description the publish stops at a toast before any token request.
		AppRun.click(activity, R.id.publish);
		assertEquals("[请写下您的视频描述！]", AppRun.toast());
		assertNull(backend.last("api/v2/videos/tokens"));

		AppRun.type(activity, R.id.editText, "第一次游泳");
		AppRun.click(activity, R.id.publish);
		assertNotNull(backend.last("api/v2/videos/tokens"));
		assertEquals("[发布失败]", AppRun.toast());
		// After the refused token nothing is uploaded, nothing is created and no activity starts.
		assertTrue(requests("/qiniu").isEmpty());
		assertNull(backend.last("api/v2/users/m1/videos"));
		assertNull(AppRun.started(activity));
	}

	// a topic picked after another was removed joins the topic left, and both are published
	@Test
	public void aTopicPickedAfterARemovalKeepsTheOtherTopic() throws IOException {
		backend.answer("api/v2/videos/tokens", "{\"returnCode\":\"000\",\"data\":{\"videoToken\":\"" + TOKEN + "\",\"picToken\":\"" + TOKEN + "\"}}");
		backend.answer("api/v2/users/m1/videos", "{\"returnCode\":\"000\",\"data\":{\"id\":\"v9\"}}");
		uploadsGoToTheStandIn();
		VideoEditorActivity activity = AppRun.launch(VideoEditorActivity.class, recording(file("v.mp4"), file("t0.jpg")));

		pickTopic(activity, "#游泳#", "t2");
		pickTopic(activity, "#散步#", "t3");
		ViewGroup topics = (ViewGroup) activity.findViewById(R.id.gridView);
		// Tapping the first chip removes t2; the later pick of t4 must join t3, leaving two chips
		// and topicIds [t3, t4].
		topics.getChildAt(0).performClick();
		pickTopic(activity, "#洗澡#", "t4");
		AppRun.type(activity, R.id.editText, "遛狗");
		AppRun.click(activity, R.id.publish);

		assertEquals(2, topics.getChildCount());
		String body = backend.last("api/v2/users/m1/videos").body;
		assertTrue(body, body.contains("\"topicIds\":[\"t3\",\"t4\"]"));
	}

	// with one thumbnail file missing, the cover picked is the one returned
	@Test
	public void coverPickedAfterAMissingThumbnailIsTheOneReturned() throws IOException {
		// The first thumbnail path gets ".gone" added so no such file exists; position 1 must then
		// return t2, the third path.
		String cover = file("t2.jpg");
		VideoImageSelectActivity selector = AppRun.launch(VideoImageSelectActivity.class,
				new Intent().putExtra("path", file("v.mp4")).putExtra("thumbnail", new String[]{file("t0.jpg") + ".gone", file("t1.jpg"), cover}));

		((HListView) selector.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		AppRun.click(selector, R.id.done);

		assertEquals(cover, shadowOf(selector).getResultIntent().getStringExtra("image_path"));
	}

	/**
	 * Opens the topic picker and feeds its own intent back with the given name and id as a
	 * RESULT_OK result.
	 */
	private static void pickTopic(VideoEditorActivity activity, String name, String id) {
		AppRun.click(activity, R.id.partyTopic);
		shadowOf(activity).receiveResult(AppRun.started(activity), Activity.RESULT_OK, new Intent().putExtra("topic_name", name).putExtra("topic_id", id));
	}

	/** An upload token as Qiniu's client parses it (access key, sign, policy with scope and deadline). */
	private static final String TOKEN = "ak:sign:" + Base64.encodeToString(
			"{\"scope\":\"videos\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);

	/** The app's Qiniu uploads go to the stand-in's /qiniu instead of Qiniu's servers. */
	private void uploadsGoToTheStandIn() {
		// The same address fills both slots of the Zone, so no upload address reaches Qiniu's
		// servers.
		ServiceAddress address = new ServiceAddress(backend.baseUrl() + "/qiniu");
		// Replaces the field on the shared manager singleton; it must run before publish, since
		// publishing uploads through it.
		QupaiServiceAndQiniuManager.getInstance().uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(address, address)).build());
	}

	/** The intent the recorder answers with: the exported video and its thumbnails. */
	private static Intent recording(String video, String... thumbnails) {
		// Explicit component plus the exported video path and a String array of thumbnail paths.
		return new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class).putExtra("path", video).putExtra("thumbnail", thumbnails);
	}

	private static String file(String name) throws IOException {
		// Prefix "rec" and name as the suffix, so the file name ends in name; uploads are compared
		// by getName().
		File file = File.createTempFile("rec", name);
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Four bytes, so every file exists and is non-empty.
			out.write(new byte[]{1, 2, 3, 4});
		}
		return file.getPath();
	}

	private List<BackendStandIn.Request> requests(String pathEnd) {
		List<BackendStandIn.Request> found = new ArrayList<>();
		// Matches by the end of the path only, so "/qiniu" catches both uploads whatever comes
		// before it.
		for (BackendStandIn.Request request : backend.requests()) if (request.path.endsWith(pathEnd)) found.add(request);
		return found;
	}

	private static Intent lastStarted(Activity activity) {
		Intent last = null;
		// Calls started until it returns null and keeps the last intent; returns null when nothing
		// was started.
		for (Intent next = AppRun.started(activity); next != null; next = AppRun.started(activity)) last = next;
		return last;
	}
}
