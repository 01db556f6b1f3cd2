/*
 * Tests the older inbox screen, whose pager holds a messages page (type P) and a notices page
 * (type S). Both pages load from the same showmsgsV2 endpoint on launch, one POST per type, and a
 * single answer serves both. The first test reads commentList rows on page 0 and sysMsgList rows
 * on page 1. It checks that a comment row opens the topic detail and that a notice row opens its
 * url in the web view. The second test uses the edit menu to select all messages and delete them
 * in one batch request.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.alert.TopicDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older inbox, messages (type P) and notices (type S), each row opening what it is about. */
@RunWith(RobolectricTestRunner.class)
public class FdogMessageActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void messagesAndNoticesAreListedAndOpenTheirContent() {
		backend.answer("api/showmsgsV2.htm", "{\"returnCode\":\"000\",\"minCommentId\":0,\"commentList\":[{\"id\":\"5\",\"contentType\":\"D\","
				+ "\"newsId\":\"7\",\"memberId\":\"m2\",\"name\":\"小红\",\"content\":\"好看\",\"time\":\"昨天\",\"title\":\"遛狗日记\"}],"
				+ "\"sysMsg\":{\"sysMsgList\":[{\"id\":3,\"msg\":\"系统升级\",\"dateStr\":\"今天\",\"url\":\"http://news.example/1\"}]}}");
		FdogMessageActivity activity = AppRun.launch(FdogMessageActivity.class, null);

		List<BackendStandIn.Request> loads = backend.requests();
		// Exactly two loads are expected at launch. Their order is free, which the msgType check
		// below allows.
		assertEquals(loads.toString(), 2, loads.size());
		for (BackendStandIn.Request load : loads) {
			assertEquals("/api/showmsgsV2.htm", load.path);
			assertEquals("POST", load.method);
			assertEquals("m1", load.param("memberId"));
		}
		assertTrue(Arrays.asList(loads.get(0).param("msgType"), loads.get(1).param("msgType")).containsAll(Arrays.asList("P", "S")));
		assertTrue(AppRun.texts(activity).containsAll(Arrays.asList("消息", "通知", "小红", "好看", "遛狗日记", "系统升级")));

		ListView messages = list(activity, 0);
		messages.performItemClick(messages.getChildAt(0), 0, 0);
		Intent comment = AppRun.started(activity);
		assertEquals(TopicDetailActivity.class.getName(), comment.getComponent().getClassName());
		// The row passes its message id 5 and the commenter's member id m2, not newsId 7.
		assertEquals("5", comment.getStringExtra("msgId"));
		assertEquals("m2", comment.getStringExtra("memberId"));
		ListView notices = list(activity, 1);
		notices.performItemClick(notices.getChildAt(0), 0, 0);
		Intent notice = AppRun.started(activity);
		assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("http://news.example/1", notice.getStringExtra("url"));
	}

	/**
	 * Page 0 is messages and page 1 is notices. This relies on the pager holding both pages as
	 * children in that order.
	 */
	private static ListView list(FdogMessageActivity activity, int page) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		return (ListView) pager.getChildAt(page).findViewById(R.id.listView);
	}

	// in edit mode the selected messages are deleted and leave the list
	@Test
	public void selectedMessagesAreDeletedInEditMode() {
		backend.answer("api/showmsgsV2.htm", "{\"returnCode\":\"000\",\"minCommentId\":0,\"commentList\":[{\"id\":\"5\",\"contentType\":\"D\","
				+ "\"newsId\":\"7\",\"memberId\":\"m2\",\"name\":\"小红\",\"content\":\"好看\",\"time\":\"昨天\",\"title\":\"遛狗日记\"}]}");
		FdogMessageActivity activity = AppRun.launch(FdogMessageActivity.class, null);

		shadowOf(activity).clickMenuItem(R.id.editAction);
		AppRun.settle();
		View messages = ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(0);
		// Edit mode shows the operation area, with select-all and delete, on the messages page.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.operateArea).getVisibility());
		messages.findViewById(R.id.selectAll).performClick();
		messages.findViewById(R.id.deleteBtn).performClick();
		AppRun.settle();

		BackendStandIn.Request delete = backend.last("api/batchdeletemsgsV2.htm");
		assertEquals("POST", delete.method);
		// commentIds is a JSON array of the selected ids, sent with msgType P for the messages
		// page.
		assertEquals("[\"5\"]", delete.param("commentIds"));
		assertEquals("P", delete.param("msgType"));
		assertEquals("m1", delete.param("memberId"));
		// The deleted row's content leaves the list after the batch delete.
		assertFalse(AppRun.texts(activity).contains("好看"));
	}
}
