/*
 * Robolectric tests of AnchorRequestActivity, the page where a member applies to become an anchor.
 * Each test starts from a fresh app with member m1 logged in, launches the activity and reaches
 * its WebView through the Robolectric shadow. Tests stand in for page script by calling the
 * MyJsObject registered under "jsObject" directly. They then settle pending work before checking
 * started intents, dialogs or whether the screen is finishing.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.anchor;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor application page and its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRequestActivityTest {

	private AnchorRequestActivity activity;
	private ShadowWebView webView;

	@Before
	public void open() {
		AppRun.fresh();
		AppRun.logIn("m1");
		activity = AppRun.launch(AnchorRequestActivity.class, null);
		// The shadow exposes the last loaded URL and the registered JavaScript interfaces, which a
		// plain WebView does not.
		webView = shadowOf((WebView) activity.findViewById(R.id.webView));
	}

	private AnchorRequestActivity.MyJsObject bridge() {
		// Gives null if nothing is registered under this name, which the first test rules out with
		// assertNotNull.
		return (AnchorRequestActivity.MyJsObject) webView.getJavascriptInterface("jsObject");
	}

	@Test
	public void applyPageLoadsProtocolAndStartLiveOpensCreateLive() {
		// The protocol page URL carries the logged-in member id in its query, so it reads m1 here.
		assertEquals(AppRun.backend().baseUrl() + "/api/v2/live/protocol?memberId=m1", webView.getLastLoadedUrl());
		assertNotNull(bridge());

		bridge().startLive();
		AppRun.settle();

		Intent started = AppRun.started(activity);
		assertEquals(CreateLiveActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// the page's alert shows a dialog with its text, and back closes the screen
	@Test
	public void applyPageAlertShowsDialogAndBackCloses() {
		bridge().alert("资料不全");
		AppRun.settle();
		Dialog dialog = AppRun.dialog();
		assertNotNull(dialog);
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("资料不全"));

		bridge().back();
		AppRun.settle();
		assertTrue(activity.isFinishing());
	}
}
