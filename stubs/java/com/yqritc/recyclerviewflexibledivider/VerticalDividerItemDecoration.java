// Stands in for yqritc RecyclerView-FlexibleDivider's VerticalDividerItemDecoration (library not served).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * A vertical line right of each item.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void getDividerBounds(View child, Rect bounds) {
        int left = child.getRight() + (int) child.getTranslationX();
        // Spans the child's top and bottom less the margins, where the library spans the parent's
        // height less its padding and margins.
        bounds.set(left, child.getTop() + startMargin, left + size, child.getBottom() - endMargin);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        /** The top and bottom margins, dimension resources. */
        public Builder marginResId(int topMarginResId, int bottomMarginResId) {
            startMargin = context.getResources().getDimensionPixelSize(topMarginResId);
            endMargin = context.getResources().getDimensionPixelSize(bottomMarginResId);
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
