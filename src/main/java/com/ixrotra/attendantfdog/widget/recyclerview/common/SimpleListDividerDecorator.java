/*
 * List item decoration that paints a given drawable across each visible row's width at its bottom.
 * The overlap flag decides both where onDraw paints and whether getItemOffsets reserves space, so
 * the two stay consistent.
 */
package com.ixrotra.attendantfdog.widget.recyclerview.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线: 每一行底部画divider; overlap为true时画在行内, 否则在行下留出divider的高度
 */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private boolean overlap;

    public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
        this.divider = divider;
        this.overlap = overlap;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example with height 2 and a child bottom of 100: with overlap the bounds are
            // 98..100, covering the row's last pixels; without it they are 100..102, in the
            // reserved gap.
            int bottom = overlap ? child.getBottom() : child.getBottom() + height;
            divider.setBounds(child.getLeft(), bottom - height, child.getRight(), bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With overlap no extra space is added, since the line is painted over the row itself.
        outRect.set(0, 0, 0, overlap ? 0 : divider.getIntrinsicHeight());
    }
}
