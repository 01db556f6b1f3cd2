/*
 * Checks the detail screen of a memorial day opened from a row. It shows the title, date and day
 * count from the intent. Its edit item starts the editor with the same id and date and with is_add
 * false. Its delete item posts a signed delete, toasts and finishes. md5 computes the expected
 * sign locally.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;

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
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An added memorial day without photos or text, opened from the memorial tab; edited or deleted there. */
@RunWith(RobolectricTestRunner.class)
public class MemorialDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// This login has no dog, so the delete sign carries only the memorial id and memberId m1,
		// followed by salt s1.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
	}

	// The row's screen, edit and delete
	@Test
	public void showsTheDayThenEditsOrDeletesIt() throws Exception {
		// id and systemId are int extras; days is the string "-5" and is expected on screen as
		// given.
		Intent row = new Intent().putExtra("title", "生日").putExtra("days", "-5").putExtra("date", "2024-03-01")
				.putExtra("id", 11).putExtra("is_add", false).putExtra("systemId", 0);
		MemorialDetailActivity activity = AppRun.launch(MemorialDetailActivity.class, row);
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(Arrays.asList("生日", "2024-03-01", "-5")));

		shadowOf(activity).clickMenuItem(R.id.action_edit);
		Intent edit = AppRun.started(activity);
		assertEquals(MemorialEditorActivity.class.getName(), edit.getComponent().getClassName());
		assertFalse(edit.getBooleanExtra("is_add", true));
		assertEquals(11, edit.getIntExtra("id", 0));
		assertEquals("2024-03-01", edit.getStringExtra("date"));

		shadowOf(activity).clickMenuItem(R.id.action_delete);
		AppRun.settle();
		BackendStandIn.Request delete = backend.last("api/deleteMemorial.htm");
		assertNotNull(backend.requests().toString(), delete);
		assertEquals("POST", delete.method);
		assertEquals("11", delete.param("id"));
		// Sign order is id then memberId, alphabetical, then the salt in braces.
		assertEquals(md5("id11memberIdm1{s1}"), delete.param("sign"));
		assertTrue(AppRun.toast(), AppRun.toast().contains("删除成功"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Hashes the UTF-8 bytes of the text with MD5 and writes the result as lower-case hex.
	 */
	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// BigInteger with signum 1 reads the digest as positive, and %032x pads with zeros; for
		// example, a digest whose first byte is 0x0a is written "0a…" rather than "a…".
		return String.format("%032x", new BigInteger(1, digest));
	}
}
