/*
 * Connects VideoDetailActivity's nine view fields, among them the zoomable list, the comment box,
 * the emoticon controls and pager, the back button and the no-video label, to views under a root.
 * When no root is given, the activity window's decor view is used. Lookups are required, so a
 * layout that lacks any of these ids fails while the binding is built. unbind nulls the same nine
 * fields and drops the activity; calling it twice throws.
 */
package com.ixrotra.attendantfdog.module.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ecloud.pulltozoomview.demo.PinneZoomRecyclerViewEx;
import com.ixrotra.attendantfdog.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", PinneZoomRecyclerViewEx.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'editText'", EditText.class);
    // faceView is looked up without a type, so it stays a plain View and any widget with this id
    // fits.
    target.faceView = Utils.findRequiredView(source, R.id.ll_face_container, "field 'faceView'");
    target.iv_emoticons_normal = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_normal, "field 'iv_emoticons_normal'", ImageButton.class);
    target.iv_emoticons_checked = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_checked, "field 'iv_emoticons_checked'", ImageButton.class);
    // The vPager id fills the expressionViewpager field; several field names differ from their
    // ids, so go by the id argument when matching layout and code.
    target.expressionViewpager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'expressionViewpager'", ViewPager.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back, "field 'backBtn'", Button.class);
    target.noVideoTv = Utils.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat call fails at the check above instead of
    // touching the activity again.
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.editText = null;
    target.faceView = null;
    target.iv_emoticons_normal = null;
    target.iv_emoticons_checked = null;
    target.expressionViewpager = null;
    target.backBtn = null;
    target.noVideoTv = null;
  }
}
