// Stands in for the shizhefei ViewPagerIndicator OnTransitionTextListener (library not served).
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the selected tab's text the selected size (sp) and colour, the other tabs the unselected
 * ones.
 */
public class OnTransitionTextListener {
    private final float selectSize;
    private final float unSelectSize;
    private final int selectColor;
    private final int unSelectColor;

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
    }

    public void onTransition(View tabItemView, boolean selected) {
        TextView textView = getTextView(tabItemView);
        if (textView != null) {
            textView.setTextSize(selected ? selectSize : unSelectSize);
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
    }

    /** The tab view itself when it is a TextView, else its first TextView. */
    private TextView getTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = getTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
