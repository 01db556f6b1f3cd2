/*
 * Walks the member profile wizard in MemberInfoActivity with Robolectric through four steps:
 * gender figure, nickname, birth date from a date picker dialog, then a job. After the job, the
 * send action submits the profile to api/v2/users/ plus the member id. Helpers drive the action
 * bar, the date dialog and the shown toasts, and they advance the clock past each step transition
 * so the next title and views are in place before the test goes on. The isNewMember extra decides
 * the flow. A new member's profile is POSTed and followed by chat login, the friend list and
 * TabMainActivity. An existing member's profile is PUT and the screen just finishes.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the owner profile (gender, nickname and avatar, birth date, job). */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {

	/**
	 * Twenty years before the current year. With the January 1 birth date the tests pick, the age
	 * label reads 20 on any day the tests run, and the birth field is BIRTH_YEAR followed by 0101.
	 */
	private static final int BIRTH_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 20;

	private BackendStandIn backend;

	@Before
	public void setUp() {
		backend = AppRun.fresh();
	}

	/**
	 * Reads the action-bar title, which is how the tests tell which wizard step is showing.
	 */
	private static String title(MemberInfoActivity activity) {
		return String.valueOf(activity.getSupportActionBar().getTitle());
	}

	/** Taps an action-bar item and lets the step's 540 ms transition end. */
	private static void menu(MemberInfoActivity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		// 600 ms is past the 540 ms transition, so the next step's title and views are in place
		// when the caller checks them.
		AppRun.advance(600);
	}

	/** Sets the date picker dialog that is showing and taps its "done" button. */
	private static void pickDate(int year, int month, int day) {
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		// Breadth-first walk of the dialog's view tree. Children are appended to the list being
		// looped over and the loop re-reads size(), so every nested view is visited and any
		// DatePicker found gets the date. The month is zero-based as in Calendar.
		List<View> views = new ArrayList<>(Arrays.asList(dialog.getWindow().getDecorView()));
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof DatePicker) ((DatePicker) views.get(i)).updateDate(year, month, day);
			if (views.get(i) instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
			}
		}
		// The positive button confirms the date, and settle() is called before returning so checks
		// after pickDate see the dialog's effects.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
	}

	private static List<String> toasts() {
		List<String> texts = new ArrayList<>();
		// Gathers text from every toast shown so far, not just the last one, because the tests
		// look for one message among several. A toast with a custom view gives the texts found in
		// that view; one without a view adds the latest toast's text.
		for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			texts.addAll(toast.getView() != null ? AppRun.texts(toast.getView()) : Arrays.asList(ShadowToast.getTextOfLatestToast()));
		}
		return texts;
	}

	/** The wizard as a member fills it in: a figure, the nickname, a birth date 20 years ago, the second job. */
	private static void fillIn(MemberInfoActivity activity, int figure) {
		// The figure click starts the nickname step, and the 600 ms advance lets its transition
		// end before the title is checked.
		AppRun.click(activity, figure);
		AppRun.advance(600);
		assertEquals("填写昵称", title(activity));
		AppRun.type(activity, R.id.nameEdit, "小明");
		menu(activity, R.id.nextStep);
		assertEquals("选择出生日期", title(activity));
		AppRun.click(activity, R.id.birthDateSelect);
		pickDate(BIRTH_YEAR, Calendar.JANUARY, 1);
		// A birth date of January 1 in BIRTH_YEAR gives an age of exactly 20 on the button.
		assertEquals("20岁", ((Button) activity.findViewById(R.id.birthDateSelect)).getText().toString());
		menu(activity, R.id.nextStep);
		assertEquals("选择职业", title(activity));
		// The job click ends the wizard input; sending is left to the caller.
		AppRun.click(activity, R.id.image_1);
	}

	@Test
	public void newMemberProfileIsPostedThenChatLoginAndMainWithScore() {
		// A new member has only an id in the session, set here so the profile goes to users/M9.
		Session.getInstance().setMemberId("M9");
		backend.answer("api/v2/users/M9", "{\"returnCode\":\"000\",\"data\":{\"score\":5,\"salt\":\"s9\",\"easemobAccount\":{\"passwd\":\"hx9\"},"
				+ "\"user\":{\"memberId\":\"M9\",\"nickname\":\"小明\"}}}");
		backend.answer("api/getfriendsinfo.htm", "{\"returnCode\":\"000\",\"friendsList\":[{\"memberId\":\"F1\",\"name\":\"bob\"}]}");
		// isNewMember true selects the POST and the follow-on chat login, friend list and main
		// screen.
		MemberInfoActivity activity = AppRun.launch(MemberInfoActivity.class, new Intent().putExtra("isNewMember", true));
		assertEquals("选择性别", title(activity));

		fillIn(activity, R.id.boy_1);
		menu(activity, R.id.action_send_now);

		BackendStandIn.Request sent = backend.last("api/v2/users/M9");
		assertEquals("POST", sent.method);
		JsonObject body = new Gson().fromJson(sent.body, JsonObject.class);
		assertEquals("小明", body.get("nickname").getAsString());
		// boy_1 is expected as sex M, image_1 as jobType O, and the picked date as BIRTH_YEAR
		// followed by 0101.
		assertEquals("M", body.get("sex").getAsString());
		assertEquals("O", body.get("jobType").getAsString());
		assertEquals(BIRTH_YEAR + "0101", body.get("birth").getAsString());
		assertTrue(toasts().toString(), toasts().contains("主人信息提交成功"));
		assertEquals("m9", EMChatManager.getInstance().getCurrentUser());
		assertEquals("M9", backend.last("api/getfriendsinfo.htm").param("memberId"));
		assertEquals("B", AttendantFDogApp.getInstance().getUsers().get("f1").getSignature());
		Intent main = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(11, main.getIntExtra("task", -1));
		// The score extra carries the 5 from the users response.
		assertEquals(5, main.getIntExtra("score", -1));
		assertEquals("手机", Session.getInstance().getAccount());
		assertTrue(activity.isFinishing());
	}

	// a member who has a profile updates it with PUT and the screen closes, without a chat login
	@Test
	public void existingMemberProfileIsPutAndScreenCloses() {
		// A logged-in member m1, so the profile URL uses m1 and isNewMember false selects PUT.
		AppRun.logIn("m1");
		MemberInfoActivity activity = AppRun.launch(MemberInfoActivity.class,
				new Intent().putExtra("isNewMember", false).putExtra("hasBack", false));

		fillIn(activity, R.id.girl_1);
		menu(activity, R.id.action_send_now);

		BackendStandIn.Request sent = backend.last("api/v2/users/m1");
		assertEquals("PUT", sent.method);
		assertEquals("W", new Gson().fromJson(sent.body, JsonObject.class).get("sex").getAsString());
		assertTrue(toasts().toString(), toasts().contains("主人信息提交成功"));
		assertTrue(activity.isFinishing());
		assertNull(AppRun.started(activity));
		assertNull(backend.last("api/getfriendsinfo.htm"));
	}

	// an empty nickname, a missing or future birth date and a missing job hold the wizard; step 1 can't be left without hasBack
	@Test
	public void wizardHoldsOnMissingOrWrongInput() {
		AppRun.logIn("m1");
		MemberInfoActivity activity = AppRun.launch(MemberInfoActivity.class, new Intent());
		// Home on the first step with no hasBack extra shows the must-fill toast and keeps the
		// screen open.
		menu(activity, android.R.id.home);
		assertTrue(toasts().contains("主人信息一定要填哦!"));
		assertFalse(activity.isFinishing());

		AppRun.click(activity, R.id.boy_1);
		AppRun.advance(600);
		// Next with an empty nickname is held on the nickname step.
		menu(activity, R.id.nextStep);
		assertTrue(toasts().contains("昵称不能为空！"));
		assertEquals("填写昵称", title(activity));
		AppRun.type(activity, R.id.nameEdit, "小明");
		menu(activity, R.id.nextStep);
		// The second next tries to leave the birth step before any date is picked.
		menu(activity, R.id.nextStep);
		assertTrue(toasts().contains("请选择出生日期！"));
		AppRun.click(activity, R.id.birthDateSelect);
		// January 1 of next year lies in the future and is refused with its own toast, and the
		// next press stays on the birth step.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
		assertTrue(toasts().contains(activity.getString(R.string.out_of_time_person)));
		menu(activity, R.id.nextStep);
		assertEquals("选择出生日期", title(activity));

		AppRun.click(activity, R.id.birthDateSelect);
		pickDate(BIRTH_YEAR, Calendar.JANUARY, 1);
		menu(activity, R.id.nextStep);
		// Send with no job picked; the null check shows no profile request was made.
		menu(activity, R.id.action_send_now);
		assertNull(backend.last("api/v2/users/m1"));
	}

	// the fourth job, picked as the first choice, shows as chosen
	@Test
	public void fourthJobPickedFirstShowsAsChosen() {
		AppRun.logIn("m1");
		MemberInfoActivity activity = AppRun.launch(MemberInfoActivity.class, new Intent());
		AppRun.click(activity, R.id.boy_1);
		AppRun.advance(600);
		AppRun.type(activity, R.id.nameEdit, "小明");
		menu(activity, R.id.nextStep);
		AppRun.click(activity, R.id.birthDateSelect);
		pickDate(BIRTH_YEAR, Calendar.JANUARY, 1);
		menu(activity, R.id.nextStep);

		AppRun.click(activity, R.id.image_3);

		assertTrue(activity.findViewById(R.id.image_3).isSelected());
	}

	// an album picture is cropped, shown, uploaded to UpYun and sent as the avatar
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumAvatarIsCroppedUploadedAndSent() throws Exception {
		AppRun.logIn("m1");
		MemberInfoActivity activity = AppRun.launch(MemberInfoActivity.class, new Intent());
		AppRun.click(activity, R.id.boy_1);
		AppRun.advance(600);
		// The avatar tap opens a popup whose album button starts PhotoWallActivity for a result.
		AppRun.click(activity, R.id.avatar);
		AppRun.popup().getContentView().findViewById(R.id.albumBtn).performClick();
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoWallActivity.class.getName(), album.intent.getComponent().getClassName());
		File picture = File.createTempFile("dog", ".png");
		// A 4 by 4 black PNG written to disk as the picked picture, so the crop and upload have
		// real bytes to read.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		// The album result carries code 100 and a one-item path list, and handling it starts a
		// crop intent for a result.
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().putExtra("code", 100).putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result has no data intent, and upAvatar is expected to be hidden once it
		// returns.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, activity.findViewById(R.id.upAvatar).getVisibility());

		AppRun.type(activity, R.id.nameEdit, "小明");
		menu(activity, R.id.nextStep);
		AppRun.click(activity, R.id.birthDateSelect);
		pickDate(BIRTH_YEAR, Calendar.JANUARY, 1);
		menu(activity, R.id.nextStep);
		AppRun.click(activity, R.id.image_0);
		menu(activity, R.id.action_send_now);

		// The upload is found by its .jpg suffix. A PNG file starts with one byte before the
		// letters PNG, so the offset-1 check shows the uploaded bytes are PNG bytes despite the
		// .jpg name.
		BackendStandIn.Request upload = backend.last(".jpg");
		assertEquals("PUT", upload.method);
		assertTrue(upload.body.startsWith("PNG", 1));
		String avatar = new Gson().fromJson(backend.last("api/v2/users/m1").body, JsonObject.class).get("avatar").getAsString();
		// The avatar is /dog/m1_ followed by digits, and the upload path ends with that same name
		// under /petcare-img, which ties the stored file to the profile field.
		assertTrue(avatar, avatar.matches("/dog/m1_\\d+\\.jpg"));
		assertTrue(upload.path, upload.path.endsWith("/petcare-img" + avatar));
	}
}
