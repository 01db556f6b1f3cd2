/*
 * Builds the featured screen: a ViewPager with a scrolling tab indicator of eight pages, one per
 * entry in titles. For each tab index, getFragmentForPage creates the page fragment, passes it a
 * category string under KEY_TYPE in its arguments, and records it in fragments. The tab TextViews
 * are collected in tabViews as they are created, and the page-change listener uses them to turn
 * the previous tab grey and the current tab black. Positions in titles, in getFragmentForPage's
 * switch and in tabViews must stay in the same order.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选Fragment.
 */

public class ChoiceShowFragment extends BaseToolBarFragment {
        public static final String KEY_TYPE = "type";
        public static final String TYPE_HOT = "HOT";
        public static final String TYPE_FUNNY = "FUNNY";
        public static final String TYPE_LIVE = "LIVE";
        public static final String TYPE_FOOD = "FOOD";
        public static final String TYPE_TRAVEL = "TRAVEL";
        public static final String TYPE_FASHION = "FASHION";
        public static final String TYPE_TOPNEWS = "TOPNEWS";
        public static final String TYPE_KNOWLEDGE = "KNOWLEDGE";
        public static final String TYPE_STAR = "STAR";

        private ViewPager viewPager;
        private ScrollIndicatorView indicatorView;
        /**
         * Index i labels tab i, and getCount returns this array's length of 8, so the switch in
         * getFragmentForPage needs a case for each index from 0 to 7.
         */
        private String[] titles = new String[]{"热门", "搞笑", "知识", "爆头条", "美食", "出游", "时尚", "明星汪"};
        private int currentPage;
        private List<Fragment> fragments = new ArrayList<>();
        public List<TextView> tabViews = new ArrayList<>();

    @Override
        protected void initFragmentManagers() {
            super.initFragmentManagers();
        for (int i = 0; i < titles.length; i++) {
            Fragment fragment = new Fragment();
            fragments.add(fragment);
        }
    }

        @Override
        protected void initData(Bundle saved) {
            super.initData(saved);
            setContentLayout(R.layout.fragment_choice_show);
            viewPager = (ViewPager) findContentView(R.id.viewPager);
            // Keeps up to two pages on each side of the current one alive, so their content
            // survives swiping.
            viewPager.setOffscreenPageLimit(2);
            indicatorView = (ScrollIndicatorView) findContentView(R.id.viewPagerIndicator);
            indicatorView.setScrollBar(new ColorBar(getActivityContext(), getResources().getColor(R.color.common_theme), 4));
            IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
            // Stores the new index in currentPage and recolours the tabs. It indexes tabViews by
            // position, so that list must hold the tab views in position order.
            indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    currentPage = currentItem;
                    // -1 means there is no previous page, as on the first selection. Recolouring
                    // is skipped then, since tab 0 is already black from getViewForTab.
                    if (preItem == -1) {
                        return;
                    }
                    tabViews.get(preItem).setTextColor(
                            activity.getResources().getColor(R.color.write_grey_rank_7)
                    );
                    tabViews.get(currentItem).setTextColor(
                            activity.getResources().getColor(R.color.black)
                    );
                }
            });

            indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(childFragmentManager) {
                @Override
                public View getViewForTab(int position, View convertView, ViewGroup container) {
                    // A recycled convertView is reused, and only a missing one is inflated from
                    // indicator_top.
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(R.layout.indicator_top, container, false);
                    }
                    TextView textView = (TextView) convertView.findViewById(R.id.tab);
                    textView.setText(titles[position]);
                    textView.setTextSize(14);
                    // Each call appends, and the page listener later looks views up by position.
                    // Example: tabs created in order 0 to 7 give tabViews.get(3) equal to the
                    // fourth tab.
                    tabViews.add(textView);
                    // Sets the starting colours: tab 0 is shown selected in black and the others
                    // in grey, matching the pager's first page.
                    if (position == 0) {
                        textView.setTextColor(
                                activity.getResources().getColor(R.color.black));
                    } else {
                        textView.setTextColor(
                                activity.getResources().getColor(R.color.write_grey_rank_7));
                    }
                    return convertView;
                }

                @Override
                public Fragment getFragmentForPage(int position) {
                    Bundle bundle = new Bundle();
                    switch (position) {
                        case 0:
                            Fragment f = new HotShowFragment();
                            bundle.putString(KEY_TYPE, TYPE_HOT);
                            f.setArguments(bundle);
                            fragments.set(position, f);
                            return f;
                        case 1:
                            Fragment f1 = new VideoShowFragment();
                            bundle.putString(KEY_TYPE, TYPE_FUNNY);
                            f1.setArguments(bundle);
                            fragments.set(position, f1);
                            return f1;
                        case 2:
                            Fragment f2 = new VideoShowKnowledgeFragment();
                            fragments.set(position, f2);
                            bundle.putString(KEY_TYPE, TYPE_KNOWLEDGE);
                            f2.setArguments(bundle);
                            return f2;
                        case 3:
                            Fragment f3 = new HeadlineFragment();
                            bundle.putString(KEY_TYPE, TYPE_TOPNEWS);
                            f3.setArguments(bundle);
                            fragments.set(position, f3);
                            return f3;
                        case 4:
                            Fragment f4 = new VideoShowFragment();
                            bundle.putString(KEY_TYPE, TYPE_FOOD);
                            f4.setArguments(bundle);
                            fragments.set(position, f4);
                            return f4;
                        case 5:
                            Fragment f5 = new VideoShowFragment();
                            bundle.putString(KEY_TYPE, TYPE_TRAVEL);
                            f5.setArguments(bundle);
                            fragments.set(position, f5);
                            return f5;
                        case 6:
                            Fragment f6 = new VideoShowFragment();
                            bundle.putString(KEY_TYPE, TYPE_FASHION);
                            f6.setArguments(bundle);
                            fragments.set(position, f6);
                            return f6;
                        case 7:
                            Fragment f7 = new VideoShowFragment();
                            bundle.putString(KEY_TYPE, TYPE_STAR);
                            f7.setArguments(bundle);
                            fragments.set(position, f7);
                            return f7;
                    }
                    // Reached only for a position outside 0 to 7. The fragment returned has no
                    // arguments and is not stored in fragments.
                    return new VideoShowFragment();
                }

                @Override
                public int getCount() {
                    return titles.length;
                }
            });
        }


}
