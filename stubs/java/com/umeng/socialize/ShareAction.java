// Stand-in for the Umeng share SDK's ShareAction: shares nothing; share() keeps itself in last and reports start, then success, to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    public static ShareAction last;

    public final Activity activity;
    public SHARE_MEDIA platform;
    public String title;
    public String text;
    public String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        last = this;
        if (callback != null) {
            callback.onStart(platform);
            // Runs synchronously inside share() and always reports success; the real SDK reports
            // later, after the platform app returns.
            callback.onResult(platform);
        }
    }
}
