/*
 * Drives the point-award animation screen under Robolectric in two ways: the main tab launches it
 * from a pending birthday flag in the Session, and a test launches it directly with a sign-in
 * intent. Setup resets the backend, logs in member m1, seeds the app's user map and answers the
 * plaza-home path, so every test starts from the same state. The birthday case also checks that
 * the flag is used up once the award intent exists.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The point-award animation screen. */
@RunWith(RobolectricTestRunner.class)
public class AnimationIntegralActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// Saves a login model parsed from JSON, with member m1 both at the top level and in the
		// nested user, so Session reports a logged-in member before TabMainActivity starts.
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"memberId\":\"m1\",\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"1\"}}", MLoginModel.class));
		Map<String, User> users = new HashMap<>();
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		users.put("item_new_friends", newFriends);
		// Registers one user as the app's user map, keyed by the same string as its username.
		AttendantFDogApp.getInstance().setUsers(users);
		// Answers the plaza-home path with returnCode 000 and three empty lists, so the main
		// screen's load of it succeeds with nothing to show.
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
	}

	@Test
	public void mainPlaysThePendingBirthdayAwardOnceAndItClosesOnTap() {
		Session.getInstance().setBirthdayAnim(true);
		Session.getInstance().setBirthdayScore(8);
		TabMainActivity main = AppRun.launch(TabMainActivity.class, null);
		Intent award = AppRun.started(main);
		assertEquals(AnimationIntegralActivity.class.getName(), award.getComponent().getClassName());
		assertEquals("anim_birthday", award.getStringExtra("integral_type"));
		assertEquals(8, award.getIntExtra("score", 0));
		// The flag is cleared once the award intent is built, so a later launch of the main screen
		// would not play it again; this is the "once" in the test name.
		assertFalse(Session.getInstance().isBirthdayAnim());

		AnimationIntegralActivity activity = AppRun.launch(AnimationIntegralActivity.class, award);
		// The score extra 8 is rendered inside the text "管家币: + 8".
		assertTrue(AppRun.texts(activity).contains("管家币: + 8"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.anim_view).getVisibility());
		// The clock moves 1000 ms before the tap, and the tap then finishes the birthday screen
		// without a further intent.
		AppRun.advance(1000);
		AppRun.click(activity, R.id.anim_imageView);
		assertTrue(activity.isFinishing());
		assertNull(AppRun.started(activity));
	}

	// the sign-in award comes without a score and its picture opens the check-in shop
	@Test
	public void signInAwardWithoutScoreOpensTheCheckInShop() {
		Intent sign = new Intent(RuntimeEnvironment.getApplication(), AnimationIntegralActivity.class);
		sign.putExtra("integral_type", "anim_sign");
		AnimationIntegralActivity activity = AppRun.launch(AnimationIntegralActivity.class, sign);
		// With no score extra the score view is GONE, where the birthday case showed it VISIBLE.
		assertEquals(View.GONE, activity.findViewById(R.id.anim_view).getVisibility());
		AppRun.advance(1000);
		AppRun.click(activity, R.id.anim_imageView);
		Intent shop = AppRun.started(activity);
		assertEquals(YouzanGoodAcitivity.class.getName(), shop.getComponent().getClassName());
		// The shop page travels in the url extra, the same extra YouzanGoodAcitivity loads its
		// page from.
		assertTrue(shop.getStringExtra("url").contains("apps/checkin"));
		assertTrue(activity.isFinishing());
	}
}
