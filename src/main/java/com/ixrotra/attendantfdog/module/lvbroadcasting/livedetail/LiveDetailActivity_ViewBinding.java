/*
 * Looks up each view of LiveDetailActivity by id under a source view and stores it in the
 * activity's fields. It then attaches debounced click listeners that call the activity's handler
 * methods. Views that get a listener are also kept in this object's own fields so unbind can
 * detach them. unbind clears every activity field and listener and may run once per binding.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import com.pili.pldroid.player.widget.PLVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds LiveDetailActivity's views and click handlers. onConfigurationChanged binds again after
 * swapping the media controller, so every lookup runs against the current view tree.
 */
public class LiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that as its already-cleared check.
   */
  private LiveDetailActivity target;

  /**
   * Each view* field keeps a view that got a click listener, including views with no matching
   * activity field, so unbind can remove the listener later.
   */
  private View viewAwardBtn;

  private View viewSwitchBtn;

  private View viewScroll;

  private View viewPraiseBtn;

  private View viewPraiseCount;

  private View viewCleanScreen;

  private View viewMoreMenuBtn;

  private View viewClickAvatar;

  private View viewShareBtn;

  private View viewReport;

  private View viewRoot;

  private View viewBackBtn;

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    // Reused for every view that takes a listener: it is found once as a plain View, then cast for
    // the typed field.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mAspectLayout = Utils.findRequiredViewAsType(source, R.id.aspect_layout, "field 'mAspectLayout'", ViewGroup.class);
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", ViewGroup.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", PLVideoView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    // These two are found without a type check and stored as plain View.
    target.mMoreMenuArea = Utils.findRequiredView(source, R.id.more_menu_area, "field 'mMoreMenuArea'");
    target.mAwardAnimLittle = Utils.findRequiredView(source, R.id.award_anim_little, "field 'mAwardAnimLittle'");
    target.mGifImageViewBig = Utils.findRequiredViewAsType(source, R.id.gif_image_view_large, "field 'mGifImageViewBig'", GifImageView.class);
    target.mAwardImage = Utils.findRequiredViewAsType(source, R.id.award_image, "field 'mAwardImage'", ImageView.class);
    // The description names both the field and the handler, so a missing award button is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.award_btn, "field 'mAwardBtn' and method 'award'");
    target.mAwardBtn = Utils.castView(view, R.id.award_btn, "field 'mAwardBtn'", ImageButton.class);
    viewAwardBtn = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been released on the main thread. That block is shared by all such listeners, so two quick
    // taps on different buttons give only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.award();
      }
    });
    target.clearArea = Utils.findRequiredView(source, R.id.clear_area, "field 'clearArea'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn' and method 'switchScreen'");
    target.mSwitchBtn = Utils.castView(view, R.id.switch_btn, "field 'mSwitchBtn'", ImageButton.class);
    viewSwitchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // switchScreen takes no argument, so the clicked view is dropped.
        target.switchScreen();
      }
    });
    // The text and image fields below are display targets only; no listener is attached to them.
    target.watcherCountView = Utils.findRequiredViewAsType(source, R.id.watcher_count_view, "field 'watcherCountView'", TextView.class);
    target.anchorAvatarView = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_view, "field 'anchorAvatarView'", ImageView.class);
    target.anchorNameView = Utils.findRequiredViewAsType(source, R.id.anchor_name_view, "field 'anchorNameView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", ImageView.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.nick_name_view, "field 'nickNameView'", TextView.class);
    target.despView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'despView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scroll, "field 'scrollIv' and method 'scrollToBottom'");
    target.scrollIv = Utils.castView(view, R.id.btn_scroll, "field 'scrollIv'", ImageButton.class);
    viewScroll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here and for praise, clickPraise and cleanScreen, the handler receives the clicked view
        // p0.
        target.scrollToBottom(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praiseBtn, "field 'praiseBtn' and method 'praise'");
    target.praiseBtn = Utils.castView(view, R.id.praiseBtn, "field 'praiseBtn'", ImageView.class);
    viewPraiseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise(p0);
      }
    });
    // The praise count text is clickable too, and is routed to clickPraise rather than praise.
    view = Utils.findRequiredView(source, R.id.praiseCount, "field 'praiseCountTv' and method 'clickPraise'");
    target.praiseCountTv = Utils.castView(view, R.id.praiseCount, "field 'praiseCountTv'", TextView.class);
    viewPraiseCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPraise(p0);
      }
    });
    // PeriscopeLiveLayout is checked like any other type, so a different view at favorView fails
    // the binding.
    target.favorView = Utils.findRequiredViewAsType(source, R.id.favorView, "field 'favorView'", PeriscopeLiveLayout.class);
    target.tagVipView = Utils.findRequiredView(source, R.id.vip_view, "field 'tagVipView'");
    // Views from here on are bound only for their click handler and have no field in the activity,
    // so the view* field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.btn_clean_screen, "method 'cleanScreen'");
    viewCleanScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanScreen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_menu_btn, "method 'moreMenu'");
    viewMoreMenuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // moreMenu, onAvatarClick, onShareClick, report, hiddenKeyBoard and onClickBackBtn all
        // take no argument.
        target.moreMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_avatar, "method 'onAvatarClick'");
    viewClickAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'report'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    // A tap that no clickable child takes reaches the root and calls hiddenKeyBoard.
    view = Utils.findRequiredView(source, R.id.root, "method 'hiddenKeyBoard'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hiddenKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickBackBtn'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDetailActivity target = this.target;
    // A second unbind fails here, because the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be released even while the activity
    // object lives on.
    target.mAspectLayout = null;
    target.mediaController = null;
    target.mVideoView = null;
    target.mListView = null;
    target.mEditText = null;
    target.mMoreMenuArea = null;
    target.mAwardAnimLittle = null;
    target.mGifImageViewBig = null;
    target.mAwardImage = null;
    target.mAwardBtn = null;
    target.clearArea = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mSwitchBtn = null;
    target.watcherCountView = null;
    target.anchorAvatarView = null;
    target.anchorNameView = null;
    target.avatarView = null;
    target.nickNameView = null;
    target.despView = null;
    target.scrollIv = null;
    target.praiseBtn = null;
    target.praiseCountTv = null;
    target.favorView = null;
    target.tagVipView = null;

    // Each listener holds the activity through the captured target, so detaching it breaks the
    // link from the view back to the activity. The view fields are then cleared as well.
    viewAwardBtn.setOnClickListener(null);
    viewAwardBtn = null;
    viewSwitchBtn.setOnClickListener(null);
    viewSwitchBtn = null;
    viewScroll.setOnClickListener(null);
    viewScroll = null;
    viewPraiseBtn.setOnClickListener(null);
    viewPraiseBtn = null;
    viewPraiseCount.setOnClickListener(null);
    viewPraiseCount = null;
    viewCleanScreen.setOnClickListener(null);
    viewCleanScreen = null;
    viewMoreMenuBtn.setOnClickListener(null);
    viewMoreMenuBtn = null;
    viewClickAvatar.setOnClickListener(null);
    viewClickAvatar = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
