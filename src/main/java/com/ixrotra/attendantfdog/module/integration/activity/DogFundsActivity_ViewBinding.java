/*
 * Connects DogFundsActivity's six view fields to views in a layout by id, and clears them again on
 * unbind.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class DogFundsActivity_ViewBinding implements Unbinder {
    private DogFundsActivity target;

    @UiThread
    public DogFundsActivity_ViewBinding(DogFundsActivity target) {
        // The single-argument form uses the window's decor view as the search root, so the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DogFundsActivity_ViewBinding(DogFundsActivity target, View source) {
        this.target = target;
        // Each lookup throws, naming the field in its message, when the id is missing or the view
        // has another type, so a layout that drops one of these ids fails at bind time.
        target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalTv'", TextView.class);
        target.todayTv = Utils.findRequiredViewAsType(source, R.id.todayValue, "field 'todayTv'", TextView.class);
        target.yesterdayTv = Utils.findRequiredViewAsType(source, R.id.yesterdayValue, "field 'yesterdayTv'", TextView.class);
        target.monthTv = Utils.findRequiredViewAsType(source, R.id.mouthValue, "field 'monthTv'", TextView.class);
        target.lastMonthTv = Utils.findRequiredViewAsType(source, R.id.lastMonthValue, "field 'lastMonthTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DogFundsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a second unbind throw instead of silently repeating.
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.totalTv = null;
        target.todayTv = null;
        target.yesterdayTv = null;
        target.monthTv = null;
        target.lastMonthTv = null;
        target.progressBar = null;
    }
}
