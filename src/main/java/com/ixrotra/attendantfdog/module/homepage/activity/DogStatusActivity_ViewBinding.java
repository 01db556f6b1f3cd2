/*
 * Assigns the status screen's recycler view and empty-state text from views found by id, and nulls
 * both fields on unbind. The one-argument constructor searches the window's decor view. Either
 * lookup throws if its id is missing or its view has the wrong type.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class DogStatusActivity_ViewBinding implements Unbinder {
  private DogStatusActivity target;

  @UiThread
  public DogStatusActivity_ViewBinding(DogStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DogStatusActivity_ViewBinding(DogStatusActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.nothingTv = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DogStatusActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nothingTv = null;
  }
}
