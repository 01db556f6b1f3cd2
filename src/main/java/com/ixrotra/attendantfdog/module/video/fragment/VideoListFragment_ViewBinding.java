/*
 * Binds a VideoListFragment's view fields to the views in its inflated layout and later releases
 * them. The constructor looks up five views in the source view by id and assigns them to the
 * fragment. Calling unbind once sets those fields back to null.
 */
package com.ixrotra.attendantfdog.module.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.widget.recyclerview.ShowRecyclerView;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  @UiThread
  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the field's type. Butter
    // Knife throws if the id is missing, and the error message names the field.
    target.noResultIv = Utils.findRequiredViewAsType(source, R.id.noResult, "field 'noResultIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ShowRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noContentIv = Utils.findRequiredViewAsType(source, R.id.noContent, "field 'noContentIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws. @CallSuper requires any
    // subclass override to call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noResultIv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.noContentIv = null;
  }
}
