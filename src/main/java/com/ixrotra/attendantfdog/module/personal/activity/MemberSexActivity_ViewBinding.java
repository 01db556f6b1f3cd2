/*
 * Links MemberSexActivity's two ImageView fields to views in a given hierarchy and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType throws if an id is missing or has another type.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MemberSexActivity_ViewBinding implements Unbinder {
  private MemberSexActivity target;

  @UiThread
  public MemberSexActivity_ViewBinding(MemberSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSexActivity_ViewBinding(MemberSexActivity target, View source) {
    this.target = target;

    target.boyIv_1 = Utils.findRequiredViewAsType(source, R.id.boy_1, "field 'boyIv_1'", ImageView.class);
    target.girlIv_1 = Utils.findRequiredViewAsType(source, R.id.girl_1, "field 'girlIv_1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSexActivity target = this.target;
    // A second call to unbind fails here, because the first call sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boyIv_1 = null;
    target.girlIv_1 = null;
  }
}
