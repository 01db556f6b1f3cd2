/*
 * Connects each view field of MemberInfoActivity to the view with the matching resource id, and
 * later clears those references. The one-argument constructor searches the window's decor view,
 * while the two-argument constructor performs every lookup. unbind nulls the same twenty fields so
 * the activity no longer holds its views. A binding can be unbound once; a second unbind throws
 * because target has already been cleared.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks the binding as already cleared.
   */
  private MemberInfoActivity target;

  @UiThread
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    // Because the search starts at the decor view, any view in the activity's window can be found.
    // The content view must therefore be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberInfoActivity_ViewBinding(MemberInfoActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception if the id is absent under source or the view is
    // not of the given class. The quoted text names the field in that failure message.
    target.boyIv_1 = Utils.findRequiredViewAsType(source, R.id.boy_1, "field 'boyIv_1'", ImageView.class);
    target.girlIv_1 = Utils.findRequiredViewAsType(source, R.id.girl_1, "field 'girlIv_1'", ImageView.class);
    target.dogIv = Utils.findRequiredViewAsType(source, R.id.dog, "field 'dogIv'", ImageView.class);
    target.birthBtn = Utils.findRequiredViewAsType(source, R.id.birthDateSelect, "field 'birthBtn'", Button.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEt'", EditText.class);
    // typeArea and avatarView are bound as plain View, so no narrower type check applies to them.
    target.typeArea = Utils.findRequiredView(source, R.id.workTypeArea, "field 'typeArea'");
    target.btn_0 = Utils.findRequiredViewAsType(source, R.id.image_0, "field 'btn_0'", Button.class);
    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'btn_1'", Button.class);
    target.btn_2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'btn_2'", Button.class);
    target.btn_3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'btn_3'", Button.class);
    target.work_0 = Utils.findRequiredViewAsType(source, R.id.text_0, "field 'work_0'", TextView.class);
    target.work_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'work_1'", TextView.class);
    target.work_2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'work_2'", TextView.class);
    target.work_3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'work_3'", TextView.class);
    target.cloudIv = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'cloudIv'", ImageView.class);
    target.avatarView = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.memberAvatar, "field 'avatarIv'", ImageView.class);
    target.upIv = Utils.findRequiredViewAsType(source, R.id.upAvatar, "field 'upIv'", ImageView.class);
    target.manTv = Utils.findRequiredViewAsType(source, R.id.manText, "field 'manTv'", TextView.class);
    target.womenTv = Utils.findRequiredViewAsType(source, R.id.womenText, "field 'womenTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared. A repeated call
    // therefore reaches the null check and throws instead of clearing twice.
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here are exactly those assigned in the constructor. A new binding needs a
    // matching null assignment here.
    target.boyIv_1 = null;
    target.girlIv_1 = null;
    target.dogIv = null;
    target.birthBtn = null;
    target.nameEt = null;
    target.typeArea = null;
    target.btn_0 = null;
    target.btn_1 = null;
    target.btn_2 = null;
    target.btn_3 = null;
    target.work_0 = null;
    target.work_1 = null;
    target.work_2 = null;
    target.work_3 = null;
    target.cloudIv = null;
    target.avatarView = null;
    target.avatarIv = null;
    target.upIv = null;
    target.manTv = null;
    target.womenTv = null;
  }
}
