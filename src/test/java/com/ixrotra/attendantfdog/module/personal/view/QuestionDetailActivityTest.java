/*
 * Drives QuestionDetailActivity with a page URL, a title and question id 12 in its intent. Before
 * each test the backend is reset and m1 is logged in. The tests check four things: the follow-up
 * box that the image button opens, the box refusing empty text, the POST it makes to
 * api/askmorequesiontv8.htm, and the 1000-character cap on pasted text. They also check the two
 * calls the page's script makes through the registered jsObject interface.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web question thread from the collections, with a follow-up question and the page's JS calls. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

	/**
	 * Comes from AppRun.fresh() for each test; the assertions read the recorded requests from it
	 * by path.
	 */
	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	private QuestionDetailActivity open() {
		// Both the loadUrl query and the QUESTION_ID_KEY extra carry 12, so the posted questionId
		// is expected to be "12" whichever source the activity reads.
		return AppRun.launch(QuestionDetailActivity.class, new Intent().putExtra("loadUrl", "http://127.0.0.1/q.htm?memberId=m1&questionId=12")
				.putExtra(QuestionDetailActivity.TITLE_KEY, "问题").putExtra(QuestionDetailActivity.QUESTION_ID_KEY, 12));
	}

	@Test
	public void followUpIsPostedAndAddedToThePage() {
		QuestionDetailActivity activity = open();
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
		assertEquals("http://127.0.0.1/q.htm?memberId=m1&questionId=12", web.getLastLoadedUrl());
		// The follow-up area starts hidden, and the image button is what reveals it.
		assertEquals(View.GONE, activity.findViewById(R.id.commentArea).getVisibility());

		AppRun.click(activity, R.id.image);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.commentArea).getVisibility());
		// Robolectric's Activity.getCurrentFocus reads a field of its own instead of the focused view
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
		AppRun.click(activity, R.id.sendMsgBtn);
		assertEquals("[内容不能为空]", AppRun.toast());
		// A refused empty follow-up must not reach the backend, so no request for this path is
		// recorded yet.
		assertNull(backend.last("api/askmorequesiontv8.htm"));
		AppRun.type(activity, R.id.commentEt, "还在咳嗽");
		AppRun.click(activity, R.id.sendMsgBtn);

		BackendStandIn.Request request = backend.last("api/askmorequesiontv8.htm");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("accessMemberId"));
		assertEquals("12", request.param("questionId"));
		assertEquals("还在咳嗽", request.param("question"));
		// After a successful post the text is pushed into the page by loading a
		// javascript:addQuestion(...) URL, so the last loaded URL is no longer the page address.
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:addQuestion(") && web.getLastLoadedUrl().contains("还在咳嗽"));
		assertEquals("[发送成功]", AppRun.toast());
		assertEquals(View.GONE, activity.findViewById(R.id.commentArea).getVisibility());
	}

	// text pasted past the 1000-character limit is cut back to 1000, the cursor staying where it went in
	@Test
	public void followUpPastedPastTheLimitIsCutBack() {
		QuestionDetailActivity activity = open();
		AppRun.click(activity, R.id.image);
		EditText edit = (EditText) activity.findViewById(R.id.commentEt);
		StringBuilder full = new StringBuilder();
		for (int i = 0; i < 1000; i++) full.append('a');
		edit.setText(full);
		edit.setSelection(500);

		// Worked numbers: 1000 characters plus 3 inserted is 1003, over the cap. The three
		// inserted characters are removed, leaving the original 1000 'a's.
		edit.getText().insert(500, "bcd");
		assertEquals("[不能超过1000个字]", AppRun.toast());
		assertEquals(full.toString(), edit.getText().toString());
		assertEquals(500, edit.getSelectionStart());
	}

	// the page's gotoPersonalPage opens the member's home page and hideMenu hides the bars
	@Test
	public void pageScriptsOpenAHomePageAndHideTheMenu() {
		QuestionDetailActivity activity = open();
		// This is the object the activity registered under the name "jsObject", the one the page's
		// script calls.
		QuestionDetailActivity.JSObject js = (QuestionDetailActivity.JSObject)
				shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("jsObject");

		js.gotoPersonalPage("m5");
		AppRun.settle();
		Intent home = AppRun.started(activity);
		assertEquals(PersonalActivity.class.getName(), home.getComponent().getClassName());
		// ownerMemberId is the member named by the page; visiterMemberId is the logged-in m1.
		assertEquals("m5", home.getStringExtra("ownerMemberId"));
		assertEquals("m1", home.getStringExtra("visiterMemberId"));

		// The argument is JSON text; isHide "true" hides both the toolbar and the answer button.
		js.hideMenu("{\"isHide\":\"true\"}");
		AppRun.settle();
		assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.answerBt).getVisibility());
	}
}
