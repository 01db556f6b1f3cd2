/*
 * Shows the web page for one alert in a WebView, with a progress bar and a no-network view with a
 * retry button. The alert id is read from the fragment arguments in initFragmentManagers, which
 * must run before initData calls loadPage. loadPage checks the network first and loads nothing
 * while it is offline.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.ui.view.CustomWebView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.entity.ShareNews;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;

public class AlertExplainFragment extends BaseSupportFragment {

	/**
	 * The argument key under which the alert id must arrive.
	 */
	public static final String ALERT_ID_KEY = "HTML5_ALERTID";

	private CustomWebView webView;
	private ProgressBar progressBar;
	private View noNetworkView, retryArea;
	private Button retryButton;
	/**
	 * Used as the value of the alertId query parameter of the page address.
	 */
	public String alertId;

	private ShareNews shareNews;


	public AlertExplainFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentLayout(R.layout.fragment_webview);
		webView = (CustomWebView) findContentView(R.id.webView);
		progressBar = (ProgressBar) findContentView(R.id.webviewProgressBar);
		noNetworkView = findContentView(R.id.noNetworkView);
		retryArea = findContentView(R.id.reTryArea);
		retryButton = (Button) findContentView(R.id.reTryBtn);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage();
			}
		});
		// JavaScript is enabled so the page's scripts can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url,
									 String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves every key event, including Back, to the default handling.
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Any completed load also hides the no-network view left visible by an earlier
				// offline attempt.
				progressBar.setVisibility(View.GONE);
				noNetworkView.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

		});
		loadPage();
	}

	/**
	 * Called on first display and from the retry button. A "unknown" network state counts as
	 * offline: the no-network view is shown and no request is made.
	 */
	private void loadPage() {
		String netState = NetworkUtil.checkNet(activity);
		boolean noNet = netState.equals("unknown");
		noNetworkView.setVisibility(noNet ? View.VISIBLE : View.GONE);
		if (!noNet) {
			String url = CommConstants.noticeInfoH5Url + "?alertId=" + alertId;
            webView.loadUrl(url);


		}
	}

	@Override
	protected void initFragmentManagers() {
		super.initFragmentManagers();

		alertId = getArguments().getString(ALERT_ID_KEY);
	}
}
