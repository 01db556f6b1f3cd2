/*
 * Covers MyStoreActivity, the list of a member's collections. The test loads the list for m1,
 * checks the request and the rendered rows, and opens a row. It then switches to edit mode from
 * the options menu, ticks a row and sends the batch cancel. Rows are found by their position in
 * the RecyclerView, so the order of items in the reply decides which collection is opened or
 * ticked.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collections, opening one, and cancelling the ones ticked in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MyStoreActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		// Each test starts from a reset app with member m1 signed in. m1 is the memberId every
		// collection request is expected to carry.
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	private MyStoreActivity open() {
		return AppRun.launch(MyStoreActivity.class, null);
	}

	private static RecyclerView list(MyStoreActivity activity) {
		return (RecyclerView) activity.findViewById(R.id.recyclerView);
	}

	@Test
	public void listsCollectionsOpensOneAndCancelsTheTicked() throws Exception {
		// Two collections are loaded. Id 31 has contentType L and is labelled "专题"; id 77 has
		// contentType N and is labelled "汪讯". An empty nextStr marks the last page.
		backend.answer("api/loadCollectionList.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"collectionList\":["
				+ "{\"collectionId\":\"31\",\"contentType\":\"L\",\"title\":\"洗澡专题\",\"timeDesc\":\"昨天\"},"
				+ "{\"collectionId\":\"77\",\"contentType\":\"N\",\"title\":\"疫苗新闻\",\"timeDesc\":\"今天\"}]}");

		MyStoreActivity activity = open();

		BackendStandIn.Request request = backend.last("api/loadCollectionList.htm");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		// The first page is requested without any nextStr parameter.
		assertNull(request.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("洗澡专题") && texts.contains("专题") && texts.contains("疫苗新闻") && texts.contains("汪讯"));
		// Row 0 is collection 31. Its type L opens SpecialTopicDetailImpActivity, and the string
		// id "31" arrives as the int extra 31.
		list(activity).getChildAt(0).performClick();
		Intent topic = AppRun.started(activity);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(31, topic.getIntExtra("id", 0));

		// The edit action comes from the options menu through Robolectric's shadow. settle() runs
		// before the operateArea bar is checked.
		shadowOf(activity).clickMenuItem(R.id.editAction);
		AppRun.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.operateArea).getVisibility());
		// Ticking row 1 selects collection 77. That is why the batch cancel below sends newsIds
		// "77" as a POST with m1's memberId.
		list(activity).getChildAt(1).findViewById(R.id.checkBoxBtn).performClick();
		AppRun.click(activity, R.id.deleteBtn);

		BackendStandIn.Request cancel = backend.last("api/batchCancelCollect.htm");
		assertEquals("POST", cancel.method);
		assertEquals("77", cancel.param("newsIds"));
		assertEquals("m1", cancel.param("memberId"));
		texts = AppRun.texts(activity);
		// After cancelling, the ticked title is gone from the screen while the unticked one
		// remains.
		assertTrue(texts.toString(), texts.contains("洗澡专题") && !texts.contains("疫苗新闻"));
	}

	// with nothing collected the empty image shows
	@Test
	public void emptyCollectionsShowTheEmptyImage() throws Exception {
		// An empty collectionList with no nextStr shows the noCommentIv image and no type label.
		backend.answer("api/loadCollectionList.htm", "{\"returnCode\":\"000\",\"collectionList\":[]}");
		MyStoreActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noCommentIv).getVisibility());
		assertFalse(AppRun.texts(activity).contains("汪讯"));
	}
}
