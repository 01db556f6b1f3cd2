/*
 * Checks that PeriodDetailActivity builds its page URL from the launch extras and the logged-in
 * member. Goods links, whether reached through the page's JavaScript interface or through link
 * navigation, start YouzanGoodAcitivity with the link as its url extra, while backend links stay
 * in the WebView.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide page of a growth period, and the goods it links to. */
@RunWith(RobolectricTestRunner.class)
public class PeriodDetailActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// opened from the period card of the home feed; goods links open in the Youzan shop page
	@Test
	public void loadsThePeriodPageAndOpensItsGoods() {
		// The three extras reappear unchanged in the query string after memberId, which comes from
		// the login in logIn.
		Intent card = new Intent().putExtra("participateId", "p7").putExtra("isCur", "Y").putExtra("type", "B");
		PeriodDetailActivity activity = AppRun.launch(PeriodDetailActivity.class, card);

		WebView page = (WebView) activity.findViewById(R.id.webView);
		assertEquals(backend.baseUrl() + "/api/getperionddetailv8.htm?memberId=m1&participateId=p7&isCur=Y&type=B",
				shadowOf(page).getLastLoadedUrl());

		((PeriodDetailActivity.MyJsObject) shadowOf(page).getJavascriptInterface("jsObject")).jumpToGoodsDetail("https://shop.example/goods/1");
		// jumpToGoodsDetail, called above on the interface registered under the name jsObject,
		// starts YouzanGoodAcitivity with the given link as its url extra.
		AppRun.settle();
		Intent goods = AppRun.started(activity);
		assertEquals(YouzanGoodAcitivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("https://shop.example/goods/1", goods.getStringExtra("url"));

		// Returning true for a goShopping link means the activity handles it by starting the shop
		// page instead of letting the WebView load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.example/goShopping?id=2"));
		assertEquals("https://shop.example/goShopping?id=2", AppRun.started(activity).getStringExtra("url"));
		// A link under the backend's own base URL returns false, so the WebView goes on to load it
		// in place.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.baseUrl() + "/api/next.htm"));
	}
}
