/*
 * Checks the reservations screen against scripted list answers. It loads with a GET of
 * users/m1/reservations and shows each reservation's title and time. A cancel goes through a
 * confirm dialog and then a POST to booklives with the live id. Removals are checked only after
 * the clock is advanced 1000 ms, so a row leaves the list after a delay. Also covered are a second
 * cancel that overlaps the first one's answer, an empty list and a failed load.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's live reservations, and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class MyBookActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void myReservationsListAndCancelOne() {
		backend.answer("api/v2/users/m1/reservations", "{\"returnCode\":\"000\",\"data\":{\"liveBroadcastList\":["
				+ "{\"id\":\"L2\",\"title\":\"明晚预告\",\"timeDesc\":\"明天20:00\"},{\"id\":\"L3\",\"title\":\"周末遛狗\",\"timeDesc\":\"周六10:00\"}]}}");
		MyBookActivity activity = AppRun.launch(MyBookActivity.class, null);
		assertEquals("GET", backend.last("api/v2/users/m1/reservations").method);
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("明晚预告") && texts.contains("明天20:00") && texts.contains("周末遛狗"));

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// Row 0 is L2, the first entry of the answer, and its trash button opens the confirm
		// dialog.
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trushBtn).performClick();
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("确认取消预约吗"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();

		BackendStandIn.Request cancel = backend.last("api/v2/booklives/L2");
		assertEquals("POST", cancel.method);
		// The body carries memberId m1 and operateType CR, and the live id travels in the path.
		assertTrue(cancel.body, cancel.body.contains("\"memberId\":\"m1\"") && cancel.body.contains("\"operateType\":\"CR\""));
		assertTrue(AppRun.toast(), AppRun.toast().contains("已取消预约"));
		// The old row is checked for only after the clock moves 1000 ms; asserting right after the
		// answer would still see it.
		AppRun.advance(1000);
		texts = AppRun.texts(activity);
		assertFalse(texts.toString(), texts.contains("明晚预告"));
		assertTrue(texts.toString(), texts.contains("周末遛狗"));
	}

	// a second cancel confirmed while the first one's answer arrives removes the reservation it was asked for
	@Test
	public void secondCancelRemovesItsOwnReservation() {
		backend.answer("api/v2/users/m1/reservations", "{\"returnCode\":\"000\",\"data\":{\"liveBroadcastList\":["
				+ "{\"id\":\"L2\",\"title\":\"明晚预告\"},{\"id\":\"L3\",\"title\":\"周末遛狗\"},{\"id\":\"L4\",\"title\":\"狗狗运动会\"}]}}");
		MyBookActivity activity = AppRun.launch(MyBookActivity.class, null);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);

		// The first cancel is confirmed while its answer is still unhandled, and then row 1, which
		// holds L3, opens the second dialog.
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trushBtn).performClick();
		((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.trushBtn).performClick();
		AlertDialog second = (AlertDialog) AppRun.dialog();
		// Settling here lets the first answer arrive before the second confirm. The test still
		// expects the second cancel to post for L3, the row that was tapped, and the final list to
		// keep only L4.
		AppRun.settle();
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();

		assertEquals("POST", backend.last("api/v2/booklives/L3").method);
		AppRun.advance(1000);
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("狗狗运动会") && !texts.contains("周末遛狗") && !texts.contains("明晚预告"));
	}

	// no reservations shows the empty picture; a failed load says so
	@Test
	public void myReservationsEmptyOrFailed() {
		backend.answer("api/v2/users/m1/reservations", "{\"returnCode\":\"000\",\"data\":{\"liveBroadcastList\":[]}}");
		MyBookActivity activity = AppRun.launch(MyBookActivity.class, null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noContent).getVisibility());

		backend.answer("api/v2/users/m1/reservations", "{\"returnCode\":\"500\",\"returnAppSugMsg\":\"系统忙\"}");
		// The answer is replaced before a second launch, so this new screen gets the failure
		// reply. The empty-picture check above applies only to the first screen.
		AppRun.launch(MyBookActivity.class, null);
		assertTrue(AppRun.toast(), AppRun.toast().contains("加载失败"));
	}
}
