/*
 * Drives NewPraiseListActivity in two ways. Given a video id in the "id" extra, it must GET that
 * video's praises from the test backend, list the nicknames and open PersonalActivity for a tapped
 * row. Given a JSON array in the "data" extra, it must show those members and send no request.
 * Each test starts from a reset backend with member m1 logged in, which is why m1 comes back as
 * the visitor id.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.content.Intent;
import android.widget.ListView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The members who praised a video, from the backend or from a JSON list; a row opens the member. */
@RunWith(RobolectricTestRunner.class)
public class NewPraiseListActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		// fresh() clears the answers and recorded requests and logs out, because the app's
		// singletons outlive a test; logIn must come after it.
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void praisersOfAVideoAreListedAndOpenTheMember() {
		// The answer is registered before launch because the activity asks for the praises while
		// it starts.
		backend.answer("api/v2/videos/v1/praises", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"praiseList\":"
				+ "[{\"memberId\":\"m2\",\"nickname\":\"小红\"},{\"memberId\":\"m3\",\"nickname\":\"小刚\"}]}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPraiseListActivity.class).putExtra("id", "v1");

		NewPraiseListActivity activity = AppRun.launch(NewPraiseListActivity.class, intent);

		BackendStandIn.Request request = backend.last("praises");
		assertNotNull(request);
		assertEquals("GET", request.method);
		// The recorded path carries the /petcare-web prefix in front of the fragment the answer
		// was registered under.
		assertEquals("/petcare-web/api/v2/videos/v1/praises", request.path);
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("小红") && texts.contains("小刚"));
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Position 1 is the second praiser, m3, and the child view at that index is passed as the
		// clicked row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = AppRun.started(activity);
		assertEquals(PersonalActivity.class.getName(), started.getComponent().getClassName());
		// ownerMemberId is the tapped member and visiterMemberId is the logged-in one.
		assertEquals("m3", started.getStringExtra("ownerMemberId"));
		assertEquals("m1", started.getStringExtra("visiterMemberId"));
	}

	// a list handed over as JSON is shown without asking the backend
	@Test
	public void praisersHandedOverAsJsonAreShownWithoutARequest() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPraiseListActivity.class)
				.putExtra("data", "[{\"memberId\":\"m4\",\"nickname\":\"阿黄\"}]");

		NewPraiseListActivity activity = AppRun.launch(NewPraiseListActivity.class, intent);

		assertTrue(AppRun.texts(activity).contains("阿黄"));
		// last returns null when no request matched, so the JSON list was shown without any call
		// to the backend.
		assertEquals(null, backend.last("praises"));
	}
}
