// Stands in for the shizhefei ViewPagerIndicator Indicator interface (library not served).
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A row of tab views built from an IndicatorPagerAdapter, with one selected tab.
 */
public interface Indicator {

    void setScrollBar(ColorBar scrollBar);

    void setOnTransitionListener(OnTransitionTextListener transitionListener);

    /** Selects the tab; the item-selected listener hears of it when the selection changes. */
    void setCurrentItem(int item);

    /** The view getViewForTab returned for the position. */
    View getItemView(int position);

    /** Builds the tabs again from the adapter, keeping the selection. */
    void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener);

    interface OnItemSelectedListener {
        /** preSelect is -1 when no tab was selected before. */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
