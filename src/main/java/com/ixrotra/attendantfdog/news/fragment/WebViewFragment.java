/*
 * Shows one news item's detail page in a web view hosted by NewsDetailActivity. initData takes the
 * news id from the host intent. initView wires the layout and hands scroll, touch, key, chrome and
 * page callbacks to separate listener objects, then loads the page. loadNewsDetail either shows
 * the no-network view or requests the detail page with the member id, news id and network type.
 * The page calls back through the jsObject bridge: setNews stores the share payload that
 * getShareNews exposes, and loadCompleted passes parsed load info to the UI thread.
 */
package com.ixrotra.attendantfdog.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.CustomWebView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.ShareNews;
import com.ixrotra.attendantfdog.news.activity.NewsDetailActivity;
import com.ixrotra.attendantfdog.news.entity.MWebVLoaded;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.ui.BaseNewsFragment;
import com.google.gson.Gson;
import com.shamanland.fab.ShowHideOnScroll;

import org.apache.http.cookie.Cookie;

import lombok.Getter;
import lombok.Setter;

@SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
public class WebViewFragment extends BaseNewsFragment {

    public static final String CONTENT_TYPE_EXTRA = "contentType";

    // Intent extra key that initData reads to get newsId.
    public static final String NEWS_ID_EXTRA = "newsId";

    private String newsId;

    // Set in onAttach by casting the host activity, so attaching to any other activity type throws
    // ClassCastException.
    NewsDetailActivity activity;

    // Lombok generates the getter and setter for this field.
    @Getter
    @Setter
    private String contentType;

    CustomWebView webView;

    ProgressBar progressBar;

    View noNetworkView;

    private View  retryArea;

    private Button retryButton;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The content layout is set before any findView lookup, since those lookups search the
        // views it inflates.
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_webview);
        noNetworkView = findView(R.id.noNetworkView);
        retryArea = findView(R.id.reTryArea);
        retryButton = (Button) findView(R.id.reTryBtn);
        retryButton.setOnClickListener(new ButtonClickListener(this));
        // activity is only non-null after onAttach, so this relies on initView running after
        // attachment.
        activity.hideCommentLayout();
        progressBar = (ProgressBar) findView(R.id.webviewProgressBar);
        webView = (CustomWebView) findView(R.id.webView);
        webView.setOnCustomScroolChangeListener(new ScrollListener(this));
        // Touch scrolling shows or hides the activity's function and comment areas;
        // setTouchListener can swap in a different listener later.
        webView.setOnTouchListener(new ShowHideOnScroll(activity.getFunctionArea(), activity.getCommentArea()));
        // Scripts must be enabled for page code to reach the jsObject bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setOnKeyListener(new KeyListener(this));
        webView.setWebViewClient(new WebClient(this));
        // Page scripts see this object as window.jsObject and can call only its methods annotated
        // with @JavascriptInterface.
        webView.addJavascriptInterface(new JsInterface(), "jsObject");
        // Loading comes last so every client and the bridge are attached before the first request.
        loadNewsDetail();
    }

    final void loadNewsDetail() {
        // Any network type other than "unknown" counts as connected, and the same result is sent
        // again as networkType.
        boolean isConnected = !NetworkUtil.checkNet(hostActivity).equals("unknown");
        noNetworkView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        if (isConnected) {
            // A guest with no user sends an empty memberId. For example, member 42 and news 7 give
            // "?memberId=42&newsId=7&networkType=" followed by the checkNet result.
            String encrypeParams = "?memberId=" + (UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().getMemberId() : "") + "&newsId=" + newsId + "&networkType="
                    + NetworkUtil.checkNet(hostActivity);
            String url = String.format("http://www.petapp.example/api/getnewsdetail.htm%s", encrypeParams);
            webView.loadUrl(url);
        }
    }

    public void setTouchListener(ShowHideOnScroll listener) {
        webView.setOnTouchListener(listener);
    }

    @Override
    protected void initData() {
        super.initData();
        newsId = hostActivity.getIntent().getStringExtra(NEWS_ID_EXTRA);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NewsDetailActivity) activity;
    }

    // Copies a JSESSIONID cookie into the WebView cookie store for url, so page requests share the
    // session. A null cookie leaves the store unchanged, and createInstance must run before
    // CookieSyncManager.getInstance can be used.
    private void syncCookie(String url, Cookie sessionId) {
        if (sessionId != null) {
            CookieSyncManager.createInstance(hostActivity);
            CookieManager cookieManager = CookieManager.getInstance();
            // Builds a value such as "JSESSIONID=abc;domain=host" from the cookie's value and
            // domain.
            String cookie = "JSESSIONID=" + sessionId.getValue() + ";domain=" + sessionId.getDomain();
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    // Filled only by the page through setNews, so it stays null until the page sends non-empty
    // JSON.
    @Getter
    private ShareNews shareNews;

    // Bridge methods are called on a WebView background thread, not the UI thread, which is why
    // loadCompleted posts its work to the view.
    class JsInterface {
        private JsInterface() {
        }

        @JavascriptInterface
        public void load() {
        }

        @JavascriptInterface
        public void setNews(String json) {
            Log.d("test", "json=" + json);
            // Empty JSON keeps any share data stored earlier.
            if (!StringUtils.isEmptyString(json)) {
                shareNews = new Gson().fromJson(json, ShareNews.class);
            }
        }

        @JavascriptInterface
        public void loadCompleted(String json) {
            MWebVLoaded loaded = gson.fromJson(json, MWebVLoaded.class);
            // Parsing happens on the bridge thread, while the handling of the result is posted so
            // it runs on the main thread.
            webView.post(new LoadedRunnable(this, loaded));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
