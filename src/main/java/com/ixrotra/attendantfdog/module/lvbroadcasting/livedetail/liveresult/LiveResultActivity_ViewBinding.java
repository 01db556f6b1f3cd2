/*
 * Wires LiveResultActivity to its layout in ButterKnife style. The constructor finds the watcher
 * count TextView and seven buttons in a root view, keeps the buttons, and attaches each to its
 * @OnClick method through DebouncingOnClickListener. unbind clears the field and every listener
 * and drops the references. The lookups use findRequiredView, which throws if an id is absent, so
 * construction must follow setContentView.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class LiveResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind is detected.
   */
  private LiveResultActivity target;

  private View shareFdogBtn;

  private View shareQqBtn;

  private View shareQqZoneBtn;

  private View shareWeixinBtn;

  private View sharePengYouQuanBtn;

  private View backBtn;

  private View addFriendBtn;

  /**
   * Uses the window's decor view as root, so ids are searched across the whole activity view tree.
   */
  @UiThread
  public LiveResultActivity_ViewBinding(LiveResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveResultActivity_ViewBinding(final LiveResultActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the exception thrown when the view is missing or
    // is not a TextView.
    target.watcherNumTv = Utils.findRequiredViewAsType(source, R.id.wantcher_count_view, "field 'watcherNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_fdog_btn, "method 'onClickShareFdog'");
    shareFdogBtn = view;
    // DebouncingOnClickListener ignores further clicks until its flag is reset on the main thread
    // after the first one. A fast double tap therefore calls onClickShareFdog, and likewise each
    // handler below, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareFdog();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_btn, "method 'onClickShareQQ'");
    shareQqBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone_btn, "method 'onClickShareQQZone'");
    shareQqZoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareQQZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin_btn, "method 'onClickShareWeixin'");
    shareWeixinBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pengyouquan_btn, "method 'onClickSharePengYouQuan'");
    sharePengYouQuanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSharePengYouQuan();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickBackBtn'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
    // addFriend may launch ReasonActivity for a result, so debouncing also keeps one tap from
    // opening it twice.
    view = Utils.findRequiredView(source, R.id.add_friend_btn, "method 'addFriend'");
    addFriendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFriend();
      }
    });
  }

  /**
   * Callable once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's field so the released binding no longer points to the view.
    target.watcherNumTv = null;

    // Each button loses its listener before its reference is dropped, so the anonymous listeners
    // stop holding the activity.
    shareFdogBtn.setOnClickListener(null);
    shareFdogBtn = null;
    shareQqBtn.setOnClickListener(null);
    shareQqBtn = null;
    shareQqZoneBtn.setOnClickListener(null);
    shareQqZoneBtn = null;
    shareWeixinBtn.setOnClickListener(null);
    shareWeixinBtn = null;
    sharePengYouQuanBtn.setOnClickListener(null);
    sharePengYouQuanBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
    addFriendBtn.setOnClickListener(null);
    addFriendBtn = null;
  }
}
