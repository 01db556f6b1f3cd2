// Stands in for the shizhefei ViewPagerIndicator ColorBar (library not served).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bar of one colour, height pixels high, that an indicator draws along the bottom of its
 * selected tab.
 */
public class ColorBar {
    private final int height;
    private final Paint paint = new Paint();

    public ColorBar(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    public void draw(Canvas canvas, int left, int right, int bottom) {
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
