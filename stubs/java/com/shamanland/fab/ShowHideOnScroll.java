// Stands in for shamanland FAB's ShowHideOnScroll with the two-view constructor (fab 0.0.5 lacks it).
package com.shamanland.fab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener for a scrolling view: scrolling on (finger up) hides the two views, scrolling
 * back (finger down) shows them. The touch is left to the scrolling view.
 */
public class ShowHideOnScroll implements View.OnTouchListener {
    private final View firstView;
    private final View secondView;
    private float lastY;

    public ShowHideOnScroll(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    int visibility = dy < 0 ? View.GONE : View.VISIBLE;
                    firstView.setVisibility(visibility);
                    secondView.setVisibility(visibility);
                    lastY = event.getY();
                }
                break;
        }
        return false;
    }
}
