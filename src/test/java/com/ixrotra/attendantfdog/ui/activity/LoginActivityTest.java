/*
 * Exercises the login screen against BackendStandIn with Robolectric. Each test types into the
 * phone and password fields, clicks login, and then checks the recorded requests, the toasts, the
 * Session and chat-manager state, and which screen was started. A fresh backend and a new
 * LoginActivity are made before every test, so answers and recorded requests never carry over
 * between tests. A successful login is expected to post the salted MD5 password, request the
 * friend list and open TabMainActivity. A login whose data lacks a user opens MemberInfoActivity
 * instead.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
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

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private BackendStandIn backend;
	private LoginActivity activity;

	@Before
	public void open() {
		backend = AppRun.fresh();
		activity = AppRun.launch(LoginActivity.class, null);
	}

	/**
	 * Hex MD5 of the UTF-8 text, also used by RegistActivityTest. BigInteger(1, hash) reads the 16
	 * bytes as a positive number, so a first byte above 0x7f gives no minus sign. %032x pads back
	 * the leading zeros BigInteger drops: a digest starting 0x0a still prints as 32 digits
	 * beginning with 0a.
	 */
	static String md5(String text) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, hash));
	}

	private void logIn(String phone, String password) {
		AppRun.type(activity, R.id.phoneEt, phone);
		AppRun.type(activity, R.id.pswEt, password);
		AppRun.click(activity, R.id.loginBtn);
	}

	@Test
	public void loginSendsHashedPasswordLoadsFriendsAndOpensMain() throws Exception {
		backend.answer("api/v2/login", "{\"returnCode\":\"000\",\"data\":{\"salt\":\"s1\",\"easemobAccount\":{\"passwd\":\"hx1\"},"
				+ "\"user\":{\"memberId\":\"M7\",\"nickname\":\"小明\"}}}");
		backend.answer("api/getfriendsinfo.htm", "{\"returnCode\":\"000\",\"friendsList\":[{\"memberId\":\"F1\",\"name\":\"阿花\",\"avatar\":\"a.png\"}]}");

		logIn("13800000000", "secret1");

		BackendStandIn.Request login = backend.last("api/v2/login");
		assertEquals("POST", login.method);
		assertEquals("phone", login.param("type"));
		JsonObject body = new Gson().fromJson(login.body, JsonObject.class);
		assertEquals("13800000000", body.get("phone").getAsString());
		// The expected password is the MD5 of the typed password followed by the app's site salt,
		// not the salt carried in the login response.
		assertEquals(md5("secret1" + AttendantFDogApp.getInstance().getSiteSalt()), body.get("password").getAsString());
		// Member id M7 is expected as chat user m7 in lower case, and friend F1 is expected under
		// the key f1 in the users map.
		assertEquals("m7", EMChatManager.getInstance().getCurrentUser());
		BackendStandIn.Request friends = backend.last("api/getfriendsinfo.htm");
		assertEquals("M7", friends.param("memberId"));
		assertTrue(friends.param("friends"), friends.param("friends").contains("aq1000000001"));
		assertEquals("阿花", AttendantFDogApp.getInstance().getUsers().get("f1").getNick());
		assertEquals("M7", Session.getInstance().getMemberId2());
		assertEquals("手机", Session.getInstance().getAccount());
		assertEquals(TabMainActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// the input rules refuse an empty phone, a phone that is not 11 digits and an empty password
	@Test
	public void invalidInputIsRefusedWithoutRequest() {
		// Each refused attempt is checked through its own toast text, and the second phone has ten
		// digits. No answer is set, and the final null check shows that none of the three attempts
		// reached the login path.
		logIn("", "secret1");
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.input_phone_no_please)));
		logIn("1380000000", "secret1");
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.input_correct_phone_no_please)));
		logIn("13800000000", "");
		assertTrue(AppRun.toast(), AppRun.toast().contains(activity.getString(R.string.input_password_please)));

		assertNull(backend.last("api/v2/login"));
	}

	// a refused login shows the server's message and stays
	@Test
	public void refusedLoginShowsServerMessage() {
		backend.answer("api/v2/login", "{\"returnCode\":\"002\",\"returnAppSugMsg\":\"密码错误\"}");

		logIn("13800000000", "secret1");

		assertTrue(AppRun.toast(), AppRun.toast().contains("密码错误"));
		// A refusal must leave the session logged out and the screen open with nothing started.
		assertFalse(Session.getInstance().isLoggedIn());
		assertNull(AppRun.started(activity));
		assertFalse(activity.isFinishing());
	}

	// a login without a profile keeps the member id and opens the profile wizard
	@Test
	public void loginWithoutProfileOpensMemberInfo() {
		// The data carries a memberId but no user object, which is the case that sends the member
		// to the profile wizard.
		backend.answer("api/v2/login", "{\"returnCode\":\"000\",\"data\":{\"memberId\":\"M8\"}}");

		logIn("13800000000", "secret1");

		Intent next = AppRun.started(activity);
		assertEquals(MemberInfoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNewMember", false));
		assertEquals("M8", Session.getInstance().getMemberId2());
		// No friend-list request is made while the profile is still missing.
		assertNull(backend.last("api/getfriendsinfo.htm"));
	}

	// register and forgotten password are reached from the login screen
	@Test
	public void linksOpenRegisterAndForgottenPassword() {
		// Both links are tapped in turn, and started(activity) is read after each tap, so each
		// check sees the screen that tap opened.
		AppRun.click(activity, R.id.gotoRegistBtn);
		assertEquals(RegistActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		AppRun.click(activity, R.id.forgetPswBtn);
		assertEquals(ForgetPswActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}
}
