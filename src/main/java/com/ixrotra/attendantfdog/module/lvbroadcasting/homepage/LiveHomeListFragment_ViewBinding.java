/*
 * Binds LiveHomeListFragment's swipe layout, RecyclerView and progress bar from an inflated view,
 * and clears them again in unbind. Each lookup fails when the id is missing or the view is of
 * another type, and unbind can run only once.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class LiveHomeListFragment_ViewBinding implements Unbinder {
  private LiveHomeListFragment target;

  @UiThread
  public LiveHomeListFragment_ViewBinding(LiveHomeListFragment target, View source) {
    this.target = target;

    // The quoted field name is the text used in the error message if the view is missing.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHomeListFragment target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.progressBar = null;
  }
}
