/*
 * A ListView that intercepts touch events only when ListView itself would and its gesture detector
 * judges the movement to be at least as vertical as horizontal. When it does not intercept, mostly
 * horizontal drags stay with its child views.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ContainHeadListView extends ListView {
	View.OnTouchListener touchListener;
    private GestureDetector gestureDetector;
    
    /**
     * A scroll counts as vertical when the y distance is at least the x distance. Example: dx 10
     * and dy 12 gives true; dx 20 and dy 5 gives false.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
    	@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
    		
    		final int direction = distanceY > 0 ? 1 : distanceY == 0 ? 0 : -1;
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }

	public ContainHeadListView(Context context) {

        super(context);
        gestureDetector = new GestureDetector(context, new YScrollDetector());

    }

    public ContainHeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public ContainHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new YScrollDetector());
        // Only this constructor, the one layout inflation calls, turns the fading edge off.
        setFadingEdgeLength(0);// 去掉边缘渐隐效果
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        // Because of &&, the detector sees an event only after super has returned true for it.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

}
