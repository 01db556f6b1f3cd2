// Stands in for the early advrecyclerview RecyclerViewTouchActionGuardManager (the early swipe API is not served).
package com.h6ah4i.android.widget.advrecyclerview.touchguard;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Keeps touches away from the RecyclerView's items while its item animations run.
 */
public class RecyclerViewTouchActionGuardManager {
    private RecyclerView recyclerView;
    private boolean enabled;
    private boolean interceptVerticalScrolling;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Takes any touch, a down too, while both flags hold and items animate; the library
            // takes only vertical moves past the touch slop.
            return enabled && interceptVerticalScrolling && rv.isAnimating();
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    public void setInterceptVerticalScrollingWhileAnimationRunning(boolean intercept) {
        interceptVerticalScrolling = intercept;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attachRecyclerView(RecyclerView rv) {
        recyclerView = rv;
        rv.addOnItemTouchListener(touchListener);
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView = null;
        }
    }
}
