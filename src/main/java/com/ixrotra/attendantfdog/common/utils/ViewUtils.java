/*
 * Hit-tests a point against a view's bounds in its parent's coordinates, shifted by the view's
 * current translation.
 */
package com.ixrotra.attendantfdog.common.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {

    public static boolean isPointInView(View target, int x, int y) {
        // Adds 0.5 before the int cast, so a translation of 2.6 gives 3.
        int tx = (int)(ViewCompat.getTranslationX(target) + 0.5f);
        int ty = (int)(ViewCompat.getTranslationY(target) + 0.5f);
        int left = target.getLeft() + tx;
        int right = target.getRight() + tx;
        int top = target.getTop() + ty;
        int bottom = target.getBottom() + ty;

        // All four edges count as inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
