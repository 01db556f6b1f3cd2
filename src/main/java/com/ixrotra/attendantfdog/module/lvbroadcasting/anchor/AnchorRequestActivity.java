/*
 * Hosts a web page inside an AdvancedWebView and lets that page drive native behaviour through a
 * JavaScript bridge. initView binds the views, wires the back button, configures the WebView,
 * registers MyJsObject under the name "jsObject", and then loads the live protocol URL with the
 * session's member id appended. Bridge methods are called from a WebView background thread, so
 * each one posts its work with runOnUiThread. startLive is the way forward: it closes any waiting
 * dialog and replaces this screen with CreateLiveActivity.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.anchor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.webview.BaseJsInterface;

import im.delight.android.webview.AdvancedWebView;

public class AnchorRequestActivity extends BaseCustomTouchActionbarActivity {

    /**
     * Filled by ButterKnife.bind in initView and null before that, which is why the back handler
     * checks it.
     */
    @BindView(R.id.webView)
    AdvancedWebView webView;//advancedwebview
    /**
     * Set to GONE in onPageFinished, and nothing here makes it visible again.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before any use of webView or progressBar below, because this call fills those
        // fields from rootView.
        ButterKnife.bind(this, rootView);
        showBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the web history first. For example, after the page opens two further
                // pages, two presses step back to the first page and a third press finishes the
                // activity.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Returning the default from shouldOverrideUrlLoading keeps link navigation inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The file-access settings are reapplied on every navigation, with the same values
                // set later in initView.
                view.getSettings().setAllowFileAccess(true);
                view.getSettings().setAllowFileAccessFromFileURLs(false);
                view.getSettings().setAllowUniversalAccessFromFileURLs(false);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        // JavaScript must be enabled for the page to call the jsObject bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Page script calls these methods as window.jsObject.name(). Only methods annotated with
        // @JavascriptInterface are exposed to it.
        webView.addJavascriptInterface(new MyJsObject(this), "jsObject");
        // Loaded last so that the client, settings and bridge are in place before the page runs.
        // For example, a member id of 42 gives liveProtocolUrl followed by "?memberId=42".
        webView.loadUrl(CommConstants.liveProtocolUrl + "?memberId=" + Session.getInstance().getMemberId2());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets the WebView handle results of activities it started itself.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_request;
    }

    //jsinterface
    class MyJsObject extends BaseJsInterface {

        /**
         * Same instance as the enclosing activity. back finishes through this field, while the
         * other bridge methods use AnchorRequestActivity.this directly.
         */
        private Activity activity;

        public MyJsObject(Activity context) {
            super(context);
            activity = context;
        }

        @Override
        @JavascriptInterface
        public void back() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
        @JavascriptInterface
        public void progressStart(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the dialog once the activity is closing, because showing a dialog on a
                    // finishing window can fail.
                    if (!isFinishing()) {
                        WaitingDialogUtil.createAndShowWaitingDialog(AnchorRequestActivity.this, message);
                    }
                }
            });
        }

        @JavascriptInterface
        public void progressEnd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Also skipped while finishing. startLive closes the dialog itself before
                        // it finishes.
                        WaitingDialogUtil.closeWaitingDialog();
                    }
                }
            });
        }

        @JavascriptInterface
        public void startLive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears any dialog left open by progressStart. Finishing after startActivity
                    // removes this screen, so going back from CreateLiveActivity does not return
                    // here.
                    WaitingDialogUtil.closeWaitingDialog();
                    Intent createLiveIntent = new Intent(AnchorRequestActivity.this, CreateLiveActivity.class);
                    AnchorRequestActivity.this.startActivity(createLiveIntent);
                    AnchorRequestActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void alert(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The passed string becomes the dialog title and is its only content. The
                    // single positive button only dismisses the dialog.
                    new AlertDialog.Builder(AnchorRequestActivity.this).setTitle(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            });
        }
    }
}
