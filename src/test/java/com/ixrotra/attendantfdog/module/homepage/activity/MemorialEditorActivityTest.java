/*
 * Tests the memorial editor for a new day, an edit, and missing input. A new day takes a typed
 * title and content, a date from the picker dialog, and photo paths delivered as a new intent.
 * Sending it first PUTs the photo under an UpYun path and then posts the save with the uploaded
 * path in pics. An edit reads its fields from the intent's memorial JSON and posts the existing
 * picture path without any upload. pickDate and findPicker drive the date dialog, and md5 rebuilds
 * the expected sign.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a memorial day (with a photo uploaded first) or editing one. */
@RunWith(RobolectricTestRunner.class)
public class MemorialEditorActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
	}

	// the home page's add button (systemId 0); the chosen photo goes to UpYun, then the memorial is saved
	@Test
	public void newMemorialUploadsItsPhotoAndSavesSigned() throws Exception {
		// The controller is kept, not just the activity, because newIntent below must be delivered
		// through it.
		ActivityController<MemorialEditorActivity> controller = Robolectric.buildActivity(MemorialEditorActivity.class,
				new Intent().putExtra("systemId", 0)).setup();
		MemorialEditorActivity activity = controller.get();
		AppRun.type(activity, R.id.titleInput, "第一次打针");
		AppRun.type(activity, R.id.contentInput, "很勇敢");
		AppRun.click(activity, R.id.dateSelect);
		// DatePicker months start at 0, so month 2 is March and the saved memorialDate is
		// "20240301".
		pickDate(2024, 2, 1);
		File photo = File.createTempFile("dog", ".png");
		// The file's contents do not matter here; the upload is found later by its .png ending.
		java.nio.file.Files.write(photo.toPath(), "png".getBytes("UTF-8"));
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		// This is how the chosen photos reach the running editor: an intent with the
		// R.string.action_memorial_editor action, code 100, and a paths list.
		controller.newIntent(new Intent(activity.getString(R.string.action_memorial_editor)).putExtra("code", 100).putStringArrayListExtra("paths", paths));

		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();

		BackendStandIn.Request upload = backend.last(".png");
		assertNotNull(backend.requests().toString(), upload);
		assertEquals("PUT", upload.method);
		assertTrue(upload.path, upload.path.startsWith("/upyun/") && upload.path.contains("/petcare-img/memorial/"));
		// Keeps the path from "/memorial/" on; for example, ".../petcare-img/memorial/a.png"
		// becomes "/memorial/a.png", which is what pics and the sign must contain.
		String remote = upload.path.substring(upload.path.indexOf("/memorial/"));
		BackendStandIn.Request save = backend.last("api/saveMemorial.htm");
		assertEquals("POST", save.method);
		assertEquals("第一次打针", save.param("title"));
		// The picked date is sent as yyyyMMdd, with no separators.
		assertEquals("20240301", save.param("memorialDate"));
		assertEquals("0", save.param("systemId"));
		assertEquals("[\"" + remote + "\"]", save.param("pics"));
		// Sign order is alphabetical: content, memberId, memorialDate, pics, systemId, title. The
		// pics value is the JSON array text, and the salt in braces comes last.
		assertEquals(md5("content很勇敢memberIdm1memorialDate20240301pics[\"" + remote + "\"]systemId0title第一次打针{s1}"), save.param("sign"));
		assertTrue(AppRun.toast(), AppRun.toast().contains("保存成功"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// editing from the memorial page keeps the photo on the server and shows the backend's refusal
	@Test
	public void editSendsTheIdAndShowsTheRefusal() {
		// returnCode 101 is a refusal: its message is toasted and the editor stays open.
		backend.answer("api/editMemorial.htm", "{\"returnCode\":\"101\",\"returnAppSugMsg\":\"纪念日已被删除\"}");
		// The date is already given as 20230101 and is sent unchanged; content and the picture
		// list come from the memorial JSON.
		Intent intent = new Intent().putExtra("is_add", false).putExtra("id", 12).putExtra("title", "到家").putExtra("date", "20230101")
				.putExtra("systemId", 0).putExtra("memorial", "{\"id\":12,\"title\":\"到家\",\"content\":\"第一天\",\"picList\":[\"/memorial/a.png\"]}");
		MemorialEditorActivity activity = AppRun.launch(MemorialEditorActivity.class, intent);
		assertEquals("第一天", ((EditText) activity.findViewById(R.id.contentInput)).getText().toString());

		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();

		BackendStandIn.Request edit = backend.last("api/editMemorial.htm");
		assertNotNull(backend.requests().toString(), edit);
		assertEquals("12", edit.param("id"));
		assertEquals("到家", edit.param("title"));
		assertEquals("20230101", edit.param("memorialDate"));
		assertEquals("[\"/memorial/a.png\"]", edit.param("pics"));
		// No request path starts with /upyun/, so a picture already on the server is not uploaded
		// again.
		for (BackendStandIn.Request request : backend.requests()) assertFalse(request.toString(), request.path.startsWith("/upyun/"));
		assertTrue(AppRun.toast(), AppRun.toast().contains("纪念日已被删除"));
		assertFalse(activity.isFinishing());
	}

	// a memorial day needs a name and a date before anything is sent
	@Test
	public void refusesAMissingNameOrDate() {
		// With no title, the first send only toasts the name prompt. After a title is typed, the
		// next send toasts need_date. Neither send reaches the backend.
		MemorialEditorActivity activity = AppRun.launch(MemorialEditorActivity.class, new Intent().putExtra("systemId", 0));
		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();
		assertTrue(AppRun.toast(), AppRun.toast().contains("请填写纪念日名称"));

		AppRun.type(activity, R.id.titleInput, "第一次打针");
		shadowOf(activity).clickMenuItem(R.id.action_send_now);
		AppRun.settle();
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.need_date)));
		assertTrue(backend.requests().toString(), backend.requests().isEmpty());
	}

	/**
	 * Expects the dateSelect click to have opened an AlertDialog that holds a DatePicker. It sets
	 * the date with a zero-based month and presses the positive button to apply it.
	 */
	private static void pickDate(int year, int month, int day) {
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		findPicker(dialog.getWindow().getDecorView()).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	/**
	 * Depth-first search that returns the first DatePicker under the view, or null if there is
	 * none; unlike find in the manage test, it does not check visibility.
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
	 * Produces the same zero-padded lower-case hex MD5 of the UTF-8 text that the expected signs
	 * are compared against.
	 */
	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
