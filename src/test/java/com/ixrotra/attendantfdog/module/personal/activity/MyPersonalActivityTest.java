/*
 * Drives MyPersonalActivity, the settings screen it opens and its cache-clearing dialog under
 * Robolectric. Before each test, AppRun.fresh() resets the app and AppRun.logIn("m1") signs in, so
 * request parameters and intent extras can be checked against that one id. A test first registers
 * the PERSON reply on the persons path, then launches the activity. It then inspects the recorded
 * request, the rendered texts and the intent each click starts. The settings test moves from
 * screen to screen by launching each activity with the intent the previous click started.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.ui.view.toggle.ToggleButton;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.Activity_NewUserHelps;
import com.ixrotra.attendantfdog.module.personal.view.AboutUsActivity;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.view.MyQuestionActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ContactisActivity;
import com.ixrotra.attendantfdog.module.square.activity.TopicAttentionActivity;
import com.ixrotra.attendantfdog.module.video.activity.MyVideoActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My personal centre (counts, dogs, entries), its settings screen and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalActivityTest {

	/**
	 * Profile reply for m1. Its numbers feed the asserted labels: friendsNum 3 becomes "3位\n我的好友",
	 * joinDays 100 becomes "100 天\n加入天数" and grade 50 becomes "50\n个管家币". The single dog's
	 * nickname also becomes a label, so changing a value here means changing the matching
	 * assertion.
	 */
	private static final String PERSON = "{\"returnCode\":\"000\",\"data\":{\"user\":{\"memberId\":\"m1\",\"nickname\":\"小明\",\"sex\":\"M\","
			+ "\"age\":30,\"jobType\":\"IT\",\"friendsNum\":3,\"joinDays\":100,\"grade\":50,\"dogList\":[{\"id\":\"d1\",\"nickname\":\"旺财\"}]}}}";

	/**
	 * Returned by AppRun.fresh() in logIn. Tests register replies on it with answer(path, body)
	 * and read back what the app sent with last(path).
	 */
	private BackendStandIn backend;

	@Before
	public void logIn() {
		// fresh() runs before logIn(...), and the object it returns is the one every later answer
		// and last call in this class uses.
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView
	 * whose whole text equals text. It returns null when nothing matches, so a caller's
	 * performClick() throws a NullPointerException if a label such as "确定" changes.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Clicks the view with the given id and returns the class name of the activity that click
	 * started. Each call expects the click to start exactly one activity.
	 */
	private static String opens(MyPersonalActivity activity, int id) {
		AppRun.click(activity, id);
		return AppRun.started(activity).getComponent().getClassName();
	}

	@Test
	public void showsMyProfileCountsDogsAndEntries() {
		// The reply is registered before launch because the profile is requested while the
		// activity starts, and the assertions below read that request.
		backend.answer("api/v2/persons", PERSON);

		MyPersonalActivity activity = AppRun.launch(MyPersonalActivity.class, null);

		BackendStandIn.Request request = backend.last("api/v2/persons");
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/persons", request.path);
		// On one's own centre the same member is both the accessing member and the host, so both
		// parameters are m1.
		assertEquals("m1", request.param("accessMemberId"));
		assertEquals("m1", request.param("hostMemberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("小明") && texts.contains("3位\n我的好友") && texts.contains("100 天\n加入天数")
				&& texts.contains("50\n个管家币") && texts.contains("旺财"));
		// Loading the profile also writes the nickname into the Session singleton, not only onto
		// the screen.
		assertEquals("小明", Session.getInstance().getUserNickname());

		assertEquals(ContactisActivity.class.getName(), opens(activity, R.id.friends));
		assertEquals(MyStoreActivity.class.getName(), opens(activity, R.id.collect));
		assertEquals(MyContributeActivity.class.getName(), opens(activity, R.id.contribute));
		assertEquals(SettingActivity.class.getName(), opens(activity, R.id.config));
		assertEquals(MyPartyTopicActivity.class.getName(), opens(activity, R.id.party));
		assertEquals(MyVideoActivity.class.getName(), opens(activity, R.id.video));
		assertEquals(TopicAttentionActivity.class.getName(), opens(activity, R.id.attention));
		assertEquals(MyWalletActivity.class.getName(), opens(activity, R.id.wallet));
		// Help and avatar are checked by hand rather than through opens(...) because their intents
		// carry extras. Help gets visitor and owner ids, and the avatar gets the profile's
		// nickname and jobType as "name" and "work".
		AppRun.click(activity, R.id.help);
		Intent help = AppRun.started(activity);
		assertEquals(MyQuestionActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("m1", help.getStringExtra("visiterMemberId"));
		assertEquals("m1", help.getStringExtra("ownerMemberId"));
		AppRun.click(activity, R.id.avatar);
		Intent profile = AppRun.started(activity);
		assertEquals(MemberSettingActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("小明", profile.getStringExtra("name"));
		assertEquals("IT", profile.getStringExtra("work"));
	}

	// "清除缓存" in the personal centre asks first, then empties the cache folders and shows what is left
	@Test
	public void clearsTheCacheAfterConfirming() throws Exception {
		backend.answer("api/v2/persons", PERSON);
		MyPersonalActivity activity = AppRun.launch(MyPersonalActivity.class, null);
		// A 3,000,000-byte file is written into the activity's cache directory. getCacheSize() is
		// expected to report it as "3M" before clearing.
		File cached = new File(activity.getCacheDir(), "big.bin");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3000000]);
		}
		assertEquals("3M", activity.getCacheSize());

		AppRun.click(activity, R.id.cleanCache);
		// The click only opens a confirmation dialog. Nothing is deleted until "确定" inside it is
		// clicked, and settle() lets the clearing and the label update run before the asserts.
		View dialog = AppRun.dialog().getWindow().getDecorView();
		assertTrue(AppRun.texts(dialog).toString(), AppRun.texts(dialog).contains("主人主人，清除缓存后图片需要重新加载哦！"));
		withText(dialog, "确定").performClick();
		AppRun.settle();

		assertFalse(cached.exists());
		// After clearing, the file is gone, the cleanValue label reads "0M" and a success toast is
		// shown.
		assertEquals("0M", ((TextView) activity.findViewById(R.id.cleanValue)).getText().toString());
		assertEquals("[缓存清除成功啦!]", AppRun.toast());
	}

	// the settings opened from the personal centre show the new-user guide and about-us, and switch the message reminder
	@Test
	public void settingsOpenTheGuideAndAboutUsAndSwitchTheReminder() {
		backend.answer("api/v2/persons", PERSON);
		MyPersonalActivity personal = AppRun.launch(MyPersonalActivity.class, null);
		AppRun.click(personal, R.id.config);
		// SettingActivity is launched with the intent that the config click started, so it
		// receives whatever MyPersonalActivity put in that intent.
		SettingActivity settings = AppRun.launch(SettingActivity.class, AppRun.started(personal));

		AppRun.click(settings, R.id.settingsNewHandGuide);
		Intent guide = AppRun.started(settings);
		assertEquals(Activity_NewUserHelps.class.getName(), guide.getComponent().getClassName());
		Activity_NewUserHelps helps = AppRun.launch(Activity_NewUserHelps.class, guide);
		// The new-user guide is expected to hold exactly 8 pages in its ViewPager.
		assertEquals(8, ((ViewPager) helps.findViewById(R.id.guide_viewPager)).getAdapter().getCount());
		AppRun.click(settings, R.id.settingsAboutUs);
		AboutUsActivity about = AppRun.launch(AboutUsActivity.class, AppRun.started(settings));
		TextView version = (TextView) about.findViewById(R.id.versionTv);
		assertTrue(version.getText().toString(), version.getText().toString().startsWith("版本号："));

		// The reminder toggle starts off while Session has voice enabled. After one touch and 500
		// ms of advanced time, both flip, so the toggle being on goes with voice being disabled.
		ToggleButton reminder = (ToggleButton) settings.findViewById(R.id.receiveMsgValue);
		assertTrue(Session.getInstance().isVoiceEnabled());
		assertFalse(reminder.isToggleOn());
		// A single ACTION_DOWN at time 0 and position (0, 0) is enough to switch the toggle. No
		// ACTION_UP is sent.
		reminder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		AppRun.advance(500);
		assertFalse(Session.getInstance().isVoiceEnabled());
		assertTrue(reminder.isToggleOn());
	}
}
