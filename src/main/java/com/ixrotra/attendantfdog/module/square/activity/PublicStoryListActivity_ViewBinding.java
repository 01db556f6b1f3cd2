/*
 * Fills the four BindView fields of PublicStoryListActivity from a root view and clears them on
 * unbind. The one-argument form uses the activity window's decor view as the root. Each lookup
 * requires the id to exist and the view to be of the declared class, and throws otherwise. unbind
 * nulls the target first, so calling it a second time throws.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class PublicStoryListActivity_ViewBinding implements Unbinder {
  private PublicStoryListActivity target;

  @UiThread
  public PublicStoryListActivity_ViewBinding(PublicStoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicStoryListActivity_ViewBinding(PublicStoryListActivity target, View source) {
    this.target = target;

    // The field name in each message string identifies which binding failed when a lookup throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.draftBtn = Utils.findRequiredViewAsType(source, R.id.draftBtn, "field 'draftBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicStoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference also stops this binding object from keeping the activity reachable.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.draftBtn = null;
  }
}
