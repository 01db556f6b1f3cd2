package com.ixrotra.attendantfdog.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Main told that the account logged in elsewhere, or was removed. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityConflictTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		Session.getInstance().setUserJobType("N");
		AttendantFDogApp.getInstance().setUsers(Collections.singletonMap("item_new_friends", new User()));
	}

	/**
	 * Starts Main as the system does: a screen that finished itself by onResume gets no window (Main does so here,
	 * as the logout has cleared the contacts); the dialog has its own window.
	 */
	private static TabMainActivity start(Intent intent) {
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class, intent)
				.create().start().postCreate(null).resume();
		if (!controller.get().isFinishing()) controller.visible();
		AppRun.settle();
		return controller.get();
	}

	/** Checks that Main left for login and shows the dialog; taps OK and returns the screen OK opened. */
	private static Intent confirm(TabMainActivity main, String title, String message) {
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), AppRun.started(main).getComponent().getClassName());
		Dialog dialog = AppRun.dialog();
		List<String> texts = AppRun.texts(dialog.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains(title) && texts.contains(message));
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		assertNull(AppRun.dialog());
		return AppRun.started(main);
	}

	// logged in elsewhere: the server is told, the session ends, the dialog explains, OK opens login
	@Test
	public void conflictLogsOutAndOpensLogin() {
		TabMainActivity main = start(new Intent().putExtra("conflict", true));

		BackendStandIn.Request logout = backend.last("api/appLogout.htm");
		assertEquals("POST", logout.method);
		assertEquals("m1", logout.param("memberId"));
		assertFalse(Session.getInstance().isLoggedIn());
		Intent next = confirm(main, "下线通知", "同一账号已在其他设备登录");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	// the chat server reports the conflict while Main runs: the chat helper brings it to Main
	@Test
	public void conflictReportedWhileMainRunsShowsTheDialog() {
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
		AppRun.settle();
		EMChatManager.getInstance().disconnect(EMError.CONNECTION_CONFLICT);
		controller.newIntent(AppRun.started(controller.get()));
		AppRun.settle();

		assertEquals("POST", backend.last("api/appLogout.htm").method);
		assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("下线通知"));
	}

	// account removed: no logout request, OK opens login
	@Test
	public void removedAccountOpensLoginWithoutLogoutRequest() {
		TabMainActivity main = start(new Intent().putExtra("account_removed", true));

		assertNull(backend.last("api/appLogout.htm"));
		Intent next = confirm(main, "移除通知", "此用户已被移除");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
