/*
 * Drives AdvanceLiveActivity with a live passed as JSON in the advanceLiveJson extra. The booking
 * button shows a confirmation dialog. Confirming POSTs to the live's booklives path with memberId
 * and an operateType, R to book and CR to cancel, and the button label and a toast then follow the
 * isSuccess flag in the reply. The second case has a booking refused, then shares the live into a
 * chat.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking and cancelling an upcoming live. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceLiveActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/** Opened as the live list opens a live in status I: the book model as JSON. */
	private static AdvanceLiveActivity open() {
		// bookCount 12 is rendered as 12人已预约, and isBooked false makes the button start as 预约直播.
		String json = "{\"id\":\"L2\",\"title\":\"明晚预告\",\"thumbnail\":\"t2.jpg\",\"status\":\"I\",\"bookCount\":12,\"timeInSeconds\":1500000000,"
				+ "\"isBooked\":false,\"anchor\":{\"memberId\":\"A2\",\"nickname\":\"主播乙\"}}";
		return AppRun.launch(AdvanceLiveActivity.class, new Intent().putExtra("advanceLiveJson", json));
	}

	/** Confirms the dialog the booking button shows, after checking its title. */
	private static void confirm(String title) {
		// Takes the dialog from AppRun.dialog, checks its title, casts it to the support
		// AlertDialog to reach the positive button, and calls AppRun.settle before the caller
		// checks the request and the button.
		Dialog dialog = AppRun.dialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains(title));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	@Test
	public void bookLiveThenCancelIt() {
		AdvanceLiveActivity activity = open();
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("明晚预告") && texts.contains("主播乙") && texts.contains("12人已预约"));
		Button button = (Button) activity.findViewById(R.id.advance_btn);
		assertEquals("预约直播", button.getText().toString());
		// One answer serves both the book and the cancel POST, since both go to the same path.
		backend.answer("api/v2/booklives/L2", "{\"returnCode\":\"000\",\"data\":{\"isSuccess\":true}}");

		AppRun.click(activity, R.id.advance_btn);
		confirm("管家将会在开播时提醒您，确认预约吗");
		BackendStandIn.Request book = backend.last("api/v2/booklives/L2");
		assertEquals("POST", book.method);
		assertTrue(book.body, book.body.contains("\"memberId\":\"m1\"") && book.body.contains("\"operateType\":\"R\""));
		assertEquals("取消预约", button.getText().toString());
		assertTrue(AppRun.toast(), AppRun.toast().contains("预约成功"));

		AppRun.click(activity, R.id.advance_btn);
		confirm("确认取消预约吗");
		// The cancel sends operateType CR to the same path, and the label switches back.
		assertTrue(backend.last("api/v2/booklives/L2").body.contains("\"operateType\":\"CR\""));
		assertEquals("预约直播", button.getText().toString());
		assertTrue(AppRun.toast(), AppRun.toast().contains("已取消预约"));
	}

	// a booking the server does not confirm leaves the live unbooked; sharing goes into a chat
	@Test
	public void bookLiveRefusedAndShareIntoChat() {
		AdvanceLiveActivity activity = open();
		backend.answer("api/v2/booklives/L2", "{\"returnCode\":\"000\",\"data\":{\"isSuccess\":false}}");
		AppRun.click(activity, R.id.advance_btn);
		confirm("管家将会在开播时提醒您，确认预约吗");
		// isSuccess false counts as a refusal even with returnCode 000, so the label stays 预约直播.
		assertEquals("预约直播", ((Button) activity.findViewById(R.id.advance_btn)).getText().toString());
		assertTrue(AppRun.toast(), AppRun.toast().contains("预约失败"));

		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("sharePlatform", 0));
		Intent share = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), share.getComponent().getClassName());
		// sendMsg 110 together with the live's id and title are the extras ChatListActivity
		// receives for an appointment share.
		assertEquals(110, share.getIntExtra("sendMsg", 0));
		assertEquals("L2", share.getStringExtra("response_appointment_id"));
		assertEquals("明晚预告", share.getStringExtra("response_appointment_name"));
	}
}
