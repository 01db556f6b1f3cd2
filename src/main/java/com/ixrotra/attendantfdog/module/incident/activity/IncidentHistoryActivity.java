/*
 * Shows a web page in a WebView and hides the progress bar once the page has finished loading. The
 * page address is the EXTRA_URL intent extra appended to CommConstants.SITE_URL.
 */
package com.ixrotra.attendantfdog.module.incident.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;

public class IncidentHistoryActivity extends BaseActionbarActivity {
    public static final String EXTRA_URL = "url";

    private String pageUrl;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incident_history;
    }

    @Override
    protected void initData() {
        super.initData();
        // If the extra is missing, string concatenation appends the text "null" to the site URL.
        pageUrl = CommConstants.SITE_URL + getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Binding against rootView has to come before webView and progressBar are used, because
        // both fields stay null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);

        webView.loadUrl(pageUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
