/*
 * Shows a shop page in a WebView and lets the user share the current page or open a support chat.
 * onCreate sets up JavaScript and DOM storage, wires the action bar back button and the chat
 * button, and loads the URL from the intent. Sharing is a two-step exchange: share() fills
 * shareModel from the page and starts the platform picker. onActivityResult reads the chosen
 * platform and sends shareModel either to a chat list or through UMShareUtil. An upward swipe
 * hides the chat button, and no code in this class shows it again.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.comm.UMShareUtil;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.module.square.view.SharePlatformActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 有赞商城
 */
public class YouzanGoodAcitivity extends BaseActionbarActivity {

    /**
     * Key of the page URL that onCreate loads.
     */
    public static final String URL_EXTRA = "url";

    /**
     * Key of the int result extra the picker returns; its values are the SHARE_TO_ constants
     * below.
     */
    public static final String SHARE_PLATFORM_EXTRA = "sharePlatform";
    public static final int SHARE_TO_CHAT = 0;
    public static final int SHARE_TO_WEIXIN = 1;
    public static final int SHARE_TO_WEIXIN_CIRCLE = 2;
    public static final int SHARE_TO_QQ = 3;
    public static final int SHARE_TO_QZONE = 4;

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView customButton;

    private String url;
    private GoodsShareModel shareModel;

    private MenuItem shareMenuItem;

    //用于点击监听
    private float touchDownY = 0f;
    /**
     * Counts in-page back steps taken through the action bar button and is reset to 0 when that
     * button closes the page.
     */
    private int backPressCount = 0;

    private boolean pageLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan_good);

        webView = (WebView) findViewById(R.id.view);
        showBackButton(true, new View.OnClickListener() {
            @Override public void onClick(View view) {
                //网页内最多回退两次，之后关闭页面
                if(webView.canGoBack() && backPressCount != 2) {
                    webView.goBack();
                    backPressCount++;
                } else {
                    backPressCount = 0;
                    finish();
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        customButton = (ImageView) findViewById(R.id.customBtn);
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(YouzanGoodAcitivity.this, ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", "AQ0000000000".toLowerCase());
                startActivity(intent);
            }
        });

        url = getIntent().getStringExtra(URL_EXTRA);
        WebSettings webSettings = webView.getSettings();
        //设置可以使用localStorage
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        // 设置焦点触摸
        webView.requestFocus();

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs after every finished page, so the first load hides the spinner.
                progressBar.setVisibility(View.GONE);
                pageLoading = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                Log.v("---sslError:", error.toString());
                // Cancelling the handler stops the load of the resource that has the certificate
                // error.
                handler.cancel();
                super.onReceivedSslError(webView, handler, error);
            }
        });
        webView.loadUrl(url);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        //上滑时隐藏客服按钮
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchDownY = event.getY();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            // Only hides the button; unlike WelfareActivity there is no branch that shows it
            // again.
            if(event.getY() < touchDownY){
                customButton.setVisibility(View.GONE);
            }
        }
        if(getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data the method returns before the share switch and before UMShareAPI is told
        // of the result.
        if(data == null) return;
        // A missing extra gives -1, which falls to default, so only the UMShareAPI forwarding
        // runs.
        int platform = data.getIntExtra(SHARE_PLATFORM_EXTRA, -1);
        switch (platform) {
        case SHARE_TO_CHAT :
            Intent intent = new Intent(this, ChatListActivity.class);
            // share() sets shareModel before it starts the picker, so this holds the page captured
            // at that moment.
            intent.putExtra("response_app_url", shareModel.getLink());
            intent.putExtra("response_app_name", shareModel.getTitle());
            intent.putExtra("response_app_des", shareModel.getDesc());
            intent.putExtra("response_app_pic", shareModel.getImgUrl());
            intent.putExtra("response_type", "Goods");
            intent.putExtra("sendMsg", 101);
            // CLEAR_TOP brings forward an existing ChatListActivity in the task and closes the
            // activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        case SHARE_TO_WEIXIN :
            UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareModel), SHARE_MEDIA.WEIXIN);
            break;
        case SHARE_TO_WEIXIN_CIRCLE :
            UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareModel), SHARE_MEDIA.WEIXIN_CIRCLE);
            break;
        case SHARE_TO_QQ :
            UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareModel), SHARE_MEDIA.QQ);
            break;
        case SHARE_TO_QZONE :
            UMShareUtil.getInstance().shareToPlatform(this, buildShareInfo(shareModel), SHARE_MEDIA.QZONE);
            break;
        default:
            break;
        }
        // Every non-null result is also passed to UMShareAPI, which handles results from its own
        // share screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Kept for later use of the share item; it is set only once the menu has been created.
        shareMenuItem = menu.findItem(R.id.action_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    * 用当前网页的标题、链接（以及网页给出的描述、图片）填写分享内容，再选择分享平台
    * */
    private void share() {
        // Declared final so the JavaScript callback can fill this same object later.
        final GoodsShareModel model = new GoodsShareModel();
        model.setTitle(webView.getTitle());
        model.setLink(webView.getUrl());
        // The description and image stay empty until the script callback runs, because
        // evaluateJavascript returns at once and its callback comes later on the UI thread.
        model.setDesc("");
        model.setImgUrl("");
        shareModel = model;
        // The script returns a two-element array: the meta description, then the og:image URL or,
        // failing that, the first image on the page, with '' for any part that is absent.
        webView.evaluateJavascript("(function(){var d=document.querySelector('meta[name=description]'),"
                + "i=document.querySelector('meta[property=\"og:image\"]');"
                + "return [d?d.content:'',i?i.content:(document.images.length?document.images[0].src:'')];})()",
                new ValueCallback<String>() {
            @Override public void onReceiveValue(String value) {
                try {
                    // value is the JSON text of that array, e.g. ["Fresh food","a.jpg"]; optString
                    // returns "" for a missing index.
                    JSONArray page = new JSONArray(value);
                    model.setDesc(page.optString(0));
                    model.setImgUrl(page.optString(1));
                } catch (JSONException e) {
                    Log.v("---shareInfo:", e.toString());
                }
            }
        });
        // The request code is 0, and onActivityResult ignores it and reads only the returned
        // platform extra.
        startActivityForResult(new Intent(this, SharePlatformActivity.class), 0);
    }

    /*
    * 网页可回退时先回退，否则关闭页面
    * */
    @Override public void onBackPressed() {
        // Unlike the action bar button, hardware back has no step limit.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        }else {
            finish();
        }
    }

    public ShareInfo buildShareInfo(GoodsShareModel goodsShareModel) {

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(goodsShareModel.getDesc());
        shareInfo.setTitle("【狗管家商城】");
        // Cuts the query string off the image URL, so "a.jpg?w=200" becomes "a.jpg"; an empty URL
        // stays empty, because split returns the whole string as its only element.
        shareInfo.setImageUrl(goodsShareModel.getImgUrl().split("\\?")[0]);
        shareInfo.setLinkUrl(goodsShareModel.getLink());
        Log.d("test",shareInfo.toString());
        return shareInfo;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_youzan_good;
    }

    private static class User {

        private static User instance;

        static User getInstance() {
            if (instance == null) {
                instance = new User();
            }
            return instance;
        }

        /**
         * Captured once, when the single instance is created, as milliseconds since the epoch.
         */
        String timestamp = String.valueOf(System.currentTimeMillis());
        boolean enabled = true;
    }
}
