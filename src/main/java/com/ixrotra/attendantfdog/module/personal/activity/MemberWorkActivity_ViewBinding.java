/*
 * Fills MemberWorkActivity's eleven view fields from a view hierarchy and clears them on unbind:
 * four job buttons, four labels, the cloud image and the two character images. The one-argument
 * constructor uses the activity window's decor view as the source. findRequiredViewAsType throws
 * if an id is missing or has an unexpected type, so the layout must contain all eleven ids.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class MemberWorkActivity_ViewBinding implements Unbinder {
  private MemberWorkActivity target;

  @UiThread
  public MemberWorkActivity_ViewBinding(MemberWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberWorkActivity_ViewBinding(MemberWorkActivity target, View source) {
    this.target = target;

    // Field names don't match the ids: button fields use the image_N ids and label fields the
    // text_N ids, with the same N for the same job.
    target.btn_0 = Utils.findRequiredViewAsType(source, R.id.image_0, "field 'btn_0'", Button.class);
    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'btn_1'", Button.class);
    target.btn_2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'btn_2'", Button.class);
    target.btn_3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'btn_3'", Button.class);
    target.work_0 = Utils.findRequiredViewAsType(source, R.id.text_0, "field 'work_0'", TextView.class);
    target.work_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'work_1'", TextView.class);
    target.work_2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'work_2'", TextView.class);
    target.work_3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'work_3'", TextView.class);
    target.cloudIv = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'cloudIv'", ImageView.class);
    target.boyIv_1 = Utils.findRequiredViewAsType(source, R.id.boy_1, "field 'boyIv_1'", ImageView.class);
    target.girlIv_1 = Utils.findRequiredViewAsType(source, R.id.girl_1, "field 'girlIv_1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberWorkActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null, so the activity no longer holds references to the
    // views.
    target.btn_0 = null;
    target.btn_1 = null;
    target.btn_2 = null;
    target.btn_3 = null;
    target.work_0 = null;
    target.work_1 = null;
    target.work_2 = null;
    target.work_3 = null;
    target.cloudIv = null;
    target.boyIv_1 = null;
    target.girlIv_1 = null;
  }
}
