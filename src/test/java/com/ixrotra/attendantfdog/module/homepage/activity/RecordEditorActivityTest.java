/*
 * Drives RecordEditorActivity through its add and edit paths: fields are typed, a date is picked
 * in the dialog the date button opens, and the send menu item is clicked. The test then reads what
 * reached BackendStandIn and how the activity finished. New records go to saveGrowthRecord.htm
 * with an MD5 sign over the parameters and the session salt, and edited ones go to
 * editGrowthRecord.htm with their id. Invalid input is stopped before any request.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a growth record (height, length, weight and date), new or edited. */
@RunWith(RobolectricTestRunner.class)
public class RecordEditorActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// The login model supplies the memberId m1 that the request carries and the salt s1 that
		// ends the signed string.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
	}

	@Test
	public void newRecordSendsSignedMetricsAndReturnsOk() throws Exception {
		RecordEditorActivity activity = AppRun.launch(RecordEditorActivity.class, new Intent());
		AppRun.type(activity, R.id.height, "30");
		AppRun.type(activity, R.id.length, "40");
		AppRun.type(activity, R.id.weight, "5.5");
		AppRun.click(activity, R.id.dateSelect);
		// DatePicker months are zero-based, so month 0 is January; the button then shows the
		// zero-padded 2024-01-15 and the request carries 20240115.
		pickDate(2024, 0, 15);
		assertEquals("2024-01-15", ((TextView) activity.findViewById(R.id.dateSelect)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/saveGrowthRecord.htm");
		assertEquals(backend.requests().toString(), "POST", request.method);
		assertEquals("30", request.param("height"));
		assertEquals("40", request.param("length"));
		assertEquals("5.5", request.param("weight"));
		assertEquals("20240115", request.param("time"));
		// The signed string joins each key and its value in alphabetical key order (height,
		// length, memberId, time, weight) and then appends the salt in braces.
		assertEquals(md5("height30length40memberIdm1time20240115weight5.5{s1}"), request.param("sign"));
		assertTrue(AppRun.toast(), AppRun.toast().contains("记录成功"));
		// RESULT_OK is what the record tab reacts to by reloading its list, as
		// HomePageNewFragmentTest shows.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// a row of the record tab opens the editor with the record, which is sent back with its id
	@Test
	public void editedRecordGoesToTheEditPathWithItsId() {
		// These are the extras the record tab puts on a row's editor intent, and is_add false
		// selects the edit path.
		Intent intent = new Intent().putExtra("is_add", false).putExtra("height", "30").putExtra("length", "40")
				.putExtra("weight", "5").putExtra("record_day", "20240101").putExtra("id", 5);
		RecordEditorActivity activity = AppRun.launch(RecordEditorActivity.class, intent);
		// record_day 20240101 is shown unpadded as 2024-1-1, unlike a date from the picker, yet it
		// is sent back unchanged as the time param.
		assertEquals("2024-1-1", ((TextView) activity.findViewById(R.id.dateSelect)).getText().toString());
		AppRun.type(activity, R.id.weight, "6");

		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/editGrowthRecord.htm");
		assertEquals(backend.requests().toString(), "5", request.param("id"));
		assertEquals("6", request.param("weight"));
		assertEquals("30", request.param("height"));
		assertEquals("20240101", request.param("time"));
		// The edit path must not also create a record; last returns null when no request went to
		// that path.
		assertNull(backend.last("api/saveGrowthRecord.htm"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	// a record without a date, or with a number ending in a point, is refused before sending
	@Test
	public void refusesAMissingDateAndADanglingPoint() {
		RecordEditorActivity activity = AppRun.launch(RecordEditorActivity.class, new Intent());
		AppRun.type(activity, R.id.height, "30");
		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();
		// Only height is filled and no date is picked, so the date check fires and nothing is
		// sent.
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.need_date)));

		AppRun.click(activity, R.id.dateSelect);
		pickDate(2024, 0, 15);
		// A weight ending in a point, such as 5., is rejected by the input check even though a
		// date is now set.
		AppRun.type(activity, R.id.weight, "5.");
		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();
		assertTrue(AppRun.toast(), AppRun.toast().contains("输入有误，请重新输入!"));
		// Neither refused attempt reached the backend, and the activity stays open for correction.
		assertTrue(backend.requests().toString(), backend.requests().isEmpty());
		assertTrue(!activity.isFinishing());
	}

	/** Sets the date on the picker dialog the date button opened and confirms it. */
	private static void pickDate(int year, int month, int day) {
		// The dialog shown last is the one the date button opened, and its DatePicker is found by
		// walking its views.
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		findPicker(dialog.getWindow().getDecorView()).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/**
	 * Depth-first search of the view tree that returns the first DatePicker it meets, or null when
	 * the subtree holds none.
	 */
	private static DatePicker findPicker(View view) {
		if (view instanceof DatePicker) return (DatePicker) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				DatePicker found = findPicker(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Hex MD5 of the UTF-8 bytes. BigInteger with signum 1 keeps the value non-negative, and %032x
	 * restores the leading zeros the number drops, so the result always has 32 digits.
	 */
	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
