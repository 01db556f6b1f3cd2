/*
 * An ImageView that can be moved by setting its frame directly so that its bottom-left corner sits
 * at a given point. handleMoveEvent applies this to move events.
 */
package com.ixrotra.attendantfdog.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView extends ImageView {

    public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageView(Context context) {
        super(context);
    }

    public void moveTo(int x, int y) {
        // The left edge goes to x and the bottom edge to y, and the size is kept. Example: a view
        // 40 wide and 60 tall with moveTo(100, 200) gets the frame 100, 140, 140, 200.
        this.setFrame(x, y - this.getHeight(), x + this.getWidth(), y);
    }

    /**
     * Returns true only for ACTION_MOVE. The coordinates are relative to the view that received
     * the event.
     */
    public boolean handleMoveEvent(MotionEvent event) {
        boolean move = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                moveTo(x, y);
                move = true;
                break;
        }
        return move;
    }

}
