/*
 * Follows the message centre into its message list. The centre shows an unread badge from the
 * session's comment flag, clears that flag when the comment entry is tapped, and starts the list
 * in mode C. The list posts a load by msgType and opens each row according to its msgSubType. In
 * edit mode it batch-deletes the checked rows and drops them from the view. Other tests check that
 * one back press finishes the list, that the centre's "mgs_fresh" receiver is registered while it
 * lives and gone after destroy, and how system messages in mode S open a special topic, the
 * contributions screen or a web page.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.activity.MyContributeActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre opens a kind of message (comments here), listed by msgType and deleted in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		// Every test starts with member m1 logged in and one User named item_new_friends in the
		// app's user map.
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		AttendantFDogApp.getInstance().setUsers(new HashMap<>(Collections.singletonMap("item_new_friends", newFriends)));
	}

	@Test
	public void commentsAreOpenedFromTheCentreListedAndDeleted() {
		// With the comment flag set, only the comment badge is VISIBLE; the praise badge stays
		// GONE.
		Session.getInstance().setMsgComment(true);
		NewMessageActivity centre = AppRun.launch(NewMessageActivity.class, null);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.unread_comment).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.unread_praise).getVisibility());

		AppRun.click(centre, R.id.msgComment);
		Intent open = AppRun.started(centre);
		assertEquals(CommentMsgListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("C", open.getStringExtra("mode"));
		// Tapping the comment entry clears the flag as it opens the list.
		assertFalse(Session.getInstance().isMsgComment());

		// Registered before the list launches, because the list loads as soon as it starts; an
		// empty nextStr comes with the two rows.
		backend.answer("api/getMsgsV11.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"msgList\":["
				+ "{\"id\":\"1\",\"msgSubType\":\"VD\",\"articleId\":\"v1\",\"content\":\"好可爱\",\"dateStr\":\"今天\",\"sendMemberId\":\"m2\",\"sendName\":\"小红\"},"
				+ "{\"id\":\"2\",\"msgSubType\":\"D\",\"articleId\":\"7\",\"content\":\"加油\",\"dateStr\":\"昨天\",\"sendMemberId\":\"m3\",\"sendName\":\"小刚\"}]}");
		// Launching with the very intent the centre started gives the list the same mode C.
		CommentMsgListActivity list = AppRun.launch(CommentMsgListActivity.class, open);

		BackendStandIn.Request load = backend.last("api/getMsgsV11.htm");
		assertEquals("POST", load.method);
		assertEquals("C", load.param("msgType"));
		assertEquals("m1", load.param("memberId"));
		// The first page is loaded without any nextStr parameter.
		assertNull(load.param("nextStr"));
		assertTrue(AppRun.texts(list).containsAll(Arrays.asList("评论", "小红", "好可爱", "小刚", "加油")));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		// Row 0 has subtype VD, so it opens VideoDetailActivity with its articleId as videoId.
		rows.getChildAt(0).performClick();
		Intent video = AppRun.started(list);
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v1", video.getStringExtra("videoId"));

		shadowOf(list).clickMenuItem(R.id.editAction);
		AppRun.settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.operateArea).getVisibility());
		// Only row 1, the message with id "2", is checked before deleting.
		rows.getChildAt(1).findViewById(R.id.checkBoxBtn).performClick();
		AppRun.click(list, R.id.deleteBtn);
		BackendStandIn.Request delete = backend.last("api/batchDeleteMsgsV11.htm");
		// The checked ids are sent as a JSON array of strings.
		assertEquals("[\"2\"]", delete.param("ids"));
		assertEquals("C", delete.param("msgType"));
		assertEquals("m1", delete.param("memberId"));
		// The deleted row disappears from the list while the unchecked one stays.
		assertFalse(AppRun.texts(list).contains("加油"));
		assertTrue(AppRun.texts(list).contains("好可爱"));
	}

	// one back press leaves a message list
	@Test
	public void backLeavesTheMessageList() {
		backend.answer("api/getMsgsV11.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"msgList\":[]}");
		// An empty msgList is enough here; the test only needs the list running.
		Intent comments = new Intent(RuntimeEnvironment.getApplication(), CommentMsgListActivity.class).putExtra("mode", "C").putExtra("title", "评论");
		CommentMsgListActivity list = AppRun.launch(CommentMsgListActivity.class, comments);
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}

	// the centre stops listening for refreshes once it is left
	@Test
	public void leftCentreNoLongerHearsRefreshes() {
		ActivityController<NewMessageActivity> centre = Robolectric.buildActivity(NewMessageActivity.class).setup();
		// The receiver for "mgs_fresh" exists once the centre is set up.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("mgs_fresh")));
		// After pause, stop and destroy, no receiver answers that action.
		centre.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("mgs_fresh")));
	}

	// system messages open by their kind: a special topic (its id taken from its address), the contributions, a page
	@Test
	public void systemMessagesOpenByTheirKind() {
		// Subtype U with a url opens a special topic, SB without a url opens the contributions
		// screen, and X with a url opens a web page.
		backend.answer("api/getMsgsV11.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"msgList\":["
				+ "{\"id\":\"1\",\"isBroadcast\":\"Y\",\"msgSubType\":\"U\",\"url\":\"http://news.example/special?id=42&from=msg\",\"title\":\"专题\",\"content\":\"春季驱虫\"},"
				+ "{\"id\":\"2\",\"isBroadcast\":\"N\",\"msgSubType\":\"SB\",\"content\":\"投稿已收到\"},"
				+ "{\"id\":\"3\",\"isBroadcast\":\"Y\",\"msgSubType\":\"X\",\"url\":\"http://news.example/3\",\"content\":\"新版本\"}]}");
		Intent system = new Intent(RuntimeEnvironment.getApplication(), CommentMsgListActivity.class).putExtra("mode", "S").putExtra("title", "系统消息");
		CommentMsgListActivity list = AppRun.launch(CommentMsgListActivity.class, system);

		assertEquals("S", backend.last("api/getMsgsV11.htm").param("msgType"));
		assertTrue(AppRun.texts(list).containsAll(Arrays.asList("系统消息", "春季驱虫", "投稿已收到", "新版本")));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		rows.getChildAt(0).performClick();
		Intent special = AppRun.started(list);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), special.getComponent().getClassName());
		// Besides the id pulled from the query, the full address, including from=msg, is passed
		// unchanged as loadUrl.
		assertEquals("42", special.getStringExtra("id"));
		assertEquals("http://news.example/special?id=42&from=msg", special.getStringExtra("loadUrl"));
		rows.getChildAt(1).performClick();
		assertEquals(MyContributeActivity.class.getName(), AppRun.started(list).getComponent().getClassName());
		rows.getChildAt(2).performClick();
		Intent page = AppRun.started(list);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example/3", page.getStringExtra("url"));
	}
}
