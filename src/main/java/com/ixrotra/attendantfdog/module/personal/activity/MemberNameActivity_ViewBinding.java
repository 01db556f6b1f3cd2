/*
 * Binds MemberNameActivity's nameEt field to the nameEdit view inside a given root, using the
 * window's decor view when no root is passed, and nulls the field on unbind. unbind works only
 * once; a second call throws IllegalStateException.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MemberNameActivity_ViewBinding implements Unbinder {
  private MemberNameActivity target;

  @UiThread
  public MemberNameActivity_ViewBinding(MemberNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberNameActivity_ViewBinding(MemberNameActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception if nameEdit is missing or is not an EditText, so the
    // field is never left null after binding.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
  }
}
