/*
 * Checks that starting the main screen posts exactly one calculategrade request carrying the
 * member's id. Before each test, a login for m1 with a current dog and an empty friend map are
 * saved. The plaza home, memorial and growth-record requests get empty successful answers, so the
 * tabs can load.
 */
package com.ixrotra.attendantfdog.ui.activity;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The main screen has the backend work out the member's points when it starts. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityGradeTest {

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"IT\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\",\"birthDesc\":\"1岁\"}}", MLoginModel.class));
		AttendantFDogApp.getInstance().setUsers(new HashMap<String, User>());
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[]}");
	}

	@Test
	public void startAsksTheBackendToCalculateThePoints() {
		// The answer carries an errCode, but the test checks only what was sent, not how Main
		// handles the reply.
		backend.answer("api/calculategrade.htm", "{\"returnCode\":\"000\",\"errCode\":\"20507\"}");
		AppRun.launch(TabMainActivity.class, null);

		BackendStandIn.Request request = backend.last("api/calculategrade.htm");
		assertNotNull(backend.requests().toString(), request);
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("memberId"));
		// Counted over all recorded requests, so a second grade request during start-up would make
		// this 2 and fail.
		int sent = 0;
		for (BackendStandIn.Request each : backend.requests()) if (each.path.endsWith("api/calculategrade.htm")) sent++;
		assertEquals(1, sent);
	}
}
