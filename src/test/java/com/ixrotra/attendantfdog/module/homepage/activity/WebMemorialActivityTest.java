/*
 * Launches WebMemorialActivity with a memorial's title, id and JSON, as the memorial tab does, and
 * checks the page URL it loads and which toolbar actions it offers. For the first memorial the
 * edit action passes the id and the same JSON on to MemorialEditorActivity. For one with isOwner
 * false, edit and delete are hidden and share stays.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A memorial day with photos or text, shown as the backend's page; only its owner may edit or delete it. */
@RunWith(RobolectricTestRunner.class)
public class WebMemorialActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// The saved login gives the memberId m1 that appears in the page URL.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
	}

	@Test
	public void loadsTheMemorialPageAndOffersTheOwnerEditing() {
		String memorial = "{\"id\":12,\"title\":\"到家\",\"memorialDate\":\"2023-01-01\",\"content\":\"第一天\",\"picList\":[\"/memorial/a.png\"],\"isAdded\":true}";
		WebMemorialActivity activity = AppRun.launch(WebMemorialActivity.class,
				new Intent().putExtra("title", "到家").putExtra("id", 12).putExtra("memorial", memorial));

		WebView page = (WebView) activity.findViewById(R.id.webView);
		// memberId comes from the saved login model, and id comes from the int extra 12.
		assertEquals(backend.baseUrl() + "/api/getMemorial.htm?memberId=m1&id=12", shadowOf(page).getLastLoadedUrl());
		// The actions live on the Toolbar's menu, so they are read from there rather than from an
		// options menu.
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		// This JSON has no isOwner field at all, and edit and delete are still shown.
		assertTrue(menu.findItem(R.id.action_edit).isVisible());
		assertTrue(menu.findItem(R.id.action_delete).isVisible());

		shadowOf(activity).clickMenuItem(R.id.action_edit);
		Intent edit = AppRun.started(activity);
		assertEquals(MemorialEditorActivity.class.getName(), edit.getComponent().getClassName());
		// The id travels as an int extra, so getIntExtra with a default of 0 can only pass if it
		// is really present.
		assertEquals(12, edit.getIntExtra("id", 0));
		// The editor gets a string equal to the launch extra.
		assertEquals(memorial, edit.getStringExtra("memorial"));
	}

	// a memorial shared by someone else (isOwner false) is shown without edit and delete
	@Test
	public void hidesEditingFromOthers() {
		WebMemorialActivity activity = AppRun.launch(WebMemorialActivity.class, new Intent().putExtra("title", "到家").putExtra("id", 12)
				.putExtra("memorial", "{\"id\":12,\"title\":\"到家\",\"content\":\"第一天\",\"isOwner\":false}"));

		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		// The only difference from the first test's input is isOwner false, which hides both owner
		// actions.
		assertFalse(menu.findItem(R.id.action_edit).isVisible());
		assertFalse(menu.findItem(R.id.action_delete).isVisible());
		assertTrue(menu.findItem(R.id.action_share).isVisible());
	}
}
