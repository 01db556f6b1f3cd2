/*
 * Connects CustomTipActivity's inputEt and sureBtn fields to their views by id, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view. A
 * lookup fails with an exception if an id is missing or points to a different view type.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class CustomTipActivity_ViewBinding implements Unbinder {
  private CustomTipActivity target;

  @UiThread
  public CustomTipActivity_ViewBinding(CustomTipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTipActivity_ViewBinding(CustomTipActivity target, View source) {
    this.target = target;

    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEt'", EditText.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTipActivity target = this.target;
    // Unbinding can happen only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEt = null;
    target.sureBtn = null;
  }
}
