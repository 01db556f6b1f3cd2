/*
 * Checks the hair-colour editor that the dog profile opens for a result. The setup stores dog d1
 * with colour 黑白 in the session, the profile passes that colour as the "color" extra, and the
 * editor's seek bar starts at the matching stop. Moving the bar changes the label. Tapping the
 * single save item must post exactly one signed setdoginfoV9 request, update the session's current
 * dog and finish with RESULT_OK. Feeding that result back into the profile must refresh its colour
 * label.
 */
package com.ixrotra.attendantfdog.module.doginfo.activity;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivityTest;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the hair colour from the dog profile: one save item, one request. */
@RunWith(RobolectricTestRunner.class)
public class ModifyHairColorActivityTest {

	private BackendStandIn backend;

	@Before
	public void logInWithADog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		MBaseDogModel dog = new MBaseDogModel();
		dog.setId("d1");
		dog.setNickname("旺财");
		dog.setHairColor("黑白");
		dog.setHairColorDesc("黑白");
		Session.getInstance().setCurDogAndSave(dog, null);
	}

	@Test
	public void savedColourIsSentSignedAndShownOnTheProfile() {
		DogInfoActivity profile = DogInfoActivityTest.launch(DogInfoActivityTest.ownerIntent()).get();
		AppRun.click(profile, R.id.dogHairColor);
		ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(ModifyHairColorActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("黑白", opened.intent.getStringExtra("color"));

		ModifyHairColorActivity activity = AppRun.launch(ModifyHairColorActivity.class, opened.intent);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);
		// Stop 7 is where 黑白 sits on the bar. Stop 4 is 巧克力色, which goes to the server as
		// "chocolate".
		assertEquals(7, bar.getProgress());
		bar.setProgress(4);
		assertEquals("巧克力色", ((TextView) activity.findViewById(R.id.dogColorTv)).getText().toString());
		// Exactly one 保存 text guards against a duplicated save action, which would post twice.
		assertEquals(1, java.util.Collections.frequency(AppRun.texts(activity), "保存"));
		shadowOf(activity).clickMenuItem(R.id.saveAction);
		AppRun.settle();
		int saves = 0;
		// Counts every recorded request to the save endpoint rather than only the last, so a
		// second post fails the assertion.
		for (BackendStandIn.Request sent : backend.requests()) if (sent.path.endsWith("api/setdoginfoV9.htm")) saves++;
		assertEquals(1, saves);

		BackendStandIn.Request request = backend.last("api/setdoginfoV9.htm");
		assertEquals("POST", request.method);
		assertEquals("d1", request.param("dogId"));
		assertEquals("{\"hairColor\":\"chocolate\"}", request.param("dogInfo"));
		// The sign is checked only for shape, 32 lowercase hex characters, and not for its value.
		assertTrue(request.param("sign").matches("[0-9a-f]{32}"));
		assertEquals("[修改成功]", AppRun.toast());
		// The session keeps the display name, not the server code "chocolate".
		assertEquals("巧克力色", Session.getInstance().getCurDog2().getHairColor());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// receiveResult replays the editor's result into the profile, as onActivityResult would
		// run on a device.
		shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals("巧克力色", ((TextView) profile.findViewById(R.id.dogHairColorValue)).getText().toString());
	}
}
