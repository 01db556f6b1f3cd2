/*
 * Drives the drafts screen with answers built by drafts and finds dialog buttons with withText. It
 * covers the first load without nextStr, edit mode with a trash button on each row, and deletion
 * after a confirm dialog. It also covers paging with the nextStr token and a reload from the first
 * page when the screen comes back to the front.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My contributions (drafts), paged with nextStr, deleted after confirming, reloaded on return. */
@RunWith(RobolectricTestRunner.class)
public class MyContributeActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/**
	 * Builds a success answer whose draftList gives the titles ids t1, t2 and so on, in order. For
	 * example, drafts("", "春游记", "第一次洗澡") yields ids t1 and t2 with an empty nextStr.
	 */
	private static String drafts(String nextStr, String... titles) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < titles.length; i++) {
			list.append(i == 0 ? "" : ",").append("{\"id\":\"t").append(i + 1).append("\",\"title\":\"").append(titles[i]).append("\"}");
		}
		return "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"" + nextStr + "\",\"draftList\":[" + list + "]}}";
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView
	 * whose text equals the given text exactly, or null when none matches.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void listsMyDraftsAndDeletesOneAfterConfirming() {
		backend.answer("api/v2/users/m1/drafts", drafts("", "春游记", "第一次洗澡"));

		MyContributeActivity activity = AppRun.launch(MyContributeActivity.class, null);

		BackendStandIn.Request request = backend.last("api/v2/users/m1/drafts");
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/drafts", request.path);
		// The first page is asked for with no nextStr parameter at all.
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("春游记") && texts.contains("第一次洗澡"));

		shadowOf(activity).clickMenuItem(R.id.editAction);
		AppRun.settle();
		// Child 1 is 第一次洗澡, whose id is t2, so the DELETE below goes to drafts/t2; its trash
		// button is visible only after the edit menu item.
		View trash = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.trushBtn);
		assertEquals(View.VISIBLE, trash.getVisibility());
		trash.performClick();
		View dialog = AppRun.dialog().getWindow().getDecorView();
		assertTrue(AppRun.texts(dialog).contains("确认删除"));
		// The confirm button is found by its label, so changing that string breaks this lookup
		// with a null.
		withText(dialog, "确定").performClick();
		AppRun.settle();

		BackendStandIn.Request delete = backend.last("api/v2/users/m1/drafts/t2");
		assertEquals("DELETE", delete.method);
		texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("春游记") && !texts.contains("第一次洗澡"));
	}

	// the next page is asked with nextStr, and coming back reloads from the first page
	@Test
	public void pagesWithNextStrAndReloadsOnReturn() {
		backend.answer("api/v2/users/m1/drafts", drafts("n2", "春游记"));
		// A controller is used instead of AppRun.launch so the test can drive the lifecycle later.
		ActivityController<MyContributeActivity> controller = Robolectric.buildActivity(MyContributeActivity.class).setup();
		AppRun.settle();
		// After settling, the latest request carries n2, the first answer's token, so a non-empty
		// nextStr leads to a request for the next page.
		assertEquals("n2", backend.last("api/v2/users/m1/drafts").param("nextStr"));

		backend.answer("api/v2/users/m1/drafts", drafts("", "新草稿"));
		// Stopping and restarting makes the screen reload from the first page with no nextStr, and
		// the new rows replace the old ones, so 春游记 is gone.
		controller.pause().stop().restart().start().resume();
		AppRun.settle();
		assertNull(backend.last("api/v2/users/m1/drafts").param("nextStr"));
		List<String> texts = AppRun.texts(controller.get());
		assertTrue(texts.toString(), texts.contains("新草稿") && !texts.contains("春游记"));
	}
}
