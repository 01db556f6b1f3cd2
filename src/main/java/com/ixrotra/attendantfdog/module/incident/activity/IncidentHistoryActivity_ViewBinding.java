/*
 * Fills IncidentHistoryActivity's webView and progressBar fields with views looked up by id, and
 * sets them back to null on unbind.
 */
package com.ixrotra.attendantfdog.module.incident.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class IncidentHistoryActivity_ViewBinding implements Unbinder {
  private IncidentHistoryActivity target;

  @UiThread
  public IncidentHistoryActivity_ViewBinding(IncidentHistoryActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncidentHistoryActivity_ViewBinding(IncidentHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncidentHistoryActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
