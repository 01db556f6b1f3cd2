/*
 * Checks SettingActivity's logout and manual update check with Robolectric. The session is already
 * logged in as m1, with a saved account label and a chat login. Logout is expected to post to
 * api/appLogout.htm, clear the chat user, count one shop logout, log the session out and open
 * LoginActivity in a new, cleared task. The update check is judged from the calls that
 * UmengUpdateAgent records.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.umeng.update.UmengUpdateAgent;
import com.youzan.androidsdk.YouzanSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging out and checking for an update by hand on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private BackendStandIn backend;
	private SettingActivity activity;

	@Before
	public void open() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		// The account label is saved with the login model so the settings screen can show it in
		// myAccountValue.
		Session.getInstance().getLoginModel().setsAccount("手机");
		Session.getInstance().saveLoginModel(Session.getInstance().getLoginModel());
		// A chat login with empty callbacks gives logout a chat user to leave. The logout test
		// then expects the current user to be the empty string.
		EMChatManager.getInstance().login("m1", "hx1", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		activity = AppRun.launch(SettingActivity.class, null);
	}

	@Test
	public void logoutLeavesChatTellsServerAndOpensLoginInNewTask() {
		assertEquals("手机", ((TextView) activity.findViewById(R.id.myAccountValue)).getText().toString());
		// Read before the click so the check is on the change, exactly one more logout, not on the
		// running total.
		int shopLogouts = YouzanSDK.logouts;

		AppRun.click(activity, R.id.logoutBtn);

		BackendStandIn.Request logout = backend.last("api/appLogout.htm");
		assertEquals("POST", logout.method);
		assertEquals("m1", logout.param("memberId"));
		assertEquals("", EMChatManager.getInstance().getCurrentUser());
		assertEquals(shopLogouts + 1, YouzanSDK.logouts);
		assertFalse(Session.getInstance().isLoggedIn());
		assertNull(AppRun.dialog());
		Intent login = AppRun.started(activity);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The flags must be exactly these two, so the login screen starts a new task with the old
		// screens cleared away.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateCheckAsksUmengManuallyAndReportsNoUpdate() {
		// Cleared first so only calls made by the click are checked, and update(Context) must come
		// last, after both settings.
		UmengUpdateAgent.calls.clear();

		AppRun.click(activity, R.id.settingsUpdate);

		assertTrue(UmengUpdateAgent.calls.toString(), UmengUpdateAgent.calls.contains("setUpdateOnlyWifi(false)"));
		assertTrue(UmengUpdateAgent.calls.contains("setUpdateAutoPopup(false)"));
		assertEquals("update(Context)", UmengUpdateAgent.calls.get(UmengUpdateAgent.calls.size() - 1));
		assertEquals("没有更新", AppRun.toast());
		assertNull(AppRun.dialog());
	}
}
