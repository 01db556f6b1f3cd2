/*
 * Assigns MyWalletActivity's three bound views from a source view by id and clears them on unbind.
 * The single-argument constructor uses the window's decor view as the source. A second unbind
 * throws IllegalStateException because target is cleared on the first call.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // These ids must match the @BindView annotations in MyWalletActivity.
    target.coinsTv = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coinsTv'", TextView.class);
    target.receiveTv = Utils.findRequiredViewAsType(source, R.id.receiveCoinsValue, "field 'receiveTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinsTv = null;
    target.receiveTv = null;
    target.progressBar = null;
  }
}
