package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 110: the message centre opens a kind of message (comments here), listed by msgType and deleted in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		AttendantFDogApp.getInstance().setUsers(new HashMap<>(Collections.singletonMap("item_new_friends", newFriends)));
	}

	// Job 110
	@Test
	public void commentsAreOpenedFromTheCentreListedAndDeleted() {
		Session.getInstance().setMsgComment(true);
		NewMessageActivity centre = AppRun.launch(NewMessageActivity.class, null);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.unread_comment).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.unread_praise).getVisibility());

		AppRun.click(centre, R.id.msgComment);
		Intent open = AppRun.started(centre);
		assertEquals(CommentMsgListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("C", open.getStringExtra("mode"));
		assertFalse(Session.getInstance().isMsgComment());

		backend.answer("api/getMsgsV11.htm", "{\"returnCode\":\"000\",\"nextStr\":\"\",\"msgList\":["
				+ "{\"id\":\"1\",\"msgSubType\":\"VD\",\"articleId\":\"v1\",\"content\":\"好可爱\",\"dateStr\":\"今天\",\"sendMemberId\":\"m2\",\"sendName\":\"小红\"},"
				+ "{\"id\":\"2\",\"msgSubType\":\"D\",\"articleId\":\"7\",\"content\":\"加油\",\"dateStr\":\"昨天\",\"sendMemberId\":\"m3\",\"sendName\":\"小刚\"}]}");
		CommentMsgListActivity list = AppRun.launch(CommentMsgListActivity.class, open);

		BackendStandIn.Request load = backend.last("api/getMsgsV11.htm");
		assertEquals("POST", load.method);
		assertEquals("C", load.param("msgType"));
		assertEquals("m1", load.param("memberId"));
		assertNull(load.param("nextStr"));
		assertTrue(AppRun.texts(list).containsAll(Arrays.asList("评论", "小红", "好可爱", "小刚", "加油")));
		RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
		rows.getChildAt(0).performClick();
		Intent video = AppRun.started(list);
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v1", video.getStringExtra("videoId"));

		shadowOf(list).clickMenuItem(R.id.editAction);
		AppRun.settle();
		rows.getChildAt(1).findViewById(R.id.checkBoxBtn).performClick();
		AppRun.click(list, R.id.deleteBtn);
		BackendStandIn.Request delete = backend.last("api/batchDeleteMsgsV11.htm");
		assertEquals("[\"2\"]", delete.param("ids"));
		assertEquals("C", delete.param("msgType"));
		assertEquals("m1", delete.param("memberId"));
		assertFalse(AppRun.texts(list).contains("加油"));
		assertTrue(AppRun.texts(list).contains("好可爱"));
	}
}
