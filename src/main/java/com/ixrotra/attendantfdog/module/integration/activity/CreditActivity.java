package com.ixrotra.attendantfdog.module.integration.activity;

import android.view.View;
import android.webkit.WebView;

import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;

/**
 * 积分商城(兑吧)页面: 打开intent中loadUrl的地址
 */
public class CreditActivity extends BaseXWalkViewActivity {

    /**
     * 积分商城页面的js回调
     */
    public interface CreditsListener {
        /**
         * 页面要求登录
         */
        void onLogin(WebView webView, String currentUrl);

        /**
         * 积分变动
         */
        void onCreditsEvent(WebView webView, String url, String creditAmount, String icon, String title);

        /**
         * 复制兑换码
         */
        void onCopyCode(WebView webView, String code);

        /**
         * 刷新本地积分
         */
        void onLocalRefresh(WebView webView, String credits);
    }

    @Override
    protected void initData() {
        super.initData();
        pageUrl = getIntent().getStringExtra("loadUrl");
    }

    @Override
    protected void initView() {
        super.initView();
        initWebView();
        webView.loadUrl(pageUrl);
    }

    /**
     * 显示返回键, 网页能后退时先后退
     */
    protected void setupActionBar() {
        showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
