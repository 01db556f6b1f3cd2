/*
 * Checks the home page around its tabs. The add buttons of the growth-record and memorial tabs
 * open their editors for result, and a RESULT_OK handed back makes that tab fetch its list once
 * more and show the new entry. The check-in buttons open one shop page. count tallies requests by
 * path suffix before and after the result, and clickText with its search helper find is shared
 * with the other fragment tests to switch tabs and tap rows by their visible text.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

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
import com.ixrotra.attendantfdog.module.homepage.activity.MemorialEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.RecordEditorActivity;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add buttons of the record and memorial tabs, and the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageNewFragmentTest {

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"IT\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\",\"birthDesc\":\"1岁\"}}", MLoginModel.class));
		// The remaining answers start every list empty, so a test sees exactly the entries it adds
		// later.
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[]}");
	}

	// the record tab's add button opens the editor, and a saved record reloads the record tab
	@Test
	public void savedRecordReloadsTheRecordTab() {
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		clickText(activity, "成长记录");
		// The add button is checked as VISIBLE once the record tab is chosen.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.addRecordBtn).getVisibility());

		AppRun.click(activity, R.id.addRecordBtn);
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecordEditorActivity.class.getName(), editor.intent.getComponent().getClassName());

		// The new answer is set before the result arrives, so the reload that follows returns one
		// record.
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[{\"id\":5,\"height\":\"30\","
				+ "\"length\":\"40\",\"weight\":\"5.5\",\"time\":\"20240115\",\"dogAgeDesc\":\"1岁\",\"analysis\":\"偏瘦\"}]}");
		// Requests already made are counted first, because launching and switching tabs may
		// already have loaded the list.
		int loads = count("api/getGrowthRecordList.htm");
		shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
		AppRun.settle();

		// Exactly one more list request shows that the result triggered a single reload.
		assertEquals(loads + 1, count("api/getGrowthRecordList.htm"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("偏瘦"));
		// The reloaded record's time 20240115 appears as 2024年1月15日.
		assertTrue(AppRun.texts(activity).contains("2024年1月15日"));
	}

	// the memorial tab's add button opens the editor for a day of one's own, and a saved day reloads the memorial tab
	@Test
	public void savedMemorialReloadsTheMemorialTab() {
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		clickText(activity, "纪念日");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.addMemorialBtn).getVisibility());

		AppRun.click(activity, R.id.addMemorialBtn);
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MemorialEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
		// The default of -1 makes this fail if systemId is absent. 0 marks a memorial of the
		// member's own, unlike a system-day row, which passes its systemId.
		assertEquals(0, editor.intent.getIntExtra("systemId", -1));

		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[{\"id\":13,\"title\":\"第一次打针\","
				+ "\"memorialDate\":\"2024-03-01\",\"passDays\":\"0\",\"isAdded\":true}]}");
		int loads = count("api/getMemorialList.htm");
		shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
		AppRun.settle();

		assertEquals(loads + 1, count("api/getMemorialList.htm"));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("第一次打针"));
		// passDays 0 is shown as 今天 instead of a day count.
		assertTrue(AppRun.texts(activity).contains("今天"));
	}

	@Test
	public void checkInOpensTheYouzanCheckInPage() {
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);

		AppRun.click(activity, R.id.sign);
		Intent checkIn = AppRun.started(activity);
		assertEquals(YouzanGoodAcitivity.class.getName(), checkIn.getComponent().getClassName());
		// Both the sign button and count_image start YouzanGoodAcitivity on the same check-in
		// address.
		assertEquals("https://wap.koudaitong.com/v2/apps/checkin?alias=CHECKIN_ALIAS", checkIn.getStringExtra("url"));
		AppRun.click(activity, R.id.count_image);
		assertEquals(checkIn.getStringExtra("url"), AppRun.started(activity).getStringExtra("url"));

		// Launching the page with that intent shows that it loads the url extra into its WebView.
		YouzanGoodAcitivity page = AppRun.launch(YouzanGoodAcitivity.class, checkIn);
		assertEquals(checkIn.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.view)).getLastLoadedUrl());
	}

	/**
	 * Counts requests whose path ends with the given suffix, so a full URL is matched by its api
	 * path.
	 */
	private int count(String pathEnd) {
		int n = 0;
		for (BackendStandIn.Request request : backend.requests()) {
			if (request.path.endsWith(pathEnd)) n++;
		}
		return n;
	}

	/** Clicks the nearest clickable view around the visible text, as a tap on it does. */
	static void clickText(Activity activity, String text) {
		// find returns only a VISIBLE TextView whose text is exactly equal; the text doubles as
		// the assertion message when nothing matches.
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
		// The text itself is often not clickable, so the loop above climbs to the first ancestor
		// with a click listener; if none has one, the top view is clicked.
		view.performClick();
		AppRun.settle();
	}

	private static View find(View view, String text) {
		// A view that is not VISIBLE ends the search of its whole subtree, so text on hidden tabs
		// or pages is never matched.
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
