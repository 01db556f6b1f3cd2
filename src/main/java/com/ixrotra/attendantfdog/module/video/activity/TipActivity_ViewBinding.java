/*
 * Connects TipActivity's six annotated view fields to the views under a given root and clears them
 * later. The one-argument constructor uses the activity window's decor view as that root. Each
 * lookup is required and typed, so a missing id or a view of another class makes construction
 * fail. unbind nulls every field and releases the target, so a second unbind throws.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class TipActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared in unbind; null means the bindings were already released.
     */
    private TipActivity target;

    @UiThread
    public TipActivity_ViewBinding(TipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TipActivity_ViewBinding(TipActivity target, View source) {
        this.target = target;

        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
        target.twoBtn = Utils.findRequiredViewAsType(source, R.id.tipsTwo, "field 'twoBtn'", Button.class);
        target.tenBtn = Utils.findRequiredViewAsType(source, R.id.tipsTen, "field 'tenBtn'", Button.class);
        target.twentyBtn = Utils.findRequiredViewAsType(source, R.id.tipsTwenty, "field 'twentyBtn'", Button.class);
        target.customBtn = Utils.findRequiredViewAsType(source, R.id.customBtn, "field 'customBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarIv = null;
        target.nameTv = null;
        target.twoBtn = null;
        target.tenBtn = null;
        target.twentyBtn = null;
        target.customBtn = null;
    }
}
