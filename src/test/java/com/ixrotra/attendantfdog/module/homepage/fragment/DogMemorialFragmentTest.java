/*
 * Runs the memorial tab inside TabMainActivity against canned BackendStandIn replies. It checks
 * the list request, how each row states its day count, and which screen a row opens:
 * MemorialDetailActivity, WebMemorialActivity, or MemorialEditorActivity for result. A second test
 * drags the list while it is empty and checks that its placeholder image stays visible. Tabs are
 * reached through HomePageNewFragmentTest.clickText, and the memorial list is found by its adapter
 * type.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.homepage.activity.MemorialDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.MemorialEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.WebMemorialActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.square.adapter.DogMemorialAdapter;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The memorial days of the home tab 纪念日, and the screen each kind of row opens. */
@RunWith(RobolectricTestRunner.class)
public class DogMemorialFragmentTest {

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"IT\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\",\"birthDesc\":\"1岁\"}}", MLoginModel.class));
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		// TabMainActivity loads its other tabs too, so the plaza and growth-record paths get empty
		// answers.
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[]}");
	}

	@Test
	public void showsTheMemorialDaysAndOpensEachKindOfRow() {
		// The three rows differ: 11 has neither content nor pictures, 12 has both, and the third
		// is a system day with systemId 3, id 0 and isAdded false.
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":["
				+ "{\"id\":11,\"title\":\"生日\",\"memorialDate\":\"2024-03-01\",\"passDays\":\"-5\",\"isAdded\":true},"
				+ "{\"id\":12,\"title\":\"到家\",\"memorialDate\":\"2023-01-01\",\"passDays\":\"120\",\"content\":\"第一天\",\"picList\":[\"/memorial/a.png\"],\"isAdded\":true},"
				+ "{\"id\":0,\"systemId\":3,\"title\":\"第一次洗澡\",\"memorialDate\":\"2024-01-10\",\"isAdded\":false}]}");

		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		HomePageNewFragmentTest.clickText(activity, "纪念日");

		// The memorial list request is checked only after switching to this tab.
		BackendStandIn.Request request = backend.last("api/getMemorialList.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		// passDays -5 reads as 距离生日还剩 with 5天 and the sign dropped, while 120 reads as 距离到家已经 with
		// 120天; a negative count is shown as days still to come.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("距离生日还剩", "5天", "距离到家已经", "120天", "第一次洗澡")));

		HomePageNewFragmentTest.clickText(activity, "距离生日还剩");
		Intent detail = AppRun.started(activity);
		assertEquals(MemorialDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(11, detail.getIntExtra("id", 0));
		// The raw passDays string -5 goes along unchanged as the days extra.
		assertEquals("-5", detail.getStringExtra("days"));

		HomePageNewFragmentTest.clickText(activity, "距离到家已经");
		Intent web = AppRun.started(activity);
		// The row with content and pictures opens the web page instead, with the whole memorial as
		// a JSON string.
		assertEquals(WebMemorialActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(12, web.getIntExtra("id", 0));
		assertTrue(web.getStringExtra("memorial"), web.getStringExtra("memorial").contains("第一天"));

		HomePageNewFragmentTest.clickText(activity, "第一次洗澡");
		// getNextStartedActivityForResult reads the intent started for result together with its
		// request code.
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MemorialEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
		// Request code 4 marks this editor launch; the record editor opened from the record tab
		// uses 3.
		assertEquals(4, editor.requestCode);
		assertTrue(editor.intent.getBooleanExtra("is_add", false));
		// Because getBooleanExtra defaults to false, is_add must be present and true; systemId 3
		// carries the system day into the editor as a new memorial.
		assertEquals(3, editor.intent.getIntExtra("systemId", 0));
	}

	// dragging the tab while it has no memorial days
	@Test
	public void draggingTheEmptyTabKeepsItsPlaceholder() {
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		HomePageNewFragmentTest.clickText(activity, "纪念日");

		// The window holds several RecyclerViews, so the memorial one is picked by its adapter.
		RecyclerView list = memorialList(activity.getWindow().getDecorView());
		long t = SystemClock.uptimeMillis();
		// One gesture with a shared down time t: press at y 300, move up to y 200 after 50 ms, and
		// release there after 100 ms. That is a 100-pixel upward drag on an empty list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		AppRun.settle();

		// noContentIv is looked up under the list's parent and must still be VISIBLE after the
		// drag.
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.noContentIv).getVisibility());
	}

	/**
	 * Depth-first search for the RecyclerView whose adapter is a DogMemorialAdapter, returning
	 * null if the subtree holds none.
	 */
	private static RecyclerView memorialList(View view) {
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DogMemorialAdapter) return (RecyclerView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = memorialList(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
