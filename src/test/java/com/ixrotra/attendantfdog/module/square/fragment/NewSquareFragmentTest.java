/*
 * Covers the discover tab of TabMainActivity, the NewSquareFragment, which GETs
 * api/getPlazaHome.htm for m1. It builds a banner ViewPager from recommandList, pairing each entry
 * with the type at the same index in typeList, plus a menu from menuList. openDiscoverTab launches
 * the main screen, taps tab 1, drops every intent started along the way, and returns the
 * fragment's view. Each later click is then read back through AppRun.started(main). The banner
 * tests show which intent each type starts, that an unknown type is skipped, and that a broken
 * answer shows loadFail.
 */
package com.ixrotra.attendantfdog.module.square.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.CampDetailActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.square.activity.DairyListActivity;
import com.ixrotra.attendantfdog.module.square.activity.WebViewSquareActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.AlertTypeChooseActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.shizhefei.view.indicator.Indicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewSquareFragmentTest {

	private BackendStandIn backend;
	/**
	 * Set by openDiscoverTab. Clicks inside the fragment start their screens through this
	 * activity, so the intents are read from it.
	 */
	private TabMainActivity main;

	/**
	 * Runs before each test: a new backend and member m1, plus an empty contact map, because the
	 * main screen reads the contact list when it starts.
	 */
	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		// the contact list a login leaves behind (LoginActivity sets it); the main screen reads it
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
	}

	@Test
	public void discoverHomeShowsBannerAndMenuAndOpensTheirScreens() {
		// typeList C pairs with the column entry id 7. The menu has subType C with no url, and
		// subType W with a url that its screen receives.
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[\"C\"],"
				+ "\"recommandList\":[{\"id\":7,\"noticeName\":\"洗澡指南\",\"recommandPic\":\"c7.png\"}],"
				+ "\"menuList\":[{\"title\":\"宝典\",\"subTitle\":\"养狗必备\",\"icon\":\"c.png\",\"subType\":\"C\"},"
				+ "{\"title\":\"活动\",\"subTitle\":\"周末\",\"icon\":\"w.png\",\"subType\":\"W\",\"url\":\"http://127.0.0.1/w.html\"}]}");
		View tab = openDiscoverTab();

		BackendStandIn.Request request = backend.last("api/getPlazaHome.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(tab);
		assertTrue(texts.toString(), texts.contains("宝典") && texts.contains("养狗必备") && texts.contains("活动"));

		((ViewPager) tab.findViewById(R.id.head_viewPager)).getChildAt(0).performClick();
		// The banner page for a C entry opens the column screen.
		Intent column = AppRun.started(main);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), column.getComponent().getClassName());
		// The column URL is built from the member and entry ids: memberId=m1&id=7.
		assertTrue(column.getStringExtra("loadUrl"), column.getStringExtra("loadUrl").endsWith("api/getcolumnv11.htm?memberId=m1&id=7"));
		assertEquals("洗澡指南", column.getStringExtra("title"));
		assertEquals(7, column.getIntExtra("id", 0));

		// Menu subType C opens AlertTypeChooseActivity. SubType W opens WebViewSquareActivity with
		// the entry's url and title.
		clickText(tab, "宝典");
		assertEquals(AlertTypeChooseActivity.class.getName(), AppRun.started(main).getComponent().getClassName());
		clickText(tab, "活动");
		Intent web = AppRun.started(main);
		assertEquals(WebViewSquareActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/w.html", web.getStringExtra("url"));
		assertEquals("活动", web.getStringExtra("title"));
		tab.findViewById(R.id.dairy).performClick();
		assertEquals(DairyListActivity.class.getName(), AppRun.started(main).getComponent().getClassName());
	}

	// banner pages of news and of a dog test open the article and the test page
	@Test
	public void bannerPagesOpenNewsAndTest() {
		// typeList N then T: the first entry becomes a news page, the second a test page with a
		// url.
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[\"N\",\"T\"],\"recommandList\":["
				+ "{\"newsId\":\"n1\",\"contentType\":\"N\",\"picList\":[\"n1.jpg\"]},"
				+ "{\"testName\":\"性格测试\",\"desc\":\"测测你家狗狗\",\"pic\":\"t.jpg\",\"url\":\"http://127.0.0.1/test/1\"}],\"menuList\":[]}");
		View tab = openDiscoverTab();
		ViewPager banner = (ViewPager) tab.findViewById(R.id.head_viewPager);
		// Both entries are known types, so both become banner pages.
		assertEquals(2, banner.getAdapter().getCount());

		banner.getChildAt(0).performClick();
		Intent news = AppRun.started(main);
		// An N entry starts the NEWS_DETAIL action with its newsId and contentType.
		assertEquals("com.ixrotra.attendantfdog.NEWS_DETAIL", news.getAction());
		assertEquals("n1", news.getStringExtra("newsId"));
		assertEquals("N", news.getStringExtra("contentType"));
		banner.getChildAt(1).performClick();
		Intent test = AppRun.started(main);
		assertEquals(CampDetailActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("http://127.0.0.1/test/1", test.getStringExtra("loadUrl"));
		assertEquals("性格测试", test.getStringExtra("test_title"));
		// A T entry opens CampDetailActivity with has_share set to true.
		assertTrue(test.getBooleanExtra("has_share", false));
	}

	// a banner item of a type this version does not know is left out; the pages after it still open
	@Test
	public void bannerSkipsAnUnknownItemAndKeepsTheNextOne() {
		// L is not a banner type handled here, so only the C entry becomes a page. The count is 1,
		// and page 0 is the column.
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[\"L\",\"C\"],\"recommandList\":["
				+ "{\"liveId\":\"l1\"},{\"id\":7,\"noticeName\":\"洗澡指南\",\"recommandPic\":\"c7.png\"}],\"menuList\":[]}");
		View tab = openDiscoverTab();
		ViewPager banner = (ViewPager) tab.findViewById(R.id.head_viewPager);
		assertEquals(1, banner.getAdapter().getCount());

		banner.getChildAt(0).performClick();
		Intent column = AppRun.started(main);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("洗澡指南", column.getStringExtra("title"));
	}

	// an answer that is no JSON shows the failure image
	@Test
	public void discoverHomeShowsFailureImageWhenTheAnswerIsBroken() {
		backend.answer("api/getPlazaHome.htm", "<html>502</html>");
		View tab = openDiscoverTab();

		// A non-JSON answer makes loadFail visible and leaves the banner with no pages.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.loadFail).getVisibility());
		assertEquals(0, ((ViewPager) tab.findViewById(R.id.head_viewPager)).getAdapter().getCount());
	}

	/** Starts the main screen, taps its 发现 tab and returns that tab's view; screens started on the way are dropped. */
	private View openDiscoverTab() {
		// Launches the main screen; indicator item 1 is the discover tab.
		main = AppRun.launch(TabMainActivity.class, null);
		((Indicator) main.findViewById(R.id.tabmain_indicator)).getItemView(1).performClick();
		AppRun.settle();
		// The empty loop calls started until it returns null, so the next AppRun.started in a test
		// sees only what the click produced.
		while (AppRun.started(main) != null) {
		}
		// The manager also holds other fragments, so the instanceof check picks the discover tab's
		// fragment and returns its view.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof NewSquareFragment) return fragment.getView();
		}
		throw new AssertionError("no NewSquareFragment");
	}

	private static void clickText(View root, String text) {
		// Climbs from the matching TextView up through its parents until one has click listeners,
		// then clicks that one, because the menu's handler can sit on a container and not on the
		// text itself.
		View view = find(root, text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
		AppRun.settle();
	}

	private static View find(View view, String text) {
		// Depth-first search: the first TextView in child order whose text equals the given text,
		// or null if none does.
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
