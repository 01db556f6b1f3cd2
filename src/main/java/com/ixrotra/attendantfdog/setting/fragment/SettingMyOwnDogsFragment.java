/*
 * Builds the "my dog" screen: a header with the dog's avatar, name and status above a two-tab
 * pager whose pages are SettingMyOwnDogVauleFragment instances. The first page runs in reminder
 * mode and the second in published-posts mode ("D"). initView measures the header once, so
 * hideHeader and showHeader can slide it by exactly its own height, and it hands touches on the
 * pager to a PagerTouchListener built with this fragment. onResume refills the header from
 * UserSession each time the screen comes back. Tapping the avatar or the menu action opens the
 * dog-info or settings activity.
 */
package com.ixrotra.attendantfdog.setting.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.wick.pulltorefreshlibrary.PullToRefreshListView;
import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.MyTouchViewPager;
import com.ecloud.pulltozoomview.PullToZoomScrollView;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.DogInfoActivity;
import com.ixrotra.attendantfdog.session.UserSession;
import com.ixrotra.attendantfdog.socialnetwork.utils.AvatarLoader;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.ixrotra.attendantfdog.ui.activity.SettingActivity;
import com.joooonho.SelectableRoundedImageView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * 我的爱犬
 */
public class SettingMyOwnDogsFragment extends BaseSupportFragment implements View.OnClickListener {


