/*
 * Mirrors the gained-coins check for coins given away: DogGiveActivity calls its own
 * giveAway_coins path for member m1 and shows the total in a sentence and the four period counts
 * as separate texts. A second case answers with a non-000 return code and checks that the progress
 * bar ends hidden and a failure toast is shown.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coins a member gave away, from their own path, on the 奖励赠送 screen. */
@RunWith(RobolectricTestRunner.class)
public class DogGiveActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void showsTheCoinsGivenAway() {
		// Every figure is distinct (25, 2, 5, 20, 7), so containsAll cannot be satisfied by one
		// number standing in for another.
		backend.answer("api/v2/users/m1/giveAway_coins", "{\"returnCode\":\"000\",\"data\":{\"totalCoins\":25,"
				+ "\"todayAccumulatedCoins\":2,\"yesterdayAccumulatedCoins\":5,\"thisMonthAccumulatedCoins\":20,\"lastMonthAccumulatedCoins\":7}}");

		DogGiveActivity activity = AppRun.launch(DogGiveActivity.class, null);

		BackendStandIn.Request request = backend.last("giveAway_coins");
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/giveAway_coins", request.path);
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("累计送出管家币25元", "2", "5", "20", "7")));
	}

	// a load the backend refuses ends the spinner with the failure message
	@Test
	public void aRefusedLoadEndsTheSpinnerWithTheFailureMessage() {
		// The reply carries only returnCode; a code other than 000, with no data object, is the
		// refusal.
		backend.answer("api/v2/users/m1/giveAway_coins", "{\"returnCode\":\"001\"}");

		DogGiveActivity activity = AppRun.launch(DogGiveActivity.class, null);

		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
		assertTrue(AppRun.toast(), AppRun.toast().contains("加载失败"));
	}
}
