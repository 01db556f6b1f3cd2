/*
 * Binds OtherPersonalFragment's recycler view, progress bar and three buttons from a layout by id,
 * and unbind nulls those same fields. unbind works once per binding; a second call throws because
 * target is already null.
 */
package com.ixrotra.attendantfdog.module.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ecloud.pulltozoomview.demo.PullToZoomRecyclerViewEx;
import com.ixrotra.attendantfdog.R;

public class OtherPersonalFragment_ViewBinding implements Unbinder {
    private OtherPersonalFragment target;

    @UiThread
    public OtherPersonalFragment_ViewBinding(OtherPersonalFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from source or the view is not of the given
        // class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullToZoomRecyclerViewEx.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
        target.sendMsgBtn = Utils.findRequiredViewAsType(source, R.id.sendMsgBtn, "field 'sendMsgBtn'", Button.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherPersonalFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field bound in the constructor so the fragment keeps no views after
        // unbinding.
        target.recyclerView = null;
        target.progressBar = null;
        target.deleteBtn = null;
        target.sendMsgBtn = null;
        target.addBtn = null;
    }
}
