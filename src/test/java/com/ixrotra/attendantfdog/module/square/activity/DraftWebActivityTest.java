/*
 * Drives the draft flow from the guide page to a published draft. DraftWebActivity loads the
 * drafts guide page, and its yes button starts ContributeEditorActivity and finishes itself. The
 * editor's save button POSTs the draft to the member's drafts path. The id in that answer (d7)
 * then forms the path that publish PUTs to, so save must come before publish for the PUT path to
 * exist. The second test covers a refusal on the device and a refusal from the server.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraftWebActivityTest {

	private BackendStandIn backend;

	/**
	 * Runs before each test: takes a new backend from AppRun.fresh() and logs member m1 in, which
	 * is where the m1 in every expected path comes from.
	 */
	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void guideLeadsToTheEditorWhichSavesThenPublishesTheDraft() {
		DraftWebActivity guide = AppRun.launch(DraftWebActivity.class, null);
		String page = shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("/api/drafts/guides"));
		AppRun.click(guide, R.id.sayYes);
		Intent editor = AppRun.started(guide);
		assertEquals(ContributeEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// Both answers are registered before the editor starts. The drafts/d7 path is only asked
		// for after the save answer has handed back id d7.
		backend.answer("api/v2/users/m1/drafts", "{\"returnCode\":\"000\",\"data\":{\"id\":\"d7\"}}");
		backend.answer("api/v2/users/m1/drafts/d7", "{\"returnCode\":\"000\",\"data\":{\"id\":\"d7\"}}");
		ContributeEditorActivity writing = AppRun.launch(ContributeEditorActivity.class, editor);
		AppRun.type(writing, R.id.titleEditor, "捡到一只小黑");
		((RichEditor) writing.findViewById(R.id.richEditor)).onTextChange("<p>那天下着雨</p>");
		AppRun.click(writing, R.id.save);
		BackendStandIn.Request save = backend.last("api/v2/users/m1/drafts");
		assertEquals("POST", save.method);
		JsonObject body = new Gson().fromJson(save.body, JsonObject.class);
		assertEquals("捡到一只小黑", body.get("title").getAsString());
		assertEquals("<p>那天下着雨</p>", body.get("content").getAsString());
		// Status D is what a save sends; publishing the same draft sends status P instead.
		assertEquals("D", body.get("status").getAsString());
		assertEquals("[已保存到我的稿件]", AppRun.toast());

		// Publish now goes to the draft's own path with PUT, because the editor already holds id
		// d7 from the save answer.
		AppRun.click(writing, R.id.publish);
		BackendStandIn.Request publish = backend.last("api/v2/users/m1/drafts/d7");
		assertEquals("PUT", publish.method);
		assertEquals("P", new Gson().fromJson(publish.body, JsonObject.class).get("status").getAsString());
		assertEquals("[投稿成功]", AppRun.toast());
		assertTrue(writing.isFinishing());
	}

	// a draft without a title is refused here; a refused publication shows the server's message
	@Test
	public void draftNeedsTitleAndContentAndShowsRefusal() {
		ContributeEditorActivity writing = AppRun.launch(ContributeEditorActivity.class, null);
		((RichEditor) writing.findViewById(R.id.richEditor)).onTextChange("<p>那天下着雨</p>");
		// The content is set but the title is empty, so publish is refused before any request.
		// backend.last("drafts") being null proves that nothing reached the backend.
		AppRun.click(writing, R.id.publish);
		assertEquals("[内容不能为空]", AppRun.toast());
		assertNull(backend.last("drafts"));

		// A returnCode other than 000 makes the editor show returnAppSugMsg as its toast and stay
		// open.
		backend.answer("api/v2/users/m1/drafts", "{\"returnCode\":\"205\",\"returnAppSugMsg\":\"标题太短\"}");
		AppRun.type(writing, R.id.titleEditor, "黑");
		AppRun.click(writing, R.id.publish);
		assertEquals("[标题太短]", AppRun.toast());
		assertTrue(!writing.isFinishing());
	}
}
