// Stands in for the early advrecyclerview RecyclerViewExpandableItemManager (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.expandable;

import android.os.Parcelable;

/**
 * Keeps the expanded-group state; the app attaches no expandable adapter, so the state it saves
 * is the one it was created with.
 */
public class RecyclerViewExpandableItemManager {
    private Parcelable savedState;

    public RecyclerViewExpandableItemManager(Parcelable savedState) {
        this.savedState = savedState;
    }

    public Parcelable getSavedState() {
        return savedState;
    }

    public void release() {
        savedState = null;
    }
}
