/*
 * Opens the mall tab inside TabMainActivity by clicking its 商城 label, then checks the mall WebView
 * and its service button. Setup saves a login with a current dog and an empty user map, and
 * answers the plaza-home, memorial-list and growth-record paths with empty successes. The test
 * then checks that the access-token request carries member m1, that its token lands in the
 * session, that the index page loads, and how links are routed.
 */
package com.ixrotra.attendantfdog.module.integration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab, a web page whose links open the Youzan shop page, with a customer-service button. */
@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		// This login JSON adds a curDog with an id, a nickname and a birth description to member
		// m1, so Session holds a current dog when TabMainActivity starts.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"memberId\":\"m1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"IT\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\",\"birthDesc\":\"1岁\"}}", MLoginModel.class));
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[]}");
	}

	@Test
	public void showsTheMallAndOpensItsLinksInTheShopPage() {
		// The token reply has no returnCode, and its AccessToken is found on the session's login
		// model after the tab opens.
		backend.answer("api/getAccessTokenYZ.htm", "{\"AccessToken\":\"yz-token\",\"CookieKey\":\"yz-key\",\"CookieValue\":\"yz-value\"}");
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		clickText(activity, "商城");

		assertEquals("m1", backend.last("api/getAccessTokenYZ.htm").param("memberId"));
		assertEquals("yz-token", Session.getInstance().getLoginModel().getAccessToken());
		assertTrue(AppRun.texts(activity).contains("管家商城"));
		WebView mall = (WebView) activity.findViewById(R.id.mall_view);
		assertEquals(backend.baseUrl() + "/index.htm?page=sc", shadowOf(mall).getLastLoadedUrl());

		// Another page of the same index returns false and stays in the view. A shop product link
		// returns true and starts the shop screen with that link as url. A tbopen link returns
		// false.
		assertFalse(shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, backend.baseUrl() + "/index.htm?page=sc&tab=1"));
		assertTrue(shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "https://wap.koudaitong.com/v2/goods/g1"));
		Intent shop = AppRun.started(activity);
		assertEquals(YouzanGoodAcitivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("https://wap.koudaitong.com/v2/goods/g1", shop.getStringExtra("url"));
		assertFalse(shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "https://m.example/tbopen/index.html?id=3"));

		AppRun.click(activity, R.id.customBtn);
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("chatType", 0));
		assertEquals("aq2500521009", chat.getStringExtra("userId"));
	}

	/**
	 * Finds a visible TextView with exactly this text, then climbs parents until one has a click
	 * listener, since the label may sit inside a clickable container. Fails with the label as the
	 * message when nothing matches, then clicks and calls AppRun.settle.
	 */
	private static void clickText(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
		view.performClick();
		AppRun.settle();
	}

	/**
	 * Searches depth-first, where the first match in child order wins. An invisible view cuts off
	 * its whole subtree, so labels on hidden views are never matched. Returns null when nothing
	 * matches.
	 */
	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
