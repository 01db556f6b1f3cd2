/*
 * Uses ButterKnife to fill VideoShowFragment's progress bar, recycler view and refresh layout from
 * its content view, and clears them again on unbind. Each lookup requires the view, and the quoted
 * field name is used in the error when a view is missing.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

/**
 * Assigns VideoShowFragment's three views from its content view.
 */
public class VideoShowFragment_ViewBinding implements Unbinder {
  private VideoShowFragment target;

  @UiThread
  public VideoShowFragment_ViewBinding(VideoShowFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ShowRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoShowFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
