/*
 * Drives the app's home screen: a header with the dog's avatar, age line, message and check-in
 * entries, and a three-tab pager whose child fragments are built by the pager adapter. When the
 * session has no current dog, a placeholder inflated from a ViewStub replaces the tabs; otherwise
 * the tabs show, and editor screens launched for a result reload the matching tab and ask the
 * presenter to refresh. onScrollOffset collapses or restores the header with one AnimatorSet,
 * coordinating through headerShrunk, animating and savedViewPagerHeight. showActionButtons and
 * hideActionButtons slide two floating areas and a dimmed background in and out, tracked by
 * expanded.
 */
package com.ixrotra.attendantfdog.module.homepage.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortaza.wick.tools.ScreenUtils;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.view.MyPopupWindow;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.doginfo.PerfectDogInfoActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.AdoptForAlertDetail;
import com.ixrotra.attendantfdog.module.homepage.activity.FdogMessageActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.FillInfoActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.IncidentDetailActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.MemorialEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.NewMessageActivity;
import com.ixrotra.attendantfdog.module.homepage.activity.RecordEditorActivity;
import com.ixrotra.attendantfdog.module.homepage.adapter.HomePageNewAdapter;
import com.ixrotra.attendantfdog.module.homepage.bean.MIncident;
import com.ixrotra.attendantfdog.module.homepage.presenter.HomePagePresenter;
import com.ixrotra.attendantfdog.module.integration.activity.YouzanGoodAcitivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyPersonalActivity;
import com.ixrotra.attendantfdog.module.personal.view.PersonalActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.UserUtils;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.view.TtPopWindow;
import com.ixrotra.attendantfdog.utils.DensityUtil;
import com.ixrotra.attendantfdog.widget.viewpager.DemonViewpager;
import com.nineoldandroids.animation.ValueAnimator;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as click listener for header and placeholder views, as the adapter's item event listener,
 * and as the presenter's view, so presenter callbacks land on the methods below.
 */
public class HomePageNewFragment extends BaseToolBarFragment implements View.OnClickListener, HomePageNewAdapter.EventListener, IHomePageFragment {

    /**
     * Positions must match the order used by getFragmentForPage and tabTitles; the page-change
     * listener and setCurrentItem calls rely on them.
     */
    public static final int TAB_RECOMMEND_INDEX = 0;
    public static final int TAB_RECORD_INDEX = 1;
    public static final int TAB_MEMORIAL_INDEX = 2;

    /**
     * Codes passed to startActivityForResult and matched in onActivityResult; onItemClicked uses
     * its own codes 0, 1 and 2, which fall outside this switch.
     */
    public static final int REQUEST_RECORD_EDITOR = 3;
    public static final int REQUEST_MEMORIAL_EDITOR = 4;
    public static final int REQUEST_REFRESH_RECOMMEND = 5;
    public static final int REQUEST_REFRESH_RECORD = 6;

    private TextView ageText;
    private ImageView refreshFailImage;
    private FixedIndicatorView tabIndicator;
    private HomeRecommendFragment recommendFragment;
    private DogRecordFragment recordFragment;
    private DogMemorialFragment memorialFragment;
    /**
     * Assigned only when the no-dog placeholder is first inflated; startNoDogAnimation reads its
     * drawable.
     */
    ImageView addDogButton;
    private DemonViewpager viewPager;
    private ScrollView scrollView;
    private TextView signButton;
    private TextView personButton;
    private ImageView noDogImage;
    private ImageView loadingImage;
    private ImageView addRecordButton;
    private ImageView addMemorialButton;
    private View noDogView;
    private View head;
    private View footer;
    private ImageView animBtn;
    private HomePagePresenter presenter;
    /**
     * Both menu item fields are set only when the menu is inflated, which happens only without a
     * current dog.
     */
    private MenuItem msgMenuItem;
    private MenuItem personMenuItem;

    /**
     * Its length sets both the page count and the pager's offscreen limit, so adding a title adds
     * a page.
     */
    private String[] tabTitles = new String[]{"管家推荐", "成长记录", "纪念日"};
    private View personArea;
    private View titleArea;
    private TextView titleText;
    private ImageView checkinImage;
    private View msgArea;
    private ImageView unreadAlertImage;
    private View newFriendArea;

