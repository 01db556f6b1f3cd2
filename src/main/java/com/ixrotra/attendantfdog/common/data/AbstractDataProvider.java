/*
 * Abstract list source. Subclasses own the item list; callers read it through getCount and getItem
 * by index and change it through remove, move and undo-last-removal. Each Data item also keeps its
 * own swipe-left pin flag, which callers can set and read back.
 */
package com.ixrotra.attendantfdog.common.data;

/**
 * 列表数据源: 按位置取出的每一项是一个Data
 */
public abstract class AbstractDataProvider {

    /**
     * 列表中的一项
     */
    public static abstract class Data {
        public abstract long getId();

        public abstract boolean isSectionHeader();

        public abstract int getViewType();

        public abstract String getText();

        public abstract void setPinnedToSwipeLeft(boolean pinned);

        public abstract boolean isPinnedToSwipeLeft();

        public abstract int getSwipeReactionType();
    }

    public abstract int getCount();

    public abstract Data getItem(int index);

    public abstract void removeItem(int position);

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract int undoLastRemoval();
}
