/*
 * Hosts a two-page ViewPager under a FixedIndicatorView tab strip, with WangxunFragment on tab 0
 * and DogTestFragment on tab 1. The pager adapter builds each tab's label and stores its TextView
 * by position. Each page change records currentTab, swaps the strip background and the label
 * colours, and asks the hosting TabMainActivity to rebuild the options menu. onCreateOptionsMenu
 * then adds a search view only on tab 0, and a submitted query opens NewSearchResultActivity.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.tools.Utility;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-新闻（广场）
 */
public class SquareFragment extends BaseToolBarFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1Value;
    private String param2Value;

    private TabMainActivity mainActivity;
    private WangxunFragment wangxunFragment;
    private DogTestFragment dogTestFragment;

    protected ViewPager viewPager;
    FixedIndicatorView indicatorView;

    /**
     * Index of the selected tab, read by onCreateOptionsMenu; it stays 0 until the first page
     * change.
     */
    private int currentTab;
    String[] tabTitles = new String[]{"汪讯", "趣味"};
    /**
     * Starting label colours by position: tab 0 in the theme colour, tab 1 unselected.
     */
    int[] tabTextColors = new int[]{R.color.common_theme, R.color.tab_unselect};
    /**
     * Strip backgrounds by tab index, swapped in on each page change.
     */
    protected int[] tabBackgrounds = new int[]{R.drawable.tab_bg_01, R.drawable.tab_bg_02};

    /**
     * Label views indexed by tab position, so page changes can recolour them.
     */
    private List<TextView> tabTextViews = new ArrayList<>();

    public static SquareFragment newInstance(String param1, String param2) {
        SquareFragment squareFragment = new SquareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        squareFragment.setArguments(args);
        return squareFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a TabMainActivity, which the page
        // listener needs to refresh the menu.
        mainActivity = (TabMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 启用选项菜单
     */
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // Required for onCreateOptionsMenu below to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_square);
        super.initData(savedInstanceState);

        initToolbar(false);

        viewPager = (ViewPager) findContentView(R.id.viewPager);
        // A limit of 3 is above the two pages, so neither page is destroyed when swiping between
        // them.
        viewPager.setOffscreenPageLimit(3);

        indicatorView = (FixedIndicatorView) findContentView(R.id.viewPagerIndicator);
        indicatorView.setScrollBar(new ColorBar(getActivityContext(), getResources().getColor(R.color.alpha), 36));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                currentTab = currentItem;
                // setBackground needs API 16, hence the JELLY_BEAN TargetApi annotation on this
                // method.
                indicatorView.setBackground(getResources().getDrawable(tabBackgrounds[currentItem]));
                tabTextViews.get(currentItem).setTextColor(getResources().getColor(R.color.common_theme));
                // preItem is -1 when no page was selected before, and it is then treated as 1; for
                // example, the first change (-1, 0) colours tab 0 and greys tab 1.
                if (preItem == -1) preItem = 1;
                tabTextViews.get(preItem).setTextColor(getResources().getColor(R.color.tab_unselect));

                // Makes the activity call onCreateOptionsMenu again, which reads the currentTab
                // just set.
                mainActivity.supportInvalidateOptionsMenu();
            }
        });
        indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null)
                    convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);

                TextView textView = (TextView) convertView.findViewById(R.id.tab);
                textView.setText(tabTitles[position]);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(tabTextColors[position]));
                // Stored at the tab's index so onIndicatorPageChange can find it by position.
                tabTextViews.add(position, textView);

                return convertView;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                // Each call builds a new fragment and overwrites the matching field; any position
                // other than 0 or 1 returns null.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        wangxunFragment = new WangxunFragment();
                        fragment = wangxunFragment;
                        break;
                    case 1:
                        dogTestFragment = new DogTestFragment();
                        fragment = dogTestFragment;
                        break;

                }
                return fragment;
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

        // Only tab 0 gets the search action; on tab 1 this method adds nothing beyond what super
        // adds.
        if (currentTab == 0) { //汪讯
            inflater.inflate(R.menu.menu_search_result, menu);
            MenuItem searchItem = menu.findItem(R.id.search_view);
            final android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) searchItem.getActionView();
            if (null != searchView) {
                searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Hides the keyboard and clears focus before opening the results screen,
                        // so the search view does not keep the input.
                        if (null != query) {
                            Intent startIntent = new Intent(getActivity(), NewSearchResultActivity.class);
                            startIntent.putExtra("SEARCH_RESULT", query);
                            Utility.collapseSoftInputMethod(getActivity(), searchView);
                            searchView.clearFocus();
                            startActivityForResult(startIntent, 1);
                        }
                        // Returning false lets the SearchView also run its default submit
                        // handling.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
