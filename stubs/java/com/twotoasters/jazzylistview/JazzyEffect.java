// Stands in for the JazzyListView JazzyEffect interface (library not served).
package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * An animation for an item that scrolls into a list; scrollDirection is 1 or -1.
 */
public interface JazzyEffect {

    /** Puts the item in its starting state. */
    void initView(View item, int position, int scrollDirection);

    /** Sets on the animator the properties the item animates to. */
    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
