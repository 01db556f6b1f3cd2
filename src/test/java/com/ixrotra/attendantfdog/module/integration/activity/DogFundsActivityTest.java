/*
 * Checks that DogFundsActivity sends a GET for member m1's gained coins when it opens and renders
 * the five figures from the reply. The answer is registered before launch because the request goes
 * out as the activity opens.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The coins a member received, loaded from the backend and shown on the dog-funds screen. */
@RunWith(RobolectricTestRunner.class)
public class DogFundsActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void showsTheCoinsTheBackendReports() {
		backend.answer("api/v2/users/m1/gained_coins", "{\"returnCode\":\"000\",\"data\":{\"totalCoins\":12,"
				+ "\"todayAccumulatedCoins\":3,\"yesterdayAccumulatedCoins\":4,\"thisMonthAccumulatedCoins\":9,\"lastMonthAccumulatedCoins\":1}}");

		DogFundsActivity activity = AppRun.launch(DogFundsActivity.class, null);

		// The recorded path carries the /petcare-web prefix, while answer and last are given only
		// a shorter fragment of it.
		BackendStandIn.Request request = backend.last("gained_coins");
		assertNotNull(request);
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/gained_coins", request.path);
		List<String> texts = AppRun.texts(activity);
		// The total 12 appears inside a sentence, and the today, yesterday, this-month and
		// last-month counts (3, 4, 9, 1) appear as separate texts. texts.toString() is the failure
		// message, so a failing run lists what was actually shown.
		assertTrue(texts.toString(), texts.contains("累计收到管家币12元"));
		assertTrue(texts.toString(), texts.contains("3") && texts.contains("4") && texts.contains("9") && texts.contains("1"));
	}
}
