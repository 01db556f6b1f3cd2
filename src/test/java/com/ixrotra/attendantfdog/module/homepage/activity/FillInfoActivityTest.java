/*
 * Drives the reminder-joining screen under Robolectric. It opens with a title, a long templateId
 * and a list position, and loads the fill page for the logged-in member. The confirm menu item
 * only asks the page to run commitInfo(). The page's reply reaches the screen through the
 * JavaScript interface registered as "jsObject", which the tests call directly. Only a form marked
 * valid is posted to the apply endpoint. The reply's returnCode and isConflict decide whether the
 * screen finishes with the participate id or shows a popup, whose confirm posts the same form
 * again with one more flag set.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dortaza.wick.tools.MD5;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.utils.MyJsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining an official reminder by filling its web form. */
@RunWith(RobolectricTestRunner.class)
public class FillInfoActivityTest {

	private static final String APPLY = "api/applyNoticeV8.htm";
	/**
	 * "isValid" set to "Y" is what lets the screen send this form, and the whole string is
	 * expected back unchanged as the noticeInfo parameter.
	 */
	private static final String FORM = "{\"isValid\":\"Y\",\"lastExeDate\":\"1700000000\"}";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		// Each of these values turns up later: the salt s1 ends every expected sign, m1 appears as
		// memberId in the page address, and the current dog's id d1 is sent as dogId.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	/** As the reminder management opens it for a reminder not joined yet. */
	private FillInfoActivity open() {
		// templateId is put as a long (4L) and is expected as "4" in both the page address and the
		// apply request; NOWITEM_POSITION 1 must come back unchanged in the result intent.
		Intent intent = new Intent().putExtra("title", "体检计划").putExtra("templateId", 4L).putExtra("NOWITEM_POSITION", 1);
		return AppRun.launch(FillInfoActivity.class, intent);
	}

	private static ShadowWebView page(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView));
	}

	/** What the form page does on commitInfo(): hands its fields to the bridge. */
	private static void pageCommits(Activity activity, String form) {
		((MyJsInterface) page(activity).getJavascriptInterface("jsObject")).commitInfoResult(form);
		// Callers check the apply request and its outcome as soon as this returns, so the settle
		// step follows the bridge call.
		AppRun.settle();
	}

	@Test
	public void joinsWithTheFormThePageHandsBack() {
		// A reply of returnCode 000 with isConflict N is the case that ends the screen, and its
		// participateId p9 is expected back as PARTICIPATEID.
		backend.answer(APPLY, "{\"returnCode\":\"000\",\"isConflict\":\"N\",\"participateId\":\"p9\"}");
		FillInfoActivity activity = open();

		assertTrue(AppRun.texts(activity).contains("体检计划"));
		assertTrue(page(activity).getLastLoadedUrl(), page(activity).getLastLoadedUrl().endsWith("api/loadfillpagev8.htm?memberId=m1&templateId=4"));
		shadowOf(activity).clickMenuItem(R.id.action_confirm);
		// Confirming sends nothing by itself; it loads this javascript: address, and the request
		// waits for the page to hand its fields back.
		assertEquals("javascript:commitInfo()", page(activity).getLastLoadedUrl());
		pageCommits(activity, FORM);

		BackendStandIn.Request apply = backend.last(APPLY);
		assertEquals("POST", apply.method);
		assertEquals("4", apply.param("templateId"));
		assertEquals("d1", apply.param("dogId"));
		assertEquals("N", apply.param("isAssure"));
		assertEquals("N", apply.param("ignoreConflict"));
		assertEquals(FORM, apply.param("noticeInfo"));
		// The expected sign lists the parameter names in alphabetical order, each followed by its
		// value, then the salt in braces; noticeInfo appears there with nothing after it.
		assertEquals(MD5.encrypt("dogIdd1ignoreConflictNisAssureNnoticeInfotemplateId4{s1}"), apply.param("sign"));
		assertEquals("加入成功", AppRun.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("p9", shadowOf(activity).getResultIntent().getStringExtra("PARTICIPATEID"));
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("NOWITEM_POSITION", -1));
		assertTrue(activity.isFinishing());
	}

	// a form the page finds invalid is not sent
	@Test
	public void anInvalidFormShowsThePagesMessage() {
		FillInfoActivity activity = open();

		// With isValid N, the page's errMsg becomes the toast and the apply endpoint is never
		// called.
		pageCommits(activity, "{\"isValid\":\"N\",\"errMsg\":\"请选择上次日期\"}");

		assertEquals("请选择上次日期", AppRun.toast());
		assertNull(backend.last(APPLY));
	}

	// a time conflict or a taboo is shown, and confirming sends the form again with that flag set
	@Test
	public void conflictAndTaboosAreConfirmedThenResent() {
		FillInfoActivity activity = open();

		// returnCode 20212 carries taboos, and the screen shows them in a popup instead of
		// finishing.
		backend.answer(APPLY, "{\"returnCode\":\"20212\",\"taboos\":\"洗澡后一周内不宜驱虫\"}");
		pageCommits(activity, FORM);
		View taboos = AppRun.popup().getContentView();
		assertTrue(AppRun.texts(taboos).toString(), AppRun.texts(taboos).contains("洗澡后一周内不宜驱虫"));
		// The next reply is registered before the click, because confirming the popup sends the
		// request at once.
		backend.answer(APPLY, "{\"returnCode\":\"000\",\"isConflict\":\"Y\",\"tips\":\"与洗澡冲突，建议\",\"suggestDate\":\"2024-05-02\"}");
		taboos.findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();
		// After the taboo popup, the resend has isAssure Y while ignoreConflict stays N.
		assertEquals("Y", backend.last(APPLY).param("isAssure"));
		assertEquals("N", backend.last(APPLY).param("ignoreConflict"));

		View conflict = AppRun.popup().getContentView();
		// The conflict text is tips followed directly by suggestDate: "与洗澡冲突，建议" + "2024-05-02".
		assertTrue(AppRun.texts(conflict).toString(), AppRun.texts(conflict).contains("与洗澡冲突，建议2024-05-02"));
		backend.answer(APPLY, "{\"returnCode\":\"000\",\"isConflict\":\"N\",\"participateId\":\"p9\"}");
		conflict.findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();
		BackendStandIn.Request last = backend.last(APPLY);
		assertEquals("Y", last.param("isAssure"));
		// The second confirm keeps isAssure Y and adds ignoreConflict Y, and it resends the form
		// text unchanged.
		assertEquals("Y", last.param("ignoreConflict"));
		assertEquals(FORM, last.param("noticeInfo"));
		assertTrue(activity.isFinishing());
	}
}
