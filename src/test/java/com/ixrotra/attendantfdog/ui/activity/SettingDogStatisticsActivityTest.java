/*
 * Checks the dog statistics screen. The profile's statistics button starts it, and it sends a GET
 * with the current dog's id and the member's id. It then lists each entry's title, its count with
 * 次 appended and its finish date. A refused answer shows the server's message as a toast and the
 * empty view. Before each test, a login for m1 and the current dog d1 are saved in the session.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.module.doginfo.DogInfoActivityTest;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dog's care statistics, opened from the dog profile. */
@RunWith(RobolectricTestRunner.class)
public class SettingDogStatisticsActivityTest {

	/**
	 * Made fresh for each test by AppRun.fresh; tests give it answers per API path and read back
	 * the requests it recorded.
	 */
	private BackendStandIn backend;

	@Before
	public void logInWithADog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		Session.getInstance().setCurDogAndSave(DogInfoActivityTest.dog("d1", "旺财"), null);
	}

	@Test
	public void statisticsOfTheCurrentDogAreListed() {
		backend.answer("api/getStatisticsV10.htm", "{\"returnCode\":\"000\",\"statisticsList\":["
				+ "{\"noticeTitle\":\"洗澡\",\"count\":3,\"finishDate\":\"2021-01-02\"},{\"noticeTitle\":\"驱虫\",\"count\":1,\"finishDate\":\"2021-02-03\"}]}");
		DogInfoActivity profile = DogInfoActivityTest.launch(DogInfoActivityTest.ownerIntent()).get();
		AppRun.click(profile, R.id.statistics);
		Intent opened = AppRun.started(profile);
		assertEquals(SettingDogStatisticsActivity.class.getName(), opened.getComponent().getClassName());

		// Launched with the very Intent the profile started, as if the tap had opened it.
		SettingDogStatisticsActivity activity = AppRun.launch(SettingDogStatisticsActivity.class, opened);
		BackendStandIn.Request request = backend.last("api/getStatisticsV10.htm");
		assertEquals("GET", request.method);
		assertEquals("d1", request.param("dogId"));
		assertEquals("m1", request.param("memberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("洗澡", "3次", "2021-01-02", "驱虫", "1次", "2021-02-03")));
	}

	// a refused request shows the server's message and the empty list
	@Test
	public void refusedStatisticsShowTheServerMessage() {
		backend.answer("api/getStatisticsV10.htm", "{\"returnCode\":\"301\",\"returnAppSugMsg\":\"狗狗不存在\"}");
		// Launched with no Intent, yet it still makes its request, so it needs no extras.
		SettingDogStatisticsActivity activity = AppRun.launch(SettingDogStatisticsActivity.class, null);
		// The toast is the answer's returnAppSugMsg; the list stays empty, so noContent is shown.
		assertEquals("[狗狗不存在]", AppRun.toast());
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.noContent).getVisibility());
	}
}