    private View askArea;
    private View answerArea;
    private ImageView avatarImage;
    /**
     * True while the ask and answer areas are shown; showActionButtons sets it, and
     * hideActionButtons clears it before its animation starts.
     */
    private boolean expanded = false;
    /**
     * Set to true only when the collapse animation ends, and cleared at the start of the restore
     * animation.
     */
    private boolean headerShrunk = false;
    private View dividerView;
    private View perArea;
    /**
     * Blocks onScrollOffset from starting a new header animation while one is running; cleared in
     * each animation's end listener.
     */
    private boolean animating = false;
    private ImageView halfBgImage;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.gotoPerson) {
            Intent intent = new Intent(getActivityContext(), MyPersonalActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.gotoMsg) {
            Intent intent = new Intent(getActivityContext(), FdogMessageActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated only when there is no current dog id, so with a dog no items are
        // added and both menu item fields stay null.
        if (StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            inflater.inflate(R.menu.menu_goto_personal, menu);
            personMenuItem = menu.findItem(R.id.gotoPerson);
            msgMenuItem = menu.findItem(R.id.gotoMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RECORD_EDITOR:
                    // Indicator and pager are moved together because swiping is disabled and they
                    // do not drive each other here.
                    recordFragment.reload();
                    tabIndicator.setCurrentItem(TAB_RECORD_INDEX);
                    viewPager.setCurrentItem(TAB_RECORD_INDEX);
                    // Passing 0 makes the hide animation take no time, so the floating areas go
                    // away at once before the tab is shown.
                    if (expanded) {
                        hideActionButtons(0);
                        expanded = false;
                    }
                    break;
                case REQUEST_MEMORIAL_EDITOR:
                    // The memorial page may not have been created yet; in both branches the
                    // memorial tab is selected, and it is reloaded only when it exists.
                    if (memorialFragment != null) {
                        memorialFragment.reload();
                        tabIndicator.setCurrentItem(TAB_MEMORIAL_INDEX);
                        viewPager.setCurrentItem(TAB_MEMORIAL_INDEX);
                        if (expanded) {
                            hideActionButtons(0);
                            expanded = false;
                        }
                    } else {
                        tabIndicator.setCurrentItem(TAB_MEMORIAL_INDEX);
                        viewPager.setCurrentItem(TAB_MEMORIAL_INDEX);
                        if (expanded) {
                            hideActionButtons(0);
                            expanded = false;
                        }
                    }
                    break;
                case REQUEST_REFRESH_RECOMMEND:
                    refreshTab(TAB_RECOMMEND_INDEX);
                    break;
                case REQUEST_REFRESH_RECORD:
                    refreshTab(TAB_RECORD_INDEX);
                    break;
            }
            // Also runs for OK results with codes the switch does not match, such as 0, 1 or 2
            // from onItemClicked.
            presenter.refreshData();
        } else if (resultCode != Activity.RESULT_OK) {
            // On cancel or failure only REQUEST_REFRESH_RECOMMEND has an effect: both lists of the
            // recommend fragment are reloaded.
            if (requestCode == REQUEST_REFRESH_RECOMMEND) {
                refreshTab(TAB_RECOMMEND_INDEX);
                refreshTab(TAB_RECORD_INDEX);
            }
        }
    }

    private float getScreenWidth() {
        // Width in pixels from the activity's display metrics.
        return DensityUtil.getDisplayMetrics(getActivity()).widthPixels;
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    public void onResume2() {
    }

    @Override
    protected void initFragmentManagers() {
        // Turns on option menu callbacks and builds the presenter with this fragment as its view,
        // before initData binds any view.
        super.initFragmentManagers();
        setHasOptionsMenu(true);
        presenter = new HomePagePresenter(getActivityContext(), this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The layout must be set before any findContentView call below.
        setContentLayout(R.layout.fragment_homepage_new);
        initToolbar(false);
        // The toolbar is hidden because the header views in the layout take its place.
        activity.getSupportActionBar().hide();
        personArea = findContentView(R.id.personArea);
        perArea = findContentView(R.id.perArea);
        titleArea = findContentView(R.id.titleView);
        titleText = findContentView(R.id.title);
        tabIndicator = findContentView(R.id.viewPagerIndicator);
        viewPager = findContentView(R.id.viewPager);
        // With the limit equal to the page count, every page stays alive once created, so the
        // three child fragment fields keep pointing at live fragments.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // Pages change only through the indicator or setCurrentItem, never by swiping.
        viewPager.setCanScroll(false);
        // The selection bar under the tabs uses the theme color at height 4.
        tabIndicator.setScrollBar(new ColorBar(getActivityContext(), getResources().getColor(R.color.common_theme), 4));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            @TargetApi(16)
            public void onIndicatorPageChange(int previosPosition, int currentItemPosition) {
                currentPage = currentItemPosition;
                if(previosPosition == -1){
                    return;
                }
                tabViews.get(previosPosition).setTextColor(activity.getResources().getColor(R.color.write_grey_rank_7));
                tabViews.get(currentItemPosition).setTextColor(activity.getResources().getColor(R.color.black));

                // Only the record and memorial tabs show their add buttons; restore the header when the new tab is at its top
                if(currentItemPosition == 0){
                    addMemorialButton.setVisibility(View.GONE);
                    addRecordButton.setVisibility(View.GONE);
                    // onScrollOffset(0, 0) restores the header only when it is shrunk and no
                    // animation is running; checking the page's scroll fraction keeps the header
                    // collapsed if the new tab is scrolled down.
                    if(headerShrunk && recommendFragment.getScrollFraction() == 0){
                        onScrollOffset(0,0);
                    }
                }else if(currentItemPosition == 1){
                    addMemorialButton.setVisibility(View.GONE);
                    addRecordButton.setVisibility(View.VISIBLE);
                    if(headerShrunk &&  recordFragment.getScrollFraction() == 0){
                        onScrollOffset(0,0);
                    }
                } else {
                    addMemorialButton.setVisibility(View.VISIBLE);
                    addRecordButton.setVisibility(View.GONE);
                    if(headerShrunk && memorialFragment.getScrollFraction() == 0){
                        onScrollOffset(0,0);
                    }
                }
            }
        });

        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(childFragmentManager) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tab);
                textView.setText(tabTitles[position]);
                textView.setTextSize(14);
                tabViews.add(textView);
                // Position 0 starts black as the selected tab; the other tabs start grey.
                if (position == 0) {
                    textView.setTextColor(activity.getResources().getColor(R.color.black));
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.write_grey_rank_7));
                }
                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                switch (position) {
                    case TAB_RECOMMEND_INDEX:
                        recommendFragment = new HomeRecommendFragment(HomePageNewFragment.this);
                        return recommendFragment;
                    case TAB_RECORD_INDEX:
                        recordFragment = new DogRecordFragment(HomePageNewFragment.this);
                        return recordFragment;
                    case TAB_MEMORIAL_INDEX:
                        memorialFragment = new DogMemorialFragment(HomePageNewFragment.this);
                        return memorialFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                // The count comes from tabTitles, so the tabs and the titles cannot differ in
                // number.
                return tabTitles.length;
            }
        });

        refreshFailImage = findContentView(R.id.refreshFail);
        signButton = findContentView(R.id.sign);
        signButton.setOnClickListener(this);
        personButton = findContentView(R.id.person);
        personButton.setOnClickListener(this);
        msgArea = findContentView(R.id.msgArea);
        msgArea.setOnClickListener(this);
        newFriendArea = findContentView(R.id.new_friend);
        unreadAlertImage = findContentView(R.id.unread_msg_alert);
        checkinImage = findContentView(R.id.count_image);
        checkinImage.setOnClickListener(this);
        avatarImage = findContentView(R.id.avatarImage);
        avatarImage.setOnClickListener(this);
        ageText = findContentView(R.id.ageText);
        askArea = findContentView(R.id.askView);
        askArea.setOnClickListener(this);
        answerArea = findContentView(R.id.answerView);
        answerArea.setOnClickListener(this);
        addRecordButton = findContentView(R.id.addRecordBtn);
        addRecordButton.setOnClickListener(this);
        addMemorialButton = findContentView(R.id.addMemorialBtn);
        addMemorialButton.setOnClickListener(this);
        halfBgImage = findContentView(R.id.half_bg);
        halfBgImage.setOnClickListener(this);
        // Builds the tab views and pages once the adapter and listener are attached.
        indicatorViewPager.notifyDataSetChanged();
        // Runs last because it uses personArea, viewPager and tabIndicator, which are bound above.
        updateNoDogView();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The unread badge shows when any of the four session message flags is set or the
        // new-friend count is above zero; otherwise it is GONE and takes no space.
        super.onViewCreated(view, savedInstanceState);
        Session session = Session.getInstance();
        if (session.isMsgPraise() || session.isMsgComment() || session.isMsgWangxun() || session.isMsgFdog() || getNewFriendCount() > 0) {
            unreadAlertImage.setVisibility(View.VISIBLE);
        } else {
            unreadAlertImage.setVisibility(View.GONE);
        }
        // With a dog, the age line joins the session display name with the current dog's birth
        // text; without one, it shows the fixed placeholder text.
        if (!StringUtils.isEmptyString(session.getCurDogId())) {
            ageText.setText(session.getDisplayName() + session.getLoginModel().getCurDog().getBirthDesc());
        } else {
            ageText.setText("暂时没有狗");
        }
        // Loads the avatar for the session's member id and current dog avatar into the header
        // image.
        UserUtils.setUserAvatar(getActivityContext(), session.getMemberId2(), session.getCurDogAvatar(), avatarImage);

    }

    public int getNewFriendCount() {
        // Reads the entry stored under the new-friends key in the app's user map; a missing entry
        // counts as 0.
        return AttendantFDogApp.getInstance().getUsers().get("item_new_friends") != null ? AttendantFDogApp.getInstance().getUsers().get("item_new_friends").getCount() : 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addMemorialBtn:
                Intent intent = new Intent(activity, MemorialEditorActivity.class);
                // The editor receives systemId 0, and the result comes back as
                // REQUEST_MEMORIAL_EDITOR, which reloads the memorial tab.
                intent.putExtra("systemId", 0);
                startActivityForResult(intent, REQUEST_MEMORIAL_EDITOR);
                break;
            case R.id.addRecordBtn:
                startActivityForResult(new Intent(activity, RecordEditorActivity.class), REQUEST_RECORD_EDITOR);
                break;
            case R.id.animBtn:
                // A tap while the areas are expanded is ignored; collapsing goes through the
                // dimmed background instead.
                if (!expanded) {
                    showActionButtons();
                } else {
                    return;
                }
                break;
            case R.id.half_bg:
                // A base of 100 ms gives the hide animations 200 ms for the ask area and 300 ms
                // for the answer area and the fade.
                hideActionButtons(100);
                break;
            case R.id.answerView:
                Intent intent223 = new Intent(activity, VideoDetailActivity.class);
                intent223.putExtra("videoId", "123");
                startActivity(intent223);

                break;
            case R.id.addDogBtn:
            // Both placeholder buttons open the same dog info screen.
            case R.id.clickMeBtn:
                Intent intent3 = new Intent(activity, PerfectDogInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.avatarImage:
                Intent sIntent = new Intent(getActivityContext(), PersonalActivity.class);
                // Visitor and owner are the same member id, so the personal screen opens as the
                // user's own page.
                sIntent.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                sIntent.putExtra("ownerMemberId", Session.getInstance().getMemberId2());
                getActivityContext().startActivity(sIntent);
                break;
            case R.id.msgArea:
                Intent sintent = new Intent(getActivityContext(), NewMessageActivity.class);
                getActivityContext().startActivity(sintent);
                break;
            case R.id.count_image:
                // The check-in image and the sign button open the same in-app web page with the
                // same url extra.
                Intent intent5 = new Intent(getActivityContext(), YouzanGoodAcitivity.class);
                intent5.putExtra("url", "https://wap.koudaitong.com/v2/apps/checkin?alias=CHECKIN_ALIAS");
                getActivityContext().startActivity(intent5);
                break;
            case R.id.person:
                Intent iper = new Intent(getActivityContext(), PersonalActivity.class);
                iper.putExtra("visiterMemberId", Session.getInstance().getMemberId2());
                iper.putExtra("ownerMemberId", Session.getInstance().getMemberId2());
                getActivityContext().startActivity(iper);
                break;
            case R.id.sign:
                Intent igoods = new Intent(getActivityContext(), YouzanGoodAcitivity.class);
                igoods.putExtra("url", "https://wap.koudaitong.com/v2/apps/checkin?alias=CHECKIN_ALIAS");
                getActivityContext().startActivity(igoods);
                break;
            default:
                break;
        }
    }

    /**
     * The areas are made visible before animating so the slide can be seen. The ask area rises 120
     * dp over 200 ms and the answer area 180 dp over 300 ms, while the background fades in over
     * 300 ms; all start together with no delay.
     */
    public void showActionButtons() {
        expanded = true;
        askArea.setVisibility(View.VISIBLE);
        answerArea.setVisibility(View.VISIBLE);
        halfBgImage.setVisibility(View.VISIBLE);

        int midX = ScreenUtils.getScreenW() / 2;
        int midY = ScreenUtils.dp2px(60) / 2;

        AnimatorSet baseAnim = new AnimatorSet();
        AnimatorSet animLeft = new AnimatorSet();
        AnimatorSet animTiming = new AnimatorSet();
        AnimatorSet animRight = new AnimatorSet();
        AnimatorSet animBg = new AnimatorSet();

        baseAnim.setDuration(100).setStartDelay(0);
        baseAnim.start();

        // dp2px turns dp into pixels; at a density of 2, for example, 120 dp is 240 px, so the ask
        // area ends 240 px above its layout spot.
        ObjectAnimator loAnim = ObjectAnimator.ofFloat(askArea, "translationY", 0, -ScreenUtils.dp2px(120));
        animLeft.playTogether(loAnim);
        animLeft.setDuration(200).setStartDelay(0);
        animLeft.start();

        ObjectAnimator toAnim = ObjectAnimator.ofFloat(answerArea, "translationY", 0, -ScreenUtils.dp2px(180));
        animRight.playTogether(toAnim);
        animRight.setDuration(300).setStartDelay(0);
        animRight.start();

        animTiming.setDuration(300).setStartDelay(0);
        animTiming.start();

        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(halfBgImage, "alpha", 0f, 1f);
        animBg.playTogether(bgAnim);
        animBg.setDuration(300).setStartDelay(0);
        animBg.start();

        baseAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The argument serves as the base duration, not a delay: the ask area slides back over twice
     * it, and the answer area and the fade over three times it. With 100 that is 200 and 300 ms;
     * with 0 all of them take no time.
     */
    public void hideActionButtons(int startDelay) {
        // expanded is cleared at once, before the views are hidden, so callers can test it right
        // after calling.
        expanded = false;
        int midX = ScreenUtils.getScreenW() / 2;
        int midY = ScreenUtils.dp2px(60) / 2;

        AnimatorSet baseAnim = new AnimatorSet();
        AnimatorSet animLeft = new AnimatorSet();
        AnimatorSet animTiming = new AnimatorSet();
        AnimatorSet animRight = new AnimatorSet();
        AnimatorSet animBg = new AnimatorSet();

        baseAnim.setDuration(startDelay).setStartDelay(0);
        baseAnim.start();

        // Starts from the fully raised offsets whatever the current position, so a call while
        // already collapsed snaps the areas up and slides them back.
        ObjectAnimator loAnim = ObjectAnimator.ofFloat(askArea, "translationY", -ScreenUtils.dp2px(120), 0);
        animLeft.playTogether(loAnim);
        animLeft.setDuration(startDelay * 2).setStartDelay(0);
        animLeft.start();

        ObjectAnimator toAnim = ObjectAnimator.ofFloat(answerArea, "translationY", -ScreenUtils.dp2px(180), 0);
        animRight.playTogether(toAnim);
        animRight.setDuration(startDelay * 3).setStartDelay(0);
        animRight.start();

        animTiming.setDuration(startDelay * 3).setStartDelay(0);
        animTiming.start();

        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(halfBgImage, "alpha", 1f, 0f);
        animBg.playTogether(bgAnim);
        animBg.setDuration(startDelay * 3).setStartDelay(0);
        animBg.start();

        // The views are set to GONE only when the answer area's animation ends, since it is one of
        // the longest ones, with the fade.
        animRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                askArea.setVisibility(View.GONE);
                answerArea.setVisibility(View.GONE);
                halfBgImage.setVisibility(View.GONE);
                if (StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Reloads the avatar from the session, then collapses the floating areas at once.
     */
    public void refreshAvatar() {
        UserUtils.setUserAvatar(getActivityContext(), Session.getInstance().getMemberId2(), Session.getInstance().getCurDogAvatar(), avatarImage);
        hideActionButtons(0);
    }

    public void resetHome() {
        // Restores the header only if it is shrunk and no animation is running, then rebuilds the
        // placeholder state, refreshes both tabs and the avatar, and sets the no-dog text.
        onScrollOffset(0,0);
        updateNoDogView();
        if (memorialFragment != null) {
            memorialFragment.refresh();
        }
        recordFragment.refresh();
        refreshAvatar();
        ageText.setText("暂时没有狗");
    }

    public void refreshHeader() {
        // Does nothing without a current dog; with one it hides the placeholder, rebuilds the age
        // line and refreshes the recommend tab if it has been created.
        if (!StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            updateNoDogView();
            ageText.setText(Session.getInstance().getDisplayName() + Session.getInstance().getLoginModel().getCurDog().getBirthDesc());
            if (recommendFragment != null) {
                recommendFragment.refreshRecommend();
            }
        }
    }

    public void updateNoDogView() {
        // The header background is picked by the current hour on every call.
        personArea.setBackgroundResource(getTimeOfDayBackground());
        if (StringUtils.isEmptyString(Session.getInstance().getCurDogId())) {
            // A ViewStub can be inflated only once, so the placeholder is inflated on the first
            // no-dog call and kept in noDogView; later calls just make it visible again.
            if (noDogView == null) {
                ViewStub stub = findContentView(R.id.viewNoDog);
                noDogView = stub.inflate();
                noDogImage = (ImageView)noDogView.findViewById(R.id.imageview);
                addDogButton = (ImageView)noDogView.findViewById(R.id.addDogBtn);
                addDogButton.setOnClickListener(this);
                clickMeButton = (ImageView)noDogView.findViewById(R.id.clickMeBtn);
                clickMeButton.setOnClickListener(this);
                // The image must be scaled and the listeners bound before the frame animation
                // starts, which needs addDogButton set.
                buildNoDogImage();
                viewPager.setVisibility(View.GONE);
                tabIndicator.setVisibility(View.GONE);
                startNoDogAnimation();
            } else {
                if (noDogView.getVisibility() != View.VISIBLE) {
                    noDogView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    tabIndicator.setVisibility(View.GONE);
                }
            }
        } else {
            // With a dog, the placeholder is hidden and the tabs are restored only if the
            // placeholder was inflated and is still showing; otherwise nothing changes.
            if (noDogView != null) {
                if (noDogView.getVisibility() != View.GONE) {
                    noDogView.setVisibility(View.GONE);
                    hideActionButtons(0);
                    viewPager.setVisibility(View.VISIBLE);
                    tabIndicator.setVisibility(View.VISIBLE);
                    expanded = false;
                }
            }
        }
    }

    public void refreshTab(int tab) {
        // Does nothing until the recommend page exists; both tab values reload a list of the
        // recommend fragment, and any other value is ignored.
        if (recommendFragment != null) {
            if (tab == TAB_RECOMMEND_INDEX) {
                recommendFragment.refreshRecommendList();
            } else if (tab == TAB_RECORD_INDEX) {
                recommendFragment.refreshRecordList();
            }
        }
    }

    public void reloadPresenter() {
        presenter.refreshData();
    }

    public void showAdoptTab() {
        // Selects the memorial tab in both indicator and pager and collapses the floating areas;
        // the tab is refreshed only when its fragment exists.
        if (memorialFragment != null) {
            memorialFragment.refresh();
            tabIndicator.setCurrentItem(TAB_MEMORIAL_INDEX);
            viewPager.setCurrentItem(TAB_MEMORIAL_INDEX);
            if (expanded) {
                hideActionButtons(0);
                expanded = false;
            }
        } else {
            tabIndicator.setCurrentItem(TAB_MEMORIAL_INDEX);
            viewPager.setCurrentItem(TAB_MEMORIAL_INDEX);
            if (expanded) {
                hideActionButtons(0);
                expanded = false;
            }
        }
    }

    /**
     * Assigned with the placeholder and sent to onClick, where it opens the dog info screen.
     */
    ImageView clickMeButton;
    /**
     * Scales the placeholder bitmap so its width is twice the screen width, then sizes the image
     * view to one screen width and the scaled height, so only half the bitmap shows at a time.
     */
    private void buildNoDogImage() {
        DisplayMetrics metrics = DensityUtil.getDisplayMetrics(getActivity());
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_anim_no_dog);
        int tempWidth = temp.getWidth();
        int tempHeight = temp.getHeight();
        // Scale the background to twice the screen width
        float sc = ((metrics.widthPixels * 2) / Float.valueOf(tempWidth));
        Matrix matrix = new Matrix();
        matrix.postScale(sc, sc);
        temp = Bitmap.createBitmap(temp, 0, 0, tempWidth, tempHeight, matrix, false);
        ViewGroup.LayoutParams params = noDogImage.getLayoutParams();
        params.width = metrics.widthPixels;
        // The height comes from the scaled bitmap so the view keeps the picture's aspect ratio.
        params.height = temp.getHeight();
        noDogImage.setLayoutParams(params);
        noDogImage.setImageBitmap(temp);
    }

    public void startNoDogAnimation() {
        // Requires the add button's drawable to be an AnimationDrawable; any other drawable makes
        // this cast throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) addDogButton.getDrawable();
        animationDrawable.start();
    }

    /**
     * Copies the base matrix once; each update translates a fresh copy by the animated value, so
     * shifts replace each other instead of adding up.
     */
    private class MyTransXAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
        private Matrix baseMatrix;
        public MyTransXAnimatorListener(Matrix baseMatrix){
            this.baseMatrix = new Matrix(baseMatrix);
        }
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float transX = (Float)animation.getAnimatedValue();
            Matrix newMatrix = new Matrix(baseMatrix);
            newMatrix.postTranslate(transX, 0);
            noDogImage.setImageMatrix(newMatrix);
        }
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void onRefreshNeeded() {
        // Any child that needs a reload triggers a full presenter refresh.
        presenter.refreshData();
    }

    public void onPageScrolled(int position, int pageOffset){
    }

    @Override
    public void showLoadFailed() {
        // Replaces the tabs with the failure image; nothing in this class shows the tabs again
        // except updateNoDogView when the placeholder was showing.
        refreshFailImage.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showSpecialPopup() {
        // Confirm dismisses the window and then reloads; cancel sends the optimization request and
        // then dismisses. Button texts are set after show().
        TtPopWindow ttPopWindow = new TtPopWindow();
        ttPopWindow.setOnMyPopClickListener(new TtPopWindow.OnMyPopClickListener() {

            @Override
            public void onConfirmClick(MyPopupWindow window) {
                window.dismiss();
                presenter.refreshData();

            }

            @Override
            public void onCancelClick(MyPopupWindow window) {
                presenter.submitOptimization();
                window.dismiss();
            }
        });
        ttPopWindow.show(getActivityContext(), contentView, getResources().getString(R.string.special_detail));
        ttPopWindow.setButtonTexts(getResources().getString(R.string.adopt_special_confirm), getResources().getString(R.string.adopt_special_cancle));


    }

    public void onTagsLoaded(List<String> tags) {
    }

    @Override
    public void onItemPinned(int position) {
    }

    @Override
    public void onItemClicked(View view, boolean dragHandleClicked) {
        MIncident item = (MIncident)view.getTag();

        Intent intent = null;
        int requestCode = 1;
        if (item.isNeedFill()) {
            intent = new Intent(getActivityContext(), FillInfoActivity.class);
            intent.putExtra("title", item.getNoticeName());
            intent.putExtra("templateId", item.getId());
            requestCode = 0;
        } else {
            if ("K".equals(item.getContentType())) {
                intent = new Intent(activity, AdoptForAlertDetail.class);
                intent.putExtra("alertId", item.getId());
                requestCode = 2;
            } else {
                if ("U".equals(item.getContentType())) {
                    intent = new Intent(activity, AdoptForAlertDetail.class);
                    intent.putExtra("alertId", item.getId());
                    requestCode = 2;
                } else {
                    intent = new Intent(getActivityContext(), IncidentDetailActivity.class);
                    // For example, type C gives isAlert false, and a type such as B gives true.
                    intent.putExtra("isAlert", !"C".equals(item.getContentType()));
                    intent.putExtra("title", item.getNoticeName());
                    intent.putExtra("alertId", item.getId());
                    intent.putExtra("participateId", item.getParticipateId());
                }
            }
        }
        // None of these codes matches the switch in onActivityResult, so an OK result only leads
        // to presenter.refreshData().
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemRemoved(int position) {
        // The position is passed as is; the presenter confirms the notice at that index.
        presenter.confirmNotice(position);
    }

    public void onNewFriendsUpdated(int newCnt) {
    }

    public void updateUnreadAlert(int unreadCnt) {
        // Uses the same test as onViewCreated but hides the badge with INVISIBLE, which keeps its
        // space in the layout.
        Session session = Session.getInstance();
        if (session.isMsgPraise() || session.isMsgComment() || session.isMsgWangxun() || session.isMsgFdog() || getNewFriendCount() > 0) {
            unreadAlertImage.setVisibility(View.VISIBLE);
        } else {
            unreadAlertImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Holds the selected tab index, written by the indicator listener on each page change.
     */
    private int currentPage;

    // Shrinks the header once the content is scrolled past 30, restores it when scrolled back to the top
    @Override
    public void onScrollOffset(float dy, float velocityY) {
        AnimatorSet set = new AnimatorSet();

        // The header height in pixels; at a density of 3, 146 dp is 438 px, the distance the tabs
        // and pager travel.
        final int height = ScreenUtils.dp2px(146);

        // headerShrunk is cleared at the start, so a second zero offset cannot start the restore
        // twice; animating blocks a collapse until this one ends.
        if(dy == 0 && headerShrunk && !animating){
            headerShrunk = false;

            // Runs each collapse property backwards to its full size and zero offset, with the
            // tabs and pager sliding down by the header height plus 3 and 2 px.
            set.playTogether(
                    ObjectAnimator.ofFloat(personArea, "scaleY",   0.33f, 1f),
                    ObjectAnimator.ofFloat(personArea, "translationY",   -height/2, 0f),
                    ObjectAnimator.ofFloat(perArea, "scaleX", 0.33f, 1f),
                    ObjectAnimator.ofFloat(avatarImage, "scaleX", 0.93f, 1f),
                    ObjectAnimator.ofFloat(avatarImage, "scaleY", 0.93f, 1f),
                    ObjectAnimator.ofFloat(titleArea, "scaleY", 0f, 1f),
                    ObjectAnimator.ofFloat(ageText, "scaleY", 0f, 1f),
                    ObjectAnimator.ofFloat(tabIndicator, "translationY", -height - 3, 0f),
                    ObjectAnimator.ofFloat(viewPager, "translationY", -height - 2, 0f),
                    ObjectAnimator.ofFloat(msgArea, "translationY", -height/2, 0f),
                    ObjectAnimator.ofFloat(checkinImage, "translationY", -height/2, 0f)
            );
            // Set before start() so any call during the animation sees it.
            animating = true;
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                    Log.v("=======!!!!!!!!", "000000 + " + String.valueOf(layoutParams.height));
                    // Undoes the extra height added when collapsing: with height 438, a pager at
                    // 1438 px goes back to 1000 px.
                    layoutParams.height -= height;
                    viewPager.setLayoutParams(layoutParams);


                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else if(dy > 30 && !headerShrunk && !animating){
            // The pager grows by the header height so that, once moved up by that amount, it still
            // reaches the bottom of the screen.
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // The first collapse uses the measured height, since the layout height may be a size
            // flag rather than pixels: 1000 + 438 = 1438 is saved. After the restore sets it back
            // to 1000, the next collapse adds 438 to reach 1438 again.
            if(savedViewPagerHeight == 0){
                layoutParams.height = viewPager.getMeasuredHeight() + height;
                savedViewPagerHeight = layoutParams.height;
            }else {
                layoutParams.height += height;
            }

            // The new height is applied only when it matches the height saved on the first
            // collapse.
            if(savedViewPagerHeight == layoutParams.height) {
                viewPager.setLayoutParams(layoutParams);
            }
            // The person area shrinks to a third of its height and rises by half the header
            // height; the title and age lines shrink to nothing; the message and check-in areas
            // rise by half; the tabs and pager rise by the full height plus 3 and 2 px.
            set.playTogether(
                ObjectAnimator.ofFloat(personArea, "scaleY",   1f, 0.33f),
                ObjectAnimator.ofFloat(personArea, "translationY",   0f, -height/2),
                ObjectAnimator.ofFloat(perArea, "scaleX", 1f, 0.33f),
                ObjectAnimator.ofFloat(titleArea, "scaleY",   1f, 0f),
                ObjectAnimator.ofFloat(ageText, "scaleY",   1f, 0f),
                ObjectAnimator.ofFloat(avatarImage, "scaleX", 1f, 0.93f),
                ObjectAnimator.ofFloat(avatarImage, "scaleY", 1f, 0.93f),
                ObjectAnimator.ofFloat(tabIndicator, "translationY",   0f, -height - 3),
                ObjectAnimator.ofFloat(viewPager, "translationY",   0f, -height - 2),
                ObjectAnimator.ofFloat(msgArea, "translationY",   0f, -height/2),
                ObjectAnimator.ofFloat(checkinImage, "translationY", 0f, -height/2)
        );
            animating = true;
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // headerShrunk becomes true only at the end, so restore waits for the collapse
                    // to finish.
                    headerShrunk = true;
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Turns a past time in milliseconds into elapsed days, then into days, months and age years
     * using 30-day months and 360-day years, wrapped in fixed leading and trailing text.
     */
    public static String describeTimeSince(long time) {
        String text = "1天";
        // 86400000 ms is one day, and the division drops partial days.
        long days = (System.currentTimeMillis() - time) / 86400000L;
        // Elapsed times of 1 day or less, including times in the future, keep the default one-day
        // text.
        if (days > 1L && days <= 30L) {
            text = String.valueOf(days) + "天";
        } else if (days > 30L && days <= 360L) {
            long months = days / 30L;
            String monthText = Integer.valueOf("" + months) + "个月";
            text = monthText + Integer.valueOf("" + (days - 30 * (int) months)) + "天";
        } else if (days > 360L) {
            int years = Integer.valueOf("" + days / 360L);
            long restDays = days - 360 * years;
            int restMonths = Integer.valueOf("" + restDays / 30L);
            if (restMonths < 1) {
                text = years + "岁" + Integer.valueOf("" + restDays).intValue() + "天";
            } else {
                String yearText = years + "岁" + restMonths + "个月";
                text = yearText + (restDays - restMonths * 30) + "天";
            }
        }
        return "今天" + text + "啦";
    }

    // Picks the header background for the current hour of the day
    public int getTimeOfDayBackground() {
        // The formatted text has the two-digit hour at character positions 11 and 12, so this
        // substring parses it as 0 to 23 in the default time zone.
        int hour = Integer.parseInt(new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault())
                .format(new Date()).substring(11, 13));
        // Hours map to pictures: 0 to 0, 1 to 5 to 1, 6 to 2, 7 to 3, 8 to 4, 9 to 5, 10 to 13 to
        // 6, 14 and 15 to 7, 16 to 8, 17 and 18 to 9, 19 to 10, 20 to 11, 21 and 22 to 12; hour 23
        // falls through to 13. For example, 15 gives picture 7.
        if (hour == 0) {
            return R.drawable.homepage_bg_big_picture_0;
        }
        if (hour >= 1 && hour < 6) {
            return R.drawable.homepage_bg_big_picture_1;
        }
        if (hour == 6) {
            return R.drawable.homepage_bg_big_picture_2;
        }
        if (hour == 7) {
            return R.drawable.homepage_bg_big_picture_3;
        }
        if (hour == 8) {
            return R.drawable.homepage_bg_big_picture_4;
        }
        if (hour == 9) {
            return R.drawable.homepage_bg_big_picture_5;
        }
        if (hour >= 10 && hour < 14) {
            return R.drawable.homepage_bg_big_picture_6;
        }
        if (hour >= 14 && hour < 16) {
            return R.drawable.homepage_bg_big_picture_7;
        }
        if (hour == 16) {
            return R.drawable.homepage_bg_big_picture_8;
        }
        if (hour >= 17 && hour < 19) {
            return R.drawable.homepage_bg_big_picture_9;
        }
        if (hour == 19) {
            return R.drawable.homepage_bg_big_picture_10;
        }
        if (hour == 20) {
            return R.drawable.homepage_bg_big_picture_11;
        }
        if (hour >= 21 && hour < 23) {
            return R.drawable.homepage_bg_big_picture_12;
        }
        return R.drawable.homepage_bg_big_picture_13;
    }

    /**
     * Zero until the first collapse stores the grown pager height, which onScrollOffset compares
     * against on later collapses.
     */
    private float savedViewPagerHeight = 0;
    /**
     * Filled by getViewForTab in the order the adapter asks for tab views, and read by index in
     * the page-change listener.
     */
    public List<TextView> tabViews = new ArrayList<>();
}
