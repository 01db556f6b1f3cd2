/*
 * Exercises the sign-up screen against BackendStandIn with Robolectric. Typing a phone enables the
 * verify button, which requests an SMS code and starts a countdown on the button. The register
 * button posts the phone, the code and the salted MD5 password. A successful sign-up stores the
 * member id in the Session and opens MemberInfoActivity as a new member, while bad input and
 * server refusals keep the screen where it is with a toast. Each test gets a fresh backend and a
 * new RegistActivity.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing up with phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	private BackendStandIn backend;
	private RegistActivity activity;

	@Before
	public void open() {
		backend = AppRun.fresh();
		activity = AppRun.launch(RegistActivity.class, null);
	}

	@Test
	public void signUpSendsPhoneCodeAndHashedPassword() throws Exception {
		backend.answer("api/v2/registrations", "{\"returnCode\":\"000\",\"data\":{\"memberId\":\"M9\"}}");
		Button verify = (Button) activity.findViewById(R.id.verifyBtn);
		AppRun.type(activity, R.id.phoneEt, "13800000000");
		// The verify button is expected to be enabled once a phone is typed.
		assertTrue(verify.isEnabled());

		AppRun.click(activity, R.id.verifyBtn);

		BackendStandIn.Request code = backend.last("api/getVerifyCode.htm");
		// The code request is a GET with the phone and verifyType R as query parameters.
		assertEquals("GET", code.method);
		assertEquals("13800000000", code.param("phoneNum"));
		assertEquals("R", code.param("verifyType"));
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.get_verify_code_success)));
		assertNull(AppRun.dialog());
		// The button is disabled for the countdown. One second after the click it reads 59
		// seconds, and 60 seconds later it is enabled again with its original label.
		assertFalse(verify.isEnabled());
		AppRun.advance(1000);
		assertEquals("59秒", verify.getText().toString());
		AppRun.advance(60000);
		assertTrue(verify.isEnabled());
		assertEquals(activity.getString(R.string.verify_code), verify.getText().toString());

		AppRun.type(activity, R.id.verifyCodeEt, "4321");
		AppRun.type(activity, R.id.newPswEt, "secret1");
		AppRun.click(activity, R.id.registBtn);

		BackendStandIn.Request regist = backend.last("api/v2/registrations");
		assertEquals("POST", regist.method);
		JsonObject body = new Gson().fromJson(regist.body, JsonObject.class);
		assertEquals("13800000000", body.get("phone").getAsString());
		assertEquals("4321", body.get("verifyCode").getAsString());
		// The same salted hash as login: MD5 of the password followed by the site salt.
		assertEquals(LoginActivityTest.md5("secret1" + AttendantFDogApp.getInstance().getSiteSalt()), body.get("password").getAsString());
		Intent next = AppRun.started(activity);
		assertEquals(MemberInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNewMember", false));
		assertEquals("M9", Session.getInstance().getMemberId2());
		assertTrue(activity.isFinishing());
	}

	// a short password or a missing code is refused before any request
	@Test
	public void invalidInputIsRefusedWithoutRequest() {
		AppRun.type(activity, R.id.phoneEt, "13800000000");
		AppRun.type(activity, R.id.verifyCodeEt, "4321");
		// With a code present, a five-character password trips only the length rule.
		AppRun.type(activity, R.id.newPswEt, "12345");
		AppRun.click(activity, R.id.registBtn);
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.input_more_than_six_please)));

		// Clearing the code while the password is long enough trips only the code rule.
		AppRun.type(activity, R.id.verifyCodeEt, "");
		AppRun.type(activity, R.id.newPswEt, "secret1");
		AppRun.click(activity, R.id.registBtn);
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.input_verify_code_please)));

		assertNull(backend.last("api/v2/registrations"));
	}

	// a phone already registered gets its message and no countdown; a refused sign-up shows the server's message
	@Test
	public void refusalsShowTheirMessages() {
		// Code 002 on the verify-code path gives the already-registered toast, and the button
		// stays enabled with no countdown.
		backend.answer("api/getVerifyCode.htm", "{\"returnCode\":\"002\"}");
		backend.answer("api/v2/registrations", "{\"returnCode\":\"007\",\"returnAppSugMsg\":\"验证码错误\"}");
		AppRun.type(activity, R.id.phoneEt, "13800000000");

		AppRun.click(activity, R.id.verifyBtn);
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.regist_registed)));
		assertTrue(activity.findViewById(R.id.verifyBtn).isEnabled());

		AppRun.type(activity, R.id.verifyCodeEt, "4321");
		AppRun.type(activity, R.id.newPswEt, "secret1");
		AppRun.click(activity, R.id.registBtn);
		// Code 007 shows the server's returnAppSugMsg text, starts nothing and leaves the session
		// logged out.
		assertTrue(AppRun.toast(), AppRun.toast().contains("验证码错误"));
		assertNull(AppRun.started(activity));
		assertFalse(Session.getInstance().isLoggedIn());
	}
}
