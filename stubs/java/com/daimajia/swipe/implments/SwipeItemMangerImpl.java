// Stands in for the daimajia AndroidSwipeLayout SwipeItemMangerImpl (library not served).
package com.daimajia.swipe.implments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Swipes the rows of a BaseSwipeAdapter's list open and shut, and remembers which positions are
 * open. It listens to the list's touches; taps and vertical drags stay with the list.
 */
public class SwipeItemMangerImpl implements View.OnTouchListener {

    /**
     * This stub has no Multiple mode and adds UnAllowed, unlike the library, whose modes are
     * Single and Multiple.
     */
    public enum Mode {
        /** One row open at a time. */
        Single,
        /** No row can be swiped. */
        UnAllowed
    }

    private final BaseSwipeAdapter adapter;
    private final Set<Integer> openPositions = new HashSet<Integer>();
    private Mode mode = Mode.Single;
    private AbsListView listView;
    private int touchSlop;
    private View swipeSurface;
    private int swipePosition;
    private int revealWidth;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean swiping;

    public SwipeItemMangerImpl(BaseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Called for each row the adapter hands out: shows the row open or shut. */
    public void bind(View itemView, int position, ViewGroup parent) {
        if (parent instanceof AbsListView && parent != listView) {
            listView = (AbsListView) parent;
            touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
            // This stub installs itself as the list's touch listener, replacing any listener set
            // on the list before. In the library, each row's SwipeLayout handles its own swipe and
            // the list's listener is left alone.
            listView.setOnTouchListener(this);
        }
        View surface = getSurface(itemView, position);
        if (surface != null) {
            surface.animate().cancel();
            surface.setTranslationX(openPositions.contains(position) ? -getBottom(surface).getMeasuredWidth() : 0);
        }
    }

    public void closeItem(int position) {
        openPositions.remove(position);
        if (listView == null) {
            return;
        }
        int index = position + getHeaderCount() - listView.getFirstVisiblePosition();
        if (index >= 0 && index < listView.getChildCount()) {
            View surface = getSurface(listView.getChildAt(index), position);
            if (surface != null) {
                surface.animate().translationX(0);
            }
        }
    }

    private View getSurface(View itemView, int position) {
        View swipeView = itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        if (!(swipeView instanceof ViewGroup) || ((ViewGroup) swipeView).getChildCount() < 2) {
            return null;
        }
        ViewGroup swipeLayout = (ViewGroup) swipeView;
        return swipeLayout.getChildAt(swipeLayout.getChildCount() - 1);
    }

    private View getBottom(View surface) {
        return ((ViewGroup) surface.getParent()).getChildAt(0);
    }

    private int getHeaderCount() {
        return listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swipeSurface = null;
                swiping = false;
                if (mode == Mode.UnAllowed) {
                    return false;
                }
                int listPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                int position = listPosition - getHeaderCount();
                if (listPosition == AbsListView.INVALID_POSITION || position < 0 || position >= adapter.getCount()) {
                    return false;
                }
                swipeSurface = getSurface(listView.getChildAt(listPosition - listView.getFirstVisiblePosition()), position);
                if (swipeSurface != null) {
                    swipePosition = position;
                    revealWidth = getBottom(swipeSurface).getWidth();
                    startTranslation = swipeSurface.getTranslationX();
                    downX = event.getX();
                    downY = event.getY();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (swipeSurface == null) {
                    return false;
                }
                float dx = event.getX() - downX;
                if (!swiping) {
                    float dy = Math.abs(event.getY() - downY);
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > dy) {
                        startSwipe(event);
                    } else {
                        if (dy > touchSlop) {
                            swipeSurface = null;
                        }
                        return false;
                    }
                }
                swipeSurface.setTranslationX(Math.max(-revealWidth, Math.min(0, startTranslation + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    swipeSurface = null;
                    return false;
                }
                boolean open = event.getActionMasked() == MotionEvent.ACTION_UP
                        && swipeSurface.getTranslationX() < -revealWidth / 2f;
                if (open) {
                    openPositions.add(swipePosition);
                } else {
                    openPositions.remove(swipePosition);
                }
                swipeSurface.animate().translationX(open ? -revealWidth : 0);
                swipeSurface = null;
                swiping = false;
                return true;
        }
        return false;
    }

    private void startSwipe(MotionEvent event) {
        swiping = true;
        if (mode == Mode.Single) {
            for (Integer position : new ArrayList<Integer>(openPositions)) {
                if (position != swipePosition) {
                    closeItem(position);
                }
            }
        }
        listView.requestDisallowInterceptTouchEvent(true);
        // The list lets go of the touch it began, so no click or long click follows.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        listView.onTouchEvent(cancel);
        cancel.recycle();
    }
}
