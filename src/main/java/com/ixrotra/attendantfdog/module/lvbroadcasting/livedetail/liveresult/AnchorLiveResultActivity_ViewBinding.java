/*
 * Connects AnchorLiveResultActivity's layout to its fields and click methods. The one-argument
 * constructor uses the window's decor view as the lookup root. The two-argument constructor finds
 * each required view, stores it in the activity's field or in a private reference, and attaches a
 * debouncing listener that calls the matching method. unbind clears the fields, detaches every
 * listener and may run only once.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class AnchorLiveResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private AnchorLiveResultActivity target;
  private View viewSave;
  private View viewDone;
  private View viewShareFdog;
  private View viewShareQq;
  private View viewShareQqZone;
  private View viewShareWeixin;
  private View viewSharePengYouQuan;

  @UiThread
  public AnchorLiveResultActivity_ViewBinding(AnchorLiveResultActivity target) {
    // The decor view holds the whole window, so every id set by setContentView can be found from
    // it; binding must therefore follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnchorLiveResultActivity_ViewBinding(AnchorLiveResultActivity target, View source) {
    this.target = target;

    target.audienceNumTv = Utils.findRequiredViewAsType(source, R.id.audienceNum, "field 'audienceNumTv'", TextView.class);
    target.coinsNumTv = Utils.findRequiredViewAsType(source, R.id.coinsNum, "field 'coinsNumTv'", TextView.class);
    target.praiseNumTv = Utils.findRequiredViewAsType(source, R.id.praiseNum, "field 'praiseNumTv'", TextView.class);
    View view;
    // saveBtn is both a field and a click target, so one lookup serves the cast and the listener.
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'liveSave'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    viewSave = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts to the main thread
    // has run, so a fast double tap on Save sends one request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveSave();
      }
    });
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsTv'", TextView.class);
    // The done and share views need only click handlers, so no field is assigned. Their references
    // are kept only so unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.doneBtn, "method 'liveDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_fdog, "method 'onClickShareFdog'");
    viewShareFdog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareFdog();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onClickShareQQ'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone, "method 'onClickShareQQZone'");
    viewShareQqZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareQQZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onClickShareWeixin'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pengyouquan, "method 'onClickSharePengYouQuan'");
    viewSharePengYouQuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSharePengYouQuan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorLiveResultActivity target = this.target;
    // Calling unbind twice throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audienceNumTv = null;
    target.coinsNumTv = null;
    target.praiseNumTv = null;
    target.saveBtn = null;
    target.tipsTv = null;

    // Removing the listeners drops the hold that the anonymous listener classes keep on the
    // activity through the captured target.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewShareFdog.setOnClickListener(null);
    viewShareFdog = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareQqZone.setOnClickListener(null);
    viewShareQqZone = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewSharePengYouQuan.setOnClickListener(null);
    viewSharePengYouQuan = null;
  }
}
