/*
 * Checks the rename screen under Robolectric, with the same login of member m1 and current dog d1
 * as DogInfoActivityTest, whose helpers it borrows. One test opens the screen from the owner's
 * profile, submits a name and feeds the result back to the profile. The other launches the screen
 * alone and checks that an empty name and a server refusal each keep it open.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renaming the dog from its profile. */
@RunWith(RobolectricTestRunner.class)
public class DogNameActivityTest {

	private BackendStandIn backend;

	@Before
	public void logInWithADog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		Session.getInstance().setCurDogAndSave(DogInfoActivityTest.dog("d1", "旺财"), null);
	}

	@Test
	public void renameSendsTheNewNameAndTheProfileShowsIt() {
		DogInfoActivity profile = DogInfoActivityTest.launch(DogInfoActivityTest.ownerIntent()).get();
		AppRun.click(profile, R.id.dogNickName);
		// The profile opens the rename screen for a result. This intent is used both to launch
		// that screen and later to deliver its result.
		ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(DogNameActivity.class.getName(), opened.intent.getComponent().getClassName());

		DogNameActivity activity = AppRun.launch(DogNameActivity.class, opened.intent);
		// The input starts out holding the current dog's name.
		assertEquals("旺财", ((TextView) activity.findViewById(R.id.breedTv)).getText().toString());
		AppRun.type(activity, R.id.breedTv, "豆豆");
		// Submit is a menu item, not a button, so it is clicked through the shadow.
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/setDogInfoV3.htm");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("memberId"));
		assertEquals("d1", request.param("dogId"));
		assertEquals("豆豆", request.param("dogName"));
		assertEquals("[修改成功]", AppRun.toast());
		// A successful rename updates the session's display name, and the screen finishes with
		// RESULT_OK.
		assertEquals("豆豆", Session.getInstance().getDisplayName());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// The rename screen's own result intent is passed back to the profile, which must then
		// show the new name.
		shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals("豆豆", ((TextView) profile.findViewById(R.id.dogNickNameValue)).getText().toString());
	}

	// an empty name is refused before sending; a refused name shows the server's message and stays
	@Test
	public void emptyOrRefusedNameKeepsTheScreenOpen() {
		// Launched with no intent; the name field is cleared before submitting.
		DogNameActivity activity = AppRun.launch(DogNameActivity.class, null);
		AppRun.type(activity, R.id.breedTv, "");
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();
		assertEquals("[请输入狗狗的名字]", AppRun.toast());
		// null from last means the empty name was refused before any request was sent.
		assertNull(backend.last("api/setDogInfoV3.htm"));

		// A non-000 returnCode: the toast shows returnAppSugMsg as is, the session name stays 旺财,
		// and the screen does not finish.
		backend.answer("api/setDogInfoV3.htm", "{\"returnCode\":\"201\",\"returnAppSugMsg\":\"名字含有敏感词\"}");
		AppRun.type(activity, R.id.breedTv, "豆豆");
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();
		assertEquals("[名字含有敏感词]", AppRun.toast());
		assertEquals("旺财", Session.getInstance().getDisplayName());
		assertFalse(activity.isFinishing());
	}
}
