/*
 * Tests SpecialTopicDetailImpActivity, the column page, launched with the extras from column(): a
 * loadUrl, a title and the int id 7. On launch it asks api/getColumnCollect.htm for the collected
 * state and loads loadUrl into its WebView. Toolbar items then collect or uncollect through
 * api/collectColumn.htm, share to ChatListActivity, and open the column's group chat after asking
 * api/getcolumngroupidv8.htm. A third test reaches the column from a link inside
 * NewsDetailActivity's WebView.
 */
package com.ixrotra.attendantfdog.module.question.view;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.NewsDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialTopicDetailImpActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void columnPageCollectsSharesAndOpensItsGroup() {
		// All three answers are queued before launch; the column starts uncollected and its group
		// answer names groupId g7.
		backend.answer("api/getColumnCollect.htm", "{\"returnCode\":\"000\",\"isCollected\":false}");
		backend.answer("api/getcolumninfo.htm", "{\"returnCode\":\"000\",\"column\":{\"id\":7,\"noticeName\":\"洗澡指南\",\"problem\":\"怎么洗\",\"recommandAndPic\":\"c7.jpg\"}}");
		backend.answer("api/getcolumngroupidv8.htm", "{\"returnCode\":\"000\",\"groupInfo\":{\"groupId\":\"g7\",\"groupName\":\"洗澡群\",\"isMember\":true}}");
		SpecialTopicDetailImpActivity activity = AppRun.launch(SpecialTopicDetailImpActivity.class, column());

		// The collected-state request sends the id as the string "7", though the intent carries
		// the int 7.
		assertEquals("7", backend.last("api/getColumnCollect.htm").param("id"));
		assertEquals("m1", backend.last("api/getColumnCollect.htm").param("memberId"));
		assertTrue(AppRun.texts(activity).contains("洗澡指南"));
		// The WebView is expected to load the intent's loadUrl as given.
		String page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("api/getcolumnv11.htm?memberId=m1&id=7"));

		shadowOf(activity).clickMenuItem(R.id.action_collect);
		AppRun.settle();
		BackendStandIn.Request collect = backend.last("api/collectColumn.htm");
		assertEquals("7", collect.param("id"));
		// Collecting an uncollected column sends operateType C; uncollecting sends CC, as the next
		// test shows.
		assertEquals("C", collect.param("operateType"));
		assertEquals("[成功收藏至管家-个人中心]", AppRun.toast());
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		// After a successful collect the menu title flips to "取消收藏".
		assertEquals("取消收藏", toolbar.getMenu().findItem(R.id.action_collect).getTitle().toString());

		shadowOf(activity).clickMenuItem(R.id.action_share);
		AppRun.settle();
		Intent share = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(7, share.getIntExtra("response_topic_id", 0));
		assertEquals("洗澡指南", share.getStringExtra("response_topic_name"));
		// The share intent to ChatListActivity also carries sendMsg 100 beside the topic id and
		// name.
		assertEquals(100, share.getIntExtra("sendMsg", 0));

		shadowOf(activity).clickMenuItem(R.id.action_group);
		AppRun.settle();
		// After the group tap the group request carries id 7, and ChatActivity gets groupId g7
		// with chatType 2.
		assertEquals("7", backend.last("api/getcolumngroupidv8.htm").param("id"));
		Intent chat = AppRun.started(activity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g7", chat.getStringExtra("groupId"));
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}

	// a collected column is uncollected; a refused operation keeps the state
	@Test
	public void collectedColumnIsUncollectedAndARefusalKeepsTheState() {
		// isCollected true makes the menu start on "取消收藏".
		backend.answer("api/getColumnCollect.htm", "{\"returnCode\":\"000\",\"isCollected\":true}");
		SpecialTopicDetailImpActivity activity = AppRun.launch(SpecialTopicDetailImpActivity.class, column());
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		assertEquals("取消收藏", toolbar.getMenu().findItem(R.id.action_collect).getTitle().toString());

		// Return code 009 is a refusal: the toast reads "操作失败" and the title must not flip.
		backend.answer("api/collectColumn.htm", "{\"returnCode\":\"009\"}");
		shadowOf(activity).clickMenuItem(R.id.action_collect);
		AppRun.settle();
		assertEquals("CC", backend.last("api/collectColumn.htm").param("operateType"));
		assertEquals("[操作失败]", AppRun.toast());
		assertEquals("取消收藏", toolbar.getMenu().findItem(R.id.action_collect).getTitle().toString());

		// With 000 the same tap succeeds, and the title goes back to "收藏".
		backend.answer("api/collectColumn.htm", "{\"returnCode\":\"000\"}");
		shadowOf(activity).clickMenuItem(R.id.action_collect);
		AppRun.settle();
		assertEquals("[取消收藏成功]", AppRun.toast());
		assertEquals("收藏", toolbar.getMenu().findItem(R.id.action_collect).getTitle().toString());
	}

	// a column link in an article opens the column with the id the link names
	@Test
	public void columnLinkInAnArticleOpensThatColumn() {
		backend.answer("api/getColumnCollect.htm", "{\"returnCode\":\"000\",\"isCollected\":false}");
		// The article screen opens by the NEWS_DETAIL action with newsId 88 and contentType N.
		NewsDetailActivity article = AppRun.launch(NewsDetailActivity.class,
				new Intent("com.ixrotra.attendantfdog.NEWS_DETAIL").putExtra("newsId", "88").putExtra("contentType", "N"));
		WebView web = (WebView) article.findViewById(R.id.webView);
		// Same URL form as column() builds; shouldOverrideUrlLoading must return true, telling the
		// WebView the app handles the link itself.
		String link = CommConstants.SITE_URL + "/api/getcolumnv11.htm?memberId=m1&id=7";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent column = AppRun.started(article);
		assertEquals(SpecialTopicDetailImpActivity.class.getName(), column.getComponent().getClassName());

		// The intent built from the link alone is enough: the page loads the link unchanged, and
		// the collected-state request uses the id 7 the link names.
		SpecialTopicDetailImpActivity activity = AppRun.launch(SpecialTopicDetailImpActivity.class, column);
		assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("7", backend.last("api/getColumnCollect.htm").param("id"));
	}

	/** The intent AlertTypeChooseActivity puts for a column row. */
	private static Intent column() {
		// Mirrors a column row's extras; id is an int, and loadUrl ends in
		// getcolumnv11.htm?memberId=m1&id=7.
		Intent intent = new Intent();
		intent.putExtra("loadUrl", CommConstants.SITE_URL + "/api/getcolumnv11.htm?memberId=m1&id=7");
		intent.putExtra("title", "洗澡指南");
		intent.putExtra("id", 7);
		return intent;
	}
}
