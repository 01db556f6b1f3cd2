/*
 * Binds the activity's seven annotated view fields to views found under a source view, and sets
 * them back to null on unbind.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ecloud.pulltozoomview.demo.PullToZoomRecyclerViewEx;
import com.ixrotra.attendantfdog.R;

public class STopicDetailActivity_ViewBinding implements Unbinder {
  private STopicDetailActivity target;

  @UiThread
  public STopicDetailActivity_ViewBinding(STopicDetailActivity target) {
    // With no source given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public STopicDetailActivity_ViewBinding(STopicDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required; the description names the field and is reported when the view is
    // missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PullToZoomRecyclerViewEx.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.partyBtn = Utils.findRequiredView(source, R.id.party, "field 'partyBtn'");
    target.attentionBtn = Utils.findRequiredView(source, R.id.attention, "field 'attentionBtn'");
    target.attentionIv = Utils.findRequiredViewAsType(source, R.id.icon_attention, "field 'attentionIv'", ImageView.class);
    target.attentionTv = Utils.findRequiredViewAsType(source, R.id.str_attention, "field 'attentionTv'", TextView.class);
    target.shareBtn = Utils.findRequiredView(source, R.id.share, "field 'shareBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    STopicDetailActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.partyBtn = null;
    target.attentionBtn = null;
    target.attentionIv = null;
    target.attentionTv = null;
    target.shareBtn = null;
  }
}
