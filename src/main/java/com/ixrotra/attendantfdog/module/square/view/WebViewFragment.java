/*
 * Shows a news detail page in a WebView inside NewsDetailActivity and connects that page to native
 * screens. onAttach stores the host, initFragmentManagers reads the news id and optional start URL
 * from the host's intent, and initData builds the views, installs the clients and the "jsObject"
 * bridge, then calls loadPage, which reads those intent fields. Page script calls MyJsInterface to
 * hand over share data, collection state and comment count, or to open other screens.
 * shouldOverrideUrlLoading sends tapped links to native activities or the browser, and the host
 * reads the page's share data back through getShareNews.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.NetworkUtil;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.CustomWebView;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.entity.ShareNews;
import com.ixrotra.attendantfdog.module.integration.activity.WelfareActivity;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.question.view.SpecialTopicDetailImpActivity;
import com.ixrotra.attendantfdog.module.square.activity.DraftWebActivity;
import com.ixrotra.attendantfdog.module.square.bean.MWebVLoaded;
import com.ixrotra.attendantfdog.module.video.activity.TipActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;
import com.google.gson.Gson;
import com.shamanland.fab.ShowHideOnScroll;

import cz.msebera.android.httpclient.cookie.Cookie;

/**
 * Fragment中的webview.
 */
@SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
public class WebViewFragment extends BaseSupportFragment {
    // Keys for the host activity's intent extras; newsId and url are read in initFragmentManagers.
    public static final String EXTRA_NEWS_ID = "newsId";
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String EXTRA_URL = "url";

    // Host activity, cast in onAttach, so any other host class throws ClassCastException there; it
    // hides and shows the comment bar and receives the collection state and comment count.
    private NewsDetailActivity activity6;
    private String newsId;
    private String currentUrl;
    // When non-empty, loadPage loads this URL as it is instead of building the news detail URL.
    private String initialUrl = null;
    // Stays null until page script calls setNews, so callers of getShareNews must handle null.
    private ShareNews shareNews;

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * 同步webview的cookie和httpclient的cookie
     *
     * @param url
     * @param cookie
     */
    private void syncCookie(String url, Cookie cookie) {
        //保存cookie到webview中，在登录的时候使用同步cookie到本地
        if (cookie != null) {
            // createInstance must run before CookieSyncManager.getInstance, and sync then flushes
            // the cookie so WebView requests carry the same session id as the HTTP client.
            CookieSyncManager.createInstance(activity);
            // Only the value and domain are copied, so a cookie whose value is abc becomes
            // JSESSIONID=abc plus its domain attribute.
            CookieManager.getInstance().setCookie(url, "JSESSIONID=" + cookie.getValue()
                    + ";domain=" + cookie.getDomain());
            CookieSyncManager.getInstance().sync();
        }
    }

    private ProgressBar progressBar;

    // Shows page load progress from 0 to 100, set visible on each page start and hidden on each
    // finish.
    private ProgressBar webViewProgressBar;

    // loadPage shows this view when no network is detected, and the retry button inside it calls
    // loadPage again.
    private View noNetworkView;

    private View reTryArea;

    private Button reTryBtn;

