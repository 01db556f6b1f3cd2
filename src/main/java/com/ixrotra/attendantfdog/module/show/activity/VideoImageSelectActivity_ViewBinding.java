/*
 * Sets the preview image, the horizontal list and the cancel and done buttons of
 * VideoImageSelectActivity from views found by id, and sets them back to null on unbind. unbind
 * clears its own target reference first, so calling it twice throws.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

import it.sephiroth.android.library.widget.HListView;

public class VideoImageSelectActivity_ViewBinding implements Unbinder {
  private VideoImageSelectActivity target;

  @UiThread
  public VideoImageSelectActivity_ViewBinding(VideoImageSelectActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoImageSelectActivity_ViewBinding(VideoImageSelectActivity target, View source) {
    this.target = target;

    // Throws if an id is absent or the view is not of the requested type, naming the field in the
    // message.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageIv'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", HListView.class);
    target.cancelIv = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelIv'", ImageView.class);
    target.doneIv = Utils.findRequiredViewAsType(source, R.id.done, "field 'doneIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoImageSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding holds no activity reference, and a repeat call hits the check above.
    this.target = null;

    target.imageIv = null;
    target.listView = null;
    target.cancelIv = null;
    target.doneIv = null;
  }
}
