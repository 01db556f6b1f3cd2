// Stands in for TouchGallery's TouchView.ScreenUtils (ru.truba touchgallery, not served).
package ru.truba.touchgallery.TouchView;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Keeps the screen size of the activity it was initialised with.
 */
public class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
