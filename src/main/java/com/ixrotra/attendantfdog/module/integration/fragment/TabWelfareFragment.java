/*
 * Hosts two tab pages in a NoScrollViewPager driven by a FixedIndicatorView: MallFragment at
 * position 0 and WelfareFragment at position 1. Swiping is off, so the page changes only when a
 * tab is tapped or showWelfareTab is called. Each page change records currentPage, swaps the
 * indicator background, recolors the old and new tab labels, and invalidates the host's options
 * menu. onCreateOptionsMenu then shows the "more coins" item only on page 1, and that item opens
 * IntegrationPageActiviy. The host must be a TabMainActivity, and refreshWelfare and
 * showWelfareTab work only once initData has built the pager.
 */
package com.ixrotra.attendantfdog.module.integration.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.integration.activity.IntegrationPageActiviy;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.view.NoScrollViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TabWelfareFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TabWelfareFragment extends BaseToolBarFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; both places must use the
     * same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FixedIndicatorView indicator;
    protected NoScrollViewPager viewPager;

    private String param1;
    private String param2;
    private WelfareFragment welfareFragment;
    private MallFragment mallFragment;
    /**
     * currentPage starts at 0, so the extra menu item stays hidden until the user moves to page 1.
     */
    private int currentPage;

    /**
     * Position i of tabTitles, tabColors and tabBackgrounds all describe tab i, and must match the
     * case numbers in getFragmentForPage.
     */
    String[] tabTitles = {"商城", "积分"};//福利页面子页
    /**
     * The initial label colors mark tab 0 as selected and tab 1 as not, matching the pager
     * starting on page 0.
     */
    int[] tabColors = new int[]{R.color.common_theme, R.color.tab_unselect};

    // 用于改变Tab的背景和字体颜色
    private List<TextView> tabTextViews = new ArrayList<>();
    /**
     * The listener indexes this array with currentItem, so it needs one entry per tab.
     */
    protected int[] tabBackgrounds = new int[]{R.drawable.tab_bg_01, R.drawable.tab_bg_02};

    private TabMainActivity mainActivity;

    public TabWelfareFragment() {}

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TabWelfareFragment.
     */
    public static TabWelfareFragment newInstance(String param1, String param2) {
        TabWelfareFragment fragment = new TabWelfareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // and the menu and IntegrationPageActiviy launch rely on this field.
        mainActivity = (TabMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Without this the system never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_square);
        super.initData(savedInstanceState);

        initToolbar(false);

        viewPager = (NoScrollViewPager) findContentView(R.id.viewPager);
        // A limit of 3 with only two pages keeps both pages alive, so switching tabs does not
        // rebuild either WebView page.
        viewPager.setOffscreenPageLimit(3);
        // With swiping off, tab taps and showWelfareTab are the only ways to change page.
        viewPager.setNoScroll(true);

        indicator = (FixedIndicatorView) findContentView(R.id.viewPagerIndicator);
        indicator.setScrollBar(new ColorBar(
                getActivityContext(), getResources().getColor(R.color.alpha), 36));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // 页面发生变化时候改变Tab 字体颜色和背景
                currentPage = currentItem;
                indicator.setBackground(getResources().getDrawable(tabBackgrounds[currentItem]));
                tabTextViews.get(currentItem).setTextColor(
                        getResources().getColor(R.color.common_theme));
                // preItem is -1 when there is no earlier page; it is mapped to 1. Example: the
                // first call (-1, 0) gives tab 0 the theme color and tab 1 the unselected color.
                if (preItem == -1) {
                    preItem = 1;
                }
                tabTextViews.get(preItem).setTextColor(
                        getResources().getColor(R.color.tab_unselect));
                // Invalidating makes the activity rebuild the menu, which re-runs
                // onCreateOptionsMenu with the currentPage just stored.
                mainActivity.supportInvalidateOptionsMenu();
            }
        });
        // Pages come from childFragmentManager, so the mall and welfare fragments are children of
        // this fragment and follow its lifecycle.
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(childFragmentManager) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    // A layout is inflated only when no recycled tab view is passed in; a reused
                    // view just has its text and color reset.
                    convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tab);
                textView.setText(tabTitles[position]);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(tabColors[position]));
                // The page-change listener reads labels back from this list by position, so each
                // tab's TextView must be added here before a page change for that tab fires.
                tabTextViews.add(position, textView);
                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                switch (position) {
                    case 0:
                        // Each call builds a new fragment and overwrites the field, so
                        // refreshWelfare always reaches the most recently created welfare page.
                        mallFragment = new MallFragment();
                        return mallFragment;
                    case 1:
                        welfareFragment = new WelfareFragment();
                        return welfareFragment;
                }
                // null is returned for any other position; getCount reports tabTitles.length, so
                // with two titles only positions 0 and 1 are asked for.
                return null;
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Page 0 (the shop) adds no items; any other page inflates menu_more_coins through the
        // host's inflater.
        if (currentPage != 0) {
            mainActivity.getMenuInflater().inflate(R.menu.menu_more_coins, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more_coins) {
            // Opens IntegrationPageActiviy; the item is still passed to super afterwards.
            startActivity(new Intent(mainActivity, IntegrationPageActiviy.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 刷新福利页
     */
    public void refreshWelfare() {
        // The welfare page is created lazily by the adapter, so this does nothing until position 1
        // has been built.
        if (welfareFragment != null) {
            welfareFragment.refresh();
        }
    }

    /**
     * 显示福利Tab
     */
    public void showWelfareTab() {
        // indicator and viewPager are assigned in initData, so calling this earlier throws
        // NullPointerException; both are set to 1 so the indicator and the pager show the same
        // page.
        indicator.setCurrentItem(1);
        viewPager.setCurrentItem(1);
    }

}
