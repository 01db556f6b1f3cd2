/*
 * Fills AnchorRequestActivity's webView and progressBar fields by looking up their ids in a view
 * tree, and sets them back to null on unbind.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

import im.delight.android.webview.AdvancedWebView;

public class AnchorRequestActivity_ViewBinding implements Unbinder {
    private AnchorRequestActivity target;

    @UiThread
    public AnchorRequestActivity_ViewBinding(AnchorRequestActivity target) {
        // With no view given, lookups run against the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnchorRequestActivity_ViewBinding(AnchorRequestActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type. The
        // quoted field name appears in that error message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", AdvancedWebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorRequestActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
    }
}
