/*
 * Covers WelfareActivity's two ways of choosing a page. With no loadUrl extra, it asks the
 * getautologin path for member m1 and loads the returned url. With a loadUrl extra, it loads that
 * address and makes no such request. The first case also checks how its WebViewClient routes links
 * marked dbnewopen, checks the service button, and checks that GoodsDetailActivity loads the
 * address it is handed.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credits mall (Duiba), logged in through the backend's auto-login address; its goods open their own pages. */
@RunWith(RobolectricTestRunner.class)
public class WelfareActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// opened from the task list's 兑换奖品, with no address of its own
	@Test
	public void logsIntoTheCreditsMallAndOpensItsGoods() {
		// The url in the reply has escaped slashes inside the JSON text, and the loaded address
		// has plain slashes, as the assertion below shows.
		backend.answer("api/getautologin.htm", "{\"returnCode\":\"000\",\"url\":\"https:\\\\/\\\\/duiba.example\\\\/autoLogin?uid=m1\"}");
		WelfareActivity activity = AppRun.launch(WelfareActivity.class, new Intent());

		BackendStandIn.Request request = backend.last("api/getautologin.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		WebView mall = (WebView) activity.findViewById(R.id.duiba_view);
		assertEquals("https://duiba.example/autoLogin?uid=m1", shadowOf(mall).getLastLoadedUrl());

		// A link without dbnewopen returns false and stays in the mall view; a link with it
		// returns true and starts a separate screen.
		assertFalse(shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "https://duiba.example/list"));
		assertTrue(shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "https://duiba.example/goods/7?dbnewopen"));
		Intent goods = AppRun.started(activity);
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("https://duiba.example/goods/7?dbnewopen", goods.getStringExtra("loadUrl"));
		assertTrue(shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "http://www.petcare.example/welfare?dbnewopen"));
		// The same marker on a non-mall address starts another WelfareActivity, not the goods
		// screen, so the marker alone does not pick the target.
		assertEquals(WelfareActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());

		AppRun.click(activity, R.id.customBtn);
		assertEquals(ChatActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());

		GoodsDetailActivity detail = AppRun.launch(GoodsDetailActivity.class, goods);
		assertEquals("https://duiba.example/goods/7?dbnewopen", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// opened with an address (wallet exchange, recharge row), the page is loaded without asking for the auto-login address
	@Test
	public void loadsAGivenAddressWithoutAutoLogin() {
		WelfareActivity activity = AppRun.launch(WelfareActivity.class, new Intent().putExtra("loadUrl", "https://duiba.example/recharge/1"));

		assertEquals("https://duiba.example/recharge/1", shadowOf((WebView) activity.findViewById(R.id.duiba_view)).getLastLoadedUrl());
		// last gives null when no request matched, which is how the test shows that no auto-login
		// call was made.
		assertNull(backend.last("api/getautologin.htm"));
	}
}
