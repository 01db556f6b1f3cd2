/*
 * Binds LiveHomePageActivity's MaterialViewPager and floating button from a view tree, and clears
 * both in unbind. The one-argument constructor uses the activity's window decor view as that tree.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;
import com.gc.materialdesign.views.ButtonFloat;
import com.github.florent37.materialviewpager.MaterialViewPager;

public class LiveHomePageActivity_ViewBinding implements Unbinder {
  private LiveHomePageActivity target;

  @UiThread
  public LiveHomePageActivity_ViewBinding(LiveHomePageActivity target) {
    // The decor view is the window root, so any view in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveHomePageActivity_ViewBinding(LiveHomePageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.material_viewpager, "field 'mViewPager'", MaterialViewPager.class);
    target.mFloatBtn = Utils.findRequiredViewAsType(source, R.id.float_btn, "field 'mFloatBtn'", ButtonFloat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHomePageActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFloatBtn = null;
  }
}
