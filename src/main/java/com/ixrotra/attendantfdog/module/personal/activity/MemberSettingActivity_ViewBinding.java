/*
 * Binds MemberSettingActivity's avatar image and its four value text views (name, sex, age, work)
 * inside a given root, using the window's decor view when no root is passed. unbind nulls the same
 * five fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MemberSettingActivity_ViewBinding implements Unbinder {
  private MemberSettingActivity target;

  @UiThread
  public MemberSettingActivity_ViewBinding(MemberSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSettingActivity_ViewBinding(MemberSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception when its id is missing or the view has another type, so
    // all five fields are non-null after the constructor.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameValue, "field 'nameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sexValue, "field 'sexTv'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.ageValue, "field 'ageTv'", TextView.class);
    target.workTv = Utils.findRequiredViewAsType(source, R.id.workValue, "field 'workTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.sexTv = null;
    target.ageTv = null;
    target.workTv = null;
  }
}
