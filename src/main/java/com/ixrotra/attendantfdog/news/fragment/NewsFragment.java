/*
 * Hosts a two-tab pager whose pages are NewsModuleFragment instances created with contentType "A"
 * and "D". initData builds the tab indicator, pager and page adapter from the resources stored in
 * initFragmentManagers. The options menu depends on currentTab: it shows search on tab 0, and a
 * write-diary item on the other tab only when Session has a non-empty memberId2. A writeDiary
 * selection is forwarded to the diary page.
 */
package com.ixrotra.attendantfdog.news.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.square.view.NewsModuleFragment;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.ixrotra.attendantfdog.widget.viewpager.DemonViewpager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class NewsFragment extends BaseToolBarFragment {

    private Resources resources;

    private IndicatorViewPager indicatorViewPager;

    private NewsModuleFragment newsTabFragment;

    private NewsModuleFragment diaryTabFragment;

    /**
     * Defaults to 0, so the first menu built is the search menu. It is package-visible so the
     * page-change listener built in initData can reach it.
     */
    int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // initData reads this field, so it depends on this method having run first.
        resources = activity.getResources();
        setHasOptionsMenu(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_news);
        setToolbarVisible(false);
        DemonViewpager viewPager = (DemonViewpager) findContentView(R.id.fragment_news_viewPager);
        FixedIndicatorView indicator = (FixedIndicatorView) findContentView(R.id.fragment_news_indicator);
        indicator.setScrollBar(new ColorBar(getActivityContext(),
                resources.getColor(R.color.theme_color), 5));
        int selectedColor = resources.getColor(R.color.theme_color);
        int unSelectColor = resources.getColor(R.color.black);
        // Selected tab text is 1.2 × 16 = 19.2, against 16 for unselected tabs, with the theme
        // color against black.
        indicator.setOnTransitionListener(new OnTransitionTextListener(1.2F * 16.0F, 16.0F, selectedColor, unSelectColor));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new TabPagerAdapter(
                fragmentManager));
        viewPager.setCanScroll(true);
        // With only two pages, a limit of 2 keeps both pages alive, so neither tab's list is
        // rebuilt when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPrepareNumber(1);

        indicatorViewPager.setOnIndicatorPageChangeListener(new TabPageChangeListener(this));

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (currentTab == 0) {
            activity.getMenuInflater().inflate(R.menu.menu_search_result, menu);
            MenuItem searchItem = menu.findItem(R.id.search_view);
            SearchView mSearchView = (SearchView) searchItem.getActionView();
            if (mSearchView != null) {
                mSearchView.setOnQueryTextListener(new SearchQueryListener(this, mSearchView));
            }
        } else {
            // A member with an empty memberId2 gets no menu items on the diary tab.
            if (!StringUtils.isEmptyString(Session.getInstance().getMemberId2())) {
                activity.getMenuInflater().inflate(R.menu.menu_new_diary, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.writeDiary:
                // The diary page may not have been created yet, so the forward is skipped while
                // the reference is null. super still runs and supplies the return value.
                if (diaryTabFragment != null) {
                    diaryTabFragment.onOptionsItemSelected(item);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * getCount takes the tab count from this array, so it must line up with the cases in
         * getFragmentForPage.
         */
        private String[] tabTitles = {"汪讯", "日志"};
        private LayoutInflater inflater = LayoutInflater.from(getActivityContext());

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;

            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions other than 0 and 1 return null.
            BaseToolBarFragment fragment = null;
            switch (position) {
                case 0:
                    // Each call creates a new fragment and replaces the stored reference.
                    // onOptionsItemSelected then reaches whichever diary page was created last.
                    newsTabFragment = (NewsModuleFragment) (fragment = new NewsModuleFragment());
                    Bundle contentA = new Bundle();
                    contentA.putString("contentType", "A");
                    fragment.setArguments(contentA);
                    break;
                case 1:
                    diaryTabFragment = (NewsModuleFragment) (fragment = new NewsModuleFragment());
                    Bundle contentD = new Bundle();
                    contentD.putString("contentType", "D");
                    fragment.setArguments(contentD);
                    break;
            }
            return fragment;
        }
    }

}
