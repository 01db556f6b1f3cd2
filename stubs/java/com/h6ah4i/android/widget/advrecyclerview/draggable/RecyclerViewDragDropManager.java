// Stands in for the early advrecyclerview RecyclerViewDragDropManager (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.draggable;

/**
 * Drag and drop of items; the app creates one and releases it but attaches no adapter to it.
 */
public class RecyclerViewDragDropManager {

    public void release() {
    }
}
