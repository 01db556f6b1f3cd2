/*
 * Shows a period detail web page whose URL is built in initData from the base detail URL, the
 * session member id and three intent extras, then loaded in initView. Links containing goShopping,
 * and calls from the page to the jsObject bridge, open YouzanGoodAcitivity with the URL instead of
 * navigating in place. A loading indicator is shown when a page starts and hidden when it finishes
 * or fails.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;
import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;

/**
 * 阶段详情页
 */
public class PeriodDetailActivity extends BaseXWalkViewActivity {

    public static final String participateIdKey = "participateId";
    public static final String isCurKey = "isCur";
    public static final String typeKey = "type";

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Extras are concatenated as they are; a missing extra becomes the literal text null in
        // the query, e.g. type=null.
        pageUrl =
                CommConstants.periodDetailUrl + "?" +
                        "memberId=" + Session.getInstance().getMemberId2() + "&" +
                        "participateId=" + intent.getStringExtra(participateIdKey) + "&" +
                        "isCur=" + intent.getStringExtra(isCurKey) + "&" +
                        "type=" + intent.getStringExtra(typeKey);
    }

    @Override
    protected void initView() {
        super.initView();
        initWebView();
        // Registered before loadUrl so the first page already sees the jsObject bridge.
        webView.addJavascriptInterface(new MyJsObject(this), "jsObject");
        webView.loadUrl(pageUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//商品页在有赞商品页中打开
                // A plain substring test: any URL containing goShopping anywhere is handed to
                // YouzanGoodAcitivity, and returning true stops the web view from loading it
                // itself.
                boolean isGoodsDetailH5 = url.contains("goShopping");
                if (isGoodsDetailH5) {
                    Intent intent = new Intent(PeriodDetailActivity.this, YouzanGoodAcitivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hidden on errors as well as on finish, so a failed load does not leave the
                // indicator showing.
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Bridge object exposed to page scripts; it keeps the activity passed in so it can start the
     * goods screen from it.
     */
    class MyJsObject extends BaseJsInterface {
        private Activity activity3;
        public MyJsObject(Activity activity) {
            super(activity);
            activity3 = activity;
        }
        @JavascriptInterface
        public void jumpToGoodsDetail(final String url) {
            // Bridge methods are called off the UI thread, so the activity start is posted to it
            // with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity3, YouzanGoodAcitivity.class);
                    intent.putExtra("url", url);
                    activity3.startActivity(intent);
                }
            });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; any other item goes to the base class.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