    private IndicatorViewPager viewPager;
    private Resources resources;
    private FixedIndicatorView indicatorView;
    private PullToRefreshListView listView;
    private SelectableRoundedImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    RelativeLayout headerLayout;
    MyTouchViewPager contentPager;
    /**
     * These fields are package-private, like the flags below, so the listener classes in this
     * package that are built with this fragment can read and change them.
     */
    float touchDownX;
    float touchDownY;
    boolean headerVisible = true;
    boolean animating = false;
    /**
     * The natural height of headerLayout in pixels, measured once in initView. hideHeader moves
     * the header up by this amount and showHeader moves it back.
     */
    int headerHeight;
    private PullToZoomScrollView zoomScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        setHasOptionsMenu(true);
        resources = activity.getResources();
    }

    private void initZoomView() {
        zoomScrollView = (PullToZoomScrollView) findView(R.id.pullToZoomScrollView);
        View head = LayoutInflater.from(activity).inflate(R.layout.layout_setting_mydoghead, null, false);
        View zoom = LayoutInflater.from(activity).inflate(R.layout.layout_setting_mydogzoom, null, false);
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_setting_mydogcotent, null, false);
        zoomScrollView.setHeaderContainer(head);
        zoomScrollView.setZoomView(zoom);
        zoomScrollView.setContentContainerView(content);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentLayout(R.layout.fragment_settings_myowndog);
        setHasOptionsMenu(true);
        avatarView = (SelectableRoundedImageView) findView(R.id.settingMyOwnDogSculpture);
        contentPager = (MyTouchViewPager) findView(R.id.settingMyOwnDogViewpager);
        nameView = (TextView) findView(R.id.settingMyOwnDogName);
        statusView = (TextView) findView(R.id.settingMyOwnDogStatus);
        headerLayout = (RelativeLayout) findView(R.id.moveableRelative);
        avatarView.setOnClickListener(this);
        // UNSPECIFIED specs with size 0 let headerLayout report its full wanted height before
        // layout has run. getHeight would still return 0 at this point.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        headerLayout.measure(widthSpec, heightSpec);
        headerHeight = headerLayout.getMeasuredHeight();
        indicatorView = (FixedIndicatorView) findView(R.id.settingMyOwnDogIndicatorView);
        // Draws the selected-tab bar in the theme color.
        indicatorView.setScrollBar(new ColorBar(getActivityContext(), resources.getColor(R.color.theme_color), 5));
        int selectColor = resources.getColor(R.color.theme_color);
        int unSelectColor = resources.getColor(R.color.black);
        viewPager = new IndicatorViewPager(indicatorView, contentPager);
        viewPager.setAdapter(new DogPagerAdapter(fragmentManager));
        viewPager.setPageCanScroll(false);
        contentPager.setListEnabled(false);

        contentPager.setOnTouchListener(new PagerTouchListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-null dog id refreshes the header. An empty-string id still passes this check,
        // unlike the isEmptyString checks in onClick and onCreateOptionsMenu.
        if (UserSession.getInstance().getDogId() != null) {
            AvatarLoader.load(getActivityContext(), UserSession.getInstance().getDogAvatar(),
                    UserSession.getInstance().getAvatarStyle(), avatarView);
            nameView.setText(UserSession.getInstance().getDogName());
            statusView.setText(UserSession.getInstance().getDogStatus());
        }

    }

    class DogPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * There are two titles, so getCount returns 2 and getFragmentForPage only sees positions 0
         * and 1.
         */
        private String[] tabTitles = new String[]{"成长历程", "我的日志"};
        private LayoutInflater inflater;

        public DogPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getActivityContext());
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates tab_doggrow only when no view is recycled. The cast below requires that
            // layout's root to be a TextView.
            if (convertView == null) {
                convertView = SettingMyOwnDogsFragment.this.layoutInflater.inflate(R.layout.tab_doggrow, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            SettingMyOwnDogVauleFragment valueFragment = null;
            Bundle bundle;
            switch (position) {
                case 0:
                    bundle = new Bundle();
                    valueFragment = new SettingMyOwnDogVauleFragment();
                    // A null contentType makes the page fall back to "A" in its initData, which
                    // gives the reminder list with item clicks.
                    bundle.putString("contentType", null);
                    valueFragment.setArguments(bundle);
                    listView = valueFragment.getListView();
                    break;
                case 1:
                    valueFragment = new SettingMyOwnDogVauleFragment();
                    bundle = new Bundle();
                    // "D" makes this page load the dog's published posts and leave item clicks
                    // unbound.
                    bundle.putString("contentType", "D");
                    valueFragment.setArguments(bundle);
                    listView = valueFragment.getListView();
                    break;
            }


            // Every page gets a PageValueSelectedListener built with this adapter.
            valueFragment.setOnValueSelectedListener(new PageValueSelectedListener(this));
            return valueFragment;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingMyOwnDogSculpture:
                // Without a dog id the user is asked to add a dog instead of opening the profile.
                if (StringUtils.isEmptyString(UserSession.getInstance().getDogId())) {
                    WickToastUtil.customToast(activity, R.string.add_dog_please);
                } else {
                    Intent intent = new Intent(activity, DogInfoActivity.class);
                    // DogInfoActivity gets goMain=true, and the slide transition is applied right
                    // after startActivity.
                    intent.putExtra("goMain", true);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
        }
    }


    final void hideHeader() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Runs two 300 ms animations together: translationY goes from 0 to -headerHeight, and
        // alpha falls from 1 to 0.5. With a headerHeight of 200, the header ends 200 px above its
        // place at half opacity.
        animatorSet.playTogether(ObjectAnimator.ofFloat(headerLayout, "translationY", 0, -headerHeight).setDuration(300), ObjectAnimator.ofFloat(headerLayout, "alpha", 1, 0.5f).setDuration(300));
        animatorSet.start();
        animatorSet.addListener(new HeaderHideAnimListener(this));
    }

    final void showHeader() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The exact reverse of hideHeader, from -headerHeight back to 0 and alpha 0.5 back to 1,
        // so both must use the same headerHeight.
        animatorSet.playTogether(ObjectAnimator.ofFloat(headerLayout, "translationY", -headerHeight, 0).setDuration(300), ObjectAnimator.ofFloat(headerLayout, "alpha", 0.5f, 1).setDuration(300));
        animatorSet.start();
        animatorSet.addListener(new HeaderShowAnimListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu first so items from earlier calls don't pile up. The settings menu is
        // only inflated when a non-empty dog id exists.
        menu.clear();
        if (!StringUtils.isEmptyString(UserSession.getInstance().getDogId())) {
            activity.getMenuInflater().inflate(R.menu.menu_setting, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens SettingActivity, then still returns the superclass result.
            case R.id.action_completed:
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
