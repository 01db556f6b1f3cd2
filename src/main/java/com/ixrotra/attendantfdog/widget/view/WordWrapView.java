/*
 * ViewGroup that places visible children left to right and starts a new line when the next child
 * would pass the inner width. onMeasure and onLayout run the same wrapping walk: the first adds up
 * line heights to get the view's height, the second places the children. The two loops must keep
 * the same rules, or the children will not fit the measured height.
 */
package com.ixrotra.attendantfdog.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局: 子View从左到右排列, 一行放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {

    /**子View之间的间距(px)*/
    private int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, used both between children and between lines; for example density 2 gives
        // 16 px.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured with the parent's specs minus padding, using their own layout
            // params.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child wider than the line from opening an empty line; it sits
            // alone on its own line. Example: maxWidth 300, spacing 16, widths 120, 120, 120 put x
            // at 136 and then 272; 272 + 120 > 300 moves the third child to the next line.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // y holds the tops of the finished lines, so only the current line's height is added.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is always the spec's size, even under WRAP_CONTENT; the height follows the
        // spec through resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured widths are reused here, so this must run after onMeasure has measured each
        // child.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
