/*
 * Base Activity for web pages. It supplies the layout, finds the toolbar, WebView and progress
 * view in initData, and offers initWebView, which turns on JavaScript and DOM storage. initWebView
 * also shows the progress view from each page start until that page finishes. Subclasses set
 * pageUrl and load it.
 */
package com.ixrotra.attendantfdog.widget.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;

/**
 * 网页Activity基类: Toolbar作ActionBar, 下面是WebView和加载进度.
 * 子类在initData中设置pageUrl, 在initView中加载
 */
public abstract class BaseXWalkViewActivity extends BaseActionbarActivity {

    protected Toolbar toolbar;
    protected WebView webView;
    protected View progressView;
    /**要加载的网页地址*/
    protected String pageUrl;

    @Override
    protected int getLayoutId() {
        // This layout must contain the toolbar, webView and progressView ids that initData looks
        // up.
        return R.layout.activity_base_xwalk;
    }

    @Override
    protected void initData() {
        // The parent's initData runs first, before the views are looked up.
        super.initData();
        // Looked up here, before any subclass initView, so the action bar and the web view are
        // ready when initView runs.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webView = (WebView) findViewById(R.id.webView);
        progressView = findViewById(R.id.progressView);
    }

    /**
     * 打开js, 加载时显示进度
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        // Must be called after initData, which assigns webView and progressView; before that both
        // fields are null.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown for every page start, including redirects and links followed in the page.
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden when onPageFinished reports the end of a page load.
                progressView.setVisibility(View.GONE);
            }
        });
    }
}
