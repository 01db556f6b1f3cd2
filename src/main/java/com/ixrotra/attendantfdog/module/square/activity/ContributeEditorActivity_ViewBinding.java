/*
 * Binds four views of the contribute editor screen into fields of a ContributeEditorActivity, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view. The two-argument one accepts any root view, looks up each id and casts the view. unbind
 * nulls the same four fields.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

import jp.wasabeef.richeditor.RichEditor;

public class ContributeEditorActivity_ViewBinding implements Unbinder {
  private ContributeEditorActivity target;

  @UiThread
  public ContributeEditorActivity_ViewBinding(ContributeEditorActivity target) {
    // The decor view is the root of the whole window, so lookups from it reach every view in the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContributeEditorActivity_ViewBinding(ContributeEditorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout missing any of these ids fails here at binding time instead of later with a null
    // field.
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichEditor.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleEditor, "field 'titleEt'", EditText.class);
    target.publishTv = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publishTv'", TextView.class);
    target.saveIv = Utils.findRequiredViewAsType(source, R.id.save, "field 'saveIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeEditorActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richEditor = null;
    target.titleEt = null;
    target.publishTv = null;
    target.saveIv = null;
  }
}
