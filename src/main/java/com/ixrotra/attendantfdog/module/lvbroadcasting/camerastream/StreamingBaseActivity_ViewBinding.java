/*
 * Binds the streaming screen's controls, chat list, input box, gift animation views, profile and
 * anchor views, and counters into StreamingBaseActivity fields. Click handlers go only on the
 * anchor avatar and the close button. The constructor throws IllegalStateException if a required
 * id is missing or has the wrong type. unbind nulls every field set here, detaches both listeners,
 * and may run only once.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.lvbroadcasting.ui.PeriscopeLiveLayout;

import pl.droidsonroids.gif.GifImageView;

/**
 * Only two private view fields are needed, because only two views receive click listeners that
 * unbind must later remove.
 */
public class StreamingBaseActivity_ViewBinding implements Unbinder {
  private StreamingBaseActivity target;

  private View anchorAvatarBtnView;

  private View closeBtnView;

  @UiThread
  public StreamingBaseActivity_ViewBinding(StreamingBaseActivity target) {
    // Views are looked up from the window's decor view, so the activity's content must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StreamingBaseActivity_ViewBinding(final StreamingBaseActivity target, View source) {
    this.target = target;

    View view;
    target.mMuteButton = Utils.findRequiredViewAsType(source, R.id.mute_btn, "field 'mMuteButton'", ImageButton.class);
    target.mShutterButton = Utils.findRequiredViewAsType(source, R.id.toggleRecording_button, "field 'mShutterButton'", ImageButton.class);
    target.mCameraSwitchBtn = Utils.findRequiredViewAsType(source, R.id.camera_switch_btn, "field 'mCameraSwitchBtn'", ImageButton.class);
    target.mTorchBtn = Utils.findRequiredViewAsType(source, R.id.torch_btn, "field 'mTorchBtn'", ImageButton.class);
    target.mCaptureFrameBtn = Utils.findRequiredViewAsType(source, R.id.capture_btn, "field 'mCaptureFrameBtn'", ImageButton.class);
    target.beautyBtn = Utils.findRequiredViewAsType(source, R.id.beauty_btn, "field 'beautyBtn'", ImageButton.class);
    // mContentView, mControlsView and mAwardAnimLittle are bound as plain View with no type check,
    // so any widget with these ids is accepted.
    target.mContentView = Utils.findRequiredView(source, R.id.fullscreen_content, "field 'mContentView'");
    target.mControlsView = Utils.findRequiredView(source, R.id.fullscreen_content_controls, "field 'mControlsView'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    target.mGifImageViewBig = Utils.findRequiredViewAsType(source, R.id.gif_image_view_large, "field 'mGifImageViewBig'", GifImageView.class);
    target.mAwardAnimLittle = Utils.findRequiredView(source, R.id.award_anim_little, "field 'mAwardAnimLittle'");
    target.mAwardImage = Utils.findRequiredViewAsType(source, R.id.award_image, "field 'mAwardImage'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.nick_name_view, "field 'nickNameView'", TextView.class);
    target.despView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'despView'", TextView.class);
    // anchor_avatar_view is both a field and a click target. The same object is kept in
    // anchorAvatarBtnView so unbind can still detach its listener after the activity field has
    // been nulled.
    view = Utils.findRequiredView(source, R.id.anchor_avatar_view, "field 'anchorAvatarView' and method 'onAvatarClick'");
    target.anchorAvatarView = Utils.castView(view, R.id.anchor_avatar_view, "field 'anchorAvatarView'", ImageView.class);
    anchorAvatarBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so onAvatarClick is not run twice by a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick();
      }
    });
    target.anchorNameView = Utils.findRequiredViewAsType(source, R.id.anchor_name_view, "field 'anchorNameView'", TextView.class);
    target.watcherCountView = Utils.findRequiredViewAsType(source, R.id.watcher_count_view, "field 'watcherCountView'", TextView.class);
    // favorView must be a PeriscopeLiveLayout. A different view type under this id fails the cast
    // with an exception naming favorView.
    target.favorView = Utils.findRequiredViewAsType(source, R.id.favorView, "field 'favorView'", PeriscopeLiveLayout.class);
    target.praiseCountTv = Utils.findRequiredViewAsType(source, R.id.praiseCount, "field 'praiseCountTv'", TextView.class);
    target.scrollIv = Utils.findRequiredViewAsType(source, R.id.btn_scroll, "field 'scrollIv'", ImageView.class);
    // close_btn gets a handler but no activity field, so the activity can react to it but cannot
    // reach the view through a field.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamingBaseActivity target = this.target;
    // Clearing target before the teardown makes any second unbind throw here rather than run
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity keeps no references into the view hierarchy through these fields.
    target.mMuteButton = null;
    target.mShutterButton = null;
    target.mCameraSwitchBtn = null;
    target.mTorchBtn = null;
    target.mCaptureFrameBtn = null;
    target.beautyBtn = null;
    target.mContentView = null;
    target.mControlsView = null;
    target.mListView = null;
    target.mEditText = null;
    target.mGifImageViewBig = null;
    target.mAwardAnimLittle = null;
    target.mAwardImage = null;
    target.avatarView = null;
    target.nickNameView = null;
    target.despView = null;
    target.anchorAvatarView = null;
    target.anchorNameView = null;
    target.watcherCountView = null;
    target.favorView = null;
    target.praiseCountTv = null;
    target.scrollIv = null;

    // Both listeners capture target, so removing them stops the views from holding the activity.
    anchorAvatarBtnView.setOnClickListener(null);
    anchorAvatarBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
