// Stands in for the daimajia AndroidSwipeLayout BaseSwipeAdapter (library not served).
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;

/**
 * A list adapter whose rows can be swiped open. Each row holds, under the id that
 * getSwipeLayoutResourceId returns, a view group whose first child is the bottom view (the
 * actions, at the right) and whose last child is the surface; swiping the surface to the left
 * uncovers the bottom view.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final SwipeItemMangerImpl itemManager = new SwipeItemMangerImpl(this);

    public abstract int getSwipeLayoutResourceId(int position);

    /** Creates the row view; fillValues then fills it. */
    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? generateView(position, parent) : convertView;
        itemManager.bind(view, position, parent);
        fillValues(position, view);
        return view;
    }

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        itemManager.setMode(mode);
    }

    public void closeItem(int position) {
        itemManager.closeItem(position);
    }
}
