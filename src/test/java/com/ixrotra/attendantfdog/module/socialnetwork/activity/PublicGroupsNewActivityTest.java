/*
 * Checks the public chat group screen against scripted replies for api/getchatgroups.htm. Setup
 * logs in as m1 and scripts a first page with one hot group, one new group and the cursor n2. Each
 * test then launches the activity, which requests that page on its own. The tests check the
 * request, the order of the groups and the detail intent of a clicked row, then page with the
 * cursor until an empty cursor ends paging.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browsing the public chat groups page by page. */
@RunWith(RobolectricTestRunner.class)
public class PublicGroupsNewActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		backend.answer("api/getchatgroups.htm", "{\"returnCode\":\"000\",\"nextStr\":\"n2\","
				+ "\"hotGroups\":[{\"groupId\":\"g1\",\"groupName\":\"热门柯基群\",\"isMember\":true}],"
				+ "\"newGroups\":[{\"groupId\":\"g2\",\"groupName\":\"新手养狗群\",\"isMember\":false}]}");
	}

	/** Pulls the list up from its end and lets go, as a finger does. */
	private static void pullUp(View pull) {
		long time = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// The press lands 10 px above the bottom at the horizontal middle and moves up 20 px at a
		// time while y stays above 10, then releases at 10. For a 500 px high view that is a press
		// at 490, moves from 470 to 30, and a release at 10.
		int bottom = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bottom, 0));
		for (int y = bottom - 20; y > 10; y -= 20) pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 5, MotionEvent.ACTION_MOVE, x, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 10, 0));
		AppRun.settle();
	}

	@Test
	public void publicGroupsListedAndOpenDetail() {
		PublicGroupsNewActivity activity = AppRun.launch(PublicGroupsNewActivity.class, null);

		BackendStandIn.Request request = backend.last("api/getchatgroups.htm");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("memberId"));
		// The first page is requested without a cursor; only later pages carry nextStr.
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// Hot groups must be listed before new groups.
		assertTrue(texts.toString(), texts.indexOf("热门柯基群") >= 0 && texts.indexOf("新手养狗群") > texts.indexOf("热门柯基群"));

		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Row 2 is checked to hold the new group before the click, so a shift in row layout fails
		// here instead of opening the wrong group. The same number serves as position and id.
		int row = 2;
		View view = list.getChildAt(row);
		assertTrue(AppRun.texts(view).contains("新手养狗群"));
		list.performItemClick(view, row, row);
		Intent detail = AppRun.started(activity);
		assertEquals(GroupSimpleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("g2", detail.getStringExtra("group_id"));
		assertEquals("新手养狗群", detail.getStringExtra("group_name"));
	}

	// pulling up asks for the next page with nextStr; after the last page nothing more is asked
	@Test
	public void publicGroupsPageWithNextStrUntilTheEnd() {
		PublicGroupsNewActivity activity = AppRun.launch(PublicGroupsNewActivity.class, null);
		// This is scripted after the first page has loaded, so only the pull gets this reply. Its
		// empty cursor marks the last page.
		backend.answer("api/getchatgroups.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"newGroups\":[{\"groupId\":\"g3\",\"groupName\":\"泰迪群\"}]}");

		pullUp(activity.findViewById(R.id.pullToRefreshListView));
		assertEquals("n2", backend.last("api/getchatgroups.htm").param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("新手养狗群") && texts.contains("泰迪群"));

		// With the cursor empty, a further pull must send no request and only show the no-content
		// toast.
		int requests = backend.requests().size();
		pullUp(activity.findViewById(R.id.pullToRefreshListView));
		assertEquals(requests, backend.requests().size());
		assertTrue(AppRun.toast(), AppRun.toast().contains("暂无内容"));
	}
}
