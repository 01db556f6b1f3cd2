// Stands in for the shizhefei ViewPagerIndicator FixedIndicatorView (library not served).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs side by side sharing the width evenly (or at their own width inside a
 * ScrollIndicatorView). A click on a tab selects it; the scroll bar is drawn under the selected
 * tab and the selected tab view is marked selected.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private final boolean splitEvenly;
    private final List<View> itemViews = new ArrayList<View>();
    private final List<View> tabViews = new ArrayList<View>();
    private int selectedItem = -1;
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private OnItemSelectedListener onItemSelectedListener;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        splitEvenly = true;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    FixedIndicatorView(Context context) {
        super(context);
        splitEvenly = false;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener transitionListener) {
        this.transitionListener = transitionListener;
        updateSelection();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        List<View> oldItemViews = new ArrayList<View>(itemViews);
        removeAllViews();
        itemViews.clear();
        tabViews.clear();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldItemViews.size() ? oldItemViews.get(i) : null;
            View itemView = adapter.getViewForTab(i, convertView, this);
            // The adapter may hand back a view inside the layout it inflated; the whole layout
            // becomes the tab.
            View tabView = itemView;
            while (tabView.getParent() instanceof View) {
                tabView = (View) tabView.getParent();
            }
            LayoutParams params = splitEvenly
                    ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(tabView, params);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            itemViews.add(itemView);
            tabViews.add(tabView);
        }
        if (selectedItem >= count) {
            selectedItem = count - 1;
        }
        updateSelection();
    }

    @Override
    public void setCurrentItem(int item) {
        if (item == selectedItem || item < 0 || item >= itemViews.size()) {
            return;
        }
        int preSelect = selectedItem;
        selectedItem = item;
        updateSelection();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(itemViews.get(item), item, preSelect);
        }
    }

    @Override
    public View getItemView(int position) {
        return position >= 0 && position < itemViews.size() ? itemViews.get(position) : null;
    }

    View getTabView(int position) {
        return tabViews.get(position);
    }

    private void updateSelection() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == selectedItem);
            if (transitionListener != null) {
                transitionListener.onTransition(itemViews.get(i), i == selectedItem);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar is drawn only under the selected tab, while the library slides it along with the
        // page scroll offset.
        if (scrollBar != null && selectedItem >= 0 && selectedItem < tabViews.size()) {
            View tab = tabViews.get(selectedItem);
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
