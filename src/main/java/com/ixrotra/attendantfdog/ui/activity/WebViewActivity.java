/*
 * Opens the address passed as the "url" extra: initData reads it into pageUrl, and initView sets
 * up the web view before loading it.
 */
package com.ixrotra.attendantfdog.ui.activity;

import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;

/**
 * 网页: 加载intent中"url"的地址
 */
public class WebViewActivity extends BaseXWalkViewActivity {

	@Override
	protected void initData() {
		super.initData();
		pageUrl = getIntent().getStringExtra("url");
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		initWebView();
		webView.loadUrl(pageUrl);
	}
}
