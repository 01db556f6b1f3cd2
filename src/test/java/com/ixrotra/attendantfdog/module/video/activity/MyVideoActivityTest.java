/*
 * Tests the list of a member's videos. Type M loads api/v2/users/m1/videos, and type C with
 * topicId t1 loads the topic's path instead. Deletion goes through deleteFirstVideo(), which opens
 * edit mode from the menu, checks the first row, taps delete and confirms the MaterialDialog. That
 * posts the checked ids to delvideos. A successful answer removes the row, and a refused one keeps
 * it and shows the failure toast.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My videos, listed from the backend, and several of them deleted at once in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

	/**
	 * The answer holds two videos, v1 with a publisher and v2 without one, and an empty nextStr.
	 */
	private static final String TWO_VIDEOS = "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":"
			+ "[{\"id\":\"v1\",\"content\":\"跑步\",\"publisher\":{\"memberId\":\"m1\",\"nickname\":\"小明\"}},{\"id\":\"v2\",\"content\":\"洗澡\"}]}}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void myVideosAreListedAndTheSelectedOneDeleted() {
		backend.answer("api/v2/users/m1/videos", TWO_VIDEOS);
		MyVideoActivity activity = AppRun.launch(MyVideoActivity.class, intent("M"));

		BackendStandIn.Request list = backend.last("api/v2/users/m1/videos");
		assertEquals("GET", list.method);
		assertEquals("m1", list.param("accessMemberId"));
		// Exactly one list request is expected, so launching does not load the videos twice.
		assertEquals(1, backend.requests().stream().filter(r -> r.path.endsWith("users/m1/videos")).count());
		assertTrue(AppRun.texts(activity).containsAll(Arrays.asList("跑步", "小明", "洗澡")));

		deleteFirstVideo(activity);

		BackendStandIn.Request delete = backend.last("api/v2/users/m1/delvideos");
		assertNotNull(delete);
		assertEquals("POST", delete.method);
		// The body is compared as an exact string, so key order and spacing matter.
		assertEquals("{\"ids\":[\"v1\"]}", delete.body);
		assertEquals("[删除成功]", AppRun.toast());
		List<String> texts = AppRun.texts(activity);
		assertFalse(texts.toString(), texts.contains("跑步"));
		assertTrue(texts.contains("洗澡"));
	}

	// a refused deletion keeps the list; type C lists my videos of one topic
	@Test
	public void refusedDeletionKeepsTheVideosAndTopicTypeListsTheTopicVideos() {
		backend.answer("api/v2/users/m1/videos", TWO_VIDEOS);
		backend.answer("api/v2/users/m1/delvideos", "{\"returnCode\":\"009\"}");
		MyVideoActivity activity = AppRun.launch(MyVideoActivity.class, intent("M"));

		deleteFirstVideo(activity);

		assertEquals("[操作失败，请稍后再试！]", AppRun.toast());
		// After returnCode 009 the deleted video is still shown.
		assertTrue(AppRun.texts(activity).contains("跑步"));

		backend.answer("api/v2/topics/t1/users/m1/videos", TWO_VIDEOS);
		// Type C together with a topicId switches to the topic's path for the same member.
		AppRun.launch(MyVideoActivity.class, intent("C").putExtra("topicId", "t1"));
		assertEquals("GET", backend.last("api/v2/topics/t1/users/m1/videos").method);
	}

	private static Intent intent(String type) {
		return new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class).putExtra("type", type);
	}

	private static void deleteFirstVideo(MyVideoActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.editAction);
		AppRun.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.operateArea).getVisibility());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// The first RecyclerView child is the first video, v1, so its checkbox selects v1 for
		// deletion.
		list.getChildAt(0).findViewById(R.id.checkBoxBtn).performClick();
		AppRun.click(activity, R.id.deleteBtn);
		((MaterialDialog) AppRun.dialog()).getActionButton(DialogAction.POSITIVE).performClick();
		AppRun.settle();
	}
}
