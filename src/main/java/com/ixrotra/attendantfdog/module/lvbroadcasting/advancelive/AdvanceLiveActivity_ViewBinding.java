/*
 * Binds AdvanceLiveActivity's annotated view fields to views found by id in a layout, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * while the two-argument form searches any root it is given. A binding is meant to be unbound at
 * most once.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class AdvanceLiveActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were set; it becomes null after unbind, which marks the bindings
     * as cleared.
     */
    private AdvanceLiveActivity target;

    @UiThread
    public AdvanceLiveActivity_ViewBinding(AdvanceLiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvanceLiveActivity_ViewBinding(AdvanceLiveActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist under that id and to have the stated type; the
        // quoted field name appears in the error raised when it does not.
        target.liveCoverView = Utils.findRequiredViewAsType(source, R.id.live_cover_view, "field 'liveCoverView'", ImageView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
        target.advanceTimeView = Utils.findRequiredViewAsType(source, R.id.advance_time_view, "field 'advanceTimeView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.advanceBtn = Utils.findRequiredViewAsType(source, R.id.advance_btn, "field 'advanceBtn'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.text_view_toolbar_title, "field 'mToolBarTitle'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTv'", TextView.class);
        target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirmTv'", TextView.class);
        target.bookNumTv = Utils.findRequiredViewAsType(source, R.id.bookNum, "field 'bookNumTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvanceLiveActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity no longer holds references to the views.
        target.liveCoverView = null;
        target.avatarView = null;
        target.nameView = null;
        target.advanceTimeView = null;
        target.titleView = null;
        target.advanceBtn = null;
        target.mToolbar = null;
        target.mToolBarTitle = null;
        target.locationTv = null;
        target.confirmTv = null;
        target.bookNumTv = null;
    }
}
