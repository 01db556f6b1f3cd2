/*
 * Drives HelpActivity under Robolectric against BackendStandIn. Each test queues a JSON answer for
 * api/helphomepagev8.htm, launches the screen, then checks the request it sent, the texts shown
 * and what a tap starts. logIn runs before every test and stores a login model with member m1 and
 * dog d1, which the request parameters and the column URL are expected to carry. The paging test
 * registers a second answer before scrolling so the next page differs from the first.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help home with recommended notices and columns, paged with nextStr. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	/**
	 * Set anew before each test from AppRun.fresh(), and read by every test to queue answers and
	 * inspect requests.
	 */
	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// The JSON holds only user.memberId and curDog.id; dogId=d1 in the request and memberId=m1
		// in the column URL both come from here.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"user\":{\"memberId\":\"m1\"},\"curDog\":{\"id\":\"d1\"}}", MLoginModel.class));
	}

	@Test
	public void showsColumnsAndOpensOne() {
		// One recommended notice and one column with an empty nextStr; the column's tags are
		// expected to show joined by a slash, as "营养/幼犬".
		backend.answer("api/helphomepagev8.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"recommandNoticeList\":[{\"id\":3,\"noticeName\":\"推荐\",\"tagList\":[]}],"
				+ "\"noticeColumnList\":[{\"id\":8,\"noticeName\":\"幼犬喂养\",\"recommandDesc\":\"三个月内\",\"tagList\":[\"营养\",\"幼犬\"]}]}");

		HelpActivity activity = AppRun.launch(HelpActivity.class, null);

		// Index 0 is the first request recorded, the home page load made by launching.
		BackendStandIn.Request request = backend.requests().get(0);
		assertEquals("POST", request.method);
		assertTrue(request.path, request.path.endsWith("api/helphomepagev8.htm"));
		assertEquals("d1", request.param("dogId"));
		// The first page is asked with no nextStr parameter at all, not an empty one.
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("幼犬喂养") && texts.contains("三个月内") && texts.contains("营养/幼犬"));
		((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
		Intent column = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), column.getComponent().getClassName());
		assertEquals(8, column.getIntExtra("id", 0));
		// The column URL carries the session's memberId and the column id, here m1 and 8.
		assertTrue(column.getStringExtra("loadUrl"), column.getStringExtra("loadUrl").contains("?memberId=m1&id=8"));
	}

	// a tap on the header beside its banner opens nothing
	@Test
	public void tappingTheHeaderBesideTheBannerOpensNothing() {
		backend.answer("api/helphomepagev8.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"recommandNoticeList\":[{\"id\":3,\"noticeName\":\"推荐\",\"tagList\":[]}],"
				+ "\"noticeColumnList\":[{\"id\":8,\"noticeName\":\"幼犬喂养\",\"tagList\":[]}]}");
		HelpActivity activity = AppRun.launch(HelpActivity.class, null);

		((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();

		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// the next page is asked with the last nextStr, and a page without columns says "暂无内容" and ends the paging
	@Test
	public void pagesWithNextStrUntilAnEmptyPage() {
		// The first page hands out nextStr h2 with one column and no recommended notices.
		backend.answer("api/helphomepagev8.htm", "{\"returnCode\":\"000\",\"nextStr\":\"h2\",\"recommandNoticeList\":[],"
				+ "\"noticeColumnList\":[{\"id\":8,\"noticeName\":\"幼犬喂养\",\"tagList\":[]}]}");
		HelpActivity activity = AppRun.launch(HelpActivity.class, null);
		// Right after launch the last home request already carries h2, so page two is asked before
		// any scroll.
		assertEquals("h2", backend.last("api/helphomepagev8.htm").param("nextStr"));

		// This page has no columns but still carries nextStr h3.
		backend.answer("api/helphomepagev8.htm", "{\"returnCode\":\"000\",\"nextStr\":\"h3\",\"recommandNoticeList\":[],\"noticeColumnList\":[]}");
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		list.scrollBy(0, 10000);
		AppRun.settle();
		// After the scroll the last request still carries h2 and the toast reads "暂无内容", so h3 is
		// never sent.
		assertEquals("h2", backend.last("api/helphomepagev8.htm").param("nextStr"));
		assertEquals("暂无内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Counts every request so far; the further scroll must add none, which shows paging ended
		// after the empty page.
		int sent = backend.requests().size();
		list.scrollBy(0, 10000);
		AppRun.settle();
		assertEquals(sent, backend.requests().size());
	}
}
