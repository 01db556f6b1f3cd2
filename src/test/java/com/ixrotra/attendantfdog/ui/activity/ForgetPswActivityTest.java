/*
 * Tests the forgotten-password screen: requesting an SMS code for a phone, the button's countdown,
 * and sending the new password hashed with the site salt, plus the refusal at each step. The
 * activity is opened in @Before right after fresh, so each test starts from an empty form and
 * scripts its own answers.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.widget.Button;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

	private BackendStandIn backend;
	private ForgetPswActivity activity;

	@Before
	public void open() {
		backend = AppRun.fresh();
		activity = AppRun.launch(ForgetPswActivity.class, null);
	}

	@Test
	public void resetSendsCodeRequestThenNewHashedPassword() throws Exception {
		Button verify = (Button) activity.findViewById(R.id.verifyBtn);
		AppRun.type(activity, R.id.phoneEt, "13800000000");
		AppRun.click(activity, R.id.verifyBtn);

		BackendStandIn.Request code = backend.last("api/getVerifyCode.htm");
		assertEquals("GET", code.method);
		assertEquals("13800000000", code.param("phoneNum"));
		// The code request is a GET carrying the phone and verifyType F.
		assertEquals("F", code.param("verifyType"));
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.get_verify_code_success)));
		assertNull(AppRun.dialog());
		// A granted code disables the button, and one second later it reads 59秒 as the countdown
		// runs.
		assertFalse(verify.isEnabled());
		AppRun.advance(1000);
		assertEquals("59秒", verify.getText().toString());

		AppRun.type(activity, R.id.verifyCodeEt, "4321");
		AppRun.type(activity, R.id.newPswEt, "newpass1");
		AppRun.click(activity, R.id.confirmBtn);

		BackendStandIn.Request reset = backend.last("api/forgetPwdV2.htm");
		assertEquals("POST", reset.method);
		assertEquals("13800000000", reset.param("phoneNum"));
		assertEquals("4321", reset.param("verifyCode"));
		// The password is not sent as typed: it is the value LoginActivityTest.md5 gives for the
		// new password followed by the app's site salt.
		assertEquals(LoginActivityTest.md5("newpass1" + AttendantFDogApp.getInstance().getSiteSalt()), reset.param("password"));
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.modify_success)));
		assertNull(AppRun.dialog());
	}

	// an unknown phone gets its message; a missing code is refused; a refused reset shows the server's message
	@Test
	public void refusalsShowTheirMessages() {
		// Both answers are scripted up front; returnCode 002 on the code request makes the screen
		// show the no-phone message and keep the button enabled.
		backend.answer("api/getVerifyCode.htm", "{\"returnCode\":\"002\"}");
		backend.answer("api/forgetPwdV2.htm", "{\"returnCode\":\"003\",\"returnAppSugMsg\":\"验证码已过期\"}");
		AppRun.type(activity, R.id.phoneEt, "13800000000");
		AppRun.click(activity, R.id.verifyBtn);
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.forget_no_phone_number)));
		assertTrue(activity.findViewById(R.id.verifyBtn).isEnabled());

		AppRun.type(activity, R.id.newPswEt, "newpass1");
		// With no code typed, the screen refuses on its own and sends no reset.
		AppRun.click(activity, R.id.confirmBtn);
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.input_verify_code_please)));
		assertNull(backend.last("api/forgetPwdV2.htm"));

		AppRun.type(activity, R.id.verifyCodeEt, "4321");
		AppRun.click(activity, R.id.confirmBtn);
		// A refused reset shows the server's returnAppSugMsg as it is.
		assertTrue(AppRun.toast(), AppRun.toast().contains("验证码已过期"));
	}
}
