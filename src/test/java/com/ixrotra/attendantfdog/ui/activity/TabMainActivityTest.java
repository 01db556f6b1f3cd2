package com.ixrotra.attendantfdog.ui.activity;

import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		Session.getInstance().setUserJobType("1");
		java.util.Map<String, com.ixrotra.attendantfdog.module.socialnetwork.domain.User> users = new java.util.HashMap<>();
		com.ixrotra.attendantfdog.module.socialnetwork.domain.User nf = new com.ixrotra.attendantfdog.module.socialnetwork.domain.User();
		nf.setUsername("item_new_friends");
		users.put("item_new_friends", nf);
		com.ixrotra.attendantfdog.AttendantFDogApp.getInstance().setUsers(users);
	}

	@Test
	public void explore() {
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		TabMainActivity activity;
		try { activity = AppRun.launch(TabMainActivity.class, null); } finally { for (BackendStandIn.Request r : backend.requests()) System.out.println("REQ " + r); }
		System.out.println("TEXTS " + AppRun.texts(activity));
		System.out.println("REQS " + backend.requests());
		System.out.println("STARTED " + AppRun.started(activity));
		System.out.println("POPUP " + AppRun.popup());
		System.out.println("DIALOG " + AppRun.dialog());
	}
}
