/*
 * Shows an alert's explanation as a web page by appending the alert id from the arguments as a
 * query parameter to a fixed server page and loading it in a JavaScript-enabled web view. The
 * network is checked before loading, and with no connection the no-network view is shown and
 * nothing is loaded. Chrome, key and page events, and the retry button, are handled by listener
 * classes that are given this fragment.
 */
package com.ixrotra.attendantfdog.homepage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.ui.view.CustomWebView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.ShareNews;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;

public class AlertExplainFragment extends BaseSupportFragment {

	public static final String KEY_ALERT_ID = "HTML5_ALERTID";
	private CustomWebView webView;
	ProgressBar progressBar;
	View noNetworkView;
	private Button retryButton;
	private View retryArea;
	public String alertId;
	
	private ShareNews shareNews;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		setContentLayout(R.layout.fragment_webview);
		webView = (CustomWebView) findView(R.id.webView);
		progressBar = (ProgressBar) findView(R.id.webviewProgressBar);
		noNetworkView = findView(R.id.noNetworkView);
		retryArea = findView(R.id.reTryArea);
		retryButton = (Button) findView(R.id.reTryBtn);

		retryButton.setOnClickListener(new RetryClickListener(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeListener(this));
		webView.setOnKeyListener(new WebKeyListener(this));
		webView.setWebViewClient(new WebViewListener(this));

		loadPage();

	}

	/**
	 * A checkNet result of "unknown" counts as offline, and any other result as connected. The
	 * no-network view is set in both branches, so a later call after the connection returns hides
	 * it again.
	 */
	final void loadPage() {
		boolean isNetStatus = true;

		if (NetworkUtil.checkNet(hostActivity).equals("unknown")) {
			isNetStatus = false;
		} else {
			isNetStatus = true;
		}

		noNetworkView.setVisibility(isNetStatus ? View.GONE : View.VISIBLE);

		if (isNetStatus) {
			String temp_params = "?alertId=" + alertId;
			String temp_url = String.format("http://www.pet-service.example/api/getNoticeInfoH5.htm%s", temp_params);
			
			webView.loadUrl(temp_url);
		}
	}

	@Override
	protected void initArguments() {
		super.initArguments();
		// Bundle.getString gives null when the HTML5_ALERTID key is absent.
		alertId = getArguments().getString(KEY_ALERT_ID);
	}
}
