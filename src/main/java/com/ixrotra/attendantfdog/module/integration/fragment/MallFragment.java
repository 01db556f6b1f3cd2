/*
 * Shows the in-app shop as a web page. After the view is created it configures a WebView, installs
 * a client and loads CommConstants.mallUrl. The client keeps the first navigation and any address
 * containing "tbopen/index.html?" inside this view, and hands every other navigation to
 * YouzanGoodAcitivity as a "url" extra. The toolbar home item steps back through the page history,
 * a floating button opens ChatActivity, and onDestroy tears the WebView down.
 */
package com.ixrotra.attendantfdog.module.integration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

public class MallFragment extends BaseToolBarFragment {

    private WebView webView;
    /**
     * firstLoad is cleared the first time shouldOverrideUrlLoading lets a navigation through, so
     * only that one navigation escapes the pattern check.
     */
    private boolean firstLoad = true;
    private ProgressBar progressBar;
    private ImageView customButton;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_mall);
        initToolbar(false);
        setToolbarTitle("管家商城");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home steps back in the WebView history when there is one; the event still goes on to
        // super either way, so any home handling in the base class also runs.
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.mall_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        customButton = (ImageView) findContentView(R.id.customBtn);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                mIntent.putExtra("chatType", 1);
                // The chat target id is lower-cased before it is sent as the userId extra,
                // together with chatType 1.
                mIntent.putExtra("userId", "AQ2500521009".toLowerCase());
                startActivity(mIntent);
            }
        });
        // Settings and the client are installed before loadUrl, so the very first page already
        // runs with JavaScript enabled and its navigations pass through the client.
        configureWebSettings();
        // 设置Web视图
        setupWebViewClient();
        webView.loadUrl(CommConstants.mallUrl);
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden the first time any page finishes, and nothing in this
                // class shows it again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: the initial redirect after mallUrl loads in place because firstLoad is
                // still true; a later link containing "tbopen/index.html?" also stays; any other
                // later link opens YouzanGoodAcitivity.
                if (url.contains("tbopen/index.html?") || firstLoad) {
                    firstLoad = false;
                    // WebViewClient's default returns false, which tells the WebView to load the
                    // address itself.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    Intent mIntent = new Intent(getActivityContext(), YouzanGoodAcitivity.class);
                    mIntent.putExtra("url", url);
                    startActivity(mIntent);
                    // Returning true stops the WebView from loading the address, so the page stays
                    // where it was while the new activity opens.
                    return true;
                }
            }
        });
    }

    protected void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy; after this the
        // webView field must not be touched, for example by a late back press.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    public void setProgressVisible(boolean visible) {

    }
}
