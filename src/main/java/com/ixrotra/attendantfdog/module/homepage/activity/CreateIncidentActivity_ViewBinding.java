/*
 * Looks up the six create-event views by id and assigns them to the activity's fields, then clears
 * them on unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor searches the given root.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class CreateIncidentActivity_ViewBinding implements Unbinder {
  private CreateIncidentActivity target;

  @UiThread
  public CreateIncidentActivity_ViewBinding(CreateIncidentActivity target) {
    // The decor view holds the whole window, so ids anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateIncidentActivity_ViewBinding(CreateIncidentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or its view is not the given class. The
    // quoted field name only appears in that error message.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameValue, "field 'nameTv'", TextView.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.startValue, "field 'startTv'", TextView.class);
    target.isCircleSt = Utils.findRequiredViewAsType(source, R.id.isCircleValue, "field 'isCircleSt'", Switch.class);
    target.cycleTv = Utils.findRequiredViewAsType(source, R.id.cycleValue, "field 'cycleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeValue, "field 'timeTv'", TextView.class);
    target.descEt = Utils.findRequiredViewAsType(source, R.id.descValue, "field 'descEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateIncidentActivity target = this.target;
    // Clearing target first means a repeated unbind throws, not a silent second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.startTv = null;
    target.isCircleSt = null;
    target.cycleTv = null;
    target.timeTv = null;
    target.descEt = null;
  }
}
