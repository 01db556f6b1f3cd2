// Stands in for the early advrecyclerview AbstractSwipeableItemViewHolder (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder with a container view that a RecyclerViewSwipeManager slides sideways.
 */
public abstract class AbstractSwipeableItemViewHolder extends RecyclerView.ViewHolder {

    public AbstractSwipeableItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract View getSwipeableContainerView();
}
