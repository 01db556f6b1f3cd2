/*
 * Assigns MyPartyTopicActivity's three @BindView fields by finding their views under a root view
 * and clears them on unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one matches ButterKnife.bind(target, view), as the activity calls it with rootView.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MyPartyTopicActivity_ViewBinding implements Unbinder {
  private MyPartyTopicActivity target;

  @UiThread
  public MyPartyTopicActivity_ViewBinding(MyPartyTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPartyTopicActivity_ViewBinding(MyPartyTopicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the quoted
    // field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noContentIv = Utils.findRequiredViewAsType(source, R.id.noContent, "field 'noContentIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPartyTopicActivity target = this.target;
    // Calling unbind a second time throws, since the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.noContentIv = null;
  }
}
