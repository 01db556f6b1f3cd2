// Stands in for the early advrecyclerview SwipeableItemAdapter (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

import android.support.v7.widget.RecyclerView;

/**
 * What a RecyclerViewSwipeManager asks the adapter. The int values are the constants in
 * RecyclerViewSwipeManager.
 */
public interface SwipeableItemAdapter<VH extends RecyclerView.ViewHolder> {

    /** REACTION_* bits for the item touched at (x, y) in its container. */
    int onGetSwipeReactionType(VH holder, int x, int y);

    /** Shows the DRAWABLE_SWIPE_*_BACKGROUND for the swipe direction. */
    void onSetSwipeBackground(VH holder, int type);

    /** Told the RESULT_* of a swipe, returns the AFTER_SWIPE_REACTION_* to take. */
    int onSwipeItem(VH holder, int result);

    /** Carries out the reaction, e.g. removes the item. */
    void onPerformAfterSwipeReaction(VH holder, int result, int reaction);
}
