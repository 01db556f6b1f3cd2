/*
 * Runs the growth-record tab inside TabMainActivity with one canned record. It checks the list
 * request, how the record is rendered, that the empty placeholder is hidden, and that tapping the
 * record opens RecordEditorActivity for result with the record's values. recordTab finds the tab's
 * fragment by walking the fragment managers from the activity down through HomePageNewFragment.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.homepage.activity.RecordEditorActivity;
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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The growth records of the dog, on the home tab 成长记录. */
@RunWith(RobolectricTestRunner.class)
public class DogRecordFragmentTest {

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"IT\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\",\"birthDesc\":\"1岁\"}}", MLoginModel.class));
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		// The plaza and memorial paths get empty answers because TabMainActivity loads those tabs
		// alongside this one.
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
	}

	@Test
	public void showsTheRecordsAndOpensOneForEditing() {
		// One record, with id 5 and time 20240115, whose fields the list and the editor intent are
		// checked against.
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[{\"id\":5,\"height\":\"30\","
				+ "\"length\":\"40\",\"weight\":\"5.5\",\"time\":\"20240115\",\"dogAgeDesc\":\"一岁啦\",\"analysis\":\"体重偏轻\"}]}");

		TabMainActivity activity = AppRun.launch(TabMainActivity.class, null);
		HomePageNewFragmentTest.clickText(activity, "成长记录");

		BackendStandIn.Request request = backend.last("api/getGrowthRecordList.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		// time 20240115 is shown as 2024年1月15日, and the dog's nickname 旺财 is joined directly to
		// dogAgeDesc 一岁啦.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("2024年1月15日", "旺财一岁啦", "30", "40", "5.5", "体重偏轻")));
		// With a record present, the noContentIv placeholder is GONE rather than merely invisible.
		assertEquals(View.GONE, recordTab(activity).getView().findViewById(R.id.noContentIv).getVisibility());

		// clickText climbs from the analysis text to the first ancestor with a click listener,
		// which is the record's row.
		HomePageNewFragmentTest.clickText(activity, "体重偏轻");
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecordEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
		// Request code 3 identifies the record editor; the memorial tab's system-day editor uses
		// 4.
		assertEquals(3, editor.requestCode);
		// The default of true makes this fail when is_add is missing, so it checks that the extra
		// is explicitly false.
		assertFalse(editor.intent.getBooleanExtra("is_add", true));
		assertEquals(5, editor.intent.getIntExtra("id", 0));
		assertEquals("5.5", editor.intent.getStringExtra("weight"));
		// The record's time is passed as record_day, the extra that RecordEditorActivityTest reads
		// back as the date.
		assertEquals("20240115", editor.intent.getStringExtra("record_day"));
	}

	/**
	 * Searches two levels only: the activity's fragments for HomePageNewFragment, then that
	 * fragment's child fragments for DogRecordFragment. A miss fails the test with an
	 * AssertionError.
	 */
	private static DogRecordFragment recordTab(TabMainActivity activity) {
		for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
			if (tab instanceof HomePageNewFragment) {
				for (Fragment page : tab.getChildFragmentManager().getFragments()) {
					if (page instanceof DogRecordFragment) return (DogRecordFragment) page;
				}
			}
		}
		throw new AssertionError("no record tab");
	}
}
