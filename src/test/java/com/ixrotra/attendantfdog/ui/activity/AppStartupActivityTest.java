/*
 * Covers the start screen's sequence: update check, policy consent on a version's first start,
 * launch image with countdown, auto-login, and where each outcome leads. Most tests call
 * policyAgreedBefore first, so the consent popup is skipped and the launch request is made.
 * AppRun.logIn decides whether an auto-login is sent at all. AppRun.advance moves time to step the
 * countdown, and AppRun.started reads the activity the screen opened next.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: update check, policy consent, launch countdown, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupActivityTest {

	/**
	 * This is a successful launch answer; the countdown only shows with it, as the refused case
	 * shows countText gone.
	 */
	private static final String LAUNCH = "{\"returnCode\":\"000\",\"data\":{\"picUrl\":\"http://127.0.0.1:1/launch.png\"}}";

	private BackendStandIn backend;

	@Before
	public void setUp() {
		backend = AppRun.fresh();
	}

	/** The state after the policy was agreed to in this version, as the popup's "agree" stores it. */
	private static void policyAgreedBefore() {
		// The key ends with the app's version code, so the agreement holds for that version only,
		// and a version without a stored key shows the popup.
		AttendantFDogApp app = AttendantFDogApp.getInstance();
		// commit writes synchronously, so the value is stored before the activity launches and
		// reads it.
		app.getSharedPreferences(AppStartupActivity.splashPrefsName, Context.MODE_PRIVATE).edit()
				.putBoolean(AppStartupActivity.splashShownKeyPrefix + app.getVersionCode(), true).commit();
	}

	@Test
	public void startChecksUpdateCountsDownAndAutoLogsIntoMain() {
		policyAgreedBefore();
		// With a saved session the start sends an auto-login for that member; without one, as in
		// the skip test, none is sent.
		AppRun.logIn("m1");
		backend.answer("api/v2/launch", LAUNCH);
		backend.answer("api/v2/autologin", "{\"returnCode\":\"000\",\"data\":{\"user\":{\"memberId\":\"m1\",\"nickname\":\"阿黄\"}}}");

		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		// The update check is a GET that carries the app's version name as version.
		BackendStandIn.Request check = backend.last("api/isNeedUpdate.htm");
		assertEquals("GET", check.method);
		assertEquals(AttendantFDogApp.getInstance().getVersionName(), check.param("version"));
		assertEquals("GET", backend.last("api/v2/launch").method);
		BackendStandIn.Request login = backend.last("api/v2/autologin");
		assertEquals("POST", login.method);
		assertEquals("m1", login.param("memberId"));
		TextView count = (TextView) activity.findViewById(R.id.countText);
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.firstImage).getVisibility());
		// The countdown starts at 4秒 and drops by one every 1000 ms; at 3秒 no activity has been
		// opened yet.
		assertEquals("4秒", count.getText().toString());
		AppRun.advance(1000);
		assertEquals("3秒", count.getText().toString());
		assertNull(AppRun.started(activity));

		// Another 3000 ms brings the total to 4000, the end of the countdown, when Main opens and
		// the start screen finishes.
		AppRun.advance(3000);

		Intent next = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The nickname from the auto-login answer replaces the one in the session's user.
		assertEquals("阿黄", Session.getInstance().getLoginModel().getUser().getNickname());
	}

	// "skip" without a session goes to login at once, and no auto-login is sent
	@Test
	public void skipWithoutSessionOpensLogin() {
		policyAgreedBefore();
		backend.answer("api/v2/launch", LAUNCH);
		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		// countText also works as the skip button.
		AppRun.click(activity, R.id.countText);

		assertEquals(LoginActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Without a logged-in member no auto-login request is ever made.
		assertNull(backend.last("api/v2/autologin"));
	}

	// "skip" after a successful auto-login opens Main at the group tab (task 10)
	@Test
	public void skipAfterAutoLoginOpensMainAtTask10() {
		policyAgreedBefore();
		AppRun.logIn("m1");
		backend.answer("api/v2/launch", LAUNCH);
		backend.answer("api/v2/autologin", "{\"returnCode\":\"000\",\"data\":{\"user\":{\"memberId\":\"m1\"}}}");
		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		AppRun.click(activity, R.id.countText);

		Intent next = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
		// After a successful auto-login, skipping passes task 10 to Main.
		assertEquals(10, next.getIntExtra("task", -1));
	}

	// a refused launch image without a session goes on to login instead of staying on the start screen
	@Test
	public void refusedLaunchWithoutSessionOpensLogin() {
		policyAgreedBefore();
		// A launch answer with returnCode 001 hides the countdown, and the screen moves straight
		// on.
		backend.answer("api/v2/launch", "{\"returnCode\":\"001\"}");

		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		assertEquals(View.GONE, activity.findViewById(R.id.countText).getVisibility());
		assertEquals(LoginActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// an auto-login answer without a user sends the member to complete the profile
	@Test
	public void autoLoginWithoutUserOpensMemberInfo() {
		policyAgreedBefore();
		AppRun.logIn("m1");
		backend.answer("api/v2/launch", LAUNCH);
		// The answer has data but no user; its thirdRegisterMemberId is passed on as
		// third_member_id, together with isNewMember true.
		backend.answer("api/v2/autologin", "{\"returnCode\":\"000\",\"data\":{\"thirdRegisterMemberId\":\"t9\"}}");

		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		Intent next = AppRun.started(activity);
		assertEquals(MemberInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNewMember", false));
		assertEquals("t9", next.getStringExtra("third_member_id"));
	}

	// a refused auto-login shows the message, logs out and opens login
	@Test
	public void refusedAutoLoginLogsOutAndOpensLogin() {
		policyAgreedBefore();
		AppRun.logIn("m1");
		backend.answer("api/v2/launch", LAUNCH);
		backend.answer("api/v2/autologin", "{\"returnCode\":\"009\",\"returnAppSugMsg\":\"账号异常\"}");

		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		// The fixed failure text is shown, and the session is cleared before login opens.
		assertTrue(AppRun.toast(), AppRun.toast().contains("自动登录失败，请重新登录！"));
		assertFalse(Session.getInstance().isLoggedIn());
		assertEquals(LoginActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	// a needed update shows the update dialog instead of the launch; "update now" downloads and installs
	@Test
	public void neededUpdateShowsDialogAndDownloadsThePackage() {
		policyAgreedBefore();
		// The url points at the backend's own base URL, so the download request is recorded and
		// can be checked.
		backend.answer("api/isNeedUpdate.htm", "{\"returnCode\":\"000\",\"needUpdate\":true,\"url\":\"" + backend.baseUrl()
				+ "/download/app.apk\",\"nextVersion\":\"2.0\",\"msg\":\"修复了若干问题\"}");

		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		// A needed update stops the start at the dialog: no launch image is requested.
		assertNull(backend.last("api/v2/launch"));
		Dialog dialog = AppRun.dialog();
		assertNotNull(dialog);
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).toString(),
				AppRun.texts(dialog.getWindow().getDecorView()).contains("发现新版本2.0"));
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("修复了若干问题"));
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();

		assertEquals("GET", backend.last("download/app.apk").method);
		Intent install = AppRun.started(activity);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// After the download, the package is handed over through an ACTION_VIEW intent with the
		// APK MIME type, and the start screen finishes.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(activity.isFinishing());
	}

	// the first start of a version shows the policy popup; "agree" stores it and opens the welcome slides
	@Test
	public void firstStartAsksForPolicyConsentAndAgreeOpensWelcome() {
		// No policyAgreedBefore here, so the key for this version is missing and the popup shows
		// before any launch request.
		AppStartupActivity activity = AppRun.launch(AppStartupActivity.class, null);

		PopupWindow popup = AppRun.popup();
		assertNotNull(popup);
		assertNull(backend.last("api/v2/launch"));
		popup.getContentView().findViewById(R.id.agreeBt).performClick();
		AppRun.settle();

		// Agreeing dismisses the popup, opens the welcome slides and stores true under this
		// version's key, the same value policyAgreedBefore writes.
		assertNull(AppRun.popup());
		assertEquals(WelcomeActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		AttendantFDogApp app = AttendantFDogApp.getInstance();
		assertTrue(app.getSharedPreferences(AppStartupActivity.splashPrefsName, Context.MODE_PRIVATE)
				.getBoolean(AppStartupActivity.splashShownKeyPrefix + app.getVersionCode(), false));
	}
}
