/*
 * Reads the display metrics from the context's resources and converts dp to pixels with the
 * density factor, rounding to the nearest pixel; for example, 10dp at density 1.5 gives 15px.
 */
package com.ixrotra.attendantfdog.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getDisplayMetrics(context).density);
    }
}
