/*
 * Shows the welfare page in a WebView that has a JavaScript bridge registered as "jsObject".
 * initData loads the "loadUrl" argument if one was given, or otherwise asks WelfarePresenter,
 * which answers through onUrlLoaded. Links containing "dbnewopen" open a separate screen instead
 * of navigating in place. A static creditsListener points at the most recently constructed
 * instance, and the bridge methods post their calls to it on the WebView's thread. Each onResume
 * calls the page's onDBNewOpenBack function if the page defines one.
 */
package com.ixrotra.attendantfdog.module.integration.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.integration.activity.CreditActivity;
import com.ixrotra.attendantfdog.module.integration.activity.GoodsDetailActivity;
import com.ixrotra.attendantfdog.module.integration.activity.WelfareActivity;
import com.ixrotra.attendantfdog.module.integration.interf.IWelfare;
import com.ixrotra.attendantfdog.module.integration.presenter.WelfarePresenter;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;

import java.util.Stack;

public class WelfareFragment extends BaseToolBarFragment implements CreditActivity.CreditsListener, IWelfare {

    public static final String VERSION = "1.0.7";
    private WebView webView;
    private String loadUrl;
    private Context context;
    private WelfarePresenter presenter;
    /**
     * Static and set by the constructor, so bridge calls from any instance reach whichever
     * instance was constructed last and has not yet been destroyed.
     */
    public static CreditActivity.CreditsListener creditsListener;
    private static String cachedUrl;
    private static Stack<CreditActivity> creditActivityStack;
    private ProgressBar progressBar;
    private ImageView customButton ;
    private ImageView spareButton;
    public WelfareFragment() {
        creditsListener = this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The presenter is built with the attached activity and used by initData and reloadPage,
        // so it has to exist before either runs.
        presenter = new WelfarePresenter(context, this);
    }

    @Override
    public void onDestroy() {
        // The field is cleared only if it still points here, so destroying an older instance does
        // not wipe a newer one's registration.
        if (creditsListener == this) {
            creditsListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Falls back to an empty string when there are no arguments or the key is missing, which
        // sends initData to the presenter path.
        loadUrl = getArguments() != null ? getArguments().getString("loadUrl", "") : "";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_welfare);

        initToolbar(true);

        webView = (WebView) findContentView(R.id.duiba_view);
        progressBar = (ProgressBar) findContentView(R.id.progressBar);
        // Settings and the bridge are set up before any URL loads, so the first page can already
        // call jsObject methods.
        configureWebView();
        // The page sees this object as window.jsObject, and only its @JavascriptInterface methods
        // can be called from script.
        webView.addJavascriptInterface(new MyJsObject(getActivity()), "jsObject");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }
        });

        customButton = (ImageView) findContentView(R.id.customBtn);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), ChatActivity.class);
                mIntent.putExtra("chatType", 1);
                mIntent.putExtra("userId", "AQ2500521009".toLowerCase());
                startActivity(mIntent);
            }
        });

        // Example: an empty or missing "loadUrl" makes the presenter fetch the address and later
        // call onUrlLoaded; a non-empty value is loaded directly.
        if (StringUtils.isEmptyString(loadUrl)) {
            presenter.loadWelfareUrl();
        } else {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    public void onUrlLoaded(String url) {
        try {
            // If loading throws, reloadPage asks the presenter for the address again, and each
            // later failure repeats that request.
            webView.loadUrl(url);
        } catch (Exception e) {
            reloadPage();
        }
    }

    public void reloadPage() {
        presenter.loadWelfareUrl();
    }

    protected void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        // 设置Cookie管理
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
    }


    protected boolean handleUrl(WebView view, String url) {
        // Example: a link containing "dbnewopen" and the host string checked below opens
        // WelfareActivity; one containing "dbnewopen" on any other host opens GoodsDetailActivity;
        // a link without "dbnewopen" returns false and loads in this WebView.
        if (url.contains("dbnewopen")) {
            if (url.contains("www.petcare.example")){
                Intent toWelfare = new Intent(getActivity(), WelfareActivity.class);
                toWelfare.putExtra("loadUrl", url);
                // Both launches pass the full link as "loadUrl" and set FLAG_ACTIVITY_NEW_TASK,
                // and returning true keeps the current page from navigating.
                toWelfare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(toWelfare);
                return true;
            }else{
                Intent toGoodsDetail = new Intent(getActivity(), GoodsDetailActivity.class);
                toGoodsDetail.putExtra("loadUrl", url);
                toGoodsDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(toGoodsDetail);
                return true;
            }

        } else {
            return false;
        }
    }

    @Override
    public void onLogin(WebView view, String url) {
    }

    @Override
    public void onCreditsEvent(WebView view, String url, String creditAmount, String icon, String title) {

    }

    @Override
    public void onCopyCode(WebView view, String alertMessage) {

    }

    @Override
    public void onLocalRefresh(WebView view, String value) {

    }

    public void setButtonVisible(boolean visible) {
        // GONE removes the button from layout rather than just hiding it; customButton is assigned
        // in initData, so calling this earlier throws NullPointerException.
        customButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The WebView calls these bridge methods on a background thread, so each one posts to the
     * WebView to reach the listener on the UI thread.
     */
    class MyJsObject extends BaseJsInterface {

        public MyJsObject(Activity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void login() {
            if (creditsListener != null)
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onLogin(webView, webView.getUrl());
                    }
                });
        }

        @JavascriptInterface
        public void copyCode(final String alertMessage) {
            if (creditsListener != null)
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onCopyCode(webView, alertMessage);
                    }
                });
        }

        @JavascriptInterface
        public void localRefresh(final String test) {
            if (creditsListener != null)
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onLocalRefresh(webView, test);
                    }
                });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // evaluateJavascript exists only from KitKat on; older versions run the same script
        // through a javascript: URL. Either way the page function is called only if it is defined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    logRefresh(value);
                }

                public void logRefresh(String value) {
                    // The same fixed message is logged whatever value the script returns.
                    Log.e("credits", "刷新积分");
                }
            });
        } else {
            webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }

    }

    public void refresh (){

    }
}
