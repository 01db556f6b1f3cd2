/*
 * Tests the feedback screen: text and a phone number typed into its fields, one picture chosen
 * through the photo wall, and submission. The photo wall itself is not run. Its answer is
 * delivered by calling onNewIntent with a "paths" list, matching the callBackAction the wall is
 * given to return to this screen. On submit the picture is uploaded first, and its path from
 * /feedback/ on goes into the pics JSON of the feedback.htm POST. Success opens the thanks screen
 * and finishes, while a refusal keeps the screen open and shows the server's message.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sending feedback (吐槽) with text, one picture uploaded to UpYun and a phone number. */
@RunWith(RobolectricTestRunner.class)
public class DebunkActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	private static DebunkActivity open() {
		// The activity is launched by its action name, which is also the callBackAction handed to
		// the photo wall.
		return AppRun.launch(DebunkActivity.class, new Intent("com.ixrotra.attendantfdog.DEBUNK"));
	}

	@Test
	public void sendsTextPictureAndPhoneThenShowsThanks() throws Exception {
		DebunkActivity activity = open();
		AppRun.type(activity, R.id.debunkContent, "首页太慢");
		AppRun.type(activity, R.id.phoneNumberEdit, "13800000000");
		AppRun.click(activity, R.id.debunkPic);
		Intent wall = AppRun.started(activity);
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("com.ixrotra.attendantfdog.DEBUNK", wall.getStringExtra("callBackAction"));
		// A real temporary file is used because the screen uploads the picture from that path.
		File picture = File.createTempFile("shot", ".jpg");
		activity.onNewIntent(new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteBtn).getVisibility());
		AppRun.click(activity, R.id.debunkPic);
		// Only one picture is allowed, so a second tap on the picture box shows a toast instead of
		// opening the wall.
		assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());

		AppRun.click(activity, R.id.submitBtn);
		AppRun.settle();

		String uploaded = null;
		for (BackendStandIn.Request request : backend.requests()) {
			// The upload is found among all recorded requests, and only the part from /feedback/
			// on is kept, because that is what the feedback request carries.
			if (request.path.contains("/petcare-img/feedback/")) uploaded = request.path.substring(request.path.indexOf("/feedback/"));
		}
		assertTrue(backend.requests().toString(), uploaded != null);
		BackendStandIn.Request feedback = backend.last("api/feedback.htm");
		assertEquals("POST", feedback.method);
		assertEquals("m1", feedback.param("memberId"));
		assertEquals("首页太慢", feedback.param("question"));
		assertEquals("13800000000", feedback.param("phoneNum"));
		// pics is a JSON array whose slashes are escaped as \/, so the expected value escapes the
		// upload path the same way.
		assertEquals("[\"" + uploaded.replace("/", "\\/") + "\"]", feedback.param("pics"));
		Intent thanks = AppRun.started(activity);
		assertEquals(DebunkSuccessActivity.class.getName(), thanks.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(AppRun.texts(AppRun.launch(DebunkSuccessActivity.class, thanks)).contains("提交成功，感谢你的反馈！"));
	}

	// nothing to send is refused; a refused feedback shows the server's message and stays
	@Test
	public void refusesEmptyFeedbackAndShowsServerMessage() {
		DebunkActivity activity = open();
		AppRun.click(activity, R.id.submitBtn);
		// With neither text nor a picture, submission is refused on the device and no feedback
		// request is sent.
		assertEquals("[请至少填写文字或添加一张图片]", AppRun.toast());
		assertNull(backend.last("api/feedback.htm"));

		backend.answer("api/feedback.htm", "{\"returnCode\":\"301\",\"returnAppSugMsg\":\"今天已经吐槽过了\"}");
		AppRun.type(activity, R.id.debunkContent, "再说一次");
		AppRun.click(activity, R.id.submitBtn);
		AppRun.settle();
		// Text without a picture still sends pics, as an empty array.
		assertEquals("[]", backend.last("api/feedback.htm").param("pics"));
		assertEquals("[今天已经吐槽过了]", AppRun.toast());
		assertFalse(activity.isFinishing());
	}

	// after a refused feedback the user removes the picture and sends again, without it
	@Test
	public void aPictureRemovedAfterARefusalIsNotSentAgain() throws Exception {
		DebunkActivity activity = open();
		AppRun.type(activity, R.id.debunkContent, "首页太慢");
		File picture = File.createTempFile("shot", ".jpg");
		activity.onNewIntent(new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
		backend.answer("api/feedback.htm", "{\"returnCode\":\"301\",\"returnAppSugMsg\":\"今天已经吐槽过了\"}");
		AppRun.click(activity, R.id.submitBtn);
		AppRun.settle();
		// The refused send already uploaded the picture, so pics names it.
		assertTrue(backend.last("api/feedback.htm").param("pics").contains("feedback"));

		// deleteBtn must also drop the already uploaded path, or the resend would still carry it.
		AppRun.click(activity, R.id.deleteBtn);
		AppRun.click(activity, R.id.submitBtn);
		AppRun.settle();
		assertEquals("[]", backend.last("api/feedback.htm").param("pics"));
	}
}
