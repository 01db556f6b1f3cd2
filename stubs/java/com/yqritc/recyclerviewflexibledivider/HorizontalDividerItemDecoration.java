// Stands in for yqritc RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration (library not served).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * A horizontal line below each item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void getDividerBounds(View child, Rect bounds) {
        int top = child.getBottom() + (int) child.getTranslationY();
        // Spans the child's left and right less the margins, where the library spans the parent's
        // width less its padding and margins.
        bounds.set(child.getLeft() + startMargin, top, child.getRight() - endMargin, top + size);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        /** The left and right margins, dimension resources. */
        public Builder marginResId(int leftMarginResId, int rightMarginResId) {
            startMargin = context.getResources().getDimensionPixelSize(leftMarginResId);
            endMargin = context.getResources().getDimensionPixelSize(rightMarginResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
