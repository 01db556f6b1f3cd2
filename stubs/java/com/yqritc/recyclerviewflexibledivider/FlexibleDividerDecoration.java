// Stands in for yqritc RecyclerView-FlexibleDivider's FlexibleDividerDecoration (library not served).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of one colour and size after every item but the last. The builder methods keep the
 * one-letter names the app's (obfuscated) calls use.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint paint = new Paint();
    protected final int size;
    protected final int startMargin;
    protected final int endMargin;

    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        startMargin = builder.startMargin;
        endMargin = builder.endMargin;
    }

    /** The rectangle of the divider after the child. */
    protected abstract void getDividerBounds(View child, Rect bounds);

    /** Leaves room for the divider after the item. */
    protected abstract void setOffset(Rect outRect);

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (hasDivider(view, parent)) {
            setOffset(outRect);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                getDividerBounds(child, bounds);
                c.drawRect(bounds, paint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context context;
        private int color;
        private int size;
        int startMargin;
        int endMargin;

        public Builder(Context context) {
            this.context = context;
        }

        /** The divider colour. */
        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        /** The divider thickness, a dimension resource. */
        public T sizeResId(int sizeResId) {
            this.size = context.getResources().getDimensionPixelSize(sizeResId);
            return (T) this;
        }
    }
}
