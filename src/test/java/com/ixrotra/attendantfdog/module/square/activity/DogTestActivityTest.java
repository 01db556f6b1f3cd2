/*
 * Follows a dog test from the list screen into its web page and on to sharing. DogTestActivity
 * posts api/getTestList.htm with the member id and lists each test as 【name】desc. Tapping a test
 * opens CampDetailActivity with its url and has_share. On that page, either a call from the page
 * to the JavaScript bridge or the share menu item opens SharePlatformActivity. The platform index
 * it returns picks the target: 0 opens ChatListActivity with the test as a message, and 1 shares
 * to WEIXIN with the title and description.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.CampDetailActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DogTestActivityTest {

	/**
	 * Both the scripted reply and the request read back use this path.
	 */
	private static final String TESTS = "api/getTestList.htm";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void dogTestOpensItsPageAndSharesTheResultToChat() throws Exception {
		backend.answer(TESTS, "{\"returnCode\":\"000\",\"testList\":[{\"testName\":\"性格测试\",\"desc\":\"测测你家狗狗\",\"pic\":\"t.jpg\","
				+ "\"url\":\"http://127.0.0.1/test/1\"}]}");
		DogTestActivity activity = AppRun.launch(DogTestActivity.class, null);

		BackendStandIn.Request list = backend.last(TESTS);
		assertEquals("POST", list.method);
		assertEquals("m1", list.param("memberId"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("【性格测试】测测你家狗狗"));
		((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent test = AppRun.started(activity);
		assertEquals(CampDetailActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("http://127.0.0.1/test/1", test.getStringExtra("loadUrl"));
		assertTrue(test.getBooleanExtra("has_share", false));

		// The page is launched with the exact intent the list started, so it reads the extras
		// checked above.
		CampDetailActivity page = AppRun.launch(CampDetailActivity.class, test);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals("http://127.0.0.1/test/1", shadowOf(web).getLastLoadedUrl());
		// Passing true for showShare leads the page to open the platform chooser once the result
		// is set.
		jsFromPage(web, "setTestResualt", "你家狗狗很活泼", true);
		Intent choose = AppRun.started(page);
		assertEquals(SharePlatformActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("sharePlatform", 0));
		Intent chat = AppRun.started(page);
		assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("http://127.0.0.1/test/1", chat.getStringExtra("response_app_url"));
		assertEquals("性格测试", chat.getStringExtra("response_app_name"));
		assertEquals("你家狗狗很活泼", chat.getStringExtra("response_app_des"));
		assertEquals("Test", chat.getStringExtra("response_type"));
		assertEquals(101, chat.getIntExtra("sendMsg", 0));
	}

	// shared from the menu before a result, the test goes to WeChat with its description
	@Test
	public void dogTestSharedFromTheMenuUsesItsDescription() {
		// The intent is built by hand with the title, description and picture extras that the menu
		// share reads.
		Intent test = new Intent().putExtra("loadUrl", "http://127.0.0.1/test/1").putExtra("has_share", true)
				.putExtra("test_title", "性格测试").putExtra("test_desc", "测测你家狗狗").putExtra("test_pic", "http://127.0.0.1/img/t.jpg!app640");
		CampDetailActivity page = AppRun.launch(CampDetailActivity.class, test);

		shadowOf(page).clickMenuItem(R.id.action_share);
		Intent choose = AppRun.started(page);
		assertEquals(SharePlatformActivity.class.getName(), choose.getComponent().getClassName());
		// The static field is cleared first so the assertions only see the share made by this
		// result.
		ShareAction.last = null;
		shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("sharePlatform", 1));
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
		assertEquals("性格测试", ShareAction.last.title);
		assertEquals("测测你家狗狗", ShareAction.last.text);
		assertEquals("http://127.0.0.1/test/1", ShareAction.last.targetUrl);
	}

	// no tests says there is nothing more
	@Test
	public void emptyTestListSaysSo() {
		backend.answer(TESTS, "{\"returnCode\":\"000\",\"testList\":[]}");
		AppRun.launch(DogTestActivity.class, null);
		assertEquals("没有更多内容", AppRun.toast());
	}

	/** The page calling the app's JavaScript interface, from the web view's own thread as a real page does. */
	private static void jsFromPage(WebView web, final String name, final String result, final boolean showShare) throws Exception {
		// The test looks up the object registered under jsObject and its (String, boolean) method
		// by reflection, the way a page script calls it by name.
		final Object bridge = shadowOf(web).getJavascriptInterface("jsObject");
		final Method method = bridge.getClass().getMethod(name, String.class, boolean.class);
		method.setAccessible(true);
		final Exception[] failure = new Exception[1];
		// The call runs on its own thread, which is joined. Because run cannot throw a checked
		// exception, any exception is kept in the one-slot array and rethrown on the test thread.
		Thread page = new Thread(new Runnable() {
			public void run() {
				try {
					method.invoke(bridge, result, showShare);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		page.start();
		page.join();
		if (failure[0] != null) throw failure[0];
		// Settling gives any work the bridge posted to the main thread a chance to run before the
		// caller asserts.
		AppRun.settle();
	}
}
