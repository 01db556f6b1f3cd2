/*
 * Binds NewsDetailActivity's emoji panel views by id and clears those fields again on unbind.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity activity;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity activity) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity activity, View view) {
    this.activity = activity;

    // Required lookups fail at once when an id is missing or has another type, naming the field in
    // the message.
    activity.faceView = Utils.findRequiredView(view, R.id.ll_face_container, "field 'faceView'");
    activity.iv_emoticons_normal = Utils.findRequiredViewAsType(view, R.id.iv_emoticons_normal, "field 'iv_emoticons_normal'", ImageButton.class);
    activity.iv_emoticons_checked = Utils.findRequiredViewAsType(view, R.id.iv_emoticons_checked, "field 'iv_emoticons_checked'", ImageButton.class);
    activity.expressionViewpager = Utils.findRequiredViewAsType(view, R.id.vPager, "field 'expressionViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = activity;
    // Clearing the reference first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.faceView = null;
    target.iv_emoticons_normal = null;
    target.iv_emoticons_checked = null;
    target.expressionViewpager = null;
  }
}
