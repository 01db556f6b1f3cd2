/*
 * Exercises the profile screen and its child editors against a scripted backend, with m1 and the
 * nickname 小明 saved in the session. Each field edit follows the same path. The profile is opened
 * with the extras MyPersonalActivity sends, and the child screen is launched directly. Its pick or
 * submit sends a PUT to users/m1 whose body holds only the changed field, and returnResult hands
 * the child's result back so the profile redraws. Birth date and avatar are handled in the profile
 * itself; the avatar goes through the photo wall, a crop and an upload before its PUT.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile: nickname, sex, work and birth date, each sent as a PUT of the member. */
@RunWith(RobolectricTestRunner.class)
public class MemberSettingActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// The login model is saved directly so the session carries a nickname, which the name
		// editor later shows as its first text.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"user\":{\"memberId\":\"m1\",\"nickname\":\"小明\"}}", MLoginModel.class));
	}

	/** The profile screen as MyPersonalActivity opens it. */
	private MemberSettingActivity openProfile() {
		// The extras sex "M", age 30 and work "N" are expected to show as 男, 30 and 朝九晚五.
		return AppRun.launch(MemberSettingActivity.class, new Intent().putExtra("name", "小明").putExtra("sex", "M")
				.putExtra("age", 30).putExtra("work", "N"));
	}

	/** Hands the child screen's result back to the profile screen as the system does. */
	private static void returnResult(MemberSettingActivity profile, Activity child) {
		ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(child.getClass().getName(), request.intent.getComponent().getClassName());
		assertTrue(child.isFinishing());
		shadowOf(profile).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void renamesMeAndShowsTheNewName() {
		MemberSettingActivity profile = openProfile();
		List<String> texts = AppRun.texts(profile);
		assertTrue(texts.toString(), texts.contains("小明") && texts.contains("男") && texts.contains("30") && texts.contains("朝九晚五"));

		AppRun.click(profile, R.id.name);
		// The editor is launched with no intent, so its starting value must come from the session
		// rather than from extras.
		MemberNameActivity name = AppRun.launch(MemberNameActivity.class, null);
		assertEquals("小明", AppRun.texts(name).get(0));
		// An empty nickname is refused with a toast before any request; the assertNull below shows
		// nothing reached users/m1.
		AppRun.type(name, R.id.nameEdit, "");
		shadowOf(name).clickMenuItem(R.id.submitText);
		assertEquals("[请输入昵称]", AppRun.toast());
		assertNull(backend.last("api/v2/users/m1"));
		AppRun.type(name, R.id.nameEdit, "大明");
		shadowOf(name).clickMenuItem(R.id.submitText);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/v2/users/m1");
		assertEquals("PUT", request.method);
		assertEquals("/petcare-web/api/v2/users/m1", request.path);
		// The body carries only nickname, and the session is updated too, so later reads of the
		// nickname return 大明.
		assertEquals("{\"nickname\":\"大明\"}", request.body);
		assertEquals("大明", Session.getInstance().getUserNickname());
		returnResult(profile, name);
		assertTrue(AppRun.texts(profile).contains("大明"));
	}

	// sex and work are picked in their screens and come back to the profile
	@Test
	public void sexAndWorkComeBackToTheProfile() {
		MemberSettingActivity profile = openProfile();
		AppRun.click(profile, R.id.sex);
		MemberSexActivity sex = AppRun.launch(MemberSexActivity.class, null);
		// Tapping girl_1 sends {"sex":"W"} at once, with no submit step.
		AppRun.click(sex, R.id.girl_1);
		assertEquals("{\"sex\":\"W\"}", backend.last("api/v2/users/m1").body);
		returnResult(profile, sex);

		AppRun.click(profile, R.id.work);
		MemberWorkActivity work = AppRun.launch(MemberWorkActivity.class, null);
		// The request count is taken before submitting with no job picked; the equality below
		// proves the refusal sent nothing.
		int sent = backend.requests().size();
		shadowOf(work).clickMenuItem(R.id.submitText);
		assertEquals("[请选择职业]", AppRun.toast());
		assertEquals(sent, backend.requests().size());
		AppRun.click(work, R.id.image_2);
		shadowOf(work).clickMenuItem(R.id.submitText);
		AppRun.settle();
		assertEquals("{\"jobType\":\"F\"}", backend.last("api/v2/users/m1").body);
		returnResult(profile, work);

		List<String> texts = AppRun.texts(profile);
		assertTrue(texts.toString(), texts.contains("女") && texts.contains("自由职业"));
	}

	// a picked birth date is sent and shown as an age; a date after today is refused
	@Test
	public void birthDateSetsTheAgeAndFutureDatesAreRefused() {
		MemberSettingActivity profile = openProfile();
		AppRun.click(profile, R.id.age);
		Calendar now = Calendar.getInstance();
		// Called with a null picker and month 0, which is January because the date-set listener
		// counts months from zero. A date in next year is refused with a toast and no request.
		profile.onDateSet(null, now.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("[生日不能晚于今天]", AppRun.toast());
		assertNull(backend.last("api/v2/users/m1"));

		profile.onDateSet(null, now.get(Calendar.YEAR) - 20, 0, 1);
		AppRun.settle();
		// Worked example: year now-20, month 0, day 1 is sent as birth in the form year then 0101,
		// and the shown age is 20岁.
		assertEquals(String.format("{\"birth\":\"%04d0101\"}", now.get(Calendar.YEAR) - 20), backend.last("api/v2/users/m1").body);
		assertTrue(AppRun.texts(profile).toString(), AppRun.texts(profile).contains("20岁"));
		assertEquals("[提交成功]", AppRun.toast());
	}

	// a picture picked from the album is cropped, uploaded to UpYun and set as the avatar (native graphics decode the shown file)
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedAvatarIsCroppedUploadedAndSaved() throws Exception {
		MemberSettingActivity profile = openProfile();
		AppRun.click(profile, R.id.avatar);
		AppRun.popup().getContentView().findViewById(R.id.albumBtn).performClick();
		Intent wall = AppRun.started(profile);
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(profile.getString(R.string.action_activity_member_setting), wall.getStringExtra("callBackAction"));

		// An 8x8 JPEG is written to a real temporary file so native graphics can decode it when
		// the screen reads the picked path.
		File picture = File.createTempFile("avatar", ".jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// The photo wall answers through onNewIntent with the picked paths rather than an activity
		// result, matching the callBackAction checked above; the screen then starts a crop for
		// result.
		profile.onNewIntent(new Intent().putExtra("code", 100).putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		AppRun.settle();

		String uploaded = null;
		// Keeps the last request whose path has m1's upload prefix, then cuts it from "/personal/"
		// onward so it can be compared with the avatar value the screen sends.
		for (BackendStandIn.Request request : backend.requests()) {
			if (request.path.contains("/petcare-img/personal/m1_")) uploaded = request.path.substring(request.path.indexOf("/personal/"));
		}
		assertTrue(backend.requests().toString(), uploaded != null);
		// The PUT carries that same relative path, and the session's user avatar is set to it.
		assertEquals("{\"avatar\":\"" + uploaded + "\"}", backend.last("api/v2/users/m1").body);
		assertEquals(uploaded, Session.getInstance().getLoginModel().getUser().getAvatar());
		assertEquals("[提交成功]", AppRun.toast());
	}
}
