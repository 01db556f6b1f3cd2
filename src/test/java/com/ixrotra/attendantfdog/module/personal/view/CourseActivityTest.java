/*
 * Follows the path from the owner's DogInfoActivity to CourseActivity, the dog's growth course.
 * The Session gets a login model for m1 and a current dog d1, and the profile is launched through
 * DogInfoActivityTest's helpers. The record button's intent is checked, then used to launch
 * CourseActivity, which requests and shows the growth list. The same member m1 appears as visitor,
 * owner, accessMemberId and hostMemberId, since the member is viewing their own dog.
 */
package com.ixrotra.attendantfdog.module.personal.view;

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

/** The dog's growth course, opened from the dog profile. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

	private BackendStandIn backend;

	@Before
	public void logInWithADog() {
		backend = AppRun.fresh();
		// Signs in through Session directly with a parsed MLoginModel carrying salt s1 and
		// memberId m1, then sets d1 as the current dog. The next line passes null as the second
		// argument of setCurDogAndSave.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		Session.getInstance().setCurDogAndSave(DogInfoActivityTest.dog("d1", "旺财"), null);
	}

	@Test
	public void growthCourseOfTheOwnersDogIsListed() {
		// One finished entry. Its noticeTitle, exeNotice and finishDate strings are expected
		// verbatim on the course screen.
		backend.answer("api/getgrowthgridv8.htm", "{\"returnCode\":\"000\",\"requestTimeStr\":1600000000,\"finishedList\":["
				+ "{\"noticeTitle\":\"第一次洗澡\",\"noticeClassType\":\"XZQJ\",\"exeNotice\":\"洗得很开心\",\"finishDate\":\"2021-01-02\",\"alertId\":5}]}");
		DogInfoActivity profile = DogInfoActivityTest.launch(DogInfoActivityTest.ownerIntent()).get();
		AppRun.click(profile, R.id.record);
		Intent opened = AppRun.started(profile);
		assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("m1", opened.getStringExtra("visiterMemberId"));
		assertEquals("m1", opened.getStringExtra("ownerMemberId"));

		// The record click's intent is reused, so CourseActivity gets exactly the visitor and
		// owner extras asserted above.
		CourseActivity activity = AppRun.launch(CourseActivity.class, opened);
		BackendStandIn.Request request = backend.last("api/getgrowthgridv8.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("accessMemberId"));
		assertEquals("m1", request.param("hostMemberId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("第一次洗澡", "洗得很开心", "2021-01-02")));
		// noContent stays hidden because finishedList has one entry.
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.noContent).getVisibility());
	}
}
