/*
 * Tests the screen that lists columns to choose from. It covers the first request, filtering
 * through the status and menu lists, paging with nextStr by pulling up the list, the error toasts,
 * and opening a column. Each test scripts the category endpoint with backend.answer before the
 * step that calls it, because the screen loads on launch and again on each filter change or pull.
 * page builds one-column answers whose texts the assertions look for. The helpers send touches and
 * clicks and then settle the looper.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlertTypeChooseActivityTest {

	/**
	 * Every list load, filter change and page goes to this one endpoint, so backend.last(CATEGORY)
	 * reads the most recent load.
	 */
	private static final String CATEGORY = "api/getcatagoryv8.htm";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"user\":{\"memberId\":\"m1\"},\"curDog\":{\"id\":\"d1\"}}", MLoginModel.class));
	}

	@Test
	public void columnsFilterByStatusPageWithNextStrAndOpenTheColumn() {
		backend.answer(CATEGORY, page("n1", 42, "洗澡指南"));
		AlertTypeChooseActivity activity = AppRun.launch(AlertTypeChooseActivity.class, null);

		BackendStandIn.Request first = backend.last(CATEGORY);
		assertEquals("POST", first.method);
		// query is a JSON array of two filters, status first and menu second, and both are ALL at
		// launch; the first load sends no nextStr.
		assertEquals("[\"ALL\",\"ALL\"]", first.param("query"));
		assertEquals("d1", first.param("dogId"));
		assertNull(first.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// page("n1", 42, ...) yields the name, the description 说明42 and the tags joined as 养狗/洗澡.
		assertTrue(texts.toString(), texts.contains("洗澡指南") && texts.contains("说明42") && texts.contains("养狗/洗澡"));

		HListView status = (HListView) activity.findViewById(R.id.statusListview);
		// Status item 2 changes the first filter to NEW and reloads the list.
		status.performItemClick(status.getChildAt(2), 2, 2);
		AppRun.settle();
		assertEquals("[\"NEW\",\"ALL\"]", backend.last(CATEGORY).param("query"));

		backend.answer(CATEGORY, page("n2", 43, "剪指甲"));
		pullUp(activity.findViewById(R.id.resultListView));
		// The pull asks for the page after n1, the nextStr of the previous answer, and keeps the
		// NEW filter; the new row is added after the first one.
		assertEquals("n1", backend.last(CATEGORY).param("nextStr"));
		assertEquals("[\"NEW\",\"ALL\"]", backend.last(CATEGORY).param("query"));
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("洗澡指南") && texts.contains("剪指甲"));

		clickText(activity.getWindow().getDecorView(), "剪指甲");
		Intent intent = AppRun.started(activity);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), intent.getComponent().getClassName());
		// The column URL carries the session's member id and the column id, here m1 and 43.
		assertTrue(intent.getStringExtra("loadUrl"), intent.getStringExtra("loadUrl").endsWith("api/getcolumnv11.htm?memberId=m1&id=43"));
		assertEquals("剪指甲", intent.getStringExtra("title"));
		assertEquals(43, intent.getIntExtra("id", 0));
	}

	// an empty page says there is no more, a refused query says the operation failed
	@Test
	public void columnsToastOnEmptyPageAndOnRefusal() {
		// An empty columnList on the first load gives the no-more toast.
		backend.answer(CATEGORY, "{\"returnCode\":\"000\",\"columnList\":[]}");
		AlertTypeChooseActivity activity = AppRun.launch(AlertTypeChooseActivity.class, null);
		assertEquals("[没有更多了]", AppRun.toast());

		backend.answer(CATEGORY, "{\"returnCode\":\"101\",\"returnAppSugMsg\":\"x\"}");
		// The menu list is reached through allMenu; its item 1 sets the second filter to YGBB
		// while the status filter stays ALL.
		activity.findViewById(R.id.allMenu).performClick();
		HListView menu = (HListView) activity.findViewById(R.id.menuListview);
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		AppRun.settle();
		assertEquals("[\"ALL\",\"YGBB\"]", backend.last(CATEGORY).param("query"));
		// With returnCode 101 the toast is the generic failure text, and the answer's
		// returnAppSugMsg x does not appear in it.
		assertEquals("[操作失败，请重新登录后再试]", AppRun.toast());
	}

	/**
	 * The nextStr given here is what the next pull must send back, and the id also feeds the
	 * description text 说明 plus id.
	 */
	private static String page(String nextStr, int id, String name) {
		return "{\"returnCode\":\"000\",\"nextStr\":\"" + nextStr + "\",\"columnList\":[{\"id\":" + id + ",\"noticeName\":\"" + name
				+ "\",\"recommandDesc\":\"说明" + id + "\",\"recommandAndPic\":\"p.jpg\",\"tagList\":[\"养狗\",\"洗澡\"]}]}";
	}

	/** The user's drag upwards at the end of a pull-to-refresh list. */
	private static void pullUp(View list) {
		// The y positions drop from 300 to 0 in 10 ms steps, a 300-pixel upward drag that the
		// pull-to-refresh list at its end takes as a request for more.
		float[] ys = {300, 280, 270, 0};
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(0, 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0);
			list.dispatchTouchEvent(event);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 0, 0));
		AppRun.settle();
	}

	private static void clickText(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		view.performClick();
		AppRun.settle();
	}

	private static View find(View view, String text) {
		// Unlike the matching helpers in the other tests, this one does not skip hidden views.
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
