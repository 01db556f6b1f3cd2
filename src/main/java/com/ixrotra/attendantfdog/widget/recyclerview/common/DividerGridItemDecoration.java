/*
 * Grid item decoration that paints the theme's list divider along the right and bottom edge of
 * each visible child. getItemOffsets reserves the divider's intrinsic width on the right and its
 * height below every item. onDraw paints into those reserved strips, so both methods depend on the
 * same drawable sizes.
 */
package com.ixrotra.attendantfdog.widget.recyclerview.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线: 每格的右边和下边各画一条主题的listDivider
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerGridItemDecoration(Context context) {
        // Reads android.R.attr.listDivider from the given context's theme; the TypedArray is
        // recycled right after.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Widening the bottom line by the divider width fills the corner square at the
            // bottom-right, which the vertical line leaves empty because it stops at the child's
            // bottom margin.
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);

            // The vertical line spans the child's full height including its top and bottom
            // margins.
            int verticalTop = child.getTop() - params.topMargin;
            int verticalBottom = child.getBottom() + params.bottomMargin;
            int verticalLeft = child.getRight() + params.rightMargin;
            divider.setBounds(verticalLeft, verticalTop, verticalLeft + divider.getIntrinsicWidth(), verticalBottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last column and row, gets the same right and bottom gap.
        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }
}
