/*
 * Binds four views of TopicDetailActivity to its fields and clears them again. The one-argument
 * constructor binds against the window's decor view. The two-argument one looks up each id under
 * the given root and throws if a view is absent or of the wrong type. unbind drops the target
 * first and then nulls the same four fields, so a second call throws IllegalStateException.
 */
package com.ixrotra.attendantfdog.module.alert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // The decor view is the window's root, so any id in the activity's content can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    target.faceView = Utils.findRequiredView(source, R.id.ll_face_container, "field 'faceView'");
    target.iv_emoticons_normal = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_normal, "field 'iv_emoticons_normal'", ImageButton.class);
    target.iv_emoticons_checked = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_checked, "field 'iv_emoticons_checked'", ImageButton.class);
    target.expressionViewpager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'expressionViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceView = null;
    target.iv_emoticons_normal = null;
    target.iv_emoticons_checked = null;
    target.expressionViewpager = null;
  }
}
