/*
 * Checks that RechargeCoinActivity lists the options from member m1's recharge_coins reply and
 * that tapping a row opens WelfareActivity at that row's payment address. The first page is
 * requested with no nextStr parameter, even though the reply offers one for the next page.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** The recharge options, each leading to its payment page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeCoinActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// opened from the wallet's 充值管家币
	@Test
	public void listsTheOptionsAndOpensThePaymentPage() {
		backend.answer("api/v2/users/m1/recharge_coins", "{\"returnCode\":\"000\",\"data\":{\"count\":2,\"nextStr\":\"n2\",\"rechargeList\":["
				+ "{\"coins\":60,\"money\":6,\"duibaUrl\":\"https://duiba.example/pay/60\"},"
				+ "{\"coins\":300,\"money\":30,\"added\":\"送30管家币\",\"duibaUrl\":\"https://duiba.example/pay/300\"}]}}");
		RechargeCoinActivity activity = AppRun.launch(RechargeCoinActivity.class, null);

		BackendStandIn.Request request = backend.last("/recharge_coins");
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/recharge_coins", request.path);
		assertEquals(null, request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("60", "¥6", "300", "送30管家币", "¥30")));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// getChildAt(1) is the second row, the 300-coin option, so the intent must carry that
		// row's duibaUrl as loadUrl.
		list.getChildAt(1).performClick();
		Intent pay = AppRun.started(activity);
		assertEquals(WelfareActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("https://duiba.example/pay/300", pay.getStringExtra("loadUrl"));
	}
}
