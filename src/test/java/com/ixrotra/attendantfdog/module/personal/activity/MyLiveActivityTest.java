/*
 * Tests the replays screen using open, which answers the playbacks list and launches the screen,
 * and row, which returns the item view at an adapter position. The list is a GET with
 * accessMemberId. A delete uses the same path with POST and runs through edit mode, a checkbox
 * pick, the operate area and a confirm dialog. The shown count follows the deletion, and a refused
 * delete keeps the rows.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member's live replays, opening one and deleting a selection. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	private MyLiveActivity open() {
		// Worked numbers: videoCount 12 shows as "12个精彩直播回放", and watchersCount 12345 shows as
		// "1.2万人看过".
		backend.answer("api/v2/users/m1/playbacks", "{\"returnCode\":\"000\",\"data\":{\"videoCount\":12,\"videoList\":["
				+ "{\"id\":\"P1\",\"content\":\"雨天遛狗\",\"date\":\"06-01\",\"watchersCount\":12345,\"starCount\":8},"
				+ "{\"id\":\"P2\",\"content\":\"公园撒欢\",\"date\":\"06-02\",\"watchersCount\":30,\"starCount\":2}]}}");
		return AppRun.launch(MyLiveActivity.class, null);
	}

	private static View row(MyLiveActivity activity, int position) {
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
		// for such a position throws here.
		return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void myReplaysListThenDeleteTheSelected() throws Exception {
		MyLiveActivity activity = open();
		BackendStandIn.Request list = backend.last("api/v2/users/m1/playbacks");
		assertEquals("GET", list.method);
		assertEquals("m1", list.param("accessMemberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("12个精彩直播回放") && texts.contains("雨天遛狗") && texts.contains("1.2万人看过"));

		shadowOf(activity).clickMenuItem(R.id.editAction);
		AppRun.settle();
		// The checkbox is tapped after edit mode has been switched on through the menu item.
		row(activity, 0).findViewById(R.id.checkBoxBtn).performClick();
		AppRun.click(activity, R.id.operateArea);
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("确认删除吗"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();

		BackendStandIn.Request delete = backend.last("api/v2/users/m1/playbacks");
		assertEquals("POST", delete.method);
		// The selected ids go into the body as a list, here only P1.
		assertTrue(delete.body, delete.body.contains("\"ids\":[\"P1\"]"));
		texts = AppRun.texts(activity);
		// One deletion takes the count from 12 to 11, and the remaining row stays.
		assertTrue(texts.toString(), texts.contains("11个精彩直播回放") && texts.contains("公园撒欢"));
		assertFalse(texts.toString(), texts.contains("雨天遛狗"));
	}

	// a replay row opens the video; a refused delete keeps the list
	@Test
	public void myReplaysOpenOneAndKeepListWhenDeleteRefused() throws Exception {
		MyLiveActivity activity = open();
		// Outside edit mode, tapping row 1 opens the video with its id, P2.
		row(activity, 1).performClick();
		Intent started = AppRun.started(activity);
		assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("P2", started.getStringExtra("videoId"));

		shadowOf(activity).clickMenuItem(R.id.editAction);
		AppRun.settle();
		row(activity, 1).findViewById(R.id.checkBoxBtn).performClick();
		// Scripted after the list load, so only the delete receives this reply even though both
		// use the same path.
		backend.answer("api/v2/users/m1/playbacks", "{\"returnCode\":\"400\",\"returnAppSugMsg\":\"不可删除\"}");
		AppRun.click(activity, R.id.operateArea);
		((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		assertTrue(AppRun.toast(), AppRun.toast().contains("删除失败"));
		assertTrue(AppRun.texts(activity).contains("公园撒欢"));
	}
}
