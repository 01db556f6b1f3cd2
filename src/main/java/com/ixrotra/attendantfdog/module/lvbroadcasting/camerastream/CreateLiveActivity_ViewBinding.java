/*
 * Binds the create-live screen's views into fields of a CreateLiveActivity and routes their clicks
 * to its handler methods, following ButterKnife's Unbinder contract. The one-argument constructor
 * looks views up from the activity window's decor view. The two-argument constructor does the
 * lookups and keeps each view that got a click listener in a private field, so that unbind can
 * detach it later. unbind may run only once: it nulls the activity's view fields, removes every
 * listener installed here, and throws if called again.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

/**
 * Holds the bound activity and one reference for each view that received a click listener. Views
 * bound only as fields, such as titleEt and radioGroup, have no entry here because there is no
 * listener to remove.
 */
public class CreateLiveActivity_ViewBinding implements Unbinder {
  private CreateLiveActivity target;

  private View locationBtnView;

  private View shareQQBtnView;

  private View shareQQZoneBtnView;

  private View shareWeiXinBtnView;

  private View sharePengYouQuanBtnView;

  private View shareFdogBtnView;

  private View liquidityBtnView;

  private View liveBtnView;

  private View selectCoverBtnView;

  private View backBtnView;

  @UiThread
  public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
    // Lookups start from the decor view, so any view in the activity's content hierarchy can be
    // found. The content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view is not an ImageView. A layout without this id therefore fails at bind
    // time instead of leaving a null field.
    target.mLiveCoverView = Utils.findRequiredViewAsType(source, R.id.live_cover_view, "field 'mLiveCoverView'", ImageView.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is then
    // cast into the activity field and also kept in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'selectCity'");
    target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", Button.class);
    locationBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier one is
    // still being dispatched, so rapid double taps reach selectCity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'mShareQQBtn' and method 'onClickShareQQBtn'");
    target.mShareQQBtn = Utils.castView(view, R.id.share_qq, "field 'mShareQQBtn'", RadioButton.class);
    shareQQBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to RadioButton for the handler's parameter. The method
        // names and indices are used only in the exception message if that cast fails.
        target.onClickShareQQBtn(Utils.<RadioButton>castParam(v, "doClick", 0, "onClickShareQQBtn", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone, "field 'mShareQQZoneBtn' and method 'onClickShareQQZoneBtn'");
    target.mShareQQZoneBtn = Utils.castView(view, R.id.share_qqzone, "field 'mShareQQZoneBtn'", RadioButton.class);
    shareQQZoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareQQZoneBtn(Utils.<RadioButton>castParam(v, "doClick", 0, "onClickShareQQZoneBtn", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin, "field 'mShareWeiXinBtn' and method 'onClickShareWeiXinBtn'");
    target.mShareWeiXinBtn = Utils.castView(view, R.id.share_weixin, "field 'mShareWeiXinBtn'", RadioButton.class);
    shareWeiXinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareWeiXinBtn(Utils.<RadioButton>castParam(v, "doClick", 0, "onClickShareWeiXinBtn", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pengyouquan, "field 'mSharePengYouQuanBtn' and method 'onClickSharePengYouQuanBtn'");
    target.mSharePengYouQuanBtn = Utils.castView(view, R.id.share_pengyouquan, "field 'mSharePengYouQuanBtn'", RadioButton.class);
    sharePengYouQuanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSharePengYouQuanBtn(Utils.<RadioButton>castParam(v, "doClick", 0, "onClickSharePengYouQuanBtn", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.share_fdog, "field 'mShareFdog' and method 'onClickShareFdog'");
    target.mShareFdog = Utils.castView(view, R.id.share_fdog, "field 'mShareFdog'", RadioButton.class);
    shareFdogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareFdog(Utils.<RadioButton>castParam(v, "doClick", 0, "onClickShareFdog", 0));
      }
    });
    // titleEt and radioGroup get no listener, so the activity must read their text and checked
    // state itself.
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleEt, "field 'titleEt'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.shareArea, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.select_liquidity_btn, "field 'liquidityBtn' and method 'onClickSelectLiquidityBtn'");
    target.liquidityBtn = Utils.castView(view, R.id.select_liquidity_btn, "field 'liquidityBtn'", Button.class);
    liquidityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectLiquidityBtn();
      }
    });
    // live_btn, select_cover_btn and backBtn get only click handlers and no activity field. After
    // binding, the views are reachable only through the private fields used by unbind.
    view = Utils.findRequiredView(source, R.id.live_btn, "method 'gotoLive'");
    liveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_cover_btn, "method 'onClickSelectCoverBtn'");
    selectCoverBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectCoverBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'back'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateLiveActivity target = this.target;
    // Clearing target first makes a second unbind fail fast with this exception instead of
    // repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveCoverView = null;
    target.locationBtn = null;
    target.mShareQQBtn = null;
    target.mShareQQZoneBtn = null;
    target.mShareWeiXinBtn = null;
    target.mSharePengYouQuanBtn = null;
    target.mShareFdog = null;
    target.titleEt = null;
    target.radioGroup = null;
    target.liquidityBtn = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable. If the lines above run without error, none of these fields can be null,
    // because the constructor assigns all ten.
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    shareQQBtnView.setOnClickListener(null);
    shareQQBtnView = null;
    shareQQZoneBtnView.setOnClickListener(null);
    shareQQZoneBtnView = null;
    shareWeiXinBtnView.setOnClickListener(null);
    shareWeiXinBtnView = null;
    sharePengYouQuanBtnView.setOnClickListener(null);
    sharePengYouQuanBtnView = null;
    shareFdogBtnView.setOnClickListener(null);
    shareFdogBtnView = null;
    liquidityBtnView.setOnClickListener(null);
    liquidityBtnView = null;
    liveBtnView.setOnClickListener(null);
    liveBtnView = null;
    selectCoverBtnView.setOnClickListener(null);
    selectCoverBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