    private CustomWebView webView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData(final Bundle savedInstanceState) {

        // The layout must be set before any findContentView lookup below.
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_webview);
        progressBar = (ProgressBar) findContentView(R.id.progressBar);
        noNetworkView = findContentView(R.id.noNetworkView);
        reTryArea = findContentView(R.id.reTryArea);
        reTryBtn = (Button) findContentView(R.id.reTryBtn);
        reTryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        // The comment bar stays hidden until onPageFinished shows it, so it does not appear over
        // an unloaded page.
        activity6.hideCommentLayout();
        webViewProgressBar = (ProgressBar) findContentView(R.id.webviewProgressBar);
        webView = (CustomWebView) findContentView(R.id.webView);
        // Page script can detect the app from the user agent, with the version name appended
        // directly after the prefix and no separator.
        webView.getSettings().setUserAgentString("fdog_android_version" + AttendantFDogApp.getInstance().getVersionName());
        webView.setOnCustomScroolChangeListener(new CustomWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                int webH = webView.getContentHeight();
                float wvScale = webView.getScale();
                int wvH = webView.getHeight();
                int wvScrollY = webView.getScrollY();
                int wvSW = webView.getContentHeight();
                float webViewContent = webView.getScale();
                int svh = webView.getHeight();
                int svsy = webView.getScrollY();
                wvScale = webView.getScaleY();
            }
        });
        // JavaScript is needed for the javascript: URLs in onPageFinished and for calls through
        // the jsObject bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webViewProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Returning false leaves every key, back included, to the normal handling path.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity6.showCommentLayout();
                webView.loadUrl("javascript:getNewsAndroid()");
                webView.loadUrl("javascript:getNewsInfoAndroid()");
                webViewProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webViewProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //专题添加1
                if (!StringUtils.isEmptyString(url) && url.contains("column")) {
                    Intent intent = new Intent(getActivityContext(), SpecialTopicDetailImpActivity.class);
                    intent.putExtra("loadUrl", url);
                    intent.putExtra("title", "狗管家专题");
                    // The topic id comes from the first standalone id= parameter, and is an empty
                    // string when none is found.
                    intent.putExtra("id", extractIdFromUrl(url));
                    // NEW_TASK is set because the intent is built from getActivityContext rather
                    // than started from the host itself.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
                if (!StringUtils.isEmptyString(url) && url.contains("goShopping")) {
                    Intent intent = new Intent(activity, YouzanGoodAcitivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
                if (!StringUtils.isEmptyString(url) && url.contains("duiba")) {
                    Intent intent = new Intent(activity, WelfareActivity.class);
                    intent.putExtra("loadUrl", url);
                    startActivity(intent);
                    return true;
                }
                // A link off the app's own site opens in the browser, away from the page bridge.
                if (!StringUtils.isEmptyString(url) && !Uri.parse(CommConstants.SITE_URL).getHost().equals(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host links reach the default, which returns false so the WebView loads them
                // in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Registered before loadPage so the first loaded page can already call jsObject methods.
        webView.addJavascriptInterface(new MyJsInterface(getActivity()), "jsObject");
        loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the host, including request code 101 from the tip screen started by
        // award.
        activity6.onActivityResult(requestCode, resultCode, data);
    }

    // Page script calls these methods as jsObject.name(...) on a WebView background thread, so
    // contribute, the jump methods, getMemberInfo and loadCompleted post their UI work to the main
    // thread.
    private class MyJsInterface extends BaseJsInterface {
        private Activity activity;

        @JavascriptInterface
        public void load() {
        }

        /**
         * Opens TipActivity for this news item with type S, passing the page's arguments through
         * as given, and expects a result under request code 101.
         */
        @JavascriptInterface
        public void award(String memberId, String memberName) {
            Intent intent = new Intent(WebViewFragment.this.getActivity(), TipActivity.class);
            intent.putExtra("videoId", newsId);
            intent.putExtra("type", "S");
            intent.putExtra("name", memberName);
            intent.putExtra("avatar", memberId);
            startActivityForResult(intent, 101);
        }

        @JavascriptInterface
        public void contribute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, DraftWebActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void jumpToPublisher(final String ownerMemberId) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, PersonalActivity.class);
                    intent.putExtra("ownerMemberId", ownerMemberId);
                    intent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                    activity.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void jumpToGoodsDetail(final String url) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, YouzanGoodAcitivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    // Steps the WebView back to its first history entry, so returning from the
                    // goods screen shows the starting page.
                    while (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpToDuiBaDetail(final String url) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, WelfareActivity.class);
                    intent.putExtra("loadUrl", url);
                    activity.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void getMemberInfo() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the current member id back to page script as a quoted string argument
                    // of setMemberInfo.
                    webView.loadUrl("javascript:setMemberInfo('" + Session.getInstance().getMemberId2() + "')");
                }
            });
        }

        @JavascriptInterface
        public void setNews(String news) {
            Log.d("test", "json=" + news);
            // Empty input keeps the previously parsed share data.
            if (!StringUtils.isEmptyString(news)) {
                shareNews = new Gson().fromJson(news, ShareNews.class);
            }
        }

        @JavascriptInterface
        public void loadCompleted(String json) {
            // The JSON is parsed on the bridge thread and only the host updates are posted; a
            // collected flag other than exactly Y, null included, counts as not collected.
            final MWebVLoaded newsResponse = gson.fromJson(json, MWebVLoaded.class);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    activity6.setCollected("Y".equals(newsResponse.getIsCollected()));
                    activity6.setCommentsCount(newsResponse.getCommentNum());
                }
            });
        }

        /**
         * The activity is kept so bridge calls can post to its UI thread and start activities from
         * it.
         */
        public MyJsInterface(Activity activity) {
            super(activity);
            this.activity = activity;
        }
    }

    private void loadPage() {
        // A checkNet result of unknown counts as offline; any other value counts as connected and
        // is sent as networkType.
        boolean isNetWorkConnected = (!NetworkUtil.checkNet(activity).equals("unknown"));

        noNetworkView.setVisibility(isNetWorkConnected ? View.GONE : View.VISIBLE);

        if (isNetWorkConnected) {

            String memberId = "";
            // Guests without a login model send an empty memberId.
            if (Session.getInstance().getLoginModel() != null) {

                memberId = Session.getInstance().getMemberId2();
            }

            if (StringUtils.isEmptyString(initialUrl)) {

                // For memberId 7, newsId 42 and network type T this gives
                // ?memberId=7&newsId=42&networkType=T, which is then formatted into newsDetailUrl.
                String params = String.format("?memberId=%s&newsId=%s&networkType=%s",
                        memberId,
                        newsId,
                        NetworkUtil.checkNet(activity)
                );

                String reqUrl = String.format(CommConstants.newsDetailUrl, params);

                webView.loadUrl(reqUrl);

            } else {

                webView.loadUrl(initialUrl);
            }
        }
    }

    // Replaces the WebView's touch listener and must be called after initData, because webView is
    // null before then.
    public void setScrollHandler(ShowHideOnScroll scrollListerner) {
        webView.setOnTouchListener(scrollListerner);
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // The fragment reads its arguments from the host's intent, so a missing url extra leaves
        // initialUrl null and loadPage builds the news URL.
        final Intent intent = activity.getIntent();
        newsId = intent.getStringExtra(EXTRA_NEWS_ID);
        initialUrl = intent.getStringExtra(EXTRA_URL);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept separately as the concrete NewsDetailActivity type because the bridge and the
        // WebView clients call its comment and collection methods.
        this.activity6 = (NewsDetailActivity) activity;
    }

    public ShareNews getShareNews() {
        return shareNews;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private String extractIdFromUrl(String url) {

        // Uses the first id= whose preceding character is not a letter, digit or underscore, so
        // uid= or news_id= are skipped; for a?uid=5&id=9&x=1 it skips uid=, takes 9&x=1 and
        // returns 9.
        if (url.contains("id=")) {

            String part = "";
            int from = 0;
            while ((from = url.indexOf("id=", from)) >= 0) {
                if (from == 0 || (!Character.isLetterOrDigit(url.charAt(from - 1)) && url.charAt(from - 1) != '_')) {
                    part = url.substring(from + 3);
                    break;
                }
                from += 3;
            }

            if (!StringUtils.isEmptyString(part)) {

                // Everything up to the first & is returned as it is, without removing backslashes.
                if (part.contains("&")) {

                    String id = part.substring(0, part.indexOf('&'));
                    return id;
                }

            }

            // With no & the rest of the URL is returned with backslashes removed, and an empty
            // string is returned when no qualifying id= occurs.
            return part.replace("\\", "");
        }

        return "";
    }
}
