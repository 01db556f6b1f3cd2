/*
 * Shows a web page in a WebView whose address comes from the fragment arguments under
 * ARGUMENT_LOAD_URL. The URL is read in initFragmentManagers and loaded at the end of initData,
 * after initWebView has set up the view. Page loading drives a progress bar: it appears when a
 * page starts, tracks progress, and hides when the page finishes. JavaScript is enabled, and a
 * BaseJsInterface object is exposed to page scripts.
 */
package com.ixrotra.attendantfdog.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;

public class GaaraWebViewFragment extends BaseSupportFragment {

    public static final String ARGUMENT_LOAD_URL = "loadUrl";

    private WebView webView;

    private ProgressBar progressBar;

    private String url;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();

        Bundle bundle = getArguments();
        url = bundle.getString(ARGUMENT_LOAD_URL);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_gaara_webview);

        // Setup runs before loadUrl so the clients and the JavaScript interface are attached
        // before the first page starts loading. An interface added later only becomes visible to
        // scripts after the page reloads.
        initWebView();

        webView.loadUrl(url);
    }

    private void initWebView() {
        progressBar = findContentView(R.id.webviewProgressBar);
        webView = findContentView(R.id.gaara_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, matching the progress bar's default maximum.
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

        });

        // Page scripts reach this object through the global name jsObject.
        webView.addJavascriptInterface(new BaseJsInterface(getActivity()),"jsObject");
    }
}
