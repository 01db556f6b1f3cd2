/*
 * Tests the topic diary list. The diary query is expected to send the topic from the topic_name
 * extra and the member id, and results page by minId. Paging is driven by drag(), which scrolls
 * the list to its end. Refreshing is driven by pullDown(), which calls the SwipeRefreshLayout's
 * refresh listener directly. Each answer comes from page(), so every page holds one diary whose id
 * is also the next minId. The praise test checks the count update and that the second tap is
 * refused on the device.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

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

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopicDiaryActivityTest {

	private static final String DIARIES = "api/queryTopicDairies.htm";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"user\":{\"memberId\":\"m1\"},\"salt\":\"s9\"}", MLoginModel.class));
	}

	@Test
	public void topicDiariesLoadAndPageAtTheEnd() {
		backend.answer(DIARIES, page("n9", "#遛狗# 第一次出门"));
		TopicDiaryActivity activity = AppRun.launch(TopicDiaryActivity.class, new Intent().putExtra("topic_name", "#遛狗#"));

		BackendStandIn.Request first = backend.last(DIARIES);
		assertEquals("POST", first.method);
		assertEquals("#遛狗#", first.param("topic"));
		assertEquals("m1", first.param("memberId"));
		// The first load sends no minId.
		assertNull(first.param("minId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("#遛狗#") && texts.contains("#遛狗# 第一次出门"));

		backend.answer(DIARIES, page("n4", "#遛狗# 公园"));
		drag((ListView) activity.findViewById(R.id.listView));
		// Each paging request sends the minId of the answer before it: n9 after the first page,
		// then n4.
		assertEquals("n9", backend.last(DIARIES).param("minId"));
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("#遛狗# 第一次出门") && texts.contains("#遛狗# 公园"));

		backend.answer(DIARIES, "{\"returnCode\":\"000\",\"dataList\":[]}");
		drag((ListView) activity.findViewById(R.id.listView));
		assertEquals("n4", backend.last(DIARIES).param("minId"));
		// An empty page does not clear the list. It only shows the no-more-content toast.
		assertEquals("没有更多内容", AppRun.toast());
	}

	// pulling down reloads the first page; a first page without diaries leaves none of the old ones
	@Test
	public void pullingDownToAnEmptyPageEmptiesTheList() throws Exception {
		backend.answer(DIARIES, page("n9", "#遛狗# 第一次出门"));
		TopicDiaryActivity activity = AppRun.launch(TopicDiaryActivity.class, new Intent().putExtra("topic_name", "#遛狗#"));

		BackendStandIn.Request first = backend.last(DIARIES);
		backend.answer(DIARIES, "{\"returnCode\":\"000\",\"dataList\":[]}");
		pullDown((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
		// Identity comparison shows that a new request was recorded by the refresh, not the one
		// from launch.
		assertTrue(backend.last(DIARIES) != first);
		assertNull(backend.last(DIARIES).param("minId"));
		// A refresh answer with an empty dataList must also remove the diaries already shown.
		assertTrue(!AppRun.texts(activity).contains("#遛狗# 第一次出门"));
	}

	// praising a diary of a topic counts it at once and sends it; a second tap is refused
	@Test
	public void praisingATopicDiaryCountsOnce() {
		backend.answer(DIARIES, page("n9", "#遛狗# 第一次出门"));
		TopicDiaryActivity activity = AppRun.launch(TopicDiaryActivity.class, new Intent().putExtra("topic_name", "#遛狗#"));

		AppRun.click(activity, R.id.diaryPraise);
		BackendStandIn.Request praise = backend.last("api/operateDairy.htm");
		assertEquals("n9", praise.param("newsId"));
		assertEquals("P", praise.param("operateType"));
		// page() sets praiseNum to 7, so one praise is expected to show 8 at once.
		assertEquals("8", ((TextView) activity.findViewById(R.id.diaryPraiseCountsBtn)).getText().toString());

		// Clearing the recorded requests lets the check below prove that the second tap sends
		// nothing.
		backend.reset();
		AppRun.click(activity, R.id.diaryPraise);
		assertEquals("[已经赞过了，不能取消哦]", AppRun.toast());
		assertNull(backend.last("api/operateDairy.htm"));
	}

	/**
	 * Builds a one-item answer with a D diary, praiseNum 7 and isPraised N. Its minId equals the
	 * diary id, so the next paging request is expected to send that id.
	 */
	private static String page(String newsId, String content) {
		return "{\"returnCode\":\"000\",\"minId\":\"" + newsId + "\",\"dataList\":[{\"newsId\":\"" + newsId + "\",\"contentType\":\"D\","
				+ "\"pubMan\":\"旺财\",\"content\":\"" + content + "\",\"pubTimeStr\":\"3分钟前\",\"pubMemberId\":\"m2\","
				+ "\"praiseNum\":\"7\",\"commentNum\":\"0\",\"isPraised\":\"N\",\"pic\":[]}]}";
	}

	/** The user's pull down on the list: it ends in the layout's refresh listener (the spinner's animation does not run here). */
	private static void pullDown(SwipeRefreshLayout layout) throws Exception {
		// The listener is read from the layout's private field mListener, so this depends on that
		// field name in the support library.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
		AppRun.settle();
	}

	/** The user's slow drag upwards on the first row, letting the list come to rest. */
	private static void drag(ListView list) {
		// The samples sit 1000 ms apart and the release comes at 5000 ms with no further movement.
		// The drag therefore ends without a fling, and settle() lets the end-of-list check run.
		float[] ys = {100, 70, 40, 10};
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 1000 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 100, 10, 0));
		AppRun.settle();
	}
}
