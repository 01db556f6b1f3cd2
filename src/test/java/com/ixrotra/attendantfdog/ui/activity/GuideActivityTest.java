/*
 * Drives the guide screen with Robolectric through two round trips. A register round trip must
 * leave the guide open with nothing started. A login round trip whose RESULT_OK result must make
 * the guide start TabMainActivity and finish. Each child screen is launched by hand from the
 * intent the guide asked to start for a result, and its result is handed back with receiveResult,
 * so the guide's result handling runs as it would on a device.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.app.Activity;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide page with its login and register buttons. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	// login or register open for a result; a login done there opens Main, coming back from register leaves the guide
	@Test
	public void loginAndRegisterReturnToMainOnSuccess() {
		// Login and friend-list answers are set before anything is clicked, because the login step
		// later in this test sends requests to both paths.
		BackendStandIn backend = AppRun.fresh();
		backend.answer("api/v2/login", "{\"returnCode\":\"000\",\"data\":{\"easemobAccount\":{\"passwd\":\"hx1\"},\"user\":{\"memberId\":\"m1\"}}}");
		backend.answer("api/getfriendsinfo.htm", "{\"returnCode\":\"000\",\"friendsList\":[]}");
		GuideActivity guide = AppRun.launch(GuideActivity.class, null);

		AppRun.click(guide, R.id.gotoRegistBtn);
		ShadowActivity.IntentForResult regist = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals(RegistActivity.class.getName(), regist.intent.getComponent().getClassName());
		// Clears the queued register start, so the later null check of AppRun.started(guide) only
		// concerns what the guide does with the register result.
		shadowOf(guide).clearNextStartedActivities();
		RegistActivity registScreen = AppRun.launch(RegistActivity.class, regist.intent);
		// Pressing the action-bar home leaves register, and whatever result code and intent it
		// sets are passed back to the guide unchanged.
		shadowOf(registScreen).clickMenuItem(android.R.id.home);
		shadowOf(guide).receiveResult(regist.intent, shadowOf(registScreen).getResultCode(), shadowOf(registScreen).getResultIntent());
		assertNull(AppRun.started(guide));
		assertFalse(guide.isFinishing());

		AppRun.click(guide, R.id.gotoLoginBtn);
		ShadowActivity.IntentForResult login = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(guide).clearNextStartedActivities();
		LoginActivity loginScreen = AppRun.launch(LoginActivity.class, login.intent);
		// Marks the guide as the caller, as a real start for a result would, so the login screen
		// sees who is waiting for its result.
		shadowOf(loginScreen).setCallingActivity(guide.getComponentName());
		AppRun.type(loginScreen, R.id.phoneEt, "13800000000");
		AppRun.type(loginScreen, R.id.pswEt, "secret1");
		AppRun.click(loginScreen, R.id.loginBtn);
		assertEquals(Activity.RESULT_OK, shadowOf(loginScreen).getResultCode());
		shadowOf(guide).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(loginScreen).getResultIntent());

		assertEquals(TabMainActivity.class.getName(), AppRun.started(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
