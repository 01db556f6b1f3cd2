package com.ixrotra.attendantfdog.socialnetwork.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseSupportFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Two-tab container whose pages come from MyMsgPagerAdapter. Swiping is switched off, so the page
 * changes only when a tab is selected.
 */
public class MyMsgFragment extends BaseSupportFragment {

    String[] tabTitles = {"我的", "发现"};

    public MyMsgFragment() {
    }


    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.fragment_tab_msg);

        ViewPager viewPager = (ViewPager) findContentView(R.id.viewPager);
        FixedIndicatorView tabIndicator = (FixedIndicatorView) findContentView(R.id.viewPagerIndicator);
        tabIndicator.setScrollBar(new ColorBar(getActivityContext(), getResources().getColor(
                R.color.theme_color), 5));//设置滚动条颜色

        // The selected title is 1.2 times the base size: 1.2 × 16 = 19.2, against 16 when
        // unselected.
        float selectedSize = 1.2F * 16.0F;//选中后字体大小
        float unselectedSize = 16.0F;//未选中字体大小
        int selectedColor = getResources().getColor(R.color.theme_color);
        int unselectedColor = getResources().getColor(R.color.write_grey_rank_1);
        tabIndicator.setOnTransitionListener(new OnTransitionTextListener(selectedSize, unselectedSize, selectedColor, unselectedColor));

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);

        indicatorViewPager.setAdapter(new MyMsgPagerAdapter(this, fragmentManager));
        // With only two pages, an offscreen limit of 2 keeps both pages cached once they are
        // built.
        viewPager.setCanScroll(false);
        // 注意这里,因为FragmentIndicatorView里面都是Fragment,所以要使用setOffscreenPageLimit
        // 来缓存Fragment
        viewPager.setOffscreenPageLimit(2);
        //设置Viewpager页面缓存,提高加载速度
        viewPager.setPrepareNumber(1);


    }


}
