/*
 * Object exposed to page JavaScript. Its one callable method, back, finishes the hosting Activity
 * by posting finish() to that Activity's UI thread.
 */
package com.ixrotra.attendantfdog.widget.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页调用的js接口基类, 网页中为window.jsObject
 */
public class BaseJsInterface {

    private Activity activity;

    public BaseJsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * 网页返回: 关闭页面
     */
    @JavascriptInterface
    public void back() {
        // WebView calls this off the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the whole Activity holding the WebView, not just the page's history.
                activity.finish();
            }
        });
    }
}
