/*
 * Hosts a web page, given by the loadUrl extra, in the base activity's web view, and lets the user
 * and the page share it. When has_share is set, a share menu item calls share. share fills a
 * TestData from intent extras, the page URL and any result the page has reported, then starts
 * SharePlatformActivity. The platform code returned in onActivityResult sends the data to the
 * in-app chat list, or through UMShareUtil to WeChat, WeChat Moments, QQ or Qzone. Page scripts
 * call back through the jsObject bridge, and they can open an image picker whose result returns to
 * the page through the same onActivityResult.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;
import com.ixrotra.attendantfdog.widget.webview.BaseXWalkViewActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Stack;

public class CampDetailActivity extends BaseXWalkViewActivity {
    public static final String VERSION_NAME = "1.0.7";
    /**
     * Extra keys: has_share turns on the share menu, and sharePlatform is read from the platform
     * picker's result intent.
     */
    public static final String EXTRA_HAS_SHARE = "has_share";
    public static final String EXTRA_SHARE_PLATFORM = "sharePlatform";

    /**
     * Platform codes expected in the sharePlatform result. Any other value, including the default
     * -1, shares nowhere, but the result is still passed to UMShareAPI.
     */
    public static final int PLATFORM_CHAT = 0;
    public static final int PLATFORM_WEIXIN = 1;
    public static final int PLATFORM_WEIXIN_CIRCLE = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_QZONE = 4;

    /**
     * Extras that give the share title, the fallback description and the picture URL.
     */
    public static final String EXTRA_TEST_TITLE = "test_title";
    public static final String EXTRA_TEST_DESC = "test_desc";
    public static final String EXTRA_TEST_PIC = "test_pic";

    //积分系统
    public static CreditActivity.CreditsListener creditsListener;
    private static String cachedUrl;
    private static Stack<CreditActivity> creditStack;


    /**
     * Read in initData. onCreateOptionsMenu inflates the share menu only when this is true.
     */
    private boolean hasShare = false;

    private float scrollAlpha = 0.0f;
    private MenuItem shareMenuItem;

    //答题结果
    private String testResult;

    /**
     * Request code that separates the file-chooser reply from the platform picker, which uses
     * request code 0.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    /**
     * Kept between onShowFileChooser and onActivityResult, and cleared after one delivery so the
     * page is answered only once.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    /*
    * 添加分享按钮
    * */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without the flag, shareMenuItem stays null, and onOptionsItemSelected then never calls
        // share.
        if (hasShare) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
            shareMenuItem = menu.findItem(R.id.action_share);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares only when the menu item exists and is enabled; the superclass still receives
        // every selection.
        if (item.getItemId() == R.id.action_share && shareMenuItem != null && shareMenuItem.isEnabled()) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }
    /*
    * 处理分享逻辑
    * */

    public void share() {
        // Each share builds a fresh TestData. The content is the result reported by the page when
        // it is non-empty, otherwise the test_desc extra. For example, a reported result "A" is
        // used instead of any description.
        shareData = new TestData();
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TEST_TITLE);
        String content = !StringUtils.isEmptyString(testResult)?testResult:intent.getStringExtra(EXTRA_TEST_DESC);
        String url = pageUrl;
        String pic = intent.getStringExtra(EXTRA_TEST_PIC);

        shareData.setContent(content);
        shareData.setLinkUrl(url);
        shareData.setTitle(title);
        shareData.setImageUrl(pic);

        Intent chooseSpaceIntent = new Intent(this, SharePlatformActivity.class);
        // Request code 0 sends the picker's reply to the platform switch in onActivityResult
        // rather than to the file-chooser branch.
        startActivityForResult(chooseSpaceIntent, 0);
    }
    TestData shareData;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File-chooser replies are handled here and never reach the share code or UMShareAPI.
        // parseResult turns a result that is not OK into null for the page.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileChooserCallback = null;
            }
            return;
        }
        // Without a result intent there is no platform to read, and the UMShareAPI call is skipped
        // as well.
        if (data == null) {
            return;
        }
        int platform = data.getIntExtra(EXTRA_SHARE_PLATFORM, -1);
        switch (platform) {
            // Hands the page link, title, description and picture to ChatListActivity as extras.
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ChatListActivity in
            // the task.
            case PLATFORM_CHAT:
                Intent intent = new Intent(this, ChatListActivity.class);
                intent.putExtra("response_app_url", pageUrl);
                intent.putExtra("response_app_name", shareData.getTitle());
                intent.putExtra("response_app_des",shareData.getContent());
                intent.putExtra("response_app_pic", shareData.getImageUrl());
                intent.putExtra("response_type", "Test");
                intent.putExtra("sendMsg", 101);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case PLATFORM_WEIXIN:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareData), SHARE_MEDIA.WEIXIN);
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareData), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case PLATFORM_QQ:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareData), SHARE_MEDIA.QQ);
                break;
            case PLATFORM_QZONE:
                UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareData), SHARE_MEDIA.QZONE);
                break;
        }
        // Runs for every non-file-chooser result that carries data, so the Umeng share SDK also
        // receives it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Plain holder for one share; buildShareInfo copies its four fields into a ShareInfo.
     */
    class TestData {

        String title;
        String content;
        String imageUrl;
        String linkUrl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        hasShare = getIntent().getBooleanExtra(EXTRA_HAS_SHARE, false);
        // The page address comes from the loadUrl extra, and initView loads this address into the
        // web view.
        pageUrl = getIntent().getStringExtra("loadUrl");

    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initView() {
        super.initView();
        WebSettings setting = webView.getSettings();
        // JavaScript has to be enabled for page scripts to reach the jsObject bridge registered
        // below.
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);

        // Exposes MyJsObject's @JavascriptInterface methods to page scripts as the global
        // jsObject.
        webView.addJavascriptInterface(new MyJsObject(this),"jsObject");

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // Back first walks the web view's history and closes the activity only when no earlier
        // page is left.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the base activity's progress view each time a page finishes loading.
                progressView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                fileChooserCallback = filePathCallback;
                CampDetailActivity.this.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                return true;
            }
        });
        webView.loadUrl(pageUrl);
    }

    class MyJsObject extends BaseJsInterface {
        private Activity activity;
        public MyJsObject(Activity cxt) {
            super(cxt);
            this.activity = cxt;
        }

        /**
         * Bridge methods are called off the UI thread. The result is stored directly, while share
         * is posted to the UI thread because it reads the intent and starts an activity.
         */
        @JavascriptInterface
        public void setTestResualt(final String result, final boolean showShare) {
            testResult = result;
            CampDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showShare) {
                        share();
                    }
                }
            });
        }

        /**
         * login, copyCode and localRefresh each forward to the static creditsListener by posting
         * to the web view, and do nothing while no listener is set.
         */
        @JavascriptInterface
        public void login() {
            if (creditsListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onLogin(webView, webView.getUrl());
                    }
                });
            }
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            if (creditsListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onCopyCode(webView, code);
                    }
                });
            }
        }

        @JavascriptInterface
        public void localRefresh(final String state) {
            if (creditsListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        creditsListener.onLocalRefresh(webView, state);
                    }
                });
            }
        }

    }

    /**
     * Copies the four TestData fields into a ShareInfo and logs the result under the tag "test".
     */
    public ShareInfo buildShareInfo(TestData shareData) {

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(shareData.getContent());
        shareInfo.setTitle(shareData.getTitle());
        shareInfo.setImageUrl(shareData.getImageUrl());
        shareInfo.setLinkUrl(shareData.getLinkUrl());
        Log.d("test",shareInfo.toString());
        return shareInfo;
    }
}
