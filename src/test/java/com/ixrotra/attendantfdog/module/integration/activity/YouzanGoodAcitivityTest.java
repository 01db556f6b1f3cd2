/*
 * Tests YouzanGoodAcitivity, a web page opened from its url extra. The first case checks that the
 * page loads as given, that shop links stay in the view, that no backend request is made, that the
 * service button opens a chat, and that an upward swipe hides the button. The second follows
 * sharing: the menu item starts the platform picker for a result, the page's evaluated JavaScript
 * supplies a description and a picture, and choosing platform 0 forwards the page address, title,
 * description, picture and the type Goods to the chat list.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product page of the Youzan shop, with the customer-service button. */
@RunWith(RobolectricTestRunner.class)
public class YouzanGoodAcitivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	// the product page is loaded in place; service opens the chat; a swipe up hides the service button
	@Test
	public void showsTheProductAndAsksService() {
		YouzanGoodAcitivity activity = AppRun.launch(YouzanGoodAcitivity.class,
				new Intent().putExtra("url", "https://wap.koudaitong.com/v2/goods/g1"));

		WebView page = (WebView) activity.findViewById(R.id.view);
		assertEquals("https://wap.koudaitong.com/v2/goods/g1", shadowOf(page).getLastLoadedUrl());
		// A false return from shouldOverrideUrlLoading leaves the WebView to load the second
		// product link itself.
		assertTrue(!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://wap.koudaitong.com/v2/goods/g2"));
		assertTrue(backend.requests().toString(), backend.requests().isEmpty());

		AppRun.click(activity, R.id.customBtn);
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The service userId differs from the one the mall tab's button sends, so each screen
		// carries its own contact.
		assertEquals(1, chat.getIntExtra("chatType", 0));
		assertEquals("aq0000000000", chat.getStringExtra("userId"));

		long now = SystemClock.uptimeMillis();
		// A down at y=500 followed 50 ms later by an up at y=100, at the same x, is a 400-pixel
		// upward swipe dispatched through the activity's touch handling.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.customBtn).getVisibility());
	}

	// the share item takes the page shown (and its description and picture) and opens the platforms; a chat share carries them
	@Test
	public void sharesTheProductShownIntoAChat() {
		YouzanGoodAcitivity activity = AppRun.launch(YouzanGoodAcitivity.class,
				new Intent().putExtra("url", "https://wap.koudaitong.com/v2/goods/g1"));
		WebView page = (WebView) activity.findViewById(R.id.view);

		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SharePlatformActivity.class.getName(), picker.getComponent().getClassName());
		// The JavaScript result is a JSON array of two strings, description first and picture
		// address second; it is delivered before the picker result so the share has both values
		// when it is built.
		shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("[\"天然狗粮 2kg\",\"http://127.0.0.1/g1.jpg\"]");
		// sharePlatform 0 is the choice that routes the share into the chat list.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("sharePlatform", 0));
		Intent chat = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("https://wap.koudaitong.com/v2/goods/g1", chat.getStringExtra("response_app_url"));
		// The title is read back from the WebView rather than fixed, because the test never sets
		// one.
		assertEquals(page.getTitle(), chat.getStringExtra("response_app_name"));
		assertEquals("天然狗粮 2kg", chat.getStringExtra("response_app_des"));
		assertEquals("http://127.0.0.1/g1.jpg", chat.getStringExtra("response_app_pic"));
		assertEquals("Goods", chat.getStringExtra("response_type"));
	}
}
