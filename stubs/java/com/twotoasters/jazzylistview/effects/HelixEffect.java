// Stands in for the JazzyListView HelixEffect (library not served).
package com.twotoasters.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

/**
 * An item comes in turned about its vertical axis, from the side it scrolls in from, and turns
 * flat.
 */
public class HelixEffect implements JazzyEffect {
    private static final float INITIAL_ROTATION_ANGLE = 120;

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setRotationY(INITIAL_ROTATION_ANGLE * scrollDirection);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationY(0);
    }
}
