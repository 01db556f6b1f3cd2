/*
 * Fills each @BindView field of MyPersonalActivity by looking up its id in a source view, and
 * clears those fields in unbind. The one-argument constructor uses the window's decor view as the
 * source. Each lookup goes through findRequiredViewAsType, which checks the view's type and uses
 * the quoted field name when reporting a missing or mismatched view.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MyPersonalActivity_ViewBinding implements Unbinder {
  private MyPersonalActivity target;

  @UiThread
  public MyPersonalActivity_ViewBinding(MyPersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPersonalActivity_ViewBinding(MyPersonalActivity target, View source) {
    this.target = target;

    // Every id here matches the @BindView annotation on the same field in the activity; renaming
    // one side alone breaks the lookup.
    target.cacheValueTv = Utils.findRequiredViewAsType(source, R.id.cleanValue, "field 'cacheValueTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dog_recycler, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarIv'", ImageView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tagIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.ageLocationTv = Utils.findRequiredViewAsType(source, R.id.age_and_gender, "field 'ageLocationTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTv'", TextView.class);
    target.friendsTv = Utils.findRequiredViewAsType(source, R.id.friends, "field 'friendsTv'", TextView.class);
    target.daysTv = Utils.findRequiredViewAsType(source, R.id.days, "field 'daysTv'", TextView.class);
    target.coinsTv = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coinsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPersonalActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cacheValueTv = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.avatarIv = null;
    target.tagIv = null;
    target.nameTv = null;
    target.ageLocationTv = null;
    target.descTv = null;
    target.friendsTv = null;
    target.daysTv = null;
    target.coinsTv = null;
  }
}
