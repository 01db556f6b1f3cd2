/*
 * Sets the seven view fields of VideoEditorActivity from views found by id, and sets them back to
 * null on unbind. The constructor searches under a source view and casts each match to the field's
 * type. unbind drops the activity reference before the fields, so a second call fails instead of
 * clearing twice.
 */
package com.ixrotra.attendantfdog.module.show.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.widget.view.WordWrapView;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  private VideoEditorActivity target;

  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    // The window's decor view is the search root, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.thumbnailIv = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnailIv'", ImageView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.editText, "field 'contentEt'", EditText.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.sizeNum, "field 'sizeTv'", TextView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridLayout'", WordWrapView.class);
    target.QQBtn = Utils.findRequiredViewAsType(source, R.id.shareQQ, "field 'QQBtn'", ImageButton.class);
    target.WXBtn = Utils.findRequiredViewAsType(source, R.id.shareWeixin, "field 'WXBtn'", ImageButton.class);
    target.PYQBtn = Utils.findRequiredViewAsType(source, R.id.sharePengyouquan, "field 'PYQBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above.
    this.target = null;

    target.thumbnailIv = null;
    target.contentEt = null;
    target.sizeTv = null;
    target.gridLayout = null;
    target.QQBtn = null;
    target.WXBtn = null;
    target.PYQBtn = null;
  }
}
