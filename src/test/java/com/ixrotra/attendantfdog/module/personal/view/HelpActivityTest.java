/*
 * Checks the two links in the text of the start screen's policy popup. The first ClickableSpan
 * starts HelpActivity with CommConstants.agreementUrl and the second with privacyPolicyUrl, both
 * in the "url" extra. Launching HelpActivity with each intent loads a page under the backend's
 * base URL into its WebView, and the popup stays open after both clicks.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.AppStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The service agreement and privacy policy, opened from the links of the start screen's policy popup. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void policyLinksOpenAgreementAndPrivacyPages() {
		AppRun.fresh();
		AppStartupActivity start = AppRun.launch(AppStartupActivity.class, null);
		TextView tip = (TextView) AppRun.popup().getContentView().findViewById(R.id.tipTv);
		// Exactly two spans are expected. Index 0 is the agreement and index 1 the privacy policy,
		// so their order in the text matters.
		ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
		assertEquals(2, links.length);

		// Spans are clicked directly with the TextView as the widget, without touch events, and
		// each started intent is read right after its own click.
		links[0].onClick(tip);
		Intent agreement = AppRun.started(start);
		links[1].onClick(tip);
		Intent privacy = AppRun.started(start);

		// Following the links must not dismiss the policy popup.
		assertNotNull(AppRun.popup());
		assertEquals(HelpActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(CommConstants.agreementUrl, agreement.getStringExtra("url"));
		assertEquals(CommConstants.privacyPolicyUrl, privacy.getStringExtra("url"));
		HelpActivity page = AppRun.launch(HelpActivity.class, agreement);
		WebView web = (WebView) page.findViewById(R.id.webView);
		// HelpActivity loads the "url" extra. For the agreement in this run, that address is the
		// backend base URL plus /xieyi.htm, and for privacy it ends in /yinsi.htm.
		assertEquals(AppRun.backend().baseUrl() + "/xieyi.htm", shadowOf(web).getLastLoadedUrl());
		page = AppRun.launch(HelpActivity.class, privacy);
		web = (WebView) page.findViewById(R.id.webView);
		assertEquals(AppRun.backend().baseUrl() + "/yinsi.htm", shadowOf(web).getLastLoadedUrl());
	}
}
