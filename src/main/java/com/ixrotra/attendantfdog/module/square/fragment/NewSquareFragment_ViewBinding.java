/*
 * Binds NewSquareFragment's recyclerView field from an inflated view in the ButterKnife style: the
 * constructor looks the view up and casts it, and unbind clears both the field and the stored
 * target.
 */
package com.ixrotra.attendantfdog.module.square.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ecloud.pulltozoomview.demo.PullToZoomRecyclerViewEx;
import com.ixrotra.attendantfdog.R;

public class NewSquareFragment_ViewBinding implements Unbinder {
  private NewSquareFragment target;

  @UiThread
  public NewSquareFragment_ViewBinding(NewSquareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, and names the field
    // in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToZoomRecyclerViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSquareFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
